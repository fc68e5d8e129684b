/*
 * Builds the live page in code. A camera preview fills a FrameLayout, and a WebView with
 * JavaScript enabled sits on top, loading the "from" extra.
 */
package com.fenbevio;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.jiuli.record.shortvideo.camera.SimpleCameraGLSurfaceView;
import com.tencent.smtt.sdk.WebView;

/**
 * 直播页：摄像头预览之上显示页面 from；pushUrl 是推流地址
 */
public class LiveActivity extends BaseActivity {
    SimpleCameraGLSurfaceView cameraView;
    WebView webView;
    String pushUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushUrl = getIntent().getStringExtra("pushUrl");
        FrameLayout root = new FrameLayout(this);
        cameraView = new SimpleCameraGLSurfaceView(this, null);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Colour 0 is fully transparent, so the camera preview shows through the page.
        webView.setBackgroundColor(0);
        root.addView(cameraView);
        // Views added later draw above earlier ones, so this order puts the page over the camera.
        root.addView(webView);
        setContentView(root);
        cameraView.c(new e.k.a.g.a_2());
        webView.loadUrl(getIntent().getStringExtra("from"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This call is made on the camera view after super.onDestroy.
        cameraView.b();
    }
}
