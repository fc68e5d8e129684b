// Stand-in for the Aliyun Queen beauty SDK (not served): detection callback type.
package com.aliyun.android.libqueen;

public class Algorithm {
    public interface OnAlgDetectListener {
        int onAlgDetectFinish(int id, Object data);
    }
}
