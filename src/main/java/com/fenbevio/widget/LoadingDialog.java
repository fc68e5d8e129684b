/*
 * Keeps at most one global loading dialog, with an animated GIF and an optional tip, in static
 * fields. Every show variant goes through showDialog, which dismisses the current dialog before
 * building the new one. dismiss stops the GIF and drops the shared references. These calls touch
 * Dialog and view state and belong on the UI thread.
 */
package com.fenbevio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenbevio.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingDialog {


    private static Dialog dialog;
    private static GifDrawable gifDrawable;

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // A Dialog built with a theme wraps its context, so the base context is unwrapped
                // to reach the Activity. Dismissing is skipped when that Activity is finishing or
                // destroyed.
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                        dialog.dismiss();
                } else
                    dialog.dismiss();
                // The GIF is stopped only when the dialog was showing.
                if (gifDrawable!=null && gifDrawable.isPlaying()) gifDrawable.stop();
            }
            // The reference is dropped even when dismissal was skipped above, so a later dismiss
            // never retries that dialog.
            dialog = null;
        }
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // The context is cast to Activity, so any other context type throws ClassCastException.
        // The same holds for getScreenWidth.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    public static Dialog showWaiting(Context context) {
        String mess = "请稍候";
        return showDialog(context, mess, true);
    }

    public static Dialog showWithResId(Context context, int resId) {
        String mess = context.getString(resId);
        return showDialog(context, mess, true);
    }

    public static Dialog showWithResIdCancelable(Context context, int resId, boolean cancelable) {
        String mess = context.getString(resId);
        return showDialog(context, mess, cancelable);
    }

    public static Dialog showWithMessage(Context context, String mess) {
        return showDialog(context, mess, true);
    }

    public static Dialog showDialog(Context context, String mess, boolean cancelable) {
        // A null context returns null and leaves any dialog already on screen untouched.
        if (context == null) return null;
        // Clears the previous dialog first, because the static fields below are about to be
        // replaced. Otherwise the old dialog could no longer be reached to dismiss it.
        dismiss();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_progress, null);
        dialog = new Dialog(context, R.style.dialog_progress);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        p.windowAnimations = R.style.dialogAnimCenter;

        window.setAttributes(p);

        TextView tvTip = v.findViewById(R.id.tv_tip);
        // The image in the progress layout must hold a GifDrawable, or this cast throws
        // ClassCastException.
        gifDrawable = (GifDrawable) ((GifImageView) v.findViewById(R.id.iv)).getDrawable();

        // A null or empty message hides the tip view entirely instead of showing a blank line.
        if (!TextUtils.isEmpty(mess)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(mess);
        } else tvTip.setVisibility(View.GONE);

        // Controls both the back key and outside touches.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        // The dialog was created just above and has not been shown, so this branch always runs.
        if (!dialog.isShowing()) {
            dialog.show();
            gifDrawable.start();
            gifDrawable.I(0);
        }

        return dialog;
    }

    public static Dialog showWaitingCancelable(Context context, boolean cancelable) {
        String mess = "请稍候";
        return showDialog(context, mess, cancelable);
    }


    public final static int MODE_PRIMARY = 1;
    public final static int MODE_SECONDARY = 2;

    public interface ConfirmCancelListener {
        void cancel();

        void confirm();
    }

    public interface OnDismissListener {
        void onDismiss();
    }


    public interface StringIntCallback {
        void onResult(String data, int pos);
    }

}
