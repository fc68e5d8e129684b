/*
 * Launches the app the way the launcher would and reports its first screen. The manifest's
 * launcher activity is resolved and built with the launcher intent. Then the title bar, the
 * WebView's loaded URL and JavaScript interface, and any showing alert dialog are printed, and the
 * decor view is drawn into a PNG. texts and findWebView walk the view tree depth first to find
 * what is printed.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the launcher activity found through the manifest), prints what
 * the screen shows (and a dialog it opens) and writes a PNG of it (-Dscreen=..., default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        // Takes the first activity that answers MAIN/LAUNCHER in the app package; the list is
        // empty, and get throws, if the manifest declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        System.out.println("launcher activity: " + info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // The activity gets the launcher intent with its class set, so getIntent inside it looks
        // like a real launch.
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(packageName, info.activityInfo.name)).setup().get();
        ShadowLooper.idleMainLooper();

        // The ids are looked up by name in the app package at run time, not through a compiled R
        // class.
        View titleBar = activity.findViewById(activity.getResources().getIdentifier("title_bar", "id", packageName));
        System.out.println("title bar: " + texts(titleBar) + " (left image " + (titleBar.findViewById(
                activity.getResources().getIdentifier("img_left", "id", packageName)).getVisibility() == View.VISIBLE ? "shown" : "hidden") + ")");
        ShadowWebView web = Shadows.shadowOf(findWebView(activity.getWindow().getDecorView()));
        System.out.println("web view loaded: " + web.getLastLoadedUrl());
        System.out.println("JavaScript interface ykAPP: " + web.getJavascriptInterface("ykAPP"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert dialog may be null or already dismissed; only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + Shadows.shadowOf(dialog).getTitle() + " / " + Shadows.shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }

        View root = activity.getWindow().getDecorView();
        // Uses the size the decor view got from layout during setup; createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + path + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Collects text depth first. A TextView, buttons included, gives its text in brackets and is
     * not searched further; a ViewGroup concatenates its children in order; any other view gives
     * "". A bar holding a TextView "<" and a TextView "Home" prints "[<][Home]".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "]";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Returns the first WebView found depth first, children in index order, or null when the tree
     * has none.
     */
    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
