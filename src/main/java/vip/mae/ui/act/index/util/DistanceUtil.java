/*
 * Formats meters for display: negatives become "0m", values under 1000 stay in meters, and larger
 * values show kilometers with one decimal, for example 2500 gives "2.5km".
 */
package vip.mae.ui.act.index.util;

import java.text.DecimalFormat;

public class DistanceUtil {
    public static String formatDistance(int meter){
        if (meter < 0) {
            return "0m";
        } else if (meter < 1000) {
            return meter + "m";
        } else {
            float f = meter / 1000.0f;
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            return decimalFormat.format(f) + "km";
        }
    }
}
