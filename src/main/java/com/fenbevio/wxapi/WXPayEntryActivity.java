/*
 * Receives WeChat Pay results and turns them into toasts and RxBus events, using the same
 * PAY_SUCCESS and CANCEL_PAY names that AlipayHelper posts. It reuses App.wxApi when present and
 * otherwise registers its own API. It handles both the launch intent and any later intent
 * delivered through onNewIntent.
 */
package com.fenbevio.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenbevio.App;
import com.fenbevio.util.ToastHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.hwangjr.rxbus.RxBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (App.wxApi != null) {
            api = App.wxApi;
        } else {
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp("YOUR_WX_PAY_APP_ID");
        }

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the launch intent so later getIntent calls see this reply.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled and close the activity: 0 posts PAY_SUCCESS, -2 posts
        // CANCEL_PAY, -1 only shows a toast, and other codes just finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                ToastHelper.showPlainToast("支付成功");
                RxBus.get().post("PAY_SUCCESS",
                        "");
            } else if (resp.errCode == -2) {
                ToastHelper.showPlainToast("支付取消");
                RxBus.get().post("CANCEL_PAY",
                        "");
            } else if (resp.errCode == -1) {
                ToastHelper.showPlainToast("支付失败");
            }
            finish();
        }
    }
}
