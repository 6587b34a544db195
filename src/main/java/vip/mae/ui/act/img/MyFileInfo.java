package vip.mae.ui.act.img;

import java.io.File;

import lombok.Data;

/**
 * A picture file of the sign list with its selection flag for delete mode.
 */
@Data
public class MyFileInfo {
    private final File file;
    private boolean select;
}
