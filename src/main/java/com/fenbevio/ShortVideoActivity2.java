/*
 * Hosts a web page in a WebView and bridges its JavaScript to native short-video recording, audio
 * recording, video upload, payment, sharing, location and file picking. onCreate reads the intent
 * extras, builds the recorder objects, derives a timestamped mp4 path, loads the "from" URL, and
 * then wires the uploader, the record callback and the WebView. The page drives recording through
 * the JsBridge methods it reaches as "ykAPP". The progress callback stops a clip at 15 seconds and
 * switches to a looping preview of filePath. submitVideo fetches upload credentials and queues
 * that file; on success the page receives the video id through configVideoInfo. Page file-chooser
 * requests wait in uploadMessage or uploadMessageArray until onActivityResult, the video picker or
 * cancelFileChooser answers them.
 */
package com.fenbevio;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jiuli.record.shortvideo.camera.SimpleCameraGLSurfaceView;
import com.luck.picture.lib.basic.PictureSelector;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.fenbevio.bean.TokenBean;
import com.fenbevio.util.ActivityLauncher;
import com.fenbevio.util.BundleBuilder;
import com.fenbevio.util.CompressOutputStream;
import com.fenbevio.util.FileHelper;
import com.fenbevio.util.ImageSaver;
import com.fenbevio.util.LocationHelper;
import com.fenbevio.util.ToastHelper;
import com.fenbevio.util.UriPathHelper;
import com.fenbevio.widget.DialogBuilder;
import com.fenbevio.widget.DialogMapNavi;
import com.fenbevio.widget.LoadingDialog;
import com.fenbevio.widget.RxRoundProgressBar;
import com.fenbevio.wxapi.AlipayHelper;
import com.fenbevio.wxapi.WxAuthResult;
import com.fenbevio.wxapi.WxPayInfo;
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
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import e.h.a.o;
import e.l.a.a.o.c0;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the d(int) and f(int) callbacks of e.k.a.e.d_2, which handle record state and record
 * progress. startRecording passes this activity to the encoder objects it builds.
 */
public class ShortVideoActivity2 extends BaseActivity implements e.k.a.e.d_2 {

