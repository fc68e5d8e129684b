/*
 * Reports whether an activity is finishing or already destroyed.
 */
package com.fenbevio.wxapi;

import android.app.Activity;

/**
 * 微信回调页是否已处理完（正在关闭）
 */
public class WxCallbackHelper {
    public static boolean isHandled(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
