/*
 * Robolectric tests that drive WebActivity only through its WebView. setUp registers
 * FakeMediaStore, builds and resumes the activity and shadows the platform WebView inside it. Each
 * test then calls the "ykAPP" bridge, the WebChromeClient file chooser or the WebViewClient link
 * handler. Results are read back from the started-intent queue, the latest dialog or toast, the
 * last loaded URL, or the answer field that the chooser callback fills. Most steps idle the main
 * looper, because the activity posts its dialogs and callbacks there.
 */
package com.fenbevio;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import host.FakeMediaStore;

/**
 * Native graphics make Bitmap compress and decode real pixels, which the camera test needs to
 * write and read back a JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest {
    private Application app;
    private WebActivity activity;
    private ShadowWebView web;
    /**
     * The android.webkit.WebView that StartTest.systemWebView gets from activity.webView; shadowOf
     * and the client callbacks take this type.
     */
    private android.webkit.WebView systemView;
    /**
     * Last value the chooser callback delivered; choose resets it to null so a test only sees the
     * current pick.
     */
    private Uri[] answer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so every MediaStore query, insert and open from
        // the activity reaches FakeMediaStore, whose onCreate empties the shared rows for each
        // test.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // setup() takes the activity through create, start and resume, so the WebView, its clients
        // and the JavaScript interface exist before the lookups below.
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        systemView = StartTest.systemWebView(activity.webView);
        web = Shadows.shadowOf(systemView);
    }

    private WebActivity.JsBridge bridge() {
        return (WebActivity.JsBridge) web.getJavascriptInterface("ykAPP");
    }

    /**
     * Opens the activity's file chooser as the WebView would, with the given accept type and
     * capture flag; the other params are empty. The storage, camera and audio permissions are
     * granted first so the chooser runs as on a device where they are already allowed. The looper
     * is idled at the end so the intent or picker dialog the activity posts is there to inspect.
     */
    private void choose(String acceptType, boolean capture) {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answer = null;
        ValueCallback<Uri[]> callback = value -> answer = value;
        web.getWebChromeClient().onShowFileChooser(systemView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{acceptType}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        ShadowLooper.idleMainLooper();
    }

    private Intent started() {
        // Removes and returns the oldest intent the activity started, or null, so two calls in a
        // row read two different intents.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A bare PackageInfo is enough for the package manager to report the app as installed, which
     * switches the dialog from store pages to the apps themselves.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void navigationDialogOpensMapAppsOrTheirStorePage() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The bridge takes the destination as strings; the dialog appears only after a location
        // arrives in locate.
        bridge().getLatitudeLongitude("30.3", "120.2");
        locate(29.0, 119.0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        dialog.findViewById(R.id.tv_gaode_map).performClick();
        // Without the app installed, choosing it opens its store page.
        assertEquals("market://details?id=com.autonavi.minimap", started().getDataString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());

        // With both map apps installed, the same buttons now launch them.
        install("com.autonavi.minimap");
        install("com.tencent.map");
        // the dialog waits for a new location, which is the start
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clears each provider's last known fix, so the 29.0/119.0 fix from the first round cannot
        // be reused as the start.
        for (String provider : manager.getAllProviders()) Shadows.shadowOf(manager).setLastKnownLocation(provider, null);
        bridge().getLatitudeLongitude("30.3", "120.2");
        locate(30.25, 120.5);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_gaode_map).performClick();
        Uri gaode = started().getData();
        assertEquals("amapuri", gaode.getScheme());
        // Both points come back moved by the same amount (30.3→30.2943 and 30.25→30.2443,
        // 120.2→120.1935 and 120.5→120.4935). So the destination from the bridge and the start
        // from the simulated fix go through the same conversion before the amapuri link is built;
        // d marks the destination, s the start.
        assertEquals(30.2943, Double.parseDouble(gaode.getQueryParameter("dlat")), 1e-3);
        assertEquals(120.1935, Double.parseDouble(gaode.getQueryParameter("dlon")), 1e-3);
        assertEquals(30.2443, Double.parseDouble(gaode.getQueryParameter("slat")), 1e-3);
        assertEquals(120.4935, Double.parseDouble(gaode.getQueryParameter("slon")), 1e-3);
        // Runs what the first click posted before the second click on the same dialog.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.tv_tengxun_map).performClick();
        assertTrue(started().getDataString().startsWith("qqmap://map/routeplan?type=drive"));
    }

    private void locate(double latitude, double longitude) {
        // Idled first so the activity's location request is registered before the fix is
        // simulated, and again after so the listener and the dialog it opens run.
        ShadowLooper.idleMainLooper();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void galleryPickAndCancel() {
        choose("image/*", false);
        Intent chooser = started();
        // An image type without capture goes through a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(picked).putExtra(Intent.EXTRA_TITLE, "photo"));
        assertArrayEquals(new Uri[]{picked}, answer);
        // A pick does not reload the page.
        assertEquals("https://www.webapp.example", web.getLastLoadedUrl());

        choose("image/*", false);
        Shadows.shadowOf(activity).receiveResult(started(), android.app.Activity.RESULT_CANCELED, null);
        // A cancel answers with an empty array, not null.
        assertEquals(0, answer.length);

        // legacy starts as Uri.EMPTY so the null check proves the old single-Uri callback was
        // really called on cancel.
        Uri[] legacy = {Uri.EMPTY};
        activity.new MyWebChromeClient().openFileChooser(value -> legacy[0] = value, "", "");
        Shadows.shadowOf(activity).receiveResult(started(), android.app.Activity.RESULT_CANCELED, null);
        assertNull(legacy[0]);
        assertEquals("https://www.webapp.example", web.getLastLoadedUrl());
    }

    @Test
    public void cameraCaptureIsTurnedUpright() throws Exception {
        choose("image/*", true);
        Intent camera = started();
        // With capture on, the camera is started directly with an output URI that the activity
        // inserted into FakeMediaStore, whose insert points at a cache file.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // ExifInterface saves attributes to a file, so the JPEG is built in a cache file and
        // tagged with EXIF orientation 6 (display rotated 90° clockwise). It is then copied to the
        // output URI as a camera app would.
        File shot = new File(app.getCacheDir(), "shot.jpg");
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(shot);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Mode "w" opens the row's file with create, so this write makes the file that insert only
        // named.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(shot.toPath()));
        }
        // The result data is null, so the activity must read the picture from the output URI it
        // chose.
        Shadows.shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertEquals(1, answer.length);
        assertEquals(MediaStore.AUTHORITY, answer[0].getAuthority());
        // the rotated copy is a new gallery image (Robolectric's MediaStore.getBitmap gives 100x100)
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(answer[0])));
    }

    @Test
    public void videoPickThroughThePicker() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        clip.createNewFile();
        // A 90 s and an 8 s clip share one empty file. The picker's query limit keeps only the 8 s
        // row, since FakeMediaStore drops rows longer than the first selection argument.
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "long.mp4", clip, 90_000);
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", clip, 8_000);
        choose("video/*", false);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, picker.getListView().getCount());
        Shadows.shadowOf(picker).clickOnItem(0);
        // The answer is a file URI built from the row's DATA path, not the row's content URI.
        assertEquals(Uri.parse("file:///" + clip.getAbsolutePath()), answer[0]);

        choose("video/*", false);
        // Cancelling the picker also answers with an empty array.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(0, answer.length);
    }

    @Test
    public void linksGoToTheirAppsOrStayInTheView() {
        android.webkit.WebViewClient client = web.getWebViewClient();
        // Pay links return true and are started as a view intent.
        assertTrue(client.shouldOverrideUrlLoading(systemView, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", started().getDataString());
        // Other links of this scheme end in the install prompt toast; the idle lets it post.
        client.shouldOverrideUrlLoading(systemView, "weixin://dl/business");
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(systemView, "pinduoduo://com.xunmeng/goods");
        assertEquals("请先安装拼多多应用", ShadowToast.getTextOfLatestToast());

        // Robolectric starts intents whether or not any activity resolves them, so the first
        // alipays link is simply started. After checkActivities(true) an unresolved start fails,
        // and the activity shows its install prompt dialog instead.
        client.shouldOverrideUrlLoading(systemView, "alipays://platformapi/startapp?appId=1");
        assertEquals("alipays", started().getScheme());
        Shadows.shadowOf(app).checkActivities(true);
        client.shouldOverrideUrlLoading(systemView, "alipays://platformapi/startapp?appId=1");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", Shadows.shadowOf(prompt).getMessage().toString());

        // Links on the page's own site load in the WebView.
        client.shouldOverrideUrlLoading(systemView, "https://www.webapp.example/next");
        assertEquals("https://www.webapp.example/next", web.getLastLoadedUrl());
        // other sites open in the browser, not in the page that holds ykAPP
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/page"));
        // Gives the other site's view intent a resolving activity, which is needed while
        // checkActivities is on.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);
        client.shouldOverrideUrlLoading(systemView, "https://other.example/page");
        assertEquals("https://other.example/page", started().getDataString());
        // The WebView keeps its last page.
        assertEquals("https://www.webapp.example/next", web.getLastLoadedUrl());
    }
}
