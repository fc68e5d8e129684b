// Stand-in for the short-video recorder module (not served): the base of its camera renderers. As the
// GL host calls it, it creates the engine on surface creation, sets the output viewport on size
// changes and passes each frame's camera texture through processTexture.
package com.jiuli.record.shortvideo.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.aliyun.android.libqueen.QueenEngine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class CameraBase implements GLSurfaceView.Renderer {
    protected QueenEngine engine;
    protected int cameraTextureId = 1;
    protected float[] textureMatrix = new float[16];
    protected int textureWidth;
    protected int textureHeight;
    protected CameraDevice frontCamera;
    protected CameraDevice backCamera;
    public int[] outViewport = new int[4];
    private Context context;

    public void attach(Context context, CameraDevice camera) {
        this.context = context;
        frontCamera = backCamera = camera;
        textureWidth = camera.getWidth();
        textureHeight = camera.getHeight();
    }

    public QueenEngine getEngine() {
        return engine;
    }

    protected abstract void initEngine(Context context);

    protected abstract int processTexture();

    protected abstract void releaseEngine();

    protected void setOutViewportSize(int x, int y, int width, int height) {
        outViewport = new int[]{x, y, width, height};
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        initEngine(context);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setOutViewportSize(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        processTexture();
    }

    public void release() {
        releaseEngine();
    }
}
