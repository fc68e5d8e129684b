// Stand-in for the Aliyun Queen beauty SDK (not served): material download. The stand-in's materials are
// local, so a request reports progress and ready from a worker thread; a request while one of the same
// type runs is refused (returns true), and one before init reports an error.
package com.aliyun.android.libqueen;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class QueenMaterial {

    public enum MaterialType { MODEL, STICKER, LUT }

    public interface OnMaterialCallback {
        void onError(MaterialType type);

        void onProgress(MaterialType type, int total, int finished, float percent);

        void onReady(MaterialType type);
    }

    private static final QueenMaterial instance = new QueenMaterial();
    private Context context;
    private OnMaterialCallback callback;
    private final Set<MaterialType> running = new HashSet<>();

    public static QueenMaterial getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setCallback(OnMaterialCallback callback) {
        this.callback = callback;
    }

    public boolean requestMaterial(final MaterialType type) {
        synchronized (running) {
            if (!running.add(type)) {
                return true;
            }
        }
        final OnMaterialCallback cb = callback;
        final boolean ready = context != null;
        new Thread(() -> {
            if (cb != null) {
                if (ready) {
                    cb.onProgress(type, 1, 1, 1f);
                    cb.onReady(type);
                } else {
                    cb.onError(type);
                }
            }
            synchronized (running) {
                running.remove(type);
            }
        }).start();
        return false;
    }
}
