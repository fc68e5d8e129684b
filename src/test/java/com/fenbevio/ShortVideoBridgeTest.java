/*
 * Drives each page call of ShortVideoActivity2's "ykAPP" bridge in one test: dialing, image and
 * video downloads, location, the map-choice dialog, voice recording and opening the live screen.
 * The checks match the ones WebActivity's bridge faces in WebBridgeTest. Downloads come from a
 * LocalServer that serves a byte map, and results are read from the started intents, the latest
 * toast or the last evaluated JavaScript. Every permission these calls need is granted after setup
 * and before the first call.
 */
package com.fenbevio;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import host.LocalServer;
import host.Wait;

/**
 * ShortVideoActivity2's own copies of the page calls behave as WebActivity's do.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoBridgeTest {

    @Test
    public void pageCallsOfTheRecordingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The recording screen plays media as it starts, so every source is reported as a 1000 ms
        // clip with no error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShortVideoActivity2 activity = Robolectric.buildActivity(ShortVideoActivity2.class,
                new Intent(app, ShortVideoActivity2.class).putExtra("from", "https://www.webapp.example/video")).setup().get();
        ShadowWebView page = Shadows.shadowOf(StartTest.systemWebView(activity.webContent));
        ShortVideoActivity2.JsBridge bridge = (ShortVideoActivity2.JsBridge) page.getJavascriptInterface("ykAPP");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        bridge.phone("10010");
        assertEquals(Uri.parse("tel:10010"), Shadows.shadowOf(activity).getNextStartedActivity().getData());

        // The server serves only the two mapped paths and is closed by try-with-resources once
        // both downloads have reported.
        try (LocalServer server = new LocalServer(Map.of("/p.jpg", new byte[]{1}, "/v.mp4", new byte[]{2}))) {
            bridge.downImage(server.url("/p.jpg"));
            Wait.until(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the toast so the second wait can't pass on the success toast left by the
            // image download.
            ShadowToast.reset();
            bridge.downVideo(server.url("/v.mp4"));
            Wait.until(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        }

        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(121.25);
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        bridge.getCoor();
        ShadowLooper.idleMainLooper();
        // The last known GPS fix is sent as setCoor(latitude, longitude, 0, 0, 0). For example,
        // 31.5 and 121.25 give "javascript:setCoor(31.5,121.25,0,0,0)".
        assertEquals("javascript:setCoor(31.5,121.25,0,0,0)", page.getLastEvaluatedJavascript());
        // Passing coordinates opens a dialog instead of evaluating JavaScript, and that dialog
        // carries the map-choice view.
        bridge.getLatitudeLongitude("31.6", "121.3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_baidu_map));
        ShadowLooper.idleMainLooper();

        bridge.startRecord();
        // The short sleep gives the recorder real time to capture, so stopRecord has audio to hand
        // back base64-encoded through finishRecord.
        Thread.sleep(150);
        bridge.stopRecord();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().startsWith("javascript:finishRecord('AAAA"));

        // openLive hands both arguments on unchanged, as the "pushUrl" and "from" extras of the
        // started intent.
        bridge.openLive("rtmp://push.example/a", "https://www.webapp.example/a");
        Intent live = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("rtmp://push.example/a", live.getStringExtra("pushUrl"));
        assertEquals("https://www.webapp.example/a", live.getStringExtra("from"));
    }
}
