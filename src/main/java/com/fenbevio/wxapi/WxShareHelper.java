/*
 * Wraps the WeChat SDK for login, payment, subscription messages, and link, video, image and
 * mini-program sharing. Most static methods use App.wxApi when it exists and otherwise create and
 * register an API with appId. openMiniProgram and shareImage instead use the static api that init
 * sets, so init must run first. Each method builds a request and hands it to sendReq, and replies
 * arrive later in WXEntryActivity or WXPayEntryActivity. Login shares the authState field with
 * WXEntryActivity, which checks and clears it.
 */
package com.fenbevio.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenbevio.App;
import com.fenbevio.R;
import com.fenbevio.util.AppUtils;
import com.fenbevio.util.BitmapUtils;
import com.fenbevio.util.ToastHelper;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

/**
 * 对外方法
 * sendSubscribeMessage(Context context,String templateID, String reserved, int scene)  微信  订阅模板消息
 *
 * shareWebpage(Context context,String url,String title,String desc,int target)  微信  web
 *
 *openMiniProgram(Context context,String path)   微信  小程序
 *
 * shareMedia(Context context,String mediaType,String url,String title,String desc,String path,String userName,String appletId,String scene,String thumbUrl)  微信  网页或视频
 *
 * isWxInstalled 判断本机是否安装有微信
 */

public class WxShareHelper {

    /**
     * Used when registering fallback APIs, and by WXEntryActivity when it builds its own API.
     */
    public static String appId = "YOUR_WX_APP_ID";

    /**
     * Set only by init; openMiniProgram and shareImage depend on it.
     */
    public static IWXAPI api;

    /**
     * Pending login state, written by sendWxLogin and read then cleared by WXEntryActivity. A
     * second login before the reply overwrites it, so the first reply no longer matches.
     */
    static String authState;

    private static final SecureRandom STATE_RANDOM = new SecureRandom();

    /**
     * Returns 16 random bytes as 32 lowercase hex digits. Each byte is masked to 0–255 first so it
     * prints as exactly two digits: byte -1 becomes 255 and prints ff, not a sign-extended
     * ffffffff.
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        STATE_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Sends a userinfo-scope authorization request when WeChat is installed; otherwise it only
     * shows a toast.
     */
    public static void sendWxLogin(Context context) {
        if (!isWxInstalled(context)) {
            ToastHelper.createPlainToast(context, "您未安装微信或微信版本过低，无法分享");
        } else {
            IWXAPI api = App.wxApi;
            if (api == null) {
                api = WXAPIFactory.createWXAPI(context, null);
                api.registerApp(appId);
            }

            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = newAuthState();
            // Stored before sendReq so the state is already in place when any reply is checked
            // against it.
            authState = req.state;
            api.sendReq(req);
        }
    }

    /***
     * 网页或视频分享
     * @param context
     * @param mediaType  【1，web 】【2，video】
     * @param url
     * @param title
     * @param desc
     * @param path
     * @param userName
     * @param appletId
     * @param scene	分享的场景	【1，会话】【2，朋友圈】【3，收藏】
     * @param thumbUrl
     */
    public static void shareMedia(Context context,String mediaType,String url,String title,String desc,String path,String userName,String appletId,String scene,String thumbUrl){
        shareWxMedia(context,mediaType,url,title,desc,path,userName,appletId,scene,thumbUrl);
    }

