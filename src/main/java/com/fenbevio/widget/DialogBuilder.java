/*
 * Wraps an Android Dialog in a fluent builder: attach creates the dialog and every later call
 * configures that same instance. attach must therefore come first, and setContentView must come
 * before setClickListener, which looks views up in the stored content view.
 */
package com.fenbevio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 链式构建贴在屏幕一边（gravity）的对话框
 */
public class DialogBuilder {
    /**
     * Null until attach runs, and every other method dereferences it.
     */
    private Dialog dialog;
    private View contentView;

    public DialogBuilder attach(Activity activity, int gravity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(gravity);
        return this;
    }

    public DialogBuilder setContentView(View view) {
        contentView = view;
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * A click on the view runs the listener, if any, and closes the dialog.
     */
    public DialogBuilder setClickListener(int viewId, final View.OnClickListener listener) {
        contentView.findViewById(viewId).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // Dismissal comes after the listener, so the listener still runs while the dialog is
            // open.
            dialog.dismiss();
        });
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
