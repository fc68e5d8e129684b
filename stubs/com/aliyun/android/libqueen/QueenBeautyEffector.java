// Stand-in for the Aliyun Queen beauty SDK (not served): the effector owns an engine and answers each
// frame with its output texture (no renderer here, so nothing is drawn into it).
package com.aliyun.android.libqueen;

import android.content.Context;

public class QueenBeautyEffector {
    private QueenEngine engine;
    /** The 2D texture the effector renders into; the camera's OES texture is 1. */
    public static final int OUTPUT_TEXTURE = 2;

    public void onCreateEngine(Context context) {
        engine = new QueenEngine();
    }

    public QueenEngine getEngine() {
        return engine;
    }

    public int onProcessTextureAndBuffer(int textureId, boolean oes, float[] matrix, int textureWidth,
                                         int textureHeight, int frameWidth, int frameHeight, int dataIndex,
                                         byte[] data, int imageFormat) {
        return OUTPUT_TEXTURE;
    }

    public void onReleaseEngine() {
        engine = null;
    }

    public void onSetOutViewportSize(int x, int y, int width, int height) {
        engine.setScreenViewport(x, y, width, height);
    }
}
