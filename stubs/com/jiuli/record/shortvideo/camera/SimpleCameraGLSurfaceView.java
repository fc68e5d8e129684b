// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls
// them): the camera preview view and GL host. c(config) opens the camera (a device) and runs the
// project's renderers as the GL thread would: BeautyCameraRenderer processes each camera frame with
// the beauty engine (config.l) and CameraRenderer draws the result, ten frames a second while the
// view is shown. g() switches camera, b() releases.
package com.jiuli.record.shortvideo.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.TextureHolder;
import app.render.BeautyCameraRenderer;
import app.render.CameraRenderer;

public class SimpleCameraGLSurfaceView extends FrameLayout {
    public CameraDevice e_4 = new CameraDevice(720, 1280);
    public BeautyCameraRenderer beautyRenderer;
    public CameraRenderer screenRenderer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public SimpleCameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void c(e.k.a.g.a_2 config) {
        TextureHolder.getInstance().oesTextureId = 1;
        beautyRenderer = new BeautyCameraRenderer();
        beautyRenderer.attach(getContext(), e_4);
        beautyRenderer.onSurfaceCreated(null, null);
        config.l = beautyRenderer.getEngine();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        beautyRenderer.onSurfaceChanged(null, width, height);
        beautyRenderer.onDrawFrame(null);
        screenRenderer = new CameraRenderer(new CameraHolder(e_4), getContext());
        screenRenderer.onSurfaceCreated(null, null);
        screenRenderer.onSurfaceChanged(null, width, height);
        running = true;
        handler.post(frame);
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            beautyRenderer.onDrawFrame(null);
            screenRenderer.onDrawFrame(null);
            handler.postDelayed(this, 100);
        }
    };

    public void g() {
        e_4.front = !e_4.front;
    }

    public void b() {
        running = false;
        handler.removeCallbacks(frame);
        if (beautyRenderer != null) {
            beautyRenderer.release();
        }
    }
}
