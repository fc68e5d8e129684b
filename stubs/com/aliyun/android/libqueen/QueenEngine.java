// Stand-in for the Aliyun Queen beauty SDK (not served): a renderer, so it draws nothing; it keeps the
// beauty parameters it is given.
package com.aliyun.android.libqueen;

import java.util.HashMap;
import java.util.Map;

public class QueenEngine {
    public final Map<Integer, Float> beautyParams = new HashMap<>();

    public void setScreenViewport(int x, int y, int width, int height) {
    }

    public void enableBeautyType(int type, boolean enable) {
    }

    public void enableBeautyType(int type, boolean enable, int mode) {
    }

    public void setBeautyParam(int param, float value) {
        beautyParams.put(param, value);
    }

    public void setSegmentInfoFlipY(boolean flipY) {
    }

    public void setInputTexture(int textureId, int width, int height, boolean oes) {
    }
}
