/*
 * Wraps the system-settings reads and writes for screen brightness, keeping every written value
 * inside 0..getMaxBrightness().
 */
package vip.mae.ui.act.course.player;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads and sets the system screen brightness (0..255) for the players' brightness gesture.
 */
public class BrightnessHelper {

    private final ContentResolver resolver;

    public BrightnessHelper(Context context) {
        resolver = context.getContentResolver();
    }

    public int getBrightness() {
        // Falls back to half of 255, which is 127 in integer division, when the setting is not
        // present.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, getMaxBrightness() / 2);
    }

    public int getMaxBrightness() {
        return 255;
    }

    /**
     * Switches to manual mode, so a value written by setSystemBrightness is not left to automatic
     * adjustment.
     */
    public void offAutoBrightness() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void setSystemBrightness(int brightness) {
        // Clamps out-of-range values: 300 becomes 255 and -5 becomes 0.
        brightness = Math.max(0, Math.min(getMaxBrightness(), brightness));
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
}
