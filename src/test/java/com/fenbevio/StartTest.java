/*
 * Checks how the app starts: that an intent with "from" loads that page, that the launcher entry
 * opens the home page, and the custom video view's measuring. It also holds systemWebView, which
 * the other test classes use to reach the android WebView beneath the app's own views. The
 * launcher test walks the main screen's loading dialog and back-key handling through the page's
 * WebViewClient and onKeyDown.
 */
package com.fenbevio;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Depth-first search through the view tree, in child order. It returns the view itself if it
     * is a WebView, otherwise the first WebView found in its children, and null when there is
     * none.
     */
    static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startedWithAPageOpensThatPage() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("from", "https://www.webapp.example/orders")).setup().get();
        assertEquals("https://www.webapp.example/orders", Shadows.shadowOf(systemWebView(activity.webView)).getLastLoadedUrl());
    }

    @Test
    public void launcherOpensTheHomePage() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first activity the package resolves for the launcher intent must be WebActivity, and
        // it is then started with that same intent.
        assertEquals(WebActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name)).setup();
        WebActivity activity = controller.get();
        // Drains work posted during startup, so the log check below sees the first entry under the
        // "token" tag.
        ShadowLooper.idleMainLooper();
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        assertEquals(View.GONE, titleBar.getImgLeft().getVisibility());
        ShadowWebView web = Shadows.shadowOf(systemWebView(activity.webView));
        assertEquals("https://www.webapp.example", web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("ykAPP"));
        assertTrue(ShadowLog.getLogsForTag("token").get(0).msg.contains("HMS Core"));

        android.webkit.WebViewClient client = web.getWebViewClient();
        // A page start shows the loading dialog and the matching page finish dismisses it.
        client.onPageStarted(systemWebView(activity.webView), "https://www.webapp.example/a", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(systemWebView(activity.webView), "https://www.webapp.example/a");
        assertFalse(loading.isShowing());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.setCanGoBack(true);
        // Back is consumed either way: with history the WebView goes back once, and without
        // history a "press again to exit" toast is shown.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        // One back press with no history does not close the app.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fullSizeVideoViewTakesTheParentsSize() {
        com.fenbevio.widget.FullSizeVideoView view = new com.fenbevio.widget.FullSizeVideoView(RuntimeEnvironment.getApplication());
        // The view fills its parent: an exact 300 width and an AT_MOST 500 height both measure to
        // their full limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(500, view.getMeasuredHeight());
    }
}
