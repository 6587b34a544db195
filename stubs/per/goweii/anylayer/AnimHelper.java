/* Stand-in for AnyLayer 2.x's AnimHelper (per.goweii.anylayer), not served by any registry:
   slide/fade view animations over the given duration. */
package per.goweii.anylayer;

import android.view.View;

public class AnimHelper {

    public static void startBottomInAnim(View v, long duration) {
        v.setTranslationY(v.getHeight());
        v.animate().translationY(0).setDuration(duration).start();
    }

    public static void startBottomOutAnim(View v, long duration) {
        v.animate().translationY(v.getHeight()).setDuration(duration).start();
    }

    public static void startTopAlphaInAnim(View v, long duration) {
        v.setTranslationY(-v.getHeight());
        v.setAlpha(0);
        v.animate().translationY(0).alpha(1).setDuration(duration).start();
    }

    public static void startBottomAlphaOutAnim(View v, long duration) {
        v.animate().translationY(v.getHeight()).alpha(0).setDuration(duration).start();
    }
}
