// Stand-in for a status-bar helper (not served; obfuscated names as the app calls them): J makes the
// status bar transparent with the content drawn under it; L does that and moves the given view
// down by the status bar's height.
package e.j.a;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class c_2 {
    public static void J(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void L(Activity activity, View view) {
        J(activity);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
