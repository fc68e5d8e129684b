// Stand-in for a status-bar helper (not served; obfuscated name as the app calls it): colours the
// status bar.
package e.f.a;

import android.app.Activity;

public class e_2 {
    public static void h(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
