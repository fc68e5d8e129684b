// Stand-in for OkGo (not served): real requests through OkHttp; download progress.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
