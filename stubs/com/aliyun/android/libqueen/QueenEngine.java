// Stand-in for the Aliyun Queen beauty SDK (not served): the engine keeps the settings it is given;
// it renders nothing.
package com.aliyun.android.libqueen;

import java.util.HashMap;
import java.util.Map;

public class QueenEngine {
    public final Map<Integer, Float> beautyParams = new HashMap<>();
    public final Map<Integer, Integer> beautyTypes = new HashMap<>();
    public int[] screenViewport = new int[4];
    public int inputTexture = -1;
    public boolean segmentFlipY;

    public void setScreenViewport(int x, int y, int width, int height) {
        screenViewport = new int[]{x, y, width, height};
    }

    public void enableBeautyType(int type, boolean enable) {
        enableBeautyType(type, enable, 0);
    }

    public void enableBeautyType(int type, boolean enable, int mode) {
        if (enable) {
            beautyTypes.put(type, mode);
        } else {
            beautyTypes.remove(type);
        }
    }

    public void setBeautyParam(int param, float value) {
        beautyParams.put(param, value);
    }

    public void setSegmentInfoFlipY(boolean flipY) {
        segmentFlipY = flipY;
    }

    public void setInputTexture(int textureId, int width, int height, boolean oes) {
        inputTexture = textureId;
    }
}
