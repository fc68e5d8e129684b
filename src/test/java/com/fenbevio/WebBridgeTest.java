/*
 * Tests WebActivity's "ykAPP" bridge method by method on a fresh activity built in setUp. Each
 * call is made directly on the bridge object. The helpers drain the main looper before reading the
 * last evaluated JavaScript or toast, so work the bridge posted has run. Covers base64 saves
 * behind the storage permission, downloads and APK update progress from a LocalServer, dialing and
 * links, push registration only after privacy consent, device location, voice recording and
 * starting the video and live screens.
 */
package com.fenbevio;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.LocalServer;
import host.Wait;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private Application app;
    private WebActivity activity;
    private WebActivity.JsBridge bridge;
    private ShadowWebView web;

    /**
     * Called again inside registrationOnlyAfterPrivacyConsent, to build a second and a third
     * activity in the same application.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        web = Shadows.shadowOf(StartTest.systemWebView(activity.webView));
        bridge = (WebActivity.JsBridge) web.getJavascriptInterface("ykAPP");
    }

    private void grant(String... permissions) {
        Shadows.shadowOf(app).grantPermissions(permissions);
    }

    /**
     * Runs queued main-thread tasks first, because the bridge evaluates its answers on the main
     * looper.
     */
    private String lastJs() {
        ShadowLooper.idleMainLooper();
        return web.getLastEvaluatedJavascript();
    }

    private String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent nextStarted() {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void saveBase64ImageNeedsDataUrlAndPermission() {
        // Builds a PNG data URL by decoding and re-encoding the embedded bytes.
        String png = "data:image/png;base64," + Base64.encodeToString(
                Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0), 0);
        // Without write permission, the save only shows the storage-permission toast.
        bridge.downBase64Image(png);
        assertEquals("未获取到存储权限", toast());
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Even with permission, a value that is not a data URL gets that same toast back, and only
        // a real data URL is saved.
        bridge.downBase64Image("http://not-a-data-url");
        assertEquals("未获取到存储权限", toast());
        bridge.downBase64Image(png);
        assertEquals("保存成功", toast());
    }

    @Test
    public void downloadsImagesVideosAndUpdates() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Map<String, byte[]> files = new HashMap<>();
        files.put("/a.png", new byte[]{1, 2, 3});
        files.put("/clip.mp4", new byte[]{4, 5});
        files.put("/note.txt", "hello".getBytes());
        try (LocalServer server = new LocalServer(files)) {
            bridge.downImage(server.url("/a.png"));
            Wait.until(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
            // Downloaded images are written to download/ under the external storage directory,
            // keeping the URL's file name.
            assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "download/a.png").exists());
            ShadowToast.reset();
            bridge.downVideo(server.url("/clip.mp4"));
            Wait.until(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
            // A path the server doesn't have ends in the download-failure toast.
            bridge.downImage(server.url("/missing.png"));
            Wait.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

            // An update download ends with a saved-path toast and progress state '2' at 100.
            bridge.update(server.url("/note.txt"));
            Wait.until(() -> ShadowToast.getTextOfLatestToast().startsWith("文件已保存至："));
            assertEquals("javascript:getDownloadProggress('2','100')", lastJs());
            // A missing update file is reported as state '0' with progress '0'.
            bridge.update(server.url("/gone.apk"));
            Wait.until(() -> "javascript:getDownloadProggress('0','0')".equals(web.getLastEvaluatedJavascript()));
        }
    }

    @Test
    public void updateProgressStaysInRangeWithOrWithoutLength() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String done = "javascript:getDownloadProggress('2','100')";
        for (boolean sendLength : new boolean[]{true, false}) {
            List<String> sent = new ArrayList<>();
            try (LocalServer server = new LocalServer(Collections.singletonMap("/app-release.apk", new byte[20000]), sendLength)) {
                bridge.update(server.url("/app-release.apk"));
                ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
                long end = System.currentTimeMillis() + 10000;
                // Runs main-looper tasks one by one and sleeps while the looper is idle, for at
                // most 10 seconds, so each progress call can be seen before a later one replaces
                // it.
                while (!sent.contains(done) && System.currentTimeMillis() < end) {
                    if (main.isIdle()) {
                        Thread.sleep(5);
                        continue;
                    }
                    main.runOneTask();
                    String js = web.getLastEvaluatedJavascript();
                    // The shadow keeps returning the last script, so a value is recorded only when
                    // it differs from the previous one.
                    if (js != null && !js.equals(sent.isEmpty() ? null : sent.get(sent.size() - 1))) sent.add(js);
                }
            }
            assertEquals(done, sent.get(sent.size() - 1));
            for (String js : sent.subList(0, sent.size() - 1)) {
                // Pulls the percent out of an in-progress call. For example,
                // "javascript:getDownloadProggress('1','42')" gives 42. The optional minus sign
                // lets a negative value parse, so the range check can catch it.
                int percent = Integer.parseInt(js.replaceAll(".*'1','(-?\\d+)'\\)", "$1"));
                assertTrue(js, percent >= 0 && percent <= 100);
            }
            assertEquals(sendLength, sent.contains("javascript:getDownloadProggress('1','100')"));
            ShadowLooper.idleMainLooper();
            assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        }
    }

    @Test
    public void dialVisitAndVersion() {
        // phone dials a tel: Uri, and goTb opens the given base with /tb/tbdetail?id=15033
        // appended.
        bridge.phone("10086");
        assertEquals(Uri.parse("tel:10086"), nextStarted().getData());
        bridge.goTb("https://shop.example");
        assertEquals("https://shop.example/tb/tbdetail?id=15033", nextStarted().getDataString());
        bridge.openurl("https://other.example/x");
        // Peeking keeps the intent queued, so nextStarted can still read its data.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).peekNextStartedActivity().getAction());
        assertEquals("https://other.example/x", nextStarted().getDataString());
        bridge.appVersion();
        assertEquals("javascript:getAPPVersion('1.0.0')", lastJs());
    }

    @Test
    public void registrationOnlyAfterPrivacyConsent() {
        // setUp's activity showed the privacy dialog. Declining it means registration evaluates no
        // JavaScript.
        AlertDialog declined = ShadowAlertDialog.getLatestAlertDialog();
        declined.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        bridge.registration();
        assertNull(lastJs());

        // A new activity asks again, so declining is not remembered. Accepting lets registration
        // pass the push library's registration ID to configRegistrationID.
        setUp();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(declined, asked);
        assertTrue(asked.isShowing());
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        bridge.registration();
        String id = cn.jpush.android.api.JPushInterface.getRegistrationID(app);
        assertEquals("javascript:configRegistrationID('" + id + "')", lastJs());

        // After consent, a third activity shows no new dialog: the latest one is still the
        // accepted one.
        setUp();
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void coordinatesFromTheDevice() {
        bridge.getCoor();
        // Without location permission the page gets configAuthSate(1,0).
        assertEquals("javascript:configAuthSate(1,0)", lastJs());
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        // Puts a marker script in place, so the next assertion can only pass if getCoor answers
        // again.
        activity.webView.evaluateJavascript("reset", null);
        // With permission but every provider disabled, the answer is again configAuthSate(1,0).
        bridge.getCoor();
        assertEquals("javascript:configAuthSate(1,0)", lastJs());

        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.5);
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // With GPS on and a last known fix, the page gets setCoor with those coordinates.
        bridge.getCoor();
        assertEquals("javascript:setCoor(30.25,120.5,0,0,0)", lastJs());
    }

    @Test
    public void recordsVoiceAndHandsBackBase64() throws Exception {
        bridge.startRecord();
        assertEquals("未获取到权限", toast());
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.startRecord();
        // The recording runs 250 ms before stopping, so finishRecord gets non-empty base64 audio.
        Thread.sleep(250);
        bridge.stopRecord();
        String js = lastJs();
        assertTrue(js, js.startsWith("javascript:finishRecord('AAAA"));
        // cancleRecord sends nothing to the page, so the marker script stays the last one
        // evaluated.
        activity.webView.evaluateJavascript("reset", null);
        bridge.startRecord();
        bridge.cancleRecord();
        assertEquals("reset", lastJs());
    }

    @Test
    public void opensShortVideoAndLive() {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // shortVideoRecord opens ShortVideoActivity2 with the given page as "from". openLive opens
        // LiveActivity with "pushUrl" and "from".
        bridge.shortVideoRecord("https://www.webapp.example/record");
        Intent video = nextStarted();
        assertEquals(ShortVideoActivity2.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.webapp.example/record", video.getStringExtra("from"));
        bridge.openLive("rtmp://push.example/live", "https://www.webapp.example/live");
        Intent live = nextStarted();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("rtmp://push.example/live", live.getStringExtra("pushUrl"));
        assertEquals("https://www.webapp.example/live", live.getStringExtra("from"));
        bridge.startGPSNavi("1", "2", "a", "3", "4", "b", "s", "e");
    }
}
