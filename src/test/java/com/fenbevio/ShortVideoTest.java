/*
 * Tests the recording screen, the preview upload and the live screen against a BackendServer
 * started fresh for each test. setUp stores the backend's base URL in PrefsStore under
 * "backend_url", so uploads reach it, and tearDown closes it. Uploaded files land under a
 * temporary directory, and the tests compare them byte for byte with what the app recorded or was
 * given. Private state of PreviewActivity, such as its player and upload auth, is read by
 * reflection to know when playing, token fetching and uploading are done.
 */
package com.fenbevio;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.fenbevio.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import host.Wait;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    private Application app;
    private BackendServer backend;
    private File stored;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stored = Files.createTempDirectory("backend").toFile();
        backend = new BackendServer(0, stored, 1500);
        PrefsStore.putString("backend_url", backend.baseUrl());
        // the device plays any clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        backend.close();
    }

    /**
     * Shadow of the first android WebView found inside the given view, through
     * StartTest.systemWebView.
     */
    private static ShadowWebView web(View view) {
        return Shadows.shadowOf(StartTest.systemWebView(view));
    }

    @Test
    public void recordsShowsAndUploadsAClip() throws Exception {
        ShortVideoActivity2 activity = Robolectric.buildActivity(ShortVideoActivity2.class,
                new Intent(app, ShortVideoActivity2.class).putExtra("from", "https://www.webapp.example/video")).setup().get();
        ShadowWebView page = web(activity.webContent);
        assertEquals("https://www.webapp.example/video", page.getLastLoadedUrl());
        ShortVideoActivity2.JsBridge bridge = (ShortVideoActivity2.JsBridge) page.getJavascriptInterface("ykAPP");

        // Bridge values are percentages stored as fractions: 60 becomes 0.6 at index 1 of the
        // beauty parameters, and 25 becomes 0.25 at index 3.
        bridge.shortVideoBeautySkin(60);
        bridge.shortVideoBeautyWhite(25);
        assertEquals(0.6f, activity.cameraSurfaceView.beautyRenderer.getEngine().beautyParams.get(1), 1e-6);
        assertEquals(0.25f, activity.cameraSurfaceView.beautyRenderer.getEngine().beautyParams.get(3), 1e-6);
        boolean front = activity.cameraSurfaceView.e_4.front;
        // While no recording is running, switching the camera flips the front flag.
        bridge.shortVideoSwitchCameraDirct("1");
        assertNotEquals(front, activity.cameraSurfaceView.e_4.front);

        bridge.shortVideoStart();
        // During a recording the switch is refused and only raises the toast checked below.
        bridge.shortVideoSwitchCameraDirct("1");
        ShadowLooper.idleMainLooper();
        assertEquals("正在录像，不能反转摄像头", ShadowToast.getTextOfLatestToast());
        // Starting the recording creates a file named VID_, then 12 digits, then .mp4, in the
        // directory that helper returns.
        File[] clips = new File(e.k.a.h.d_2.a(activity)).listFiles();
        assertTrue(clips[0].getName().matches("VID_\\d{12}\\.mp4"));
        Thread.sleep(300);
        // Advancing the main looper by 16 seconds lets the recording run to its limit. Progress
        // then stands at 15 of a maximum of 15, the file has data and the preview is showing.
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(15f, activity.progress.getProgress(), 0f);
        assertEquals(15f, activity.progress.getMax(), 0f);
        assertTrue(clips[0].length() > 0);
        assertEquals(View.VISIBLE, activity.llPreview.getVisibility());
        // shortVideoFinish hides the recording layer.
        bridge.shortVideoFinish();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.llVideo.getVisibility());

        // The next button uploads the clip and then reports it through configVideoInfo.
        activity.tvNext.performClick();
        Wait.until(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:configVideoInfo("));
        String js = page.getLastEvaluatedJavascript();
        // The stored object's key is the text after the first "','", minus the last two
        // characters. For example, "javascript:configVideoInfo('a','k1')" gives "k1".
        String object = js.substring(js.indexOf("','") + 3, js.length() - 2);
        assertArrayEquals(Files.readAllBytes(clips[0].toPath()), Files.readAllBytes(backend.stored(object).toPath()));
        // Answering the page's callback with "null" brings the recording layer back.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.llVideo.getVisibility());

        // shortVideoExist finishes the screen.
        bridge.shortVideoExist();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewPlaysTheClipAndUploadsWithRenewedAuth() throws Exception {
        File file = new File(app.getCacheDir(), "movie.mp4");
        Files.write(file.toPath(), new byte[]{9, 8, 7});
        Uri clip = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.clip);
        assertEquals(2131623937, R.raw.clip);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent(app, PreviewActivity.class)
                .putExtra("filePath", file.getAbsolutePath()).putExtra("fileName", "movie.mp4")).setup().get();
        MediaPlayer player = getPlayer(activity);
        assertTrue(player.isPlaying());
        // The upload button is pressed only after the player exists and the first auth has been
        // fetched.
        Wait.until(() -> getPlayer(activity) != null && tokenFetched(activity));

        // The sleep lets the first auth expire before the upload starts, which the assertion below
        // relies on.
        Thread.sleep(1600);
        activity.tvNext.performClick();
        // A null player marks the end of the upload: the screen releases it once the upload
        // completes.
        Wait.until(() -> getPlayer(activity) == null);
        File[] videos = new File(stored, "videos").listFiles();
        assertEquals(1, videos.length);
        // the first auth had expired: the upload went on with a second token
        assertNotEquals(videos[0].getName(), field(activity, "videoId"));
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(new File(videos[0], "movie.mp4").toPath()));
    }

    @Test
    public void uploadFailureIsReported() throws Exception {
        File file = new File(app.getCacheDir(), "gone.mp4");
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent(app, PreviewActivity.class)
                .putExtra("filePath", file.getAbsolutePath()).putExtra("fileName", "gone.mp4")).setup().get();
        Wait.until(() -> tokenFetched(activity));
        activity.tvNext.performClick();
        Wait.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(getPlayer(activity));
    }

    @Test
    public void liveShowsThePageOverTheCamera() {
        // The live screen stacks the page on the camera. Both share one FrameLayout, with the
        // camera at index 0 and the WebView above it at index 1.
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, new Intent(app, LiveActivity.class)
                .putExtra("pushUrl", "rtmp://push.example/live").putExtra("from", "https://www.webapp.example/live")).setup().get();
        FrameLayout root = (FrameLayout) activity.webView.getParent();
        assertSame(activity.cameraView, root.getChildAt(0));
        assertSame(activity.webView, root.getChildAt(1));
        assertNotNull(activity.cameraView.beautyRenderer.getEngine());
        assertEquals("https://www.webapp.example/live", web(activity.webView).getLastLoadedUrl());
    }

    /**
     * Reads a private field of PreviewActivity by reflection. Reflection errors are rethrown as
     * AssertionError, so a renamed field fails the test instead of forcing checked exceptions on
     * the callers.
     */
    private static Object field(PreviewActivity activity, String name) {
        try {
            java.lang.reflect.Field field = PreviewActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static MediaPlayer getPlayer(PreviewActivity activity) {
        return (MediaPlayer) field(activity, "mediaPlayer");
    }

    /**
     * A non-null uploadAuth means the token request has finished.
     */
    private static boolean tokenFetched(PreviewActivity activity) {
        return field(activity, "uploadAuth") != null;
    }
}
