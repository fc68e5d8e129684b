/*
 * Hosts the app's web front end in a WebView from the com.tencent.smtt SDK and connects it to
 * native features. Page scripts call methods on the object registered as ykAPP. These ask for
 * runtime permissions, then open pickers, the camera, the scanner, downloads, sharing, payment,
 * location or other apps. Results go back to the page by evaluating named JavaScript functions
 * such as getDownloadProggress, finishRecord, setCoor and configRegistrationID. Upload requests
 * keep the page's callback in filePathCallback or valueCallbackUri until onActivityResult or a
 * picker listener answers it. RxBus delivers payment and location events to the annotated
 * subscriber methods between registration in onCreate and unregistration in onDestroy.
 */
package com.fenbevio;

import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.RxBus;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.luck.picture.lib.basic.PictureSelector;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.fenbevio.util.ActivityLauncher;
import com.fenbevio.util.ApkInstaller;
import com.fenbevio.util.AppUtils;
import com.fenbevio.util.BundleBuilder;
import com.fenbevio.util.CompressOutputStream;
import com.fenbevio.util.FileDownloader;
import com.fenbevio.util.FileHelper;
import com.fenbevio.util.LocationHelper;
import com.fenbevio.util.PrefsStore;
import com.fenbevio.util.ToastHelper;
import com.fenbevio.util.UriPathHelper;
import com.fenbevio.widget.DialogBuilder;
import com.fenbevio.widget.DialogMapNavi;
import com.fenbevio.widget.LoadingDialog;
import com.fenbevio.wxapi.AlipayHelper;
import com.fenbevio.wxapi.WxAuthResult;
import com.fenbevio.wxapi.WxPayInfo;
import com.fenbevio.wxapi.WxShareBean;
import com.fenbevio.wxapi.WxShareHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import e.h.a.e_2;
import e.k.a.f.b_2;
import e.l.a.a.o.c0;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Upload state (callbacks, accept type, capture flag, camera URI) lives in fields of this
 * activity, so one chooser request is served at a time. onShowFileChooser answers any older array
 * callback before it stores a new one.
 */
public class WebActivity extends BaseActivity {
    public static final int REQUEST_CODE = 100;
    /**
     * Looked up in onCreate from R.id.web_content. Every push to the page goes through
     * evaluateJavascript on this view, so it must be set before initWebView or any bridge call
     * runs.
     */
    WebView webView;
    private WebSettings webSettings;
    private FrameLayout rootContainer;
    private WebView popupWebView;
    private TitleBar titleBar;
    /**
     * webview图片上传回调
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-URI callback from the older openFileChooser path. It is answered in onActivityResult
     * for REQUEST_LEGACY_FILE_CHOOSER. For the video-capture and image-chooser codes it is
     * answered only when no array callback is pending.
     */
    private ValueCallback<Uri> valueCallbackUri;
    /**
     * Banner explaining why a permission is about to be requested. showPermissionTip makes it
     * visible before each request, and both result branches of every request hide it again through
     * hidePermissionTip.
     */
    private LinearLayout permissionTipLayout;
    private TextView tipContentText;
    /**
     * Copied from the page's file chooser parameters in onShowFileChooser. It decides whether
     * openImagePicker launches the camera or the gallery.
     */
    private boolean captureEnabled;
    private String acceptType;
    /**
     * 扫描二维码
     */
    private final int REQUEST_SCAN = 101;
    /**
     * Serves as the start page, as the only host loadAppPage keeps inside the WebView, and as the
     * link shared for genre "3" when the share data has no url.
     */
    static final String HOME_URL = "https://www.webapp.example";
    /**
     * Written by getCoor when a fix arrives and read by the LOCATION subscriber, which passes both
     * values to the page's setCoor. Both stay 0.0 until the first fix.
     */
    private double latitude;
    private double longitude;
    /**
     * onActivityResult dispatches on these codes together with REQUEST_SCAN (101), so every value
     * must stay distinct.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;
    private static final int REQUEST_VIDEO_CAPTURE = 2;
    private static final int REQUEST_LEGACY_FILE_CHOOSER = 3;
    private static final int REQUEST_IMAGE_CHOOSER = 4;
    private static final int REQUEST_CAMERA_CAPTURE = 5;
    /**
     * 拍照后保存的图片
     */
    private Uri cameraImageUri;
    /**
     * 录音
     */
    private b_2 voiceRecorder;

    /**
     * Set from the launching intent's "from" extra in onCreate. It can become null when a bundle
     * lacks that key, which loadHomePage handles through TextUtils.isEmpty.
     */
    private String sourceUrl = "";

