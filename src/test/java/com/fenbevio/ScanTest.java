/*
 * Checks that a QR code scan reaches the page and goes back to it, from WebActivity and from
 * ShortVideoActivity2. In the first test, the page's "ykAPP" bridge starts QrScanActivity for a
 * result. The scan screen then opens the album, decodes the picked image and finishes with a
 * "result" extra. The test feeds that extra back to the calling activity and checks the page's
 * last loaded URL. Images are generated PNGs registered with FakeMediaStore, so the album pick
 * returns a content Uri that resolves.
 */
package com.fenbevio;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import host.FakeMediaStore;

/**
 * Native graphics mode is used here so that setPixel and compress produce real pixel data the scan
 * screen can decode, rather than a stubbed bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers FakeMediaStore under the MediaStore authority, so the content Uris returned by
        // image() resolve when the scan screen reads the picked file.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Builds a 120x120 white PNG in the cache directory, draws a QR code of qrText onto it when
     * qrText is non-null, and registers the file with FakeMediaStore. A null qrText gives a blank
     * image that holds no code.
     */
    private Uri image(String name, String qrText) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (qrText != null) {
            // The matrix is requested at the same 120x120 size as the bitmap, so each (x, y) in
            // the loop maps one to one onto a pixel.
            BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 120, 120);
            for (int x = 0; x < 120; x++)
                for (int y = 0; y < 120; y++)
                    if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, file, 0);
    }

    /**
     * Drives the album path of a scan screen: the right title-bar text must start an
     * ACTION_GET_CONTENT intent, and the picked Uri is returned as its result. Draining the main
     * looper lets the decode run, and the screen must then be finishing. Returns the result intent
     * the screen set, which holds the decoded text in the "result" extra.
     */
    private Intent pickFromAlbum(QrScanActivity scan, Uri picked) {
        scan.titleBar.getTvRight().performClick();
        ShadowActivity shadow = Shadows.shadowOf(scan);
        Intent album = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();
        assertTrue(scan.isFinishing());
        return shadow.getResultIntent();
    }

    @Test
    public void scanFromTheAlbumGoesBackToThePage() throws Exception {
        // Only the camera is granted at first, so the scan screen opens but its album button is
        // refused until storage is granted below.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        ShadowWebView page = Shadows.shadowOf(StartTest.systemWebView(web.webView));
        ((WebActivity.JsBridge) page.getJavascriptInterface("ykAPP")).scan();
        Intent open = Shadows.shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(QrScanActivity.class.getName(), open.getComponent().getClassName());

        QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class, open).setup().get();
        assertNotNull(scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container));
        // Storage permission is still missing, so the click shows the storage-permission failure
        // toast.
        scan.titleBar.getTvRight().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("获取存储权限失败", ShadowToast.getTextOfLatestToast());

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent result = pickFromAlbum(scan, image("code.png", "https://www.webapp.example/scanned"));
        assertEquals("https://www.webapp.example/scanned", result.getStringExtra("result"));
        // The result is handed back under the same request intent WebActivity started, and the
        // page then loads the decoded URL.
        Shadows.shadowOf(web).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("https://www.webapp.example/scanned", page.getLastLoadedUrl());
        // a code of another site does not open in the page that holds ykAPP
        Shadows.shadowOf(web).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("result", "https://other.example/x"));
        assertEquals("https://www.webapp.example/scanned", page.getLastLoadedUrl());

        // A new scan screen picks an image with no code. pickFromAlbum still asserts that it
        // finishes, so a failed decode also closes the screen, after showing the
        // recognition-failure toast.
        QrScanActivity again = Robolectric.buildActivity(QrScanActivity.class, open).setup().get();
        pickFromAlbum(again, image("plain.png", null));
        assertEquals("二维码识别失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingScreenLoadsTheScanWithoutAnErrorToast() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Every media source is reported as playable with a duration of 1, so the recording
        // screen's player setup succeeds under Robolectric.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(s -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1, 0));
        ShortVideoActivity2 video = Robolectric.buildActivity(ShortVideoActivity2.class,
                new Intent(app, ShortVideoActivity2.class).putExtra("from", "https://www.webapp.example/v")).setup().get();
        ShadowWebView page = Shadows.shadowOf(StartTest.systemWebView(video.webContent));
        ((ShortVideoActivity2.JsBridge) page.getJavascriptInterface("ykAPP")).scan();
        Intent open = Shadows.shadowOf(video).getNextStartedActivityForResult().intent;
        // The recording screen handles the scan result like WebActivity: a same-site URL loads in
        // its page.
        Shadows.shadowOf(video).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("result", "https://www.webapp.example/s"));
        assertEquals("https://www.webapp.example/s", page.getLastLoadedUrl());
        Shadows.shadowOf(video).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("result", "https://other.example/x"));
        // Neither the other-site scan result nor an other-site navigation through the page's
        // client changes the last loaded URL, and no toast is raised along the way.
        page.getWebViewClient().shouldOverrideUrlLoading(StartTest.systemWebView(video.webContent), "https://other.example/y");
        assertEquals("https://www.webapp.example/s", page.getLastLoadedUrl());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
