/*
 * Drives the page's "ykAPP" JavaScript bridge and the WeChat helper classes under Robolectric,
 * checking what reaches Alipay, WeChat and the user. Outgoing WeChat calls show up as started
 * activities whose extras carry the request fields. Incoming results are faked by building the
 * WeChat entry activities from response bundles. WeChat counts as installed only after
 * installWeChat adds its package, and async paths are awaited with Wait.until or by idling the
 * main looper before the latest toast is read.
 */
package com.fenbevio;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.fenbevio.wxapi.PaidPayTask;
import com.fenbevio.wxapi.WXEntryActivity;
import com.fenbevio.wxapi.WXPayEntryActivity;
import com.fenbevio.wxapi.WxShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Wait;

@RunWith(RobolectricTestRunner.class)
public class PayShareTest {
    private Application app;
    private WebActivity web;
    private WebActivity.JsBridge bridge;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The bridge is fetched from the shadow of the system WebView under the name "ykAPP", the
        // same object that page JavaScript calls.
        bridge = (WebActivity.JsBridge) Shadows.shadowOf(StartTest.systemWebView(web.webView)).getJavascriptInterface("ykAPP");
    }

    /**
     * Until this package exists in the shadow package manager, WeChat calls fall back to the
     * not-installed toasts checked below.
     */
    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Each call removes one started activity, so calls must follow the order in which intents were
     * sent.
     */
    private Intent toWeChat() {
        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        return sent;
    }

    /**
     * Writes the response into extras in the SDK's bundle form, so the entry activity parses it as
     * if WeChat had sent it.
     */
    private static Intent fromWeChat(BaseResp resp, Class<?> entry) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras);
    }

    private String toast() {
        // Toasts are posted to the main looper, so it is idled before the latest one is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void alipayAnswersUnpaid() {
        // Without the shadow used below, the payment comes back unpaid and the page sees the
        // cancelled toast; the result arrives later, so it is polled.
        bridge.aliPay("app_id=1&biz_content=order");
        Wait.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void alipayResultsReachThePage() {
        PaidPayTask.status = "9000";
        bridge.aliPay("app_id=1&biz_content=order");
        Wait.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only 9000 shows success; 8000 reaches the page as a failure.
        PaidPayTask.status = "8000";
        bridge.aliPay("app_id=1&biz_content=order");
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        ShortVideoActivity2 video = Robolectric.buildActivity(ShortVideoActivity2.class,
                new Intent(app, ShortVideoActivity2.class).putExtra("from", "https://www.webapp.example/v")).setup().get();
        ((ShortVideoActivity2.JsBridge) Shadows.shadowOf(StartTest.systemWebView(video.webContent)).getJavascriptInterface("ykAPP")).aliPay("app_id=1&biz_content=order");
        // The short-video page has its own bridge, and the shadow records which activity made the
        // call, which must be the video page.
        Wait.until(() -> PaidPayTask.activity == video);
    }

    @Test
    public void wechatPayAndMiniProgram() {
        bridge.wxPayPreNonTimeSign("1900000109", "wx20261217", "nonce5", "1797400000", "SIGN");
        assertEquals("异常", toast());
        installWeChat();
        bridge.wxPayPreNonTimeSign("1900000109", "wx20261217", "nonce5", "1797400000", "SIGN");
        Intent pay = toWeChat();
        assertEquals("1900000109", pay.getStringExtra("_wxapi_partnerId"));
        assertEquals("wx20261217", pay.getStringExtra("_wxapi_prepayId"));
        // The package value is the fixed "Sign=WXPay" rather than one of the bridge arguments.
        assertEquals("Sign=WXPay", pay.getStringExtra("_wxapi_packageValue"));

        // WeChat error codes 0, -2 and -1 map to the success, cancel and failure toasts, and the
        // entry activity finishes right after handling each one.
        int[] codes = {0, -2, -1};
        String[] toasts = {"支付成功", "支付取消", "支付失败"};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(resp, WXPayEntryActivity.class)).setup().get();
            assertTrue(entry.isFinishing());
            assertEquals(toasts[i], toast());
        }

        // The JSON field names stand as they are: "state" becomes the mini-program user name and
        // "lang" becomes its path.
        bridge.callUpAndroid("{\"state\":\"gh_0123456789ab\",\"lang\":\"pages/index?id=7\"}");
        Intent mini = toWeChat();
        assertEquals("gh_0123456789ab", mini.getStringExtra("_wxapi_userName"));
        assertEquals("pages/index?id=7", mini.getStringExtra("_wxapi_path"));
    }

    @Test
    public void wechatLoginAcceptsOnlyItsOwnState() {
        List<String> codes = new ArrayList<>();
        // This anonymous subscriber collects the login codes posted on the WX_LOGIN tag.
        RxBus.get().register(new Object() {
            @Subscribe(tags = {@Tag("WX_LOGIN")})
            public void login(String code) {
                codes.add(code);
            }
        });
        WxShareHelper.sendWxLogin(web);
        assertEquals("您未安装微信或微信版本过低，无法分享", toast());
        installWeChat();
        WxShareHelper.sendWxLogin(web);
        // The login request carries a state value that the entry activity later compares against.
        String state = toWeChat().getStringExtra("_wxapi_state");
        assertNotNull(state);

        SendAuth.Resp foreign = new SendAuth.Resp();
        foreign.state = "someone-else";
        foreign.code = "c0";
        // A response with a state that does not match is rejected: the activity finishes with
        // RESULT_CANCELED and no code is posted.
        WXEntryActivity wrong = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(foreign, WXEntryActivity.class)).setup().get();
        assertTrue(wrong.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(wrong).getResultCode());

        WxShareHelper.sendWxLogin(web);
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.state = toWeChat().getStringExtra("_wxapi_state");
        ok.code = "c1";
        WXEntryActivity accepted = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(ok, WXEntryActivity.class)).setup().get();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(accepted).getResultCode());
        // The matching state is accepted only once; replaying the same response is cancelled, so
        // the bus receives just "c1".
        WXEntryActivity repeated = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(ok, WXEntryActivity.class)).setup().get();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(repeated).getResultCode());
        // The looper is idled so any posted deliveries run before the codes are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("c1"), codes);

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A denied login also finishes straight away.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(denied, WXEntryActivity.class)).setup().get().isFinishing());
        // A share response with the default error code leads to the share-success toast.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(new SendMessageToWX.Resp(), WXEntryActivity.class)).setup();
        assertEquals("分享成功", toast());
    }

    @Test
    public void wechatShareCalls() {
        assertFalse(WxShareHelper.isWxInstalled(web));
        installWeChat();
        assertTrue(WxShareHelper.isWxInstalled(web));
        // The scene argument is mapped rather than copied: shareWebpage with 2 sends scene 1, and
        // thumbnail bytes are attached.
        WxShareHelper.shareWebpage(web, "https://www.webapp.example/p", "T", "D", 2);
        Intent page = toWeChat();
        assertEquals(1, page.getIntExtra("_wxapi_scene", -1));
        assertEquals("https://www.webapp.example/p", page.getStringExtra("_wxapi_message_mediaObject_webpageUrl"));
        assertNotNull(page.getByteArrayExtra("_wxapi_message_thumbData"));

        WxShareHelper.shareMedia(web, "2", "https://www.webapp.example/v.mp4", "V", "D", "", "", "", "3", "");
        // shareMedia and shareLink start WeChat later, so the test waits until an activity start
        // is queued before reading it.
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent video = toWeChat();
        assertEquals(2, video.getIntExtra("_wxapi_scene", -1));
        assertEquals("https://www.webapp.example/v.mp4", video.getStringExtra("_wxapi_message_mediaObject_videoUrl"));
        WxShareHelper.shareLink(web, "1", "https://www.webapp.example/l", "L", "D", "1", "0");
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("https://www.webapp.example/l", toWeChat().getStringExtra("_wxapi_message_mediaObject_webpageUrl"));
        WxShareHelper.shareMedia(web, "1", "https://www.webapp.example/w", "W", "D", "pages/w", "", "", "1", "0");
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("https://www.webapp.example/w", toWeChat().getStringExtra("_wxapi_message_mediaObject_webpageUrl"));

        // shareImage is called on an instance prepared with init(web), and the 200×200 bitmap
        // arrives as image data.
        new WxShareHelper().init(web).shareImage(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), 2);
        assertNotNull(toWeChat().getByteArrayExtra("_wxapi_message_mediaObject_imageData"));
        WxShareHelper.openMiniProgram(web, "pages/home");
        assertEquals("pages/home", toWeChat().getStringExtra("_wxapi_message_mediaObject_path"));
        WxShareHelper.sendSubscribeMessage(web, "TEMPLATE_1", "r", 1000);
        assertEquals("TEMPLATE_1", toWeChat().getStringExtra("_wxapi_templateID"));
    }

    @Test
    public void shareFromThePage() {
        // Genre 2 opens a three-entry share board; its third entry copies the URL to the clipboard
        // and shows a toast.
        bridge.share("{\"genre\":\"2\",\"url\":\"https://www.webapp.example/s\",\"title\":\"t\",\"desc\":\"d\"}");
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, board.getListView().getCount());
        Shadows.shadowOf(board).clickOnItem(2);
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.webapp.example/s", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        bridge.share("{\"genre\":\"1\",\"img\":\"https://www.webapp.example/i.png\"}");
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Without WeChat, the first board entry starts nothing.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        installWeChat();
        bridge.shareTitleTextUrlOneUrlTwo("t", "x", "https://www.webapp.example/u", "u2", "d", "img");
        // With WeChat installed, the second entry sends a plain ACTION_SEND intent to the WeChat
        // package with the URL as its text.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent sent = toWeChat();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://www.webapp.example/u", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Genre 3 goes straight to WeChat, with no board to click.
        bridge.share("{\"genre\":\"3\",\"url\":\"https://www.webapp.example/m\",\"path\":\"pages/a\",\"appletId\":\"gh_1\"}");
        toWeChat();
        assertEquals("分享成功", toast());
        // Malformed JSON must not throw, as nothing is asserted after this call.
        bridge.share("not json");
    }
}