    /**
     * Bound by ButterKnife in onCreate, then given recordConfig through c(...). Its e_4 field
     * supplies the width and height for each new encoder. onDestroy calls its b() when the view is
     * non-null.
     */
    @BindView(R.id.surfaceview)
    SimpleCameraGLSurfaceView cameraSurfaceView;
    @BindView(R.id.fl_container)
    RelativeLayout flContainer;
    /**
     * Target surface for the MediaPlayer that showPreview creates to loop the recorded clip.
     */
    @BindView(R.id.surface)
    SurfaceView surface;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * onCreate sets its maximum to 15, and f(int) sets it to the elapsed seconds. A camera switch
     * resets it to 0, and it is hidden after a successful upload.
     */
    @BindView(R.id.progress)
    RxRoundProgressBar progress;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_video)
    RelativeLayout llVideo;
    /**
     * llPreview and llVideo are swapped as a pair. Finishing a recording shows llPreview and hides
     * llVideo, and a successful upload reverses that.
     */
    @BindView(R.id.ll_preview)
    RelativeLayout llPreview;
    /**
     * Displays the page loaded from fromPage. Native code calls page functions on it with
     * evaluateJavascript, for example finishRecord, configVideoInfo, setCoor and configAuthSate.
     */
    @BindView(R.id.web_content)
    WebView webContent;

    /**
     * Replaced by the "from" extra when a bundle exists. Bundle.getString returns null when the
     * key is absent, so the value may be null by the time loadUrl uses it.
     */
    private String fromPage = "";
    /**
     * Set to true by shortVideoStart after the encoder and recordManager are started. Cleared by
     * shortVideoStop, shortVideoFinish and the 15-second progress stop. While it is true, camera
     * switching is refused.
     */
    private boolean isRecording = false;
    /**
     * The value read from the extras is overwritten a few lines later in onCreate by the generated
     * timestamped path, so recording, preview and upload all use that generated path.
     */
    private String filePath;//视频文件路径
    /**
     * At most one player exists at a time. showPreview releases any previous one before creating
     * another, and releasePlayer sets the field back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * When the extra "isPreview" is true, the WebViewClient skips showing and dismissing the
     * loading dialog during page loads.
     */
    private boolean isPreview;

    private e.k.a.f.b_2 recordHelper;
    private e.k.a.g.a_2 recordConfig;
    private e.k.a.e.c_2 videoEncoder;
    private e.a.a.a.d.a.f_2 videoUploader;
    private e.k.a.f.a_2 recordManager;
    /**
     * Also overwritten in onCreate, as "VID_" plus a yyyyMMddHHmm stamp plus ".mp4". It is sent as
     * both title and fileName when upload credentials are requested.
     */
    private String fileName;
    /**
     * Holds the last parsed getToken response. submitVideo and the uploader's h() callback both
     * refill it, along with the three fields below.
     */
    private TokenBean tokenBean;
    /**
     * Sent to the page as the first configVideoInfo argument after a successful upload.
     */
    private String videoId;
    /**
     * uploadAuth and uploadAddress are passed to videoUploader.A when the e() callback fires, so
     * they must already be filled by submitVideo before the upload starts.
     */
    private String uploadAuth;
    private String uploadAddress;

    /**
     * Checked in onActivityResult, where a result under this code answers uploadMessageArray with
     * the returned data URI or with an empty array.
     */
    public static final int ARRAY_CHOOSER_REQUEST_CODE = 100; // 上传文件请求代码
    /**
     * Request code for openChooserWithType's picker. Its result goes to the single-Uri
     * uploadMessage callback.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private WebSettings webSettings;
    /**
     * Single-Uri callback from the openFileChooser path. It is answered once in onActivityResult
     * and then cleared, so a later result cannot reach it twice.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Multi-Uri callback from onShowFileChooser. Every answering path sets it to null after
     * calling onReceiveValue, because the WebView expects exactly one answer per chooser request.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * First accept type from the last onShowFileChooser call. If a new request lists no types, the
     * previous value (initially null) is kept.
     */
    private String acceptType;
    /**
     * Copied from FileChooserParams.isCaptureEnabled(). In launchImageChooser it chooses between
     * the camera and the gallery.
     */
    private boolean isCaptureEnabled;

    /**
     * CAMERA_CAPTURE_REQUEST_CODE and PICK_IMAGE_REQUEST_CODE route the camera and gallery results
     * of launchImageChooser in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_REQUEST_CODE = 105;
    private static final int PICK_IMAGE_REQUEST_CODE = 106;

    /**
     * Output target given to the camera app. After capture it is replaced by the URI returned from
     * fixImageOrientation, which may point to a new rotated copy.
     */
    private Uri cameraImageUri;
    /**
     * latitude and longitude stay 0.0 until getCoor receives a fix. location() reads them when it
     * builds the setCoor call.
     */
    private double longitude;
    private double latitude;

    /**
     * Queries the MediaStore DATA column for the URI and returns the value from the first row. The
     * single-Uri chooser result uses it to turn a content URI into a file path.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Answers a pending multi-Uri chooser with an empty array, so the page's file input is
     * released and can open again. uploadMessage is left untouched.
     */
    private void cancelFileChooser() {
        Uri[] results = {};
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }
    }

    /**
     * Shows a waiting dialog when each page starts and dismisses it when the page finishes, except
     * in preview mode. It also intercepts every navigation in shouldOverrideUrlLoading.
     */
    public class ShortVideoWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Tied to the same isPreview test as onPageStarted, so every dialog shown there is
            // dismissed here.
            if (!isPreview) {
                LoadingDialog.dismiss();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!isPreview) {
                LoadingDialog.showWaiting(ShortVideoActivity2.this);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final Context context = ShortVideoActivity2.this;
            // startsWith("alipay") also matches every "alipays:" URL, so any URL beginning with
            // those six letters takes this branch.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    // Parses the URL as an intent: URI. The BROWSABLE category and a null
                    // component limit the launch to activities that accept browsable intents. A
                    // parse error or a missing handler ends in the catch, which offers the
                    // download page.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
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
            } else if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("weixin://")) {
                Log.e("weixin", url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // resolveActivity returns null when no installed app handles the weixin scheme.
                // The toast replaces the ActivityNotFoundException that startActivity would throw.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(ShortVideoActivity2.this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
            // Every remaining URL, including ordinary http links, is passed with this WebView to
            // WebActivity.loadAppPage.
            WebActivity.loadAppPage(ShortVideoActivity2.this, view, url);
            return true;
        }
    }

    /**
     * Registers a listener on recordHelper. Its b(path) receives a file path, encodes the file as
     * Base64 and passes it to the page's finishRecord. evaluateJavascript has to run on the main
     * thread, hence runOnUiThread. a(...) ignores progress updates.
     */
    private void registerRecordCallback() {
        recordHelper.d(new e.k.a.f.b_2.b_3() {
            // 录音完成，参数为录音文件路径
            @Override
            public void b(String path) {
                Log.e("eeee","javascript:finishRecord('abc')");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Base64 text is placed inside single quotes in the script. Base64 has
                        // no quote characters, and encodeFileToBase64 removes line breaks, so the
                        // literal stays on one line. A read failure yields finishRecord('').
                        webContent.evaluateJavascript("javascript:finishRecord('"+encodeFileToBase64(path)+"')",new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                //此处为 js 返回的结果
                                Log.e("eeee",value);
                            }
                        });
                    }
                });
            }

            @Override
            public void a(double percentInSecond, long elapsedMills) {

            }
        });
    }


    /**
     * Two chooser paths: the openFileChooser/openChooser path returns a single Uri, and
     * onShowFileChooser returns an array after a permission check.
     */
    public class ShortVideoChromeClient extends WebChromeClient {

        public void openChooser(ValueCallback<Uri> uploadMsg) {
            openChooserWithType(uploadMsg, "");
        }

        public void openChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                i.setType("image/*");
            } else {
                i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(Intent.createChooser(i, "选择图片"), FILE_CHOOSER_REQUEST_CODE);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
            uploadMessageArray = filePathCallback;
            if (fileChooserParams.getAcceptTypes().length > 0) acceptType = fileChooserParams.getAcceptTypes()[0];
            isCaptureEnabled = fileChooserParams.isCaptureEnabled();
            requestChooserPermissions();
            Log.e("onShowFileChooser", String.valueOf(fileChooserParams.isCaptureEnabled()));
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openChooserWithType(uploadMsg, acceptType);
        }
    }


    private void requestChooserPermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);

        o.W(this).m(permissions).p(new e.h.a.e_2() {
            // 权限已授予
            @Override
            public void b(List<String> grantedList, boolean allGranted) {
                if ("image/*".equals(acceptType) && isCaptureEnabled) {
                    // 图片 + 拍照
                    launchImageChooser();
                }
                if ("image/*".equals(acceptType) && !isCaptureEnabled) {
                    // 图片 + 非拍照
                    launchImageChooser();
                }
                if ("video/*".equals(acceptType)) {
                    // 视频 + 全部
                    pickVideoFiles();
                }
            }

            // 权限被拒绝
            @Override
            public void a(List<String> deniedList, boolean doNotAskAgain) {
                // On denial, cancelFileChooser gives the page an empty array so its file input
                // does not stay blocked.
                ToastHelper.showPlainToast("未获取到权限");
                cancelFileChooser();
            }
        });
    }

    private void launchImageChooser() {
        int sdkInt = Build.VERSION.SDK_INT;
        // 摄像头采集模式，直接启动摄像头拍照上传
        if (isCaptureEnabled) {
            // SystemClock.currentThreadTimeMillis() is the CPU time of the calling thread in
            // milliseconds. A value of 4521, for example, gives 4521.jpg.
            File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                    + SystemClock.currentThreadTimeMillis() + ".jpg");
            cameraImageUri = Uri.fromFile(photoFile);
            if (sdkInt >= Build.VERSION_CODES.N) {
                cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            }
            startCameraCapture(this, cameraImageUri, CAMERA_CAPTURE_REQUEST_CODE);
        } else { // 普通模式，使用文件选择器
            Intent intent;
            if (sdkInt < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            startActivityForResult(Intent.createChooser(intent, "选择图片"), PICK_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * With EXTRA_OUTPUT set, the camera app writes the full image to outputUri, which
     * onActivityResult then reads through cameraImageUri. On N and later the read-URI grant lets
     * the camera app open the FileProvider URI. A null activity launches nothing.
     */
    public static void startCameraCapture(Activity activity, Uri outputUri, int requestCode) {
        final Intent cameraIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        if (activity != null) {
            activity.startActivityForResult(cameraIntent, requestCode);
        }
    }

    /**
     * Reads the EXIF orientation tag, defaulting to normal. Rotations of 90, 180 and 270 produce a
     * rotated copy saved to MediaStore, and that copy's URI is returned. Any other value returns
     * photoUri unchanged, and an IOException returns null.
     */
    private Uri fixImageOrientation(Context context, Uri photoUri) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(photoUri);
            ExifInterface ei = new ExifInterface(is);
            // 读取 EXIF 中的 Orientation 值，默认 1（正常）
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // The stream is closed before rotating, because rotateBitmapAndSave opens the image
            // again on its own through MediaStore.
            is.close();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateBitmapAndSave(context, photoUri, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateBitmapAndSave(context, photoUri, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateBitmapAndSave(context, photoUri, 270);
                default:
                    return photoUri;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    // 初始化Uploader
    private void initUploader() {
        // Tapping tvNext runs submitVideo. That call fetches credentials and starts the upload
        // whose callbacks are registered just below.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitVideo();
            }
        });
        // Built with the application context rather than the activity instance.
        videoUploader = new e.a.a.a.d.a.g_2(getApplicationContext());
        // Callback wiring: h() fetches a new token and passes the new auth to videoUploader.i. e()
        // shows a dialog and calls A with the stored auth and address. g() reports success to the
        // page. a() shows a failure toast.
        videoUploader.B(new e.a.a.a.d.a.e_2() {


            @Override
            public void h() {
                // 获取失效，需要重新刷新上传凭证
                OkGo.<String>get(App.backendUrl() + "/api/common/applets_pay/getToken")
                        .params("title", fileName)
                        .params("fileName", fileName)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                if (!TextUtils.isEmpty(response.body())) {
                                     tokenBean= new Gson().fromJson(response.body(),TokenBean.class);
                                     videoId = tokenBean.result.VideoId;
                                     uploadAuth = tokenBean.result.UploadAuth;
                                     uploadAddress= tokenBean.result.UploadAddress;
                                    videoUploader.i(uploadAuth);
                                }
                            }
                        });
            }

            @Override
            public void f(e.a.a.a.d.a.l.e_2 info) {

            }

            @Override
            public void e(e.a.a.a.d.a.l.e_2 info) {
                // 开始上传
                LoadingDialog.showDialog(ShortVideoActivity2.this, "上传中,请稍候...", false);

                // Uses the uploadAuth and uploadAddress stored by the latest getToken response.
                // submitVideo fills them before it calls start, so they exist by the time this
                // fires.
                videoUploader.A(info, uploadAuth, uploadAddress);

            }

            @Override
            public void b(e.a.a.a.d.a.l.e_2 info, long uploadedSize, long totalSize) {
                // Logs the bytes sent so far and the total, for example "… 524288 2097152" at a
                // quarter done. The progress bar is not updated.
                Log.e("onProgress", info.d()+" "+uploadedSize + "" + " " + totalSize);

            }

            @Override
            public void g(e.a.a.a.d.a.l.e_2 info, e.a.a.a.d.a.l.h_2 result) {
                super.g(info, result);
                LoadingDialog.dismiss();
                // 上传成功
                Log.e("onsucceed ", info.d() + "===");
                // Routed through runOnUiThread so that the view changes and evaluateJavascript run
                // on the main thread, whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        releasePlayer();
                        Log.e("333","javascript:configVideoInfo("+videoId+","+"https://www.app.example"+info.f()+")");
                        // Both arguments go into single-quoted JS strings. After the page function
                        // returns, the preview and camera views are hidden and llVideo is shown.
                        // releasePlayer has already stopped the looping preview.
                        webContent.evaluateJavascript("javascript:configVideoInfo('"+videoId+"','"+info.f()+"')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llPreview.setVisibility(View.GONE);
                                        Log.e("eeee", value);
                                        cameraSurfaceView.setVisibility(View.GONE);
                                        progress.setVisibility(View.GONE);
                                        llVideo.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void a(e.a.a.a.d.a.l.e_2 info, String code, String message) {
                // Only the dialog and a toast react to a failure. The stored state is kept, so
                // tapping tvNext again reruns submitVideo with a fresh token.
                LoadingDialog.dismiss();
                // 上传失败
                ToastHelper.showPlainToast("上传失败");
                Log.e("onfailed", info.d() + " " + code + " " + message);
            }

            @Override
            public void c(String code, String message) {
            }

            @Override
            public void d() {
            }

        });

    }


    private void configWebSettings() {
        // Relies on initWebView having assigned webSettings first. The user agent built below is
        // the default string with "ykapp" appended and no separator, for example
        // "...Safari/537.36ykapp".
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.supportMultipleWindows();
        //设置默认字符编码
        webContent.getSettings().setDefaultTextEncodingName("UTF-8");
        //取消滚动条
        webContent.setHorizontalScrollBarEnabled(false); 
        webContent.setVerticalScrollBarEnabled(false);
        //是否设置支持JS
        webSettings.setJavaScriptEnabled(true);
        //将图片调整到适合 webview 的大小
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 保存密码
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setSupportZoom(true);// 是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);// 隐藏原生的缩放控件
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        // 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 设置自定义的UserAgent
        webSettings.setUserAgentString(webSettings.getUserAgentString()+"ykapp");

       // 启用 DOM 存储
        webSettings.setDomStorageEnabled(true);

        // 启用 Web SQL Database 存储
        webSettings.setDatabaseEnabled(true);

        // 启用 HTML5 Application Cache
        webSettings.setAppCacheEnabled(true);

        // 配置 Geolocation Database Path
        String appCachePath = getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        // getDir creates the app-private "database" directory if it does not exist and returns it.
        // Its path is used as the geolocation database location.
        webSettings.setGeolocationDatabasePath(appCachePath);

        // 启用 Geolocation 功能
        webSettings.setGeolocationEnabled(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Together with the zero alpha below (scale 0-255), this makes the WebView's own
        // background fully transparent, so only content the page draws is opaque.
        webContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webContent.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255


    }

    /**
     * Frame listener installed by attachFrameListener. Only when both e.k.a.c_2.h and e.k.a.c_2.i
     * are false is the frame passed to videoEncoder.f, and then again to e.k.a.h.b_2.b 200 ms
     * later.
     */
    private void onRecordedData(byte[] data, int timestamp) {
        if (!e.k.a.c_2.h && !e.k.a.c_2.i) {
            videoEncoder.f(data, timestamp);
            handler.postDelayed(() -> e.k.a.h.b_2.b(data, timestamp), 200);
        }
    }
    /**
     * Created in a field initializer, which runs on the thread that constructs the activity, so
     * postDelayed work runs on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Result code for QrScanActivity. onActivityResult takes the "result" extra and passes it to
     * WebActivity.loadAppPage.
     */
    final private int SCAN_REQUEST_CODE=101;

    /**
     * Set to true in onDestroy.
     */
    private boolean destroyed = false;


    class JsBridge {




        @JavascriptInterface
        public void scan() {


            // Asks for CAMERA through o.W. In the b callback it opens QrScanActivity for a result;
            // in the a callback it only shows a toast.
            o.W(ShortVideoActivity2.this).n(Manifest.permission.CAMERA).p(new e.h.a.e_2() {
                // 权限已授予
                @Override
                public void b(List<String> permissions, boolean all) {
                    Intent intent = new Intent(ShortVideoActivity2.this, QrScanActivity.class);
                    startActivityForResult(intent, SCAN_REQUEST_CODE);
                }

                // 权限被拒绝
                @Override
                public void a(List<String> permissions, boolean never) {
                    ToastHelper.showPlainToast("未获取到相机权限");
                }
            });
        }

        @JavascriptInterface
        public void wxPayPreNonTimeSign(String partnerId,String prepayId, String nonceStr,String timeStamp,String sign) {

            Log.e("3333",partnerId);
            WxPayInfo wxPayInfo = new WxPayInfo();
            wxPayInfo.appId = "YOUR_WX_APP_ID";
            wxPayInfo.packageValue = "Sign=WXPay";

            wxPayInfo.prepayId = prepayId;
            wxPayInfo.nonceStr = nonceStr;
            wxPayInfo.timeStamp = timeStamp;
            wxPayInfo.partnerId = partnerId;
            wxPayInfo.sign = sign;

            WxShareHelper.payWithWx(ShortVideoActivity2.this, wxPayInfo);
        }

        @JavascriptInterface
        public void callUpAndroid(String json) {
            // Gson returns null for empty input or the JSON literal null, and the launch is
            // skipped in that case. For {"state":"abc","lang":"pages/index?id=1"}, userName
            // becomes "abc" and path becomes "pages/index?id=1".
            WxAuthResult result = new Gson().fromJson(json, WxAuthResult.class);

            if (result != null) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(ShortVideoActivity2.this, "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = result.state; // 填小程序原始id
                req.path = result.lang;     //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//可选[0,1,2]，0-正式版，1-测试版，2-体验版 WXMiniProgramType
                wxApi.sendReq(req);
            }
        }

        @JavascriptInterface
        public void aliPay(String data) {
            Log.e("aliPay", data);
            // Passes the page's order string unchanged to AlipayHelper.
            AlipayHelper.getInstance(ShortVideoActivity2.this).pay(data);
        }

        @JavascriptInterface
        public void goTb(String url) {
            Log.e("3333", url);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url+"/tb/tbdetail?id=15033"));
                startActivity(intent);

        }

        @JavascriptInterface
        public void openurl(final String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Opens any URL the page passes with ACTION_VIEW, without the prefix routing that
            // shouldOverrideUrlLoading applies.
            intent.setData(Uri.parse(url));
            startActivity(intent);


        }

        @JavascriptInterface
        public void downImage(String url) {
            o.W(ShortVideoActivity2.this).n(Manifest.permission.WRITE_EXTERNAL_STORAGE).p(
                    new e.h.a.e_2() {
                        // 权限已授予
                        @Override
                        public void b(List<String> grantedList, boolean allGranted) {
                            // Downloads through an OkGo FileCallback. Only toasts report the
                            // outcome, and the page is not told the result. tag(this) refers to
                            // the anonymous permission callback, not the activity.
                            OkGo.<File>get(url)
                                    .tag(this)
                                    .execute(new FileCallback() {
                                        @Override
                                        public void onStart(Request<File, ? extends Request> request) {
                                        }

                                        @Override
                                        public void downloadProgress(Progress progress) {
                                        }

                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            ToastHelper.showPlainToast("下载成功");
                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            ToastHelper.showPlainToast("下载失败");
                                        }
                                    });
                        }

                        // 权限被拒绝
                        @Override
                        public void a(List<String> deniedList, boolean doNotAskAgain) {
                            ToastHelper.showPlainToast("未获取到存储权限");
                        }
                    });
        }


        @JavascriptInterface
        public void downBase64Image(String base64Image) {
            // 从 Base64 字符串中提取 Base64 数据部分
            // 判断一个字符串是否以特定的前缀开头。
            if (base64Image.startsWith("data:")){
                o.W(ShortVideoActivity2.this).n(Manifest.permission.WRITE_EXTERNAL_STORAGE).p(
                        new e.h.a.e_2() {
                            // 权限已授予
                            @Override
                            public void b(List<String> grantedList, boolean allGranted) {
                                String base64Data = base64Image.split(",")[1];
                                // 将 Base64 数据解码为字节数组
                                byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
                                // 将字节数组转换为 Bitmap
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                ImageSaver.saveToGallery(ShortVideoActivity2.this,bitmap);
                            }
                            // 权限被拒绝
                            @Override
                            public void a(List<String> deniedList, boolean doNotAskAgain) {
                                ToastHelper.showPlainToast("未获取到存储权限");
                            }
                        });
            }
        }


        @JavascriptInterface
        public void downVideo(String url) {
            o.W(ShortVideoActivity2.this).n(Manifest.permission.WRITE_EXTERNAL_STORAGE).p(
                    new e.h.a.e_2() {
                        // 权限已授予
                        @Override
                        public void b(List<String> grantedList, boolean allGranted) {
                            // Same download and toast flow as downImage, with its own permission
                            // request.
                            OkGo.<File>get(url)
                                    .tag(this)
                                    .execute(new FileCallback() {
                                        @Override
                                        public void onStart(Request<File, ? extends Request> request) {
                                        }

                                        @Override
                                        public void downloadProgress(Progress progress) {
                                        }

                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            ToastHelper.showPlainToast("下载成功");
                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            ToastHelper.showPlainToast("下载失败");
                                        }
                                    });
                        }

                        // 权限被拒绝
                        @Override
                        public void a(List<String> deniedList, boolean doNotAskAgain) {
                            ToastHelper.showPlainToast("未获取到存储权限");
                        }
                    });
        }

        @JavascriptInterface
        public void getCoor() {
            Log.e("getCoor", "getCoor");
            // Asks for fine and coarse location. On a fix it stores the coordinates and posts an
            // empty "LOCATION" event; location() on this registered activity receives it and calls
            // setCoor. A failed fix or a denial sends configAuthSate(1,0) to the page.
            o.W(ShortVideoActivity2.this)
                    .n(Manifest.permission.ACCESS_FINE_LOCATION)
                    .n(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .p(new e.h.a.e_2() {
                        // 权限已授予
                        @Override
                        public void b(List<String> permissions, boolean all) {
                            LocationHelper helper = LocationHelper.getInstance(ShortVideoActivity2.this);
                            helper.requestLocation(new LocationHelper.LocationListener() {
                                @Override
                                public void onLocated(double lat, double lng) {
                                    longitude = lng;
                                    latitude = lat;

                                    Log.e("getCoor", "lat=" + lat + "lng=" + lng);
                                    // hwangjr RxBus delivers @Subscribe methods on the main thread
                                    // by default, so location() can call evaluateJavascript
                                    // directly.
                                    RxBus.get().post("LOCATION","");

                                }

                                @Override
                                public void onFailed() {
                                    webContent.evaluateJavascript("javascript:configAuthSate(1,0)", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            Log.e("eeee", value);
                                        }
                                    });
                                }
                            });

                        }

                        // 权限被拒绝
                        @Override
                        public void a(List<String> permissions, boolean never) {
                            webContent.evaluateJavascript("javascript:configAuthSate(1,0)", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    Log.e("eeee", value);
                                }
                            });
                        }
                    });


        }

        @JavascriptInterface
        public void getLatitudeLongitude(String latitude, String longitude) {

            // The latitude and longitude parameters shadow the fields, so the destination uses the
            // page's strings. getCoor() also pushes the current position to the page. A separate
            // location request supplies the start point, and the dialog opens only after that fix.
            // A denial does nothing.
            o.W(ShortVideoActivity2.this)
                    .n(Manifest.permission.ACCESS_FINE_LOCATION)
                    .n(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .p(new e.h.a.e_2() {

                        // 权限已授予
                        @Override
                        public void b(List<String> permissions, boolean all) {
                            getCoor();
                            // 起点是这次定位到的位置，定位到达后才弹出
                            LocationHelper.getInstance(ShortVideoActivity2.this).requestLocation(new LocationHelper.LocationListener() {
                                @Override
                                public void onLocated(double lat, double lng) {
                                    DialogMapNavi view = new DialogMapNavi(ShortVideoActivity2.this);
                                    view.seteAddress("");
                                    view.seteLat(latitude);
                                    view.seteLng(longitude);
                                    view.setsAddress("");
                                    view.setsLat("" + lat);
                                    view.setsLng("" + lng);
                                    // Opens DialogMapNavi at the bottom of the screen, cancelable,
                                    // with R.id.tv_cancel given a null click listener.
                                    new DialogBuilder()
                                            .attach(ShortVideoActivity2.this, Gravity.BOTTOM)
                                            .setContentView(view)
                                            .setCancelable(true)
                                            .setClickListener(R.id.tv_cancel, null)
                                            .show();
                                }
                            });
                        }

                        // 权限被拒绝
                        @Override
                        public void a(List<String> permissions, boolean never) {

                        }
                    });
        }



        @JavascriptInterface
        public void phone(String phone) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. The phone value "123" becomes "tel:123".
            dialIntent.setData(Uri.parse("tel:" + phone));
            startActivity(dialIntent);
        }

        @JavascriptInterface
        public void shortVideoBeautySkin(float val) {
            // 美颜
            recordConfig.l.setBeautyParam(1, val / 100f);
        }

        @JavascriptInterface
        public void shortVideoBeautyWhite(float val) {
            // 美白
            Log.e("shortVideoBeautyWhite", "shortVideoBeautyWhite");
            recordConfig.l.setBeautyParam(3, val / 100f);
        }

        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void shortVideoSwitchCameraDirct(String type) {

            // Refused while recording, with the toast posted to the main thread. Otherwise the
            // progress bar is reset to 0 on the main thread and cameraSurfaceView.g() is called.
            if (isRecording) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showPlainToast("正在录像，不能反转摄像头");
                    }
                });
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.setProgress(0);
                }
            });
            cameraSurfaceView.g();
        }


        @JavascriptInterface
        public void shortVideoStart() {
            Log.e("shortVideoStart", "shortVideoStart");

            // Order matters: startRecording builds a new videoEncoder, and only after that are g()
            // and recordManager.h() called. On the first start videoEncoder is still null, so
            // calling g() earlier would throw.
            startRecording();
            videoEncoder.g();
            recordManager.h();
            isRecording = true;
        }

        @JavascriptInterface
        public void shortVideoStop() {
            Log.e("shortVideoStop", "shortVideoStop");
            // Requires shortVideoStart to have run at least once, because videoEncoder is only
            // created there. h() and j() are called even when isRecording is already false.
            isRecording = false;
            videoEncoder.h();
            recordManager.j();
        }

        @JavascriptInterface
        public void shortVideoFinish() {
            // The encoder is stopped only if recording is still running, so finishing after
            // shortVideoStop does not stop it twice. The preview then loops the file at filePath.
            if (isRecording) {
                isRecording = false;
                videoEncoder.h();
                recordManager.j();
            }
            Log.e("shortVideoFinish", "shortVideoFinish");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llPreview.setVisibility(View.VISIBLE);
                    llVideo.setVisibility(View.GONE);
                    showPreview();
                }
            });
        }

        @JavascriptInterface
        public void shortVideoDelay() {
            Log.e("shortVideoDelay", "shortVideoDelay");
        }

        @JavascriptInterface
        public void shortVideoTimeLength(String value) {
            Log.e("shortVideoTimeLength", value);
        }

        @JavascriptInterface
        public void shortVideoExist() {
            // Closing the activity leads to onDestroy, which releases the camera view, the player
            // and the RxBus registration.
            finish();
        }


        @JavascriptInterface
        public void startRecord() {
            Log.e("startRecord", "startRecord");
            // Asks for audio and storage, then calls recordHelper.e(). The finished file comes
            // back through the b(path) listener from registerRecordCallback as a finishRecord
            // call.
            o.W(ShortVideoActivity2.this).n(Manifest.permission.RECORD_AUDIO)
                    .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .n(Manifest.permission.READ_EXTERNAL_STORAGE).p(new e.h.a.e_2() {

                        // 权限已授予
                        @Override
                        public void b(List<String> permissions, boolean all) {
                            recordHelper.e();
                        }

                        // 权限被拒绝
                        @Override
                        public void a(List<String> permissions, boolean never) {
                            ToastHelper.showPlainToast("未获取到权限");
                        }
                    });

        }

        @JavascriptInterface
        public void stopRecord() {
            Log.e("stopRecord", "stopRecord");
            // Calls recordHelper.f() directly, with no permission request.
            recordHelper.f();
        }

        @JavascriptInterface
        public void shortVideoRecord(String from) {
            // After camera, audio and storage are granted, it opens another ShortVideoActivity2
            // with "from" as its extra, and that instance loads "from" as its page URL. The log
            // below runs before the permission result arrives.
            o.W(ShortVideoActivity2.this).n(Manifest.permission.CAMERA).n(Manifest.permission.RECORD_AUDIO)
                    .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .n(Manifest.permission.READ_EXTERNAL_STORAGE).p(new e.h.a.e_2() {

                        // 权限已授予
                        @Override
                        public void b(List<String> permissions, boolean all) {
                            ActivityLauncher.start(ShortVideoActivity2.this, ShortVideoActivity2.class,
                                    new BundleBuilder().putString("from", from).getBundle());
                        }

                        // 权限被拒绝
                        @Override
                        public void a(List<String> permissions, boolean never) {
                            ToastHelper.showPlainToast("未获取到权限");
                        }
                    });
            Log.e("shortVideoRecord", from);
        }

        @JavascriptInterface
        public void cancleRecord() {
            Log.e("cancleRecord", "cancleRecord");
            // Calls recordHelper.b() with no permission check.
            recordHelper.b();
        }


        @JavascriptInterface
        public void startGPSNavi(String sLat, String sLng, String sAddress, String eLat, String eLng, String eAddress, String sName, String eName) {
            // Only logs the eight arguments; no navigation is started.
            Log.e("eeee", sLat + "==" + sLng + "==" + sAddress + "==" + eLat + "==" + eLng + "==" + eAddress + "==" + sName + "==" + eName);
        }

        @JavascriptInterface
        public void shareTitleTextUrlOneUrlTwo(String title,String text,String  url,String urlOne, String description,String urlTwo) {
            // Builds a share board with WeChat, Moments and an extra "复制" button. Only title, url
            // and description are used: the copy button puts url on the clipboard, and any other
            // platform gets a UMWeb with the app logo as its thumbnail.
            new ShareAction(ShortVideoActivity2.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).addButton("复制", "复制", "info_icon_1", "info_icon_1").setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                    // mKeyword holds the keyword passed to addButton, so "复制" identifies the
                    // custom copy button.
                    if (snsPlatform.mKeyword.equals("复制")) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, url);
                        // 将剪贴板内容设置为指定的URL地址
                        clipboard.setPrimaryClip(clip);
                        ToastHelper.showPlainToast("复制成功");
                    } else {
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setDescription(description);//描述
                        UMImage image = new UMImage(ShortVideoActivity2.this, R.mipmap.logo);//传入资源ID
                        web.setThumb(image);  //缩略图
                      new ShareAction(ShortVideoActivity2.this)
                                .setPlatform(share_media)//传入平台
                                .withMedia(web)//分享内容
                                .share();//执行分享
                    }
                }
            }).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    // These listener methods only log the platform name on start and the error
                    // message on failure.
                    Log.e("onStart",platform.getName());
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    Log.e("onError",t.getMessage());                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                }
            }).open();
        }

        @JavascriptInterface
        public void openLive(String pushUrl, String from) {
            Log.e("openLive", pushUrl + "====" + from);

            // After camera and audio are granted, it opens LiveActivity with the page's pushUrl
            // and from as extras.
            o.W(ShortVideoActivity2.this).n(Manifest.permission.CAMERA).n(Manifest.permission.RECORD_AUDIO)
                    .p(new e.h.a.e_2() {

                        // 权限已授予
                        @Override
                        public void b(List<String> permissions, boolean all) {
                            ActivityLauncher.start(ShortVideoActivity2.this, LiveActivity.class,
                                    new BundleBuilder().putString("pushUrl", pushUrl)
                                            .putString("from",from)
                                            .getBundle());
                        }

                        // 权限被拒绝
                        @Override
                        public void a(List<String> permissions, boolean never) {
                            ToastHelper.showPlainToast("未获取到权限");
                        }
                    });


        }
    }



    /**
     * Reads the whole file into a buffer sized by file.length(), then Base64-encodes it with
     * DEFAULT flags, which insert line breaks. removeWhitespace then joins the output into one
     * line; a 3-byte file, for example, gives 4 characters. Any exception returns "".
     */
    public String encodeFileToBase64(String filePath) {
        File file = new File(filePath);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fileInputStream.read(buffer);
            fileInputStream.close();
            String base64Data = Base64.encodeToString(buffer, Base64.DEFAULT);
            Log.e("eeee1",WebActivity.removeWhitespace(base64Data.trim()));
            return WebActivity.removeWhitespace(base64Data.trim()).trim();
        } catch (Exception e) {

            e.printStackTrace();
            Log.e("eeee2",e.getMessage());

        }
        Log.e("eeee3","222");
        return "";
    }

    /**
     * Settings are applied before the clients and the bridge are attached. The bridge name "ykAPP"
     * is the global object the page calls.
     */
    private void initWebView() {
        webSettings = webContent.getSettings();
        configWebSettings();
        webContent.setWebViewClient(new ShortVideoWebViewClient());
        webContent.setWebChromeClient(new ShortVideoChromeClient());
        webContent.addJavascriptInterface(new JsBridge(), "ykAPP");
    }

    private void attachFrameListener() {
        // The listener is registered only while recordManager.f() returns null, so repeated
        // state-1 callbacks do not stack frame listeners.
        if (recordManager.f() == null) {
            recordManager.g((data, timestamp) -> onRecordedData(data, timestamp));
        }
    }

    private void startRecording() {
        // Each call builds a new encoder that writes to the same filePath, sized to the camera
        // view's current e_4 dimensions, with AAC audio at 44100 Hz on 2 channels and H.264 video.
        int width = cameraSurfaceView.e_4.f();
        int height = cameraSurfaceView.e_4.g();
        videoEncoder = new e.k.a.e.c_2(new e.k.a.g.c_2(cameraSurfaceView.e_4, this), cameraSurfaceView);
        videoEncoder.b(filePath,
                0, // 视频旋转角度
                "audio/mp4a-latm", // 音频类型
                44100, // 音频采样率
                2, // 音频声道数量
                16, // 音频比特率
                "video/avc", // 视频类型
                width,
                height);
        // The encoder's d is given this activity, and record state and progress come back through
        // d(int) and f(int) below.
        videoEncoder.d(this, null, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound view is used. RxBus registration lets
        // location() receive "LOCATION" posts until onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_2);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        e.j.a.c_2.J(this);
        RxBus.get().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromPage = bundle.getString("from");
            fileName = bundle.getString("fileName");
            filePath = bundle.getString("filePath");
            isPreview = bundle.getBoolean("isPreview");
        }
        // The recorder helpers are created before registerRecordCallback and the JS bridge, which
        // call them.
        recordHelper = new e.k.a.f.b_2(this);
        recordConfig = new e.k.a.g.a_2();
        cameraSurfaceView.c(recordConfig);
        recordManager = new e.k.a.f.a_2();
        // 视频保存地址
        SimpleDateFormat smf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        String dateTime = smf.format(new Date());
        // The timestamp has minute resolution, so two recordings started in the same minute get
        // the same file name.
        fileName = "VID_" + dateTime + ".mp4";
        // The name is joined with '/' to the directory string returned by e.k.a.h.d_2.a.
        filePath = e.k.a.h.d_2.a(ShortVideoActivity2.this) + '/' + fileName;

        webContent.loadUrl(fromPage);
        // A maximum of 15 matches the exact-15 check in f(int), so the bar is full at the moment
        // recording stops.
        progress.setMax(15);
        initUploader();
        registerRecordCallback();
        initWebView();
    }

    /**
     * Fetches credentials, stores them, and then fills the upload request with fixed text, the
     * value 19 and the tag list ["shortVideo"]. v(filePath, request) queues the file before
     * start() begins the upload. Only onSuccess is overridden, so a failed or empty response shows
     * nothing.
     */
    public void submitVideo() {
        OkGo.<String>get(App.backendUrl() + "/api/common/applets_pay/getToken")
                .params("title", fileName)
                .params("fileName", fileName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!TextUtils.isEmpty(response.body())) {
                            tokenBean= new Gson().fromJson(response.body(),TokenBean.class);
                            videoId= tokenBean.result.VideoId;
                            uploadAuth= tokenBean.result.UploadAuth;
                            uploadAddress= tokenBean.result.UploadAddress;

                            e.a.a.a.d.a.l.g_2 request = new e.a.a.a.d.a.l.g_2();
                            request.u("短视频");
                            request.n("短视频");
                            request.l(19);
                            List<String> tags = new ArrayList<>();
                            tags.add("shortVideo");
                            request.t(tags);
                            // 生成任务列表
                            videoUploader.v(filePath, request);
                            // 开始传输
                            videoUploader.start();

                        }
                    }
                });


    }

    @Override
    public void d(int code) {
        // 录制状态变更回调
        if (code == 1) {
            // 注册一个填充帧的listener
            Log.e("shortvideo", "onMediaMuxerChangeListener --- 视频录制开始了");
            attachFrameListener();
        }
    }

    @Override
    public void f(int progressInSecond) {
        // 录制进度回调
        Log.e("shortvideo", "视频录制时长 --- " + progressInSecond);
        // Runs on the main thread because views are changed. Only a value of exactly 15 ends the
        // recording here, with the same stop, swap and preview steps as shortVideoFinish.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setProgress(progressInSecond);
                if (progressInSecond == 15) {
                    isRecording = false;
                    videoEncoder.h();
                    recordManager.j();
                    Log.e("shortVideoFinish", "shortVideoFinish");
                    llPreview.setVisibility(View.VISIBLE);
                    llVideo.setVisibility(View.GONE);
                    showPreview();
                }
            }
        });
    }

    public void pickVideoFiles() {
        PictureSelector.create(ShortVideoActivity2.this)
                .j(e.l.a.a.j.i_2.d())
                .n0(GlideImageLoader.getInstance())//传入图片加载器
                .W0(60)
                .k0(60)
                .b1(1)//单选或多选
                .e(new c0<e.l.a.a.m.a_2>() {
                    @Override
                    public void a(ArrayList<e.l.a.a.m.a_2> result) {
                        if (uploadMessageArray != null) {
                            ArrayList<Uri> uris = new ArrayList<>();
                            //入参是uri
                            for (int i = 0; i < result.size(); i++) {
                                String path = result.get(i).h();
                                String filePath = UriPathHelper.getRealPathFromUri(ShortVideoActivity2.this, Uri.parse(path));
                                if (filePath != null &&!filePath.startsWith("file:///")){
                                    filePath = "file:///" +filePath;
                                }
                                Log.e("filePath",filePath);
                                uris.add(Uri.parse(filePath));
                            }
                            uploadMessageArray.onReceiveValue(uris.toArray(new Uri[] {}));
                            uploadMessageArray = null;
                        }
                    }


                    @Override
                    public void onCancel() {
                        Uri[] results = {};
                        if (uploadMessageArray != null) {
                            uploadMessageArray.onReceiveValue(results);
                            uploadMessageArray = null;
                        }
                    }
                });
    }


    public void showPreview() {
        // Releases any earlier player before creating a new one. The display is attached in
        // surfaceCreated, so playback needs the surface to exist. The prepared listener is set
        // after prepareAsync; the prepared event is posted back through the looper, so start()
        // still runs once loading finishes.
        SurfaceHolder holder = surface.getHolder();
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                //当SurfaceView中的Surface被创建的时候被调用
                //在这里我们指定MediaPlayer在当前的Surface中进行播放
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                //在Surface的大小发生改变时激发
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                //在Surface被销毁的时候被调用
            }
        });
        // Keeps the screen on while this surface is shown.
        holder.setKeepScreenOn(true);
        //设置该组件不会让屏幕自动关闭
        try {
            Log.e("filePath",filePath);
            FileInputStream in = new FileInputStream(filePath);
            // MediaPlayer allows the caller to close the descriptor as soon as setDataSource
            // returns, so closing the stream on the next line is allowed. An IOException is only
            // logged.
            mediaPlayer.setDataSource(in.getFD());
            in.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true); //设置循环播放
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.prepareAsync(); //让MediaPlayer进入到准备状态
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  //当MediaPlayer的数据加载完成之后被激发的监听器
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();      //真正开始视频的播放
            }
        });
    }

    /**
     * Loads the full bitmap, rotates it with filtering, and saves it as a new JPEG at quality 100
     * under a random UUID name in MediaStore. A 4000x3000 image rotated by 90 becomes 3000x4000.
     * If loading fails, photoUri is returned unchanged.
     */
    public Uri rotateBitmapAndSave(Context context, Uri photoUri, int degree) {
        Bitmap sourceBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedBitmap = null;
        try {
            sourceBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), photoUri);
            if (sourceBitmap != null) {
                rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning before the insert avoids creating an empty MediaStore entry when no rotated
        // bitmap exists.
        if (rotatedBitmap == null) return photoUri;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, FileHelper.randomUuid() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri insertedUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        FilterOutputStream outputStream = null;
        try {
            outputStream = new CompressOutputStream(context.getContentResolver().openOutputStream(insertedUri));
            if (rotatedBitmap != null) {
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both bitmaps are recycled after writing to free their pixel memory. The returned URI
        // refers to the saved copy, not the source.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
        if (rotatedBitmap != null) {
            rotatedBitmap.recycle();
        }
        return insertedUri;
    }
    @Subscribe(tags = @Tag("LOCATION"))
    public void location(String data) {

        Log.e("location", "wwww");

        // 执行 JavaScript 方法并传递参数
        webContent.evaluateJavascript("javascript:setCoor(" + latitude + "," + longitude + ",0,0,0)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e("eeee",value);
            }
        });
    }

    /**
     * stop() is called only while playing, and release() runs in any state. The field is set to
     * null, so a second call does nothing.
     */
    public void releasePlayer() {
        //如果MediaPlayer处于播放状态，则释放MediaPlayer对象
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == SCAN_REQUEST_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String scanResult = bundle.getString("result");
                WebActivity.loadAppPage(this, webContent, scanResult);
            }
        }
        if (resultCode == RESULT_CANCELED) {
            cancelFileChooser();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == ARRAY_CHOOSER_REQUEST_CODE) { // 选择文件（>= Android 5.0）
                if (null == uploadMessageArray) {
                    return;
                }
                Uri uri = null;
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }
                if (uri != null) {
                    uploadMessageArray.onReceiveValue(new Uri[]{uri});
                } else {
                    uploadMessageArray.onReceiveValue(new Uri[]{});
                }
                uploadMessageArray = null;
            }  else if (requestCode == FILE_CHOOSER_REQUEST_CODE) { // 选择文件（< Android 5.0）
                if (null == uploadMessage) {
                    return;
                }
                Uri uri = null;
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }
                // The content URI is resolved to its MediaStore DATA path and handed back as a
                // file URI; a missing URI passes null.
                uploadMessage.onReceiveValue(uri == null ? null : Uri.fromFile(new File(getPathFromUri(uri))));
                uploadMessage = null;
            } else if (requestCode == CAMERA_CAPTURE_REQUEST_CODE) { // 摄像头模式（打开拍照界面）
                if (null == uploadMessageArray) {
                    return;
                }
                try {
                    Uri[] results = new Uri[1];
                    // The orientation is corrected before resultCode is checked. On RESULT_OK the
                    // possibly rotated copy is delivered; a null URI or an exception cancels the
                    // chooser instead.
                    cameraImageUri = fixImageOrientation(this, cameraImageUri);
                    Log.e("onShowFileChooser3:", cameraImageUri.getPath());
                    if (resultCode == RESULT_OK) {
                        if (cameraImageUri != null) {
                            results[0] = cameraImageUri;
                            uploadMessageArray.onReceiveValue(results);
                            uploadMessageArray = null;
                        } else {
                            cancelFileChooser();
                        }
                    }
                } catch (Exception e) {
                    Log.e("eee", e.getMessage());
                    cancelFileChooser();
                }
            } else if (requestCode == PICK_IMAGE_REQUEST_CODE) { // 摄像头模式（打开相册界面）
                if (null == uploadMessageArray) {
                    return;
                }
                try {
                    // 本地选取
                    if (data != null) {
                        int count = 1;
                        ClipData clipData;
                        try {
                            clipData = data.getClipData();
                        } catch (Exception e) {
                            Log.e("Error!", e.getLocalizedMessage());
                            clipData = null;
                        }

                        if (clipData == null && data.getDataString() != null) {
                            count = data.getDataString().length();
                        } else if (clipData != null) {
                            count = clipData.getItemCount();
                        }
                        Uri[] results = new Uri[count];
                        if (resultCode == RESULT_OK) {
                            // Without ClipData, results becomes a one-element array built from
                            // getDataString(). With ClipData, each item's URI fills the array,
                            // which was sized by getItemCount(); picking three images gives three
                            // URIs.
                            if (data.getClipData() == null) {
                                results = new Uri[] { Uri.parse(data.getDataString()) };
                            } else {
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    results[i] = clipData.getItemAt(i).getUri();
                                }
                            }
                        }
                        uploadMessageArray.onReceiveValue(results);
                        uploadMessageArray = null;
                    } else {
                        // When no result intent is returned, the page receives a one-element array
                        // holding Uri.EMPTY rather than an empty array.
                        Uri[] results = {Uri.EMPTY};
                        if (uploadMessageArray != null) {
                            uploadMessageArray.onReceiveValue(results);
                            uploadMessageArray = null;
                        }
                    }
                } catch (Exception e) {
                    Log.e("eee", e.getMessage());
                    cancelFileChooser();
                }
            } else if (requestCode == SCAN_REQUEST_CODE) {
                // 扫码结果已在上方加载
            } else {
                Toast.makeText(this.getApplicationContext(), "文件上传失败", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the camera view first, then unregisters from RxBus so later "LOCATION" posts do
        // not reach this activity. The player is released after super.onDestroy().
        if (null != cameraSurfaceView) {
            cameraSurfaceView.b();
        }
        destroyed = true;
        RxBus.get().unregister(this);
        super.onDestroy();
        releasePlayer();
    }
}
