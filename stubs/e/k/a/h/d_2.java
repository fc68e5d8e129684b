// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): where recorded videos go.
package e.k.a.h;

import android.content.Context;

import java.io.File;

public class d_2 {
    public static String a(Context context) {
        File dir = context.getExternalFilesDir("video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
