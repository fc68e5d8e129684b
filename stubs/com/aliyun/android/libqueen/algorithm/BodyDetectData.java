// Stand-in for the Aliyun Queen beauty SDK (not served): body detection result.
package com.aliyun.android.libqueen.algorithm;

public class BodyDetectData {
    private final int bodyNum;

    public BodyDetectData(int bodyNum) {
        this.bodyNum = bodyNum;
    }

    public int getBodyNum() {
        return bodyNum;
    }
}