    /**
     * HmsInstanceId.getToken blocks while it contacts the push service, so the call runs on a new
     * thread rather than the UI thread. The token is only written to the log here, and an
     * ApiException is logged too.
     */
    private void fetchHmsToken() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = "YOUR_HMS_APP_ID";
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(WebActivity.this).getToken(appId, tokenScope);
                    Log.i("token", "get token: " + token);
                } catch (ApiException e) {
                    Log.i("token", e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Chooses the share form from shareBean.genre. "1" shares an image, "3" shares a WeChat mini
     * program directly, and any other value shows a share board for a web link with an extra copy
     * button. A null bean, which Gson returns for empty input, only shows a failure toast.
     */
    private void shareToWeChat(WxShareBean shareBean) {
        if (shareBean == null) {
            ToastHelper.updateLongToast("分享失败！");
            return;
        }

        // The image UMImage is built inside the board click, so nothing is prepared until the user
        // picks WeChat chat or Moments. The app logo is set as the thumbnail.
        if ("1".equals(shareBean.genre)) {
            new ShareAction(WebActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    UMImage image = new UMImage(WebActivity.this, shareBean.img);//网络图片
                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                    UMImage thumb = new UMImage(WebActivity.this, R.mipmap.ic_launcher_logo);
                    image.setThumb(thumb);
                    new ShareAction(WebActivity.this).withMedia(image)
                            .setPlatform(share_media)
                            .share();
                }
            }).setCallback(shareListener).open();
        } else if ("3".equals(shareBean.genre)) {
            // This mini-program branch skips the share board and shares straight to WeChat chat,
            // falling back to HOME_URL when the bean has no url. The thumbnail is added only when
            // img is set.
            String url = shareBean.url == null ? HOME_URL : shareBean.url;
            UMMin web = new UMMin(url);//资源跳转链接
            if (shareBean.img != null) {
                UMImage image = new UMImage(this, shareBean.img);//网络图片
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                web.setThumb(image);
            }
            web.setTitle(shareBean.title);//标题
            web.setDescription(shareBean.desc);//描述
            web.setPath(shareBean.path);//微信小程序页面路径
            web.setUserName(shareBean.appletId);//微信小程序原始ID

            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).share();
        } else {
            // Adds a custom "复制" button to the WeChat and Moments targets. The click handler tells
            // it apart by snsPlatform.mKeyword.
            new ShareAction(WebActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .addButton("复制", "复制", "info_icon_1", "info_icon_1")
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // The copy button puts shareBean.url on the clipboard as plain text.
                            // Every other board target shares a UMWeb with the logo as its
                            // thumbnail.
                            if (snsPlatform.mKeyword.equals("复制")) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData cmbData = ClipData.newPlainText(null, shareBean.url);
                                cmb.setPrimaryClip(cmbData);
                                ToastHelper.showPlainToast("复制成功");
                            } else {
                                UMWeb web = new UMWeb(shareBean.url);//资源跳转链接
                                web.setTitle(shareBean.title);//标题
                                web.setDescription(shareBean.desc);//描述
                                UMImage thumb = new UMImage(WebActivity.this, R.mipmap.logo);
                                web.setThumb(thumb);  //缩略图
                                new ShareAction(WebActivity.this).setPlatform(share_media).withMedia(web).share();
                            }
                        }
                    }).setCallback(shareListener).open();
        }
    }

    /**
     * 后台下载任务
     *
     * @param downloadUrl
     */
    private void startDownload(final String downloadUrl) {
        // Reports state "1" at 0% before the request starts, so the page can show progress at
        // once.
        sendDownloadProgress("1", "0");
        FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(FileDownloader.DownloadProgress progress) {
                // Multiplies before dividing so the long math keeps whole percents: 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                long percent = progress.bytesDone * 100 / progress.totalBytes;
                sendDownloadProgress("1", String.valueOf(percent));
            }

            @Override
            public void onFailure() {
                Log.e("下载失败:", downloadUrl);
                // The toast is shown on the UI thread because the listener may be called from the
                // downloader's own thread. The page is then told state "0".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebActivity.this, "下载出错", Toast.LENGTH_LONG).show();
                        sendDownloadProgress("0", "0");
                    }
                });
            }

            @Override
            public void onSuccess(final File downloadedFile) {
                Log.e("下载完成:", downloadUrl);
                // sendDownloadProgress moves to the UI thread itself, so it is called directly
                // here. Handling the file, which may show a toast or start the installer, is
                // posted separately.
                sendDownloadProgress("2", "100");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDownloadedFile(downloadedFile);
                    }
                });
            }
        };
        FileDownloader fileDownloader = FileDownloader.getInstance();
        // "Download" is handed to FileDownloader as a folder name. Progress, failure and the
        // finished File come back through the listener above.
        fileDownloader.download(downloadUrl, "Download", downloadListener);
    }

    /**
     * Shared by both shareToWeChat boards and the mini-program share. It turns the share outcome
     * into a long toast, and onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            ToastHelper.updateLongToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            ToastHelper.updateLongToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            ToastHelper.updateLongToast("分享取消");
        }
    };

    /**
     * Encode url with UTF-8, does not affect ASCII chars and some reserved
     * URI characters.
     */
    public static String encodeUrl(final String url) {
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    private String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * 处理后台下载完成的文件
     *
     * @param file
     * @return 是否处理成功
     */
    private boolean handleDownloadedFile(File file) {
        // Returns false only when the File is null, missing or not a regular file. A name ending
        // in ".apk" goes to ApkInstaller, and any other file just reports its absolute path in a
        // toast.
        if (file == null || !file.exists() || !file.isFile())
            return false;
        if (file.getName().endsWith(".apk")) {
            ApkInstaller.install(WebActivity.this, file);
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "文件已保存至：" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Answers the pending array callback with an empty array so the page sees the chooser close
     * with no files. The callback is then cleared so a later result cannot answer it twice. It
     * does nothing when none is pending.
     */
    private void cancelFileChooser() {
        Uri[] results = new Uri[]{};
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    private void hidePermissionTip() {
        // Posted to the UI thread because permission callbacks and @JavascriptInterface methods
        // can run off it. The null check covers calls made before onCreate has found the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (permissionTipLayout != null) {
                    permissionTipLayout.setVisibility(View.GONE);
                    tipContentText.setText("");
                }
            }
        });
    }

    private void registerVoiceCallback() {
        // Must run after voiceRecorder is created in onCreate, which calls it right after
        // construction. Callback a is left empty, and callback b receives a file path whose
        // contents are sent to the page.
        voiceRecorder.d(new b_2.b_3() {

            @Override
            public void a(double level, long duration) {

            }

            @Override
            public void b(final String path) {

                Log.e("eeee","javascript:finishRecord('abc')");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The file is Base64-encoded with all whitespace removed, so it fits
                        // inside the single-quoted JavaScript literal passed to finishRecord. The
                        // Base64 alphabet contains no quote characters.
                        webView.evaluateJavascript("javascript:finishRecord('" + encodeFileToBase64(path) + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.e("eeee",value);
                            }
                        });

                    }
                });
            }
        });
    }

    private void configureWebSettings() {
        // Network images stay blocked while the page loads. MyWebChromeClient.onProgressChanged
        // unblocks them at 100%, so page content is not held back by image downloads.
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.supportMultipleWindows();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Appends "ykapp", with no separator, to the stock user agent so pages can tell they are
        // running inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "ykapp");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // getDir creates the app-private "database" directory if needed. Its path holds the
        // geolocation permission data that setGeolocationEnabled relies on.
        String dir = getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void loadHomePage() {
        // The bridge is added before loadUrl so the first page's scripts can already reach
        // window.ykAPP.
        webView.addJavascriptInterface(new JsBridge(), "ykAPP");
        // 带 from 启动时打开那个网页，否则打开首页
        webView.loadUrl(TextUtils.isEmpty(sourceUrl) ? HOME_URL : sourceUrl);
    }

    /**
     * 只有本应用站点的网页在带 ykAPP 的网页中打开，其他网址交给能打开它的外部应用
     */
    static void loadAppPage(Activity activity, WebView view, String url) {
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(HOME_URL).getHost())) {
            view.loadUrl(url);
            return;
        }
        // The intent is started only when some app can handle it. Otherwise the link is dropped
        // without any message.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) activity.startActivity(intent);
    }

    private void initWebView() {
        // Settings must be assigned before configureWebSettings uses webSettings. The clients are
        // set before loadHomePage so the first load already passes through them.
        webSettings = webView.getSettings();
        configureWebSettings();
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        loadHomePage();
    }

    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the camera app for high quality. EXTRA_DURATION_LIMIT is in seconds, so
        // recordings are capped at 100 s. The result arrives under REQUEST_VIDEO_CAPTURE.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 1:高质量 0:低质量
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 100);
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * 去除字符串中的空白字符
     */
    public static String removeWhitespace(String strWithWhitespace) {
        if (strWithWhitespace != null) {
            // The pattern matches a tab, CR, LF or any run of whitespace, including empty runs,
            // which replaceAll treats as nothing to remove. For example "a b\t\nc" becomes "abc".
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");

            Matcher m = p.matcher(strWithWhitespace);
            return m.replaceAll("");

        } else {
            return "";
        }
    }

    /**
     * Reads the EXIF orientation tag and returns either a rotated copy from rotateImage or the
     * original URI. It returns null when the stream or the EXIF data cannot be read.
     */
    private Uri fixImageOrientation(Context context, Uri uri) {
        InputStream is;
        try {
            is = context.getContentResolver().openInputStream(uri);
            ExifInterface ei = new ExifInterface(is);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // The stream is closed before rotating because rotateImage opens the image again
            // through MediaStore.
            is.close();
            Uri uri1;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    uri1 = rotateImage(this, uri, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    uri1 = rotateImage(this, uri, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    uri1 = rotateImage(this, uri, 270);
                    break;
                // Normal, undefined and mirrored orientations leave the URI untouched. Only 90,
                // 180 and 270 degree tags cause a rotated copy.
                default:
                    uri1 = uri;
                    break;
            }
            return uri1;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 监听下载进度
     *
     * @param type
     * @param progress 传值说明    type 0 下载失败  1 下载中  2 下载完成
     */
    private void sendDownloadProgress(final String type, final String progress) {
        // Runs on the UI thread so download listeners can call it from any thread. type and
        // progress are inserted between single quotes as arguments to getDownloadProggress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:getDownloadProggress('" + type + "','" + progress + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.e("appVersion", value);
                    }
                });
            }
        });


    }

    private void showPermissionTip(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null message leaves the banner hidden, so calls without text show
                // nothing.
                if (permissionTipLayout != null && !TextUtils.isEmpty(content)) {
                    permissionTipLayout.setVisibility(View.VISIBLE);
                    tipContentText.setText(content);
                }
            }
        });
    }

    /**
     * 请求相机相册录音等权限
     */
    private void requestFilePermissions() {
        // Shows the camera tip, then requests storage, camera and microphone access in one batch.
        // On a denial the pending upload is cancelled; otherwise the picker chosen by acceptType
        // opens.
        showPermissionTip(getString(R.string.permission_camera_tip));
        List<String> perms = new ArrayList<>();
        // From Android 11 (API 30) the single MANAGE_EXTERNAL_STORAGE permission is requested.
        // Older versions request the separate read and write permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            perms.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        } else {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        perms.add(Manifest.permission.CAMERA);
        perms.add(Manifest.permission.RECORD_AUDIO);

        e.h.a.o.W(this).m(perms)
                .p(new e_2() {
                    @Override
                    public void a(List<String> grantedList, boolean all) {
                        // This branch hides the tip, reports no permission and returns an empty
                        // array to the page, so the upload control is not left waiting.
                        hidePermissionTip();
                        ToastHelper.showPlainToast("未获取到权限");
                        cancelFileChooser();
                    }

                    @Override
                    public void b(List<String> permissionList, boolean isAllGranted) {
                        hidePermissionTip();
                        if ("image/*".equals(acceptType) && captureEnabled) {
                            openImagePicker();
                        }
                        if ("image/*".equals(acceptType) && !captureEnabled) {
                            openImagePicker();
                        }
                        if ("video/*".equals(acceptType)) {
                            openVideoPicker();
                        }
                    }
                });
    }

    private void openImagePicker() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        // With capture on, the photo goes to a new file and the result is handled under
        // REQUEST_CAMERA_CAPTURE. Otherwise the gallery opens under REQUEST_FILE_CHOOSER.
        if (captureEnabled) {
            // The file name is the current thread's CPU time in ms plus ".jpg", placed in the
            // external storage root. cameraImageUri keeps the location for onActivityResult.
            File tmpFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
            cameraImageUri = Uri.fromFile(tmpFile);
            if (sdkVersion >= Build.VERSION_CODES.N) {
                cameraImageUri = FileProvider.getUriForFile(WebActivity.this, getPackageName() + ".fileprovider", tmpFile);
            }
            startCameraCapture(WebActivity.this, cameraImageUri, REQUEST_CAMERA_CAPTURE);
        } else {
            Intent intent;
            // Before KitKat the generic GET_CONTENT picker filtered to images is used. From KitKat
            // on, a pick from the external images collection is used.
            if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            WebActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE_CHOOSER);
        }
    }

    public static void startCameraCapture(Activity activity, Uri cameraImageUri, int requestCode) {
        Intent intent = new Intent();
        // The read-grant flag goes with the FileProvider URI on Android 7 and later. With a null
        // activity no intent is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void checkDownloadPermission(final String downloadUrl) {
        // Requests storage read and write access with the download tip shown. Only a grant starts
        // startDownload. Otherwise a toast reports the missing permission.
        showPermissionTip(getString(R.string.permission_download_tip));
        e.h.a.o.W(this)
                .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .n(Manifest.permission.READ_EXTERNAL_STORAGE)
                .p(new e_2() {
                    @Override
                    public void a(List<String> grantedList, boolean all) {
                        hidePermissionTip();
                        ToastHelper.showPlainToast("未获取到权限");
                    }

                    @Override
                    public void b(List<String> permissionList, boolean isAllGranted) {
                        hidePermissionTip();
                        startDownload(downloadUrl);
                    }
                });
    }

    /**
     * 获取文件的base64字符串
     *
     * @param filePath
     * @return
     */
    public String encodeFileToBase64(String filePath) {
        // Sizes the buffer from file.length(), reads the file in one call and Base64-encodes it.
        // Any exception, such as a missing file, is logged and the method returns an empty string.
        String base64 = "";
        File file = new File(filePath);
        try {
            FileInputStream fileInputStreamReader =
                    new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            fileInputStreamReader.read(bytes);
            fileInputStreamReader.close();
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            Log.e("eeee1",removeWhitespace(base64.trim()));
            // Base64.DEFAULT inserts a newline every 76 output characters. These are stripped so
            // the result is one line that can be placed inside a JavaScript string.
            return removeWhitespace(base64.trim()).trim();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("eeee2",e.getMessage());
        }
        Log.e("eeee3","222");
        return "";
    }

    public void openVideoPicker() {
        // Opens the library's picker with the project's GlideImageLoader. The result listener
        // converts each chosen item to a file URI for the pending upload.
        PictureSelector.create(WebActivity.this)
                .j(e.l.a.a.j.i_2.d())
                .n0(GlideImageLoader.getInstance())
                .W0(60)
                .k0(60)
                .b1(1)
                .e(new c0<e.l.a.a.m.a_2>() {
                    @Override
                    public void a(ArrayList<e.l.a.a.m.a_2> result) {
                        // Results are dropped when no array callback is pending, for example after
                        // a newer chooser has already answered it.
                        if (filePathCallback != null) {
                            List<Uri> mUriList = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                Uri uri = Uri.parse(result.get(i).h());
                                String picPath = UriPathHelper.getRealPathFromUri(WebActivity.this, uri);
                                if (picPath != null && !picPath.startsWith("file:///")) {
                                    picPath = "file:///" + picPath;
                                }
                                Log.e("filePath", picPath);
                                mUriList.add(Uri.parse(picPath));
                            }
                            filePathCallback.onReceiveValue(mUriList.toArray(new Uri[]{}));
                            filePathCallback = null;
                        }
                    }


                    @Override
                    public void onCancel() {
                        // A cancel answers with an empty array and clears the callback, matching
                        // cancelFileChooser.
                        Uri[] result = new Uri[0];
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(result);
                            filePathCallback = null;
                        }
                    }

                });
    }

    /**
     * RxBus calls this for events posted under the "CANCEL_PAY" tag while the activity is
     * registered, between onCreate and onDestroy. The payload is ignored.
     */
    @Subscribe(tags = {@Tag("CANCEL_PAY")})
    public void cancel(String wxPayResult) {
        ToastHelper.showPlainToast("支付取消");
    }

    /**
     * Decodes the image, rotates it by the given degrees and stores the result as a new JPEG in
     * the external images collection, leaving the original in place. It returns the new entry's
     * URI, or the input URI when decoding or rotating fails.
     */
    public Uri rotateImage(Context context, Uri uriToRotate, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap = null;
        Bitmap sourceBitmap = null;
        try {
            sourceBitmap = MediaStore.Images.Media.getBitmap(
                    context.getContentResolver(),
                    uriToRotate);

            // The filter flag smooths the rotated pixels. For 90 or 270 degrees width and height
            // swap, so 4000x3000 becomes 3000x4000.
            rotatedBitmap = sourceBitmap != null ? Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On decode failure the caller receives the unrotated original, so the upload still has an
        // image.
        if (rotatedBitmap == null) return uriToRotate;

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, FileHelper.randomUuid() + ".jpg");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting the row first creates the target URI that the stream below writes into. It
        // gets a random UUID file name and an image/jpeg MIME type.
        Uri newPhotoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            // Quality 100 asks for the least lossy JPEG. A write failure is only logged, and the
            // new URI is still returned.
            OutputStream outputStream = new CompressOutputStream(context.getContentResolver().openOutputStream(newPhotoUri));
            if (rotatedBitmap != null)
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //回收Bitmap
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }

        if (rotatedBitmap != null) {
            rotatedBitmap.recycle();
        }
        // Both bitmaps are recycled above before returning, so large photos do not stay in memory
        // after the copy is written.
        return newPhotoUri;
    }

    @Subscribe(tags = {@Tag("PAY_FAIL")})
    public void fail(String wxPayResult) {
        ToastHelper.showPlainToast("支付失败");
    }

    /**
     * Shows and hides the loading dialog around each page load and routes every URL the page
     * opens. The WebView never loads a URL on its own: each branch of shouldOverrideUrlLoading
     * returns true.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the cookie length is logged, so session values stay out of the log.
            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            if (CookieStr != null) {
                // 不输出 Cookie 内容，避免会话信息写入日志
                Log.i("cookie", "cookie length: " + CookieStr.length());
            }
            LoadingDialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at every page start and dismissed in onPageFinished, so redirects show and
            // dismiss it again.
            LoadingDialog.showWaiting(WebActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Alipay links are handed to the Alipay app. If parsing or launching throws, for
            // example because no app handles the intent, a dialog offers the Alipay download page.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                final Context context = WebActivity.this;
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and adding CATEGORY_BROWSABLE means the parsed intent
                    // is resolved normally and only reaches activities that accept browsable
                    // links, not a component named in the URL.
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

            if (url.startsWith("weixin://")) {
                Log.e("weixin", url);
                // openExternalApp checks that WeChat can handle the link. When it cannot, this
                // message is shown instead.
                openExternalApp(url, "请先安装微信应用");
                return true;
            }

            if (url.startsWith("pinduoduo://")) {
                Log.e("拼多多", url);
                openExternalApp(url, "请先安装拼多多应用");
                return true;
            }


            // Every other URL goes through loadAppPage: the app's own host loads here, and other
            // hosts open in outside apps.
            loadAppPage(WebActivity.this, view, url);

            return true;
        }
    }

    /**
     * Receives upload requests from the page, tracks closing of the popup view and turns network
     * images back on once loading finishes.
     */
    public class MyWebChromeClient extends WebChromeClient {
        public void openFileChooserDefault(ValueCallback<Uri> uploadFile) {
            // An empty accept type is passed on. It is stored in acceptType, which the legacy path
            // itself does not use to filter.
            openFileChooserWithType(uploadFile, "");
        }

        public void openFileChooserWithType(ValueCallback<Uri> uploadFile, String acceptType) {
            // The callback and type are stored before the picker starts, so onActivityResult can
            // answer under REQUEST_LEGACY_FILE_CHOOSER.
            valueCallbackUri = uploadFile;
            WebActivity.this.acceptType = acceptType;
            Intent i = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*,video/*");
            } else {
                i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "选择图片"), REQUEST_LEGACY_FILE_CHOOSER);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
            // A new request while one is pending answers the older callback with null first, so
            // each callback the WebView handed out is answered before it is replaced.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            WebActivity.this.filePathCallback = uploadFile;
            // Only the first accept type is kept. When the page gives none, the previous
            // acceptType stays in place.
            if (fileChooserParams.getAcceptTypes().length > 0) {
                WebActivity.this.acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            captureEnabled = fileChooserParams.isCaptureEnabled();
            Log.e("onShowFileChooser", String.valueOf(fileChooserParams.isCaptureEnabled()));
            // Returning true tells the WebView this activity now owns uploadFile and will answer
            // it later through the permission flow and onActivityResult.
            requestFilePermissions();
            return true;
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            openFileChooserWithType(uploadFile, acceptType);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // Removes popupWebView from the root container when a script closes its window and the
            // view has been set.
            if (popupWebView != null) {
                rootContainer.removeView(popupWebView);
            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Undoes setBlockNetworkImage(true) from configureWebSettings once the page reports
            // 100%, so images load after the page content.
            if (newProgress == 100) {
                webSettings.setBlockNetworkImage(false);
            }

        }

    }

    /**
     * Opens url in whichever app handles it, then steps the WebView back so the page that launched
     * the app stays visible. With no handler, msg is shown as a toast. Exceptions are only logged.
     */
    protected void openExternalApp(String url, String msg) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                goBackIfPossible();
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the page as it is when there is no history to go back to.
     */
    protected void goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }


    /**
     * Receives the "LOCATION" event that getCoor posts after storing a fix. latitude and longitude
     * are assigned before the post, so the page's setCoor gets the new values followed by three
     * zero arguments.
     */
    @Subscribe(tags = {@Tag("LOCATION")})
    public void location(String postcard) {
        Log.e("location","wwww");
        webView.evaluateJavascript("javascript:setCoor(" + latitude + "," + longitude + ",0,0,0)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.e("eeee",s);
            }
        });
    }

    class JsBridge {
        @JavascriptInterface
        public void downBase64Image(final String bitmapUrl) {
            // Only data URLs are handled, and other strings are ignored. The part after the first
            // comma is the Base64 payload: "data:image/png;base64,XYZ" yields "XYZ".
            if (bitmapUrl.startsWith("data:")) {
                showPermissionTip(getString(R.string.permission_down_image_tip));
                e.h.a.o.W(WebActivity.this)
                        .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .p(new e_2() {
                            @Override
                            public void a(List<String> grantedList, boolean all) {
                                hidePermissionTip();
                                ToastHelper.showPlainToast("未获取到存储权限");
                            }

                            @Override
                            public void b(List<String> permissionList, boolean isAllGranted) {
                                hidePermissionTip();
                                // If the bytes do not decode to an image, decodeByteArray returns
                                // null and saveBitmapToGallery returns without saving.
                                byte[] data = Base64.decode(bitmapUrl.split(",")[1], Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                saveBitmapToGallery(WebActivity.this, bitmap);
                            }
                        });
            }
        }

        /**
         * 拉起微信小程序
         *
         * @param result
         */
        @JavascriptInterface
        public void callUpAndroid(String result) {
            // The page sends JSON mapped onto WxAuthResult. Its state field carries the mini
            // program's original ID and lang carries the page path. Gson returns null for empty
            // input, which skips the launch.
            WxAuthResult wxAuthResult = new Gson().fromJson(result, WxAuthResult.class);
            if (wxAuthResult != null) {
                IWXAPI api = WXAPIFactory.createWXAPI(WebActivity.this, "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = wxAuthResult.state; // 小程序原始id
                req.path = wxAuthResult.lang;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }

        }


        /**
         * str 即订单信息
         *
         * @param json
         * @return 无
         */
        @JavascriptInterface
        public void aliPay(String json) {
            Log.e("aliPay", json);
            // The order string is passed unchanged to AlipayHelper, which carries out the payment.
            AlipayHelper.getInstance(WebActivity.this).pay(json);
        }

        @JavascriptInterface
        public void appVersion() {
            String versionName = AppUtils.getVersionName(WebActivity.this);
            Log.e("'DemoApp'", "版本号" + versionName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The version name is placed inside single quotes as the argument to
                    // getAPPVersion. The call is posted to the UI thread because this bridge
                    // method runs off it.
                    webView.evaluateJavascript("javascript:getAPPVersion('" + versionName + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.e("appVersion", s);
                        }
                    });
                }
            });

        }


        /**
         * 下载图片
         *
         * @param pictureUrl 即图片路径
         * @return 无
         */
        @JavascriptInterface
        public void downImage(final String pictureUrl) {
            Log.e("downImage", pictureUrl);
            showPermissionTip(getString(R.string.permission_down_image_tip));
            e.h.a.o.W(WebActivity.this)
                    .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .p(new e_2() {
                        @Override
                        public void a(List<String> grantedList, boolean all) {
                            hidePermissionTip();
                            ToastHelper.showPlainToast("未获取到存储权限");
                        }

                        @Override
                        public void b(List<String> permissionList, boolean isAllGranted) {
                            hidePermissionTip();
                            // Downloads the image with OkGo's FileCallback. After the permission
                            // grant the file is saved to that callback's default location.
                            OkGo.<File>get(pictureUrl)
                                    .tag(this)
                                    .execute(new FileCallback() {

                                        @Override
                                        public void onStart(Request<File, ? extends Request> request) {

                                        }

                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            try {
                                                String filePath = response.body().toString();
                                                Uri uri = Uri.fromFile(new File(filePath));
                                                // The media scanner broadcast for the saved file
                                                // makes it appear in gallery apps. A scan failure is
                                                // logged, and the success toast is shown anyway.
                                                sendBroadcast(new Intent(
                                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                            } catch (Exception e) {
                                                Log.e("downImage", e.getLocalizedMessage());
                                            }
                                            ToastHelper.showPlainToast("下载成功");
                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            ToastHelper.showPlainToast("下载失败");
                                        }

                                        @Override
                                        public void downloadProgress(Progress progress) {

                                        }
                                    });
                        }
                    });
        }

        /**
         * 下载视频
         *
         * @param videoUrl 即视频路径
         */
        @JavascriptInterface
        public void downVideo(final String videoUrl) {
            showPermissionTip(getString(R.string.permission_down_video_tip));
            e.h.a.o.W(WebActivity.this)
                    .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .p(new e_2() {
                        @Override
                        public void a(List<String> grantedList, boolean all) {
                            hidePermissionTip();
                            ToastHelper.showPlainToast("未获取到存储权限");
                        }

                        @Override
                        public void b(List<String> permissionList, boolean isAllGranted) {
                            hidePermissionTip();
                            // Same flow as downImage, but no media scan is sent after the file is
                            // saved.
                            OkGo.<File>get(videoUrl)
                                    .tag(this)
                                    .execute(new FileCallback() {

                                        @Override
                                        public void onStart(Request<File, ? extends Request> request) {

                                        }

                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            ToastHelper.showPlainToast("下载成功");
                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            ToastHelper.showPlainToast("下载失败");
                                        }

                                        @Override
                                        public void downloadProgress(Progress progress) {

                                        }
                                    });
                        }
                    });
        }

        /**
         * 电话
         *
         * @param number 即电话号码
         * @return 无
         */
        @JavascriptInterface
        public void phone(String number) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
            // call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + number);
            intent.setData(data);
            startActivity(intent);
        }

        /**
         * 弹出导航选择框，终点为传入的经纬度
         */
        @JavascriptInterface
        public void getLatitudeLongitude(final String endLat, final String endLng) {
            // After location access is granted, getCoor updates the page's own coordinates, and a
            // separate location request provides the start point for the navigation dialog.
            showPermissionTip(getString(R.string.permission_location_tip));
            e.h.a.o.W(WebActivity.this)
                    .n(Manifest.permission.ACCESS_FINE_LOCATION)
                    .n(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .p(new e_2() {
                        @Override
                        public void a(List<String> grantedList, boolean all) {
                            hidePermissionTip();
                        }

                        @Override
                        public void b(List<String> permissionList, boolean isAllGranted) {
                            hidePermissionTip();
                            getCoor();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 起点是这次定位到的位置，定位到达后才弹出
                                    LocationHelper.getInstance(WebActivity.this).requestLocation(new LocationHelper.LocationListener() {
                                        @Override
                                        public void onLocated(double lat, double lng) {
                                            DialogMapNavi dialogMapNavi = new DialogMapNavi(WebActivity.this);
                                            // The end point is the page's latitude and longitude.
                                            // Both addresses are left empty, so the dialog works
                                            // from coordinates alone.
                                            dialogMapNavi.seteAddress("");
                                            dialogMapNavi.seteLat(endLat);
                                            dialogMapNavi.seteLng(endLng);
                                            dialogMapNavi.setsAddress("");
                                            dialogMapNavi.setsLat(lat + "");
                                            dialogMapNavi.setsLng(lng + "");
                                            // The dialog is anchored to the bottom of the screen.
                                            // tv_cancel closes it, and it can also be dismissed
                                            // with back or an outside tap.
                                            new DialogBuilder().attach(WebActivity.this, Gravity.BOTTOM)
                                                    .setContentView(dialogMapNavi)
                                                    .setCancelable(true)
                                                    .setClickListener(R.id.tv_cancel, null)
                                                    .show();
                                        }
                                    });
                                }
                            });
                        }
                    });
        }

        @JavascriptInterface
        public void goTb(String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // A fixed path and id query are appended to the base URL the page passes, and the
            // result opens in an outside app.
            Uri content_url = Uri.parse(url + "/tb/tbdetail?id=15033");
            intent.setData(content_url);
            startActivity(intent);
        }


        /**
         * 开启直播
         *
         * @return 无
         */
        @JavascriptInterface
        public void openLive(String url, String pushUrl) {
            showPermissionTip(getString(R.string.permission_audio_tip));
            Log.e("openLive", url + "====" + pushUrl);
            e.h.a.o.W(WebActivity.this)
                    .n(Manifest.permission.CAMERA)
                    .n(Manifest.permission.RECORD_AUDIO)
                    .p(new e_2() {
                        @Override
                        public void a(List<String> grantedList, boolean all) {
                            hidePermissionTip();
                            ToastHelper.showPlainToast("未获取到权限");
                        }

                        @Override
                        public void b(List<String> permissionList, boolean isAllGranted) {
                            hidePermissionTip();
                            // The page's first argument is passed under the "pushUrl" extra and
                            // the second under "from" when LiveActivity is started.
                            ActivityLauncher.start(WebActivity.this, LiveActivity.class, new BundleBuilder().putString("pushUrl", url).putString("from", pushUrl).getBundle());
                        }
                    });
        }

        /**
         * 微信支付
         *
         * @return 无
         */
        @JavascriptInterface
        public void wxPayPreNonTimeSign(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
            WxPayInfo wxPayInfo = new WxPayInfo();
            wxPayInfo.appId = "YOUR_WX_APP_ID";
            // The app ID and the "Sign=WXPay" package value are fixed. The other fields come
            // straight from the page's server-side order signature.
            wxPayInfo.packageValue = "Sign=WXPay";
            wxPayInfo.partnerId = partnerId;
            wxPayInfo.prepayId = prepayId;
            wxPayInfo.nonceStr = nonceStr;
            wxPayInfo.timeStamp = timeStamp;
            wxPayInfo.sign = sign;
            WxShareHelper.payWithWx(WebActivity.this, wxPayInfo);

        }

        /**
         * 更新
         *
         * @param downloadUrl
         */
        @JavascriptInterface
        public void update(final String downloadUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because the permission request and toasts are
                    // started from here. A null link shows the app-store hint instead.
                    if (downloadUrl != null) {
                        checkDownloadPermission(downloadUrl);
                    } else {
                        ToastHelper.showPlainToast("下载链接不存在,请前往应用商店下载");
                    }
                }
            });
        }

        /**
         * 推送id
         *
         * @return
         */
        @JavascriptInterface
        public void registration() {
            // Nothing is sent until the user has accepted the privacy dialog, which stores
            // allow_privacy. Before that the page's request gets no reply.
            if (!PrefsStore.getBoolean("allow_privacy")) {
                return;
            }
            final String rid = JPushInterface.getRegistrationID(WebActivity.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:configRegistrationID('" + rid + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.e("registration", s);
                        }
                    });
                }
            });
        }

        /**
         * 取消录音
         */
        @JavascriptInterface
        public void cancleRecord() {
            Log.e("cancleRecord","cancleRecord");
            // Unlike startRecord, this and stopRecord call voiceRecorder directly with no
            // permission step.
            voiceRecorder.b();
        }

        /**
         * 开始录音
         */
        @JavascriptInterface
        public void startRecord() {
            showPermissionTip(getString(R.string.permission_record_audio_tip));
            Log.e("startRecord","startRecord");
            // Microphone and storage access are requested before voiceRecorder is started. The
            // recording's path later reaches the page through the callback set in
            // registerVoiceCallback.
            e.h.a.o.W(WebActivity.this)
                    .n(Manifest.permission.RECORD_AUDIO)
                    .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .n(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .p(new e_2() {
                        @Override
                        public void a(List<String> grantedList, boolean all) {
                            hidePermissionTip();
                            ToastHelper.showPlainToast("未获取到权限");
                        }

                        @Override
                        public void b(List<String> permissionList, boolean isAllGranted) {
                            hidePermissionTip();
                           voiceRecorder.e();
                        }
                    });
        }

        /**
         * 停止录音
         */
        @JavascriptInterface
        public void stopRecord() {
            Log.e("stopRecord","stopRecord");
            voiceRecorder.f();
        }

        /**
         * 录制短视频
         *
         * @return
         */
        @JavascriptInterface
        public void shortVideoRecord(String from) {
            showPermissionTip(getString(R.string.permission_storage_tip));
            // Camera, microphone and storage access are all requested before ShortVideoActivity2
            // opens with the page's "from" value.
            e.h.a.o.W(WebActivity.this)
                    .n(Manifest.permission.CAMERA)
                    .n(Manifest.permission.RECORD_AUDIO)
                    .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .n(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .p(new e_2() {
                        @Override
                        public void a(List<String> grantedList, boolean all) {
                            hidePermissionTip();
                            ToastHelper.showPlainToast("未获取到权限");
                        }

                        @Override
                        public void b(List<String> permissionList, boolean isAllGranted) {
                            hidePermissionTip();
                            ActivityLauncher.start(WebActivity.this, ShortVideoActivity2.class, new BundleBuilder().putString("from", from).getBundle());
                        }
                    });

            // Runs right after the request is made, before either permission callback.
            Log.e("shortVideoRecord", from);
        }

        /**
         * 分享
         *
         * @return
         */
        @JavascriptInterface
        public void share(String shareInfo) {
            try {
                // Malformed JSON throws inside fromJson and is only logged, so the page gets no
                // reply. Valid JSON goes to shareToWeChat.
                WxShareBean shareBean = new Gson().fromJson(shareInfo, WxShareBean.class);
                shareToWeChat(shareBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareTitleTextUrlOneUrlTwo(final String title, String textInfo,
                                               final String url, String urlTwo, final String desc, String imgUrl) {
            // Same board as the default shareToWeChat branch, built from separate arguments. The
            // copy button copies url, and its listener only logs start and error.
            new ShareAction(WebActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .addButton("复制", "复制", "info_icon_1", "info_icon_1")
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            if (snsPlatform.mKeyword.equals("复制")) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData cmbData = ClipData.newPlainText(null, url);
                                cmb.setPrimaryClip(cmbData);
                                ToastHelper.showPlainToast("复制成功");
                            } else {
                                UMWeb web = new UMWeb(url);//资源跳转链接
                                web.setTitle(title);//标题
                                web.setDescription(desc);//描述
                                UMImage thumb = new UMImage(WebActivity.this, R.mipmap.logo);
                                web.setThumb(thumb);  //缩略图

                                new ShareAction(WebActivity.this).setPlatform(share_media).withMedia(web).share();
                            }
                        }
                    }).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.e("onStart", share_media.getName());
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Log.e("onError", throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            }).open();
        }

        /**
         * 扫一扫
         * 调取第三方扫码库进行扫码,原生界面返回扫码结果后,返回结果给网页
         *
         * @return
         */
        @JavascriptInterface
        public void scan() {
            // Asks for camera access before opening QrScanActivity. onActivityResult reads the
            // "result" extra under REQUEST_SCAN and opens it through loadAppPage.
            showPermissionTip(getString(R.string.permission_scan_tip));
            e.h.a.o.W(WebActivity.this)
                    .n(Manifest.permission.CAMERA)
                    .p(new e_2() {
                        @Override
                        public void a(List<String> grantedList, boolean all) {
                            hidePermissionTip();
                            ToastHelper.showPlainToast("未获取到相机权限");
                        }

                        @Override
                        public void b(List<String> permissionList, boolean isAllGranted) {
                            hidePermissionTip();
                            Intent intent = new Intent(WebActivity.this, QrScanActivity.class);
                            startActivityForResult(intent, REQUEST_SCAN);
                        }
                    });
        }


        /**
         * 导航参数，仅输出到日志
         *
         * @return
         */
        @JavascriptInterface
        public void startGPSNavi(String sLat, String sLng, String sAddress, String eLat, String eLng, String eAddress, String sName, String eName) {
            Log.e("eeee",sLat+"=="+sLng+"=="+sAddress+"=="+eLat+"=="+eLng+"=="+eAddress+"=="+sName+"=="+eName);
        }


        /**
         * 获取自已的定位经纬度
         *
         * @return
         */
        @JavascriptInterface
        public void getCoor() {
            // Reports through three paths. A denial or a failed fix calls configAuthSate(1,0). A
            // fix stores the coordinates and posts "LOCATION", which the location subscriber sends
            // to setCoor.
            showPermissionTip(getString(R.string.permission_location_tip));
            e.h.a.o.W(WebActivity.this)
                    .n(Manifest.permission.ACCESS_FINE_LOCATION)
                    .n(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .p(new e_2() {
                        @Override
                        public void a(List<String> grantedList, boolean all) {
                            hidePermissionTip();
                            webView.evaluateJavascript("javascript:configAuthSate(1,0)", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    Log.e("eeee",s);
                                }
                            });
                        }

                        @Override
                        public void b(List<String> permissionList, boolean isAllGranted) {
                            hidePermissionTip();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LocationHelper.getInstance(WebActivity.this)
                                            .requestLocation(new LocationHelper.LocationListener() {
                                                @Override
                                                public void onFailed() {
                                                    webView.evaluateJavascript("javascript:configAuthSate(1,0)", new ValueCallback<String>() {
                                                        @Override
                                                        public void onReceiveValue(String s) {
                                                            Log.e("eeee",s);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onLocated(double lat, double lng) {
                                                    // The fields are set before the post, so the
                                                    // subscriber reads this fix.
                                                    longitude = lng;
                                                    latitude = lat;
                                                    RxBus.get().post("LOCATION", "");
                                                    Log.e("onGetLocation", longitude + "--" + latitude);
                                                }
                                            });
                                }
                            });

                        }
                    });

        }

        /**
         * 用外部应用打开链接
         *
         * @return
         */
        @JavascriptInterface
        public void openurl(String url) {
            // Opens any URL the page passes in an outside app, bypassing the host check in
            // loadAppPage.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A scan result is opened through loadAppPage: links on the app's host load here, and
        // other links go to outside apps.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SCAN) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("result");
                    loadAppPage(this, webView, result);
                }
            }
        }

        // Any cancelled activity clears a pending array callback here, so the branches below find
        // it null and return. A cancelled legacy chooser still reaches its own branch, which hands
        // null to valueCallbackUri.
        if (resultCode == RESULT_CANCELED) {
            cancelFileChooser();
        }

        // The upload branches are handled only on Lollipop (API 21) and newer. An unlisted request
        // code shows an error toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_FILE_CHOOSER) {
                // Returns early when the callback has already been answered, for example by the
                // cancel handling above.
                if (filePathCallback == null) return;
                try {
                    if (intent != null) {
                        ClipData clipData = null;

                        try {
                            clipData = intent.getClipData();
                        } catch (Exception e) {
                            Log.e("Error!", e.getLocalizedMessage());
                        }
                        int count = 1;
                        if (clipData == null && intent != null && intent.getDataString() != null) {
                            count = intent.getDataString().length();
                        } else if (clipData != null) {
                            count = clipData.getItemCount();
                        }

                        Uri[] results = new Uri[count];


                        // Check that the response is a good one
                        if (resultCode == RESULT_OK) {
                            // With no ClipData a single picked item is taken from getDataString.
                            // Otherwise every clip item's URI is copied in order, for multi-select
                            // pickers.
                            if (intent.getClipData() == null) {
                                // If there is not data, then we may have taken a photo
                                results = new Uri[]{Uri.parse(intent.getDataString())};
                            } else {
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    Uri item = clipData.getItemAt(i).getUri();
                                    results[i] = item;
                                }
                            }
                        }
                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;
                    } else {
                        // A result without an intent answers with an array holding Uri.EMPTY
                        // rather than an empty array.
                        Uri[] results = new Uri[]{Uri.EMPTY};
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(results);
                            filePathCallback = null;
                        }
                    }

                } catch (Exception e) {
                    Log.e("eee", e.getMessage());
                    cancelFileChooser();
                }
            } else if (requestCode == REQUEST_CAMERA_CAPTURE) {
                if (filePathCallback == null) return;
                try {
                    Uri[] results = new Uri[1];
                    // The EXIF fix may swap cameraImageUri for a rotated copy in MediaStore. An
                    // exception in this branch answers the page with an empty array through
                    // cancelFileChooser.
                    cameraImageUri = fixImageOrientation(this, cameraImageUri);
                    Log.e("onShowFileChooser3:", cameraImageUri.getPath());
                    if (resultCode == Activity.RESULT_OK) {
                        if (cameraImageUri != null) {
                            results[0] = cameraImageUri;
                            filePathCallback.onReceiveValue(results);
                            filePathCallback = null;
                        } else {
                            cancelFileChooser();
                        }
                    }
                } catch (Exception e) {
                    Log.e("eee", e.getMessage());
                    cancelFileChooser();
                }
            } else if (requestCode == REQUEST_VIDEO_CAPTURE) {

                // Serves whichever callback is pending, preferring the array form. An OK result
                // passes the intent's data URI. Any other result gives an empty array or
                // Uri.EMPTY.
                if (valueCallbackUri == null && filePathCallback == null) {
                    return;
                }
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                if (filePathCallback != null) {
                    if (resultCode == RESULT_OK) {
                        filePathCallback.onReceiveValue(new Uri[]{result});
                        filePathCallback = null;
                    } else {
                        filePathCallback.onReceiveValue(new Uri[]{});
                        filePathCallback = null;
                    }
                } else if (valueCallbackUri != null) {
                    if (resultCode == RESULT_OK) {
                        valueCallbackUri.onReceiveValue(result);
                        valueCallbackUri = null;
                    } else {
                        valueCallbackUri.onReceiveValue(Uri.EMPTY);
                        valueCallbackUri = null;
                    }
                }
            } else if (requestCode == REQUEST_IMAGE_CHOOSER) {
                // Handled the same way as video capture, and it also shows a toast with the
                // request code.
                if (valueCallbackUri == null && filePathCallback == null) {
                    return;
                }
                ToastHelper.showPlainToast("requestCode：" + requestCode);
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                if (filePathCallback != null) {
                    if (resultCode == RESULT_OK) {
                        filePathCallback.onReceiveValue(new Uri[]{result});
                        filePathCallback = null;
                    } else {
                        filePathCallback.onReceiveValue(new Uri[]{});
                        filePathCallback = null;
                    }
                } else if (valueCallbackUri != null) {
                    if (resultCode == RESULT_OK) {
                        valueCallbackUri.onReceiveValue(result);
                        valueCallbackUri = null;
                    } else {
                        valueCallbackUri.onReceiveValue(Uri.EMPTY);
                        valueCallbackUri = null;
                    }
                }
            } else if (requestCode == REQUEST_LEGACY_FILE_CHOOSER) {
                // Only valueCallbackUri is answered here. A null result is passed on as null.
                if (valueCallbackUri == null) {
                    return;
                }
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) result = Uri.fromFile(new File(getRealPathFromUri(result)));
                valueCallbackUri.onReceiveValue(result);

                valueCallbackUri = null;
            } else if (requestCode == REQUEST_SCAN) {
                // 扫码结果已在上方加载
            } else {
                // Reached by any request code not listed above.
                Toast.makeText(getApplicationContext(), "出现错误", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. RxBus registration comes before anything can post events. Views are
        // found before initWebView uses them. voiceRecorder is created before
        // registerVoiceCallback uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        e.f.a.e_2.h(this, Color.parseColor("#ffffff"));
        RxBus.get().register(this);
        rootContainer = findViewById(R.id.fl_container);
        webView = findViewById(R.id.web_content);
        titleBar = findViewById(R.id.title_bar);
        titleBar.getImgLeft().setVisibility(View.GONE);
        permissionTipLayout = findViewById(R.id.permission_tip_ly);
        // A null listener still marks the banner clickable, so taps on it are consumed instead of
        // reaching the page underneath.
        permissionTipLayout.setOnClickListener(null);
        tipContentText = findViewById(R.id.tip_content_tx);
        Bundle bundle = getIntent().getExtras();
        // When started with extras, the "from" URL is loaded here and stored in sourceUrl, which
        // loadHomePage then loads again.
        if (bundle != null) {
            sourceUrl = bundle.getString("from");
            webView.loadUrl(sourceUrl);
        }
        initWebView();
        voiceRecorder=new b_2(this);
        registerVoiceCallback();
        fetchHmsToken();
        // The dialog is shown after the page starts loading, so the page appears behind it. The
        // push registration ID stays withheld until the user agrees.
        showPrivacyDialog();
    }

    /**
     * 未同意隐私政策时询问，同意后保存 allow_privacy
     */
    private void showPrivacyDialog() {
        // The dialog is skipped when consent is already stored. Agreeing writes allow_privacy, and
        // declining stores nothing, so the dialog returns at the next launch.
        if (PrefsStore.getBoolean("allow_privacy")) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsStore.putBoolean("allow_privacy", true);
                    }
                }).setNegativeButton(R.string.privacy_decline, null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the payment and location subscribers stop
        // receiving events once the activity is gone.
        RxBus.get().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first. Only when there is none left does the
        // double-press exit below apply.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last one shows the hint and restarts the window.
            // A press at 10,000 ms followed by one at 11,500 ms (a gap of 1,500) exits, while a
            // second press at 12,500 ms shows the hint again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), exitHint, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
                // Besides finishing the activity, this ends the whole process.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(tags = {@Tag("PAY_SUCCESS")})
    public void success(String wxPayResult) {
        ToastHelper.showPlainToast("支付成功");
    }

    public void saveBitmapToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // insertImage writes the bitmap into the images collection with no title or description.
        // The broadcast asks the media scanner to look at the download folder, and the success
        // toast follows.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(
                "file:///sdcard/download/")));
        ToastHelper.showPlainToast("保存成功");
    }

    /**
     * Time of the last back press that showed exitHint, used by onKeyDown to spot a second press
     * within 2000 ms. 0 means no hint has been shown yet.
     */
    private long lastBackPressTime = 0;
    private final String exitHint = "再按一次退出APP";

}
