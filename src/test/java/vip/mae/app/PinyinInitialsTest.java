/*
 * Checks PinyinInitials.main by swapping System.out for an in-memory stream and comparing its
 * trimmed output.
 */
package vip.mae.app;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PinyinInitialsTest {
    @Test
    public void mainPrintsThePinyinInitialsOfItsNames() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            PinyinInitials.main(new String[0]);
        } finally {
            // Restored in finally, so a throwing main still leaves System.out as it was.
            System.setOut(out);
        }
        assertEquals("[ZS, LS, WW]", buffer.toString().trim());
    }
}
