/*
 * Keeps a static reference to the running Application, opens the preference store and registers
 * with the WeChat SDK. It also serves the backend address from preferences.
 */
package com.fenbevio;

import android.app.Activity;
import android.app.Application;

import com.fenbevio.util.PrefsStore;
import com.fenbevio.wxapi.WxShareHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存实例、打开偏好设置并向微信注册
 */
public class App extends Application {
    private static App instance;
    public static IWXAPI wxApi;
    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned first. FileDownloader and ToastHelper call App.getInstance and would
        // get null before it.
        instance = this;
        PrefsStore.getInstance();
        // The same appId is used to create the API and to register it. wxApi stays null until
        // onCreate runs.
        wxApi = WXAPIFactory.createWXAPI(this, WxShareHelper.appId, true);
        wxApi.registerApp(WxShareHelper.appId);
    }

    /**
     * 后端地址：设置项 backend_url，默认正式服务器
     */
    public static String backendUrl() {
        return PrefsStore.getStringOrDefault("backend_url", "https://www.app.example");
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
