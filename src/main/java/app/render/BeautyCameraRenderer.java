/*
 * Runs each camera frame through a QueenBeautyEffector before display. initEngine creates the
 * effector, exposes its engine through the inherited engine field and applies fixed beauty
 * settings. processTexture passes the camera texture and the back camera's NV21 buffer to the
 * effector. It publishes the resulting texture id in TextureHolder and returns it. releaseEngine
 * shuts the effector down.
 */
package app.render;

import android.content.Context;
import android.graphics.ImageFormat;

import com.aliyun.android.libqueen.QueenBeautyEffector;
import com.jiuli.record.shortvideo.camera.CameraBase;

import app.TextureHolder;
import app.render.beauty.BeautyManager;

/**
 * 美颜预览
 */
public class BeautyCameraRenderer extends CameraBase {

    // 美颜引擎
    private QueenBeautyEffector beautyEffector;
    //媒体流数据
    public byte[] frameData;

    // 初始化引擎
    @Override
    protected void initEngine(Context context) {
        // Must run before the other methods here, because configureBeauty and releaseEngine use
        // the effector and engine directly.
        beautyEffector = new QueenBeautyEffector();
        beautyEffector.onCreateEngine(context);
        engine = beautyEffector.getEngine();
        configureBeauty();
    }

    // 处理纹理
    @Override
    protected int processTexture() {
        if (beautyEffector.getEngine() != null) {
            beautyEffector.getEngine().setSegmentInfoFlipY(true);
        }
        int mCameraTextureId = cameraTextureId;
        // If there is no frame buffer, no beauty pass runs and the raw camera texture id is
        // returned unchanged.
        frameData = backCamera.getFrameData();
        if (frameData != null) {
            int frameWidth = BeautyManager.getInstance().frameWidth;
            int frameHeight = BeautyManager.getInstance().frameHeight;
            int dataIndex = BeautyManager.getInstance().dataIndex;
            if (beautyEffector != null && engine != null) {
                try {
                    // Frame size and dataIndex come from BeautyManager, so they must describe the
                    // buffer just read. If this call throws, mCameraTextureId keeps the raw camera
                    // id. If only setInputTexture throws, the processed id is still returned.
                    mCameraTextureId = beautyEffector.onProcessTextureAndBuffer(cameraTextureId, true, textureMatrix,
                            textureWidth, textureHeight, frameWidth, frameHeight, dataIndex, frameData,
                            ImageFormat.NV21);
                    // CameraRenderer.onSurfaceCreated reads this field as its input texture id.
                    TextureHolder.getInstance().updateTextureId = mCameraTextureId;
                    engine.setInputTexture(mCameraTextureId, frontCamera.getWidth(), frontCamera.getHeight(), true);// 纹理数据宽高
                } catch (Exception e) {
                    // 忽略处理异常
                }
            }
        }
        return mCameraTextureId;
    }

    @Override
    protected void releaseEngine() {
        beautyEffector.onReleaseEngine();
    }

    /**
     * 设置渲染界面size
     * @param x
     * @param y
     * @param width
     * @param height
     */
    @Override
    protected void setOutViewportSize(int x, int y, int width, int height) {
        super.setOutViewportSize(x, y, width, height);
        if (beautyEffector != null && beautyEffector.getEngine() != null) {
            beautyEffector.onSetOutViewportSize(x, y, width, height);
        }
    }

    public void configureBeauty() {
        // The viewport matches the front camera's size. The same type flags and parameter values
        // are set in CameraRenderer.setupEngine.
        engine.setScreenViewport(0, 0, frontCamera.getWidth(), frontCamera.getHeight());
        engine.enableBeautyType(4, true);
        engine.enableBeautyType(0, true, 1);
        engine.setBeautyParam(3, 0.4f);
        engine.setBeautyParam(1, 0.7f);
    }


}
