/*
 * Receives WeChat callbacks for login and sharing, then closes itself. onCreate registers with
 * RxBus and passes the launch intent to a WeChat API built with WxShareHelper.appId, and onDestroy
 * unregisters. A login reply is accepted only when its state matches the one
 * WxShareHelper.sendWxLogin stored, and its code is then posted as WX_LOGIN. A successful reply
 * that is not a login is treated as a completed share.
 */
package com.fenbevio.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fenbevio.util.ToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.hwangjr.rxbus.RxBus;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RxBus.get().register(this);
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(this,WxShareHelper.appId, true);
		iwxapi.handleIntent(getIntent(), this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		RxBus.get().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Back closes the activity at once and reports the key as not consumed.
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:  //拒绝授权
			case BaseResp.ErrCode.ERR_USER_CANCEL://取消
				// Finishes only when WxCallbackHelper.isHandled returns false; error codes not
				// listed in this switch leave the activity open.
				if (!WxCallbackHelper.isHandled(this)) {
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				if (resp instanceof SendAuth.Resp) {//授权登录
					Log.e("ssss","222");
					SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
					String expectedState = WxShareHelper.authState;
					// Cleared before the comparison so each stored state can match at most one
					// reply; a missing state or a mismatch closes the activity without posting.
					WxShareHelper.authState = null;
					if (expectedState == null || !expectedState.equals(sendAuthResp.state)) {
						finish();
						return;
					}
					final String code = sendAuthResp.code;
					// The code is handed on through the bus, as the payment results are.
					RxBus.get().post("WX_LOGIN", code);
					setResult(RESULT_OK);
					finish();
					return;
				}
				showShareResult();
				break;
		}
	}

	public void showShareResult() {
		if (!WxCallbackHelper.isHandled(this)) {
			ToastHelper.showPlainToast("分享成功");
			finish();
		}
	}
}
