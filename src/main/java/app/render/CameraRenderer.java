/*
 * Implements the GLSurfaceView renderer that draws camera textures published in TextureHolder. The
 * constructor creates a QueenBeautyEffector engine with fixed beauty settings. onSurfaceCreated
 * reads the OES and processed texture ids from TextureHolder and builds two CameraSurface drawers.
 * onSurfaceChanged fits a 16:9 viewport over the surface, and onDrawFrame picks which texture to
 * draw each frame. resetTexture clears the OES id, which changes that choice, then calls the
 * onReady hook.
 */
package app.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.aliyun.android.libqueen.QueenBeautyEffector;
import com.aliyun.android.libqueen.QueenEngine;
import com.jiuli.record.shortvideo.camera.CameraHolder;
import com.jiuli.record.shortvideo.camera.CameraSurface;

import app.TextureHolder;
import app.render.beauty.BeautyManager;
import app.util.ScreenUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 美颜预览 + 摄像头
 */
public class CameraRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "CameraRenderer";
    private CameraSurface frontCamera;//前置摄像机
    private CameraSurface backCamera;//后置摄像机
    // 美颜引擎
    private QueenBeautyEffector beautyEffector;
    private Context context;
    /**
     * 美颜处理引擎
     */
    public QueenEngine engine;
    /**
     * 用外部纹理id创建的SurfaceTexture
     */
    protected SurfaceTexture surfaceTexture;
    /**
     * opengl使用的oes 类型纹理id
     */
    protected int oesTextureId = -1;
    /**
     * 纹理变换矩阵
     */
    protected float[] texMatrix = null;
    protected int cameraWidth = 0;
    protected int cameraHeight = 0;
    protected CameraHolder cameraHolder;
    /**
     * 外部传递进来的纹理id
     */
    private int inputTextureId;

    /**
     * @param cameraHolder
     * @param ctx 必须是Activity
     */
    public CameraRenderer(CameraHolder cameraHolder, Context ctx) {
        context = ctx;
        // This cast throws ClassCastException unless ctx is an Activity.
        BeautyManager.getInstance().init((Activity) context);
        this.cameraHolder = cameraHolder;
        beautyEffector = new QueenBeautyEffector();
        beautyEffector.onCreateEngine(ctx);
        engine = beautyEffector.getEngine();
        cameraWidth = cameraHolder.getCameraWidth();
        cameraHeight = cameraHolder.getCameraHeight();
        setupEngine();
    }

    private void createSurfaceTexture() {
        // 用外部纹理id创建SurfaceTexture，先释放上一个
        if (surfaceTexture != null) surfaceTexture.release();
        surfaceTexture = new SurfaceTexture(inputTextureId);
    }

    // 美颜参数，这里是固定的
    public void setupEngine() {
        // The viewport here uses the full screen size, while BeautyCameraRenderer uses the front
        // camera's size.
        engine.setScreenViewport(0, 0, ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        engine.enableBeautyType(4, true);
        engine.enableBeautyType(0, true, 1);
        engine.setBeautyParam(3, 0.4f);
        engine.setBeautyParam(1, 0.7f);
    }

    /**
     * 设置相机窗口坐标和宽和高
     *
     * @param x
     * @param y
     * @param w
     * @param h
     */
    protected void updateViewport(int x, int y, int w, int h) {
        // Both drawers get the same viewport. They are created in onSurfaceCreated, so that must
        // run before this.
        frontCamera.setViewport(x, y, w, h);
        backCamera.setViewport(x, y, w, h);
    }

    /**
     * 刷新：重置oes纹理id
     */
    public void refresh() {
        resetTexture();
    }

    /**
     * 重置opengl的oes纹理id
     */
    public void resetTexture() {
        // With the OES id set to -1, onDrawFrame takes the external texture branch unless
        // inputTextureId is also -1.
        oesTextureId = -1;
        onReady();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The matrix is read again from TextureHolder on every frame, so a change there takes
        // effect on the next draw.
        texMatrix = TextureHolder.getInstance().texMatrix;
        // 纹理id不同时绘制外部纹理，否则绘制oes纹理
        if (inputTextureId != oesTextureId) {
            if (backCamera != null) {
                backCamera.drawTexture(texMatrix, inputTextureId);
            }
        } else {
            frontCamera.drawOesTexture(texMatrix, oesTextureId);
        }
    }

    //相机适配
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        int offsetX = 0;
        int offsetY = 0;
        // The swap makes width the shorter side, so the 16:9 fit below works on portrait
        // proportions in either orientation.
        boolean isLandscape = width > height;//横屏
        if (isLandscape) {
            int temp = width;
            width = height;
            height = temp;
        }
        if (width > 0) {
            //宽高比
            float sh = (float) height / (float) width;
            float dh = 16f / 9f;//16 : 9
            // Either branch enlarges one side so the 16:9 rectangle covers the surface, and a
            // negative offset centres the overflow. For example, a 1080x1440 surface gives sh
            // 1.333, which is below 1.778. Height then becomes (int)(1080*16/9) = 1920, and
            // offsetY is (1440-1920)/2 = -240.
            if (sh >= dh) {
                // 新的宽
                int r_width = (int) ((float) height / dh);
                offsetX = (width - r_width) / 2;
                width = r_width;
            } else {
                // 新的高
                int r_height = (int) ((float) width * dh);
                offsetY = (height - r_height) / 2;
                height = r_height;
            }

            if (isLandscape) {
                // In landscape the axes are swapped back. For a 1440x1080 surface this call gets
                // (-240, 0, 1920, 1080).
                updateViewport(offsetY, offsetX, height, width);
            } else {
                updateViewport(offsetX, offsetY, width, height);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Both ids are read only here. A later change in TextureHolder reaches drawing only after
        // the surface is created again.
        oesTextureId = TextureHolder.getInstance().oesTextureId;
        inputTextureId = TextureHolder.getInstance().updateTextureId;
        Log.e(TAG, "mOESTextureId:" + oesTextureId + "===updateTextureId:" + inputTextureId);
        frontCamera = new CameraSurface(true);
        backCamera = new CameraSurface(false);
        // This runs after inputTextureId is read, so the SurfaceTexture wraps the processed
        // texture id.
        createSurfaceTexture();
    }

    /**
     * 重置纹理后的回调，子类可覆盖
     */
    protected void onReady() {
    }

}
