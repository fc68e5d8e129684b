// Stand-in for XXPermissions (not served; obfuscated names as the app calls them): answers from the
// OS's grant state. All granted calls b(granted, true); otherwise a(denied, false).
package e.h.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class o {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private o(Activity activity) {
        this.activity = activity;
    }

    public static o W(Activity activity) {
        return new o(activity);
    }

    public o n(String permission) {
        permissions.add(permission);
        return this;
    }

    public o m(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void p(e_2 callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.b(permissions, true);
        } else {
            callback.a(denied, false);
        }
    }

    /** Opens the app's settings page, where the user grants permissions by hand. */
    public static void u(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
