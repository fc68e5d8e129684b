/*
 * Delivers material-loading events to subclass callbacks on the Android main thread. Each notify
 * method wraps the matching abstract callback in a Runnable and hands it to runOnMainThread, which
 * runs it at once when already on the main thread and otherwise posts it to a main-looper Handler.
 * Error and warning notifications carry fixed codes from ErrorCodes.Material, so subclasses get no
 * per-failure detail.
 */
package beauty.material;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.u0;

import beauty.ErrorCodes;

/**
 * 素材加载监听，回调均切换到主线程执行
 */
public abstract class MaterialListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void runOnMainThread(@NonNull Runnable runnable) {
        // Comparing with the main looper's thread keeps main-thread calls synchronous; posted
        // calls run later, in the order they were posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public final void notifyError() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MaterialListener.this.onError(ErrorCodes.Material.MATERIAL_ERROR);
            }
        });
    }

    public final void notifyProgress(final float progress) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MaterialListener.this.onProgress(progress);
            }
        });
    }

    public final void notifyReady() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MaterialListener.this.onReady();
            }
        });
    }

    public final void notifyWarning() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MaterialListener.this.onWarning(ErrorCodes.Material.MATERIAL_WARNING);
            }
        });
    }

    public abstract void onError(@u0 int errorCode);

    public abstract void onProgress(float progress);

    public abstract void onWarning(@u0 int warningCode);

    public abstract void onReady();
}
