/*
 * Pairs a detection switch with the listener that receives detection results. The listener starts
 * as null until one is set.
 */
package app.queen.demo.engine.param;

import com.aliyun.android.libqueen.Algorithm;

/**
 * 检测开关与检测结果回调
 */
public class DetectState {
    public boolean enabled;
    private Algorithm.OnAlgDetectListener detectListener;

    public Algorithm.OnAlgDetectListener getDetectListener() {
        return detectListener;
    }

    public void setDetectListener(Algorithm.OnAlgDetectListener listener) {
        detectListener = listener;
    }
}
