/*
 * Posts every toast to a main-thread Handler, so callers on any thread are allowed. It also keeps
 * the last long toast so that a new one can replace it.
 */
package com.fenbevio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenbevio.App;

/**
 * 提示：可在任意线程调用，显示在主线程
 */
public class ToastHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast longToast;

    public static void showPlainToast(final String text) {
        // Uses the application context from App, so it works without an activity.
        mainHandler.post(() -> Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show());
    }

    public static void createPlainToast(final Context context, final String text) {
        mainHandler.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Replaces the long toast still on screen, if any.
     */
    public static void updateLongToast(final String text) {
        mainHandler.post(() -> {
            // longToast is read and written only inside posted runnables, so it is touched only on
            // the main thread.
            if (longToast != null) {
                longToast.cancel();
            }
            longToast = Toast.makeText(App.getInstance(), text, Toast.LENGTH_LONG);
            longToast.show();
        });
    }
}
