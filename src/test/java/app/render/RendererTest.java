/*
 * Checks under Robolectric that camera frames pass through the beauty effector's output texture.
 * It also checks that the front surface draws the OES texture once the shared TextureHolder points
 * at it, and that viewports keep the frame's shape when the surface size changes. The renderer's
 * private camera surfaces are read by reflection.
 */
package app.render;

import static org.junit.Assert.*;

import android.app.Activity;

import com.aliyun.android.libqueen.QueenBeautyEffector;
import com.jiuli.record.shortvideo.camera.CameraSurface;
import com.jiuli.record.shortvideo.camera.SimpleCameraGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TextureHolder;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {

    /**
     * Reads a private CameraSurface field by name, so renaming backCamera or frontCamera breaks
     * this helper at run time rather than at compile time.
     */
    private static CameraSurface surface(CameraRenderer renderer, String name) throws Exception {
        java.lang.reflect.Field field = CameraRenderer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (CameraSurface) field.get(renderer);
    }

    @Test
    public void framesGoThroughTheEffectorAndAreLetterboxed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleCameraGLSurfaceView view = new SimpleCameraGLSurfaceView(activity, null);
        e.k.a.g.a_2 config = new e.k.a.g.a_2();
        view.c(config);
        assertSame(view.beautyRenderer.getEngine(), config.l);
        assertEquals(QueenBeautyEffector.OUTPUT_TEXTURE, TextureHolder.getInstance().updateTextureId);
        assertEquals(0.7f, config.l.beautyParams.get(1), 1e-6);

        CameraRenderer screen = view.screenRenderer;
        screen.onDrawFrame(null);
        assertEquals(QueenBeautyEffector.OUTPUT_TEXTURE, surface(screen, "backCamera").drawnTextureId);
        screen.resetTexture();
        screen.onSurfaceCreated(null, null);
        // TextureHolder is a shared singleton; pointing updateTextureId at the OES id and
        // recreating the surface makes the front camera draw the OES texture.
        TextureHolder.getInstance().updateTextureId = TextureHolder.getInstance().oesTextureId;
        screen.onSurfaceCreated(null, null);
        screen.onDrawFrame(null);
        assertTrue(surface(screen, "frontCamera").drawnOes);

        // The viewport overflows the surface to keep a 9:16 or 16:9 shape and is centred. For
        // 1080×2400 the width is 2400×9/16 = 1350 and x = (1080−1350)/2 = −135. For 1200×1920 the
        // height is 1200×16/9 ≈ 2133 and y ≈ −106.
        screen.onSurfaceChanged(null, 1080, 2400);
        assertArrayEquals(new int[]{-135, 0, 1350, 2400}, surface(screen, "frontCamera").viewport);
        screen.onSurfaceChanged(null, 2400, 1080);
        assertArrayEquals(new int[]{0, -135, 2400, 1350}, surface(screen, "backCamera").viewport);
        screen.onSurfaceChanged(null, 1200, 1920);
        assertArrayEquals(new int[]{0, -106, 1200, 2133}, surface(screen, "backCamera").viewport);
        view.b();
    }
}
