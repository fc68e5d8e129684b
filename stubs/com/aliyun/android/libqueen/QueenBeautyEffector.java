// Stand-in for the Aliyun Queen beauty SDK (not served): the effector owns an engine and hands each
// frame's texture on unchanged (no renderer here).
package com.aliyun.android.libqueen;

import android.content.Context;

public class QueenBeautyEffector {
    private QueenEngine engine;

    public void onCreateEngine(Context context) {
        engine = new QueenEngine();
    }

    public QueenEngine getEngine() {
        return engine;
    }

    public int onProcessTextureAndBuffer(int textureId, boolean oes, float[] matrix, int textureWidth,
                                         int textureHeight, int frameWidth, int frameHeight, int dataIndex,
                                         byte[] data, int imageFormat) {
        engine.setInputTexture(textureId, textureWidth, textureHeight, oes);
        return textureId;
    }

    public void onReleaseEngine() {
        engine = null;
    }

    public void onSetOutViewportSize(int x, int y, int width, int height) {
        engine.setScreenViewport(x, y, width, height);
    }
}
