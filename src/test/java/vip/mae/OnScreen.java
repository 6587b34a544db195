package vip.mae;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What a user sees (the shown texts of a view tree) and what the stand-in backend holds (one GET). */
public final class OnScreen {
    private OnScreen() {
    }

    /** The texts of every shown TextView under root, one per line, in layout order. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The stand-in backend's answer to route ("module/method") with query ("a=1&b=2"), as text. */
    public static String server(String route, String query) throws Exception {
        try (InputStream in = new URL(AppRun.backend().url() + "/" + route + "?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