    public static void sendSubscribeMessage(Context context,String templateID, String reserved, int scene){
        IWXAPI api = App.wxApi;
        if(api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(appId);
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.templateID=templateID;
        req.reserved=reserved;
        req.scene=scene;

        api.sendReq(req);
    }


    /***
     * 微信支付
     * @param context
     * @param wxPayInfo
     */
    public static void payWithWx(Context context, WxPayInfo wxPayInfo) {
        IWXAPI api = App.wxApi;
        if(api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(appId);
        }
        try {
            if (wxPayInfo != null) {
                if (wxPayInfo != null) {
                    // The request is sent only when WeChat is installed; the pay outcome arrives
                    // later in WXPayEntryActivity.onResp, not as a return value.
                    if (api.isWXAppInstalled()) {
                        PayReq req = new PayReq();
                        // Every PayReq field is copied as-is from wxPayInfo; nothing is signed or
                        // checked here.
                        req.appId = wxPayInfo.appId;
                        req.partnerId = wxPayInfo.partnerId;// 商户号 微信支付分配的商户号
                        req.prepayId = wxPayInfo.prepayId;// 预支付交易会话ID
                        req.nonceStr =wxPayInfo.nonceStr;
                        req.timeStamp = wxPayInfo.timeStamp;
                        req.packageValue = wxPayInfo.packageValue;
                        req.sign = wxPayInfo.sign;

                        api.sendReq(req);
                    } else {
                        Toast.makeText(context, "异常", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(context, "返回错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "异常" + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public static boolean isWxInstalled(Context context) {
        IWXAPI api = App.wxApi;
        if(api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(appId);
        }
        boolean wxInstalled = api.isWXAppInstalled();
        if(wxInstalled){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same as shareMedia, but with empty path, userName and appletId.
     */
    public static void shareLink(Context context,String mediaType,String url,String title,String desc,String scene,String thumbUrl){
        shareWxMedia(context,mediaType,url,title,desc,"","","",scene,thumbUrl);
    }

    /**
     * Builds the media object on the calling thread, then downloads the thumbnail and sends on a
     * new thread, so it returns before anything is sent. mediaType and scene must be non-null,
     * because equals is called on them.
     */
    private static void shareWxMedia(final Context context, final String mediaType, String url, final String title, final String desc, String path, String userName, String appletId, String scene,final String thumbUrl){
        IWXAPI api = App.wxApi;
        if(api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(appId);
        }
        final IWXAPI final_api =api;
        final  WXMediaMessage msg;
        // "1" builds a webpage object; every other value, not only "2", builds a video object.
        if(mediaType.equals("1")){
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            msg = new WXMediaMessage(webPage);
        }else{
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = url;
            msg = new WXMediaMessage(video);
        }
        msg.title=title;
        msg.description = desc;
        new Thread(){
            @Override
            public void run() {
                super.run();
                Bitmap bmp=null;
                // The download is skipped when thumbUrl is null, empty or "0", and the logo is
                // used instead.
                if(!TextUtils.isEmpty(thumbUrl) && !thumbUrl.equals("0")){
                    try {
                        // A URL that already has a query is fetched as is. Otherwise resize
                        // parameters bounding it to 500 by 500 are appended, so a.png becomes
                        // a.png?x-oss-process=image/resize,m_lfit,h_500,w_500.
                        if(thumbUrl.split("\\?").length>=2){
                            //直接访问
                            bmp  = BitmapUtils.downloadBitmap(thumbUrl);
                        }else{
                            //压缩
                            bmp = BitmapUtils.downloadBitmap(thumbUrl+"?x-oss-process=image/resize,m_lfit,h_500,w_500");
                        }
                    }catch (Exception e){
                    }
                }
                // A null bitmap, from a skipped or failed download, falls back to the app logo.
                // Either way the thumbnail is scaled to 100 by 100 and the larger source is
                // recycled.
                if(null==bmp){
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(),R.mipmap.logo);
                    Bitmap compressedLogo =BitmapUtils.compressQuality(logo);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(compressedLogo, 100, 100, true);
                    compressedLogo.recycle();
                    msg.thumbData = bitmapToBytes(thumbBmp, true);
                }else{
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    bmp.recycle();
                    msg.thumbData = bitmapToBytes(thumbBmp, true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "webpage" or "video" plus the current milliseconds; for other
                // mediaType values it is left unset.
                if(mediaType.equals("1")){
                    req.transaction = buildTransaction("webpage");
                }else if(mediaType.equals("2")){
                    req.transaction = buildTransaction("video");
                }
                req.message = msg;
                // Scene "1" is session, "2" timeline and "3" favorites; any other value leaves the
                // request's default scene.
                if(scene.equals("1")){
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if(scene.equals("2")){
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                if(scene.equals("3")){
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                final_api.sendReq(req);
            }
        }.start();
    }

    /***
     * 微信小程序
     * @param context
     * @param path
     */
    public static void openMiniProgram(Context context,String path) {
        // Shares a mini-program card pointing at path into a chat. Debuggable builds target the
        // preview version and others the release version.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        if (AppUtils.isDebuggable(App.getInstance().getApplicationContext())) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;  // 体验版
        } else {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;  // 正式版
        }
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";// 小程序原始id
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "乐享购";                    // 小程序消息title
        msg.description = "乐享购";               // 小程序消息desc
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),R.mipmap.logo);
        // The logo is encoded at full size, without the 100 by 100 scaling the other share methods
        // apply.
        msg.thumbData = bitmapToBytes(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Uses the static api, which stays null until init has run.
        api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG, where the quality argument has no effect, and returns the bytes.
     * With needRecycle set, the bitmap is recycled after encoding, so the caller must not use it
     * again.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // Type followed by the current time in milliseconds, so img and 12345 give img12345; a
        // null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /***
     * 微信web
     * @param context
     * @param url
     * @param title
     * @param desc
     * @param target
     */
    public static void shareWebpage(Context context,String url,String title,String desc,int target) {
        IWXAPI api = App.wxApi;
        if(api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(appId);
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = desc;
        // The thumbnail is the launcher icon, compressed and then scaled to 100 by 100. The
        // intermediate bitmap is recycled here and the scaled one by bitmapToBytes.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
        Bitmap bmp =BitmapUtils.compressQuality(logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        bmp.recycle();
        msg.thumbData = bitmapToBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Target 1, 2 and 3 pick session, timeline and favorites; other values leave the request's
        // default scene.
        if(target == 1){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if(target == 2){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        if(target == 3){
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        api.sendReq(req);
    }



    /**
     * Creates the static api with signature checking, registers it and returns this for chaining.
     * The static methods that fall back to App.wxApi never read this field.
     */
    public WxShareHelper init(Context context){
        api= WXAPIFactory.createWXAPI(context,appId,true);
        api.registerApp(appId);
        return this;
    }

    public void shareImage(Bitmap bitmap,int target){

        // Defaults to session, so any target other than 2 shares to a chat.
        int WXSceneTag = SendMessageToWX.Req.WXSceneSession;
        if(target==1){
            WXSceneTag = SendMessageToWX.Req.WXSceneSession;
        }else if(target==2){
            WXSceneTag = SendMessageToWX.Req.WXSceneTimeline;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The 120 by 150 thumbnail is taken before the caller's bitmap is recycled, so the caller
        // must not use that bitmap after this call.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
        bitmap.recycle();
        msg.thumbData = bitmapToBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = WXSceneTag;
        api.sendReq(req);
    }
}
