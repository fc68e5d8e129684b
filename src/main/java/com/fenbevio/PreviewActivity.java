/*
 * Loops a bundled raw video on a SurfaceView as a preview, and uploads the file named by the
 * launching intent when the next button is tapped. onCreate reads filePath and fileName from the
 * intent extras, requests an upload token from the backend, starts the player and finally wires
 * the upload listeners. A successful token response fills videoId, uploadAuth and uploadAddress,
 * and callback e later hands the auth and address back to the uploader. The player is released
 * when an upload succeeds or when the activity is destroyed, and its completion listener opens
 * WebActivity.
 */
package com.fenbevio;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.fenbevio.bean.TokenBean;
import com.fenbevio.util.ToastHelper;
import com.fenbevio.widget.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends AppCompatActivity {

    @BindView(R.id.surface)
    SurfaceView surfaceView;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Holds the last parsed token response and is replaced each time either token request gets a
     * non-empty body.
     */
    private TokenBean tokenBean;
    private String videoId;
    /**
     * uploadAuth and uploadAddress stay null until a token request succeeds, and callback e passes
     * whatever values they hold at the moment it runs.
     */
    private String uploadAuth;
    private String uploadAddress;
    /**
     * Assigned in setupUploadListeners, so it is null until onCreate reaches its last step.
     */
    private e.a.a.a.d.a.f_2 uploader;
    /**
     * fileName and filePath come from the intent extras and stay null when there are no extras or
     * the key is absent.
     */
    private String fileName;
    private String filePath;


    /**
     * Created in onCreate and set back to null by releasePlayer or onDestroy, and the null checks
     * elsewhere rely on that.
     */
    private MediaPlayer mediaPlayer;


    //设置上传按钮点击事件与上传回调
    private void setupUploadListeners() {

        // The listener is registered before uploader is assigned below, but it reads the field
        // only when tapped, and by then this method has finished on the main thread.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fills the request with the same fixed text for u and n, the number 19 for l and
                // a one-element tag list.
                e.a.a.a.d.a.l.g_2 request = new e.a.a.a.d.a.l.g_2();
                request.u("短视频");
                request.n("短视频");
                request.l(19);
                List<String> tagList = new ArrayList<>();
                tagList.add("shortVideo");
                request.t(tagList);
                // Uses the path from the intent extras, so a missing extra passes null through.
                uploader.v(filePath, request);
                uploader.start();

            }
        });

        uploader = new e.a.a.a.d.a.g_2(getApplicationContext());

        // 上传回调
        e.a.a.a.d.a.e_2 callback = new e.a.a.a.d.a.e_2() {
            @Override
            public void a(e.a.a.a.d.a.l.e_2 uploadFileInfo, String code, String message) {
                // Closes the dialog opened in e, shows a failure toast and logs the file, the code
                // and the message.
                LoadingDialog.dismiss();
                ToastHelper.showPlainToast("上传失败");
                Log.e("onfailed", uploadFileInfo.d() + " " + code + " " + message);


            }

            @Override
            public void b(e.a.a.a.d.a.l.e_2 uploadFileInfo, long uploadSize, long totalSize) {
                // 当文件开始上传时，返回文件上传进度
                Log.e("onProgress", uploadFileInfo.d() + " " + uploadSize + " " + totalSize);


            }

            @Override
            public void c(String accessKeyId, String accessKeySecret) {

            }

            @Override
            public void d() {
            }


            // Shows the loading dialog, then passes the auth and address from the latest token
            // response back to the uploader.
            @Override
            public void e(e.a.a.a.d.a.l.e_2 uploadFileInfo) {
                LoadingDialog.showDialog(PreviewActivity.this, "上传中,请稍候...", false);
                uploader.A(uploadFileInfo, uploadAuth, uploadAddress);
            }

            @Override
            public void f(e.a.a.a.d.a.l.e_2 uploadFileInfo) {

            }

            @Override
            public void g(e.a.a.a.d.a.l.e_2 uploadFileInfo, e.a.a.a.d.a.l.h_2 uploadResult) {
                super.g(uploadFileInfo, uploadResult);
                // Closes the dialog opened in e.
                LoadingDialog.dismiss();
                Log.e("onsucceed ", uploadFileInfo.d() + "===");

                // runOnUiThread makes the release run on the main thread, whichever thread
                // delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        releasePlayer();
                    }
                });


            }

            @Override
            public void h() {


                // Sends the same request as fetchUploadToken, but on a non-empty body it also
                // passes the new uploadAuth to uploader.i.
                OkGo.<String>get(App.backendUrl() + "/api/common/applets_pay/getToken").params("title", fileName).params("fileName", fileName).execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("eeee", "" + response.body().toString());
                        if (!TextUtils.isEmpty(response.body())) {
                            tokenBean = new Gson().fromJson(response.body(), TokenBean.class);
                            videoId = tokenBean.result.VideoId;
                            uploadAuth = tokenBean.result.UploadAuth;
                            uploadAddress = tokenBean.result.UploadAddress;
                            uploader.i(uploadAuth);
                        }
                    }
                });


            }
        };

        uploader.B(callback);

    }

    /**
     * 停止播放并释放资源
     */
    public void releasePlayer() {
        // The null check makes repeated calls harmless, and clearing the field lets onDestroy and
        // surfaceCreated skip a released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        e.j.a.c_2.L(this, surfaceView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePath = extras.getString("filePath");
            fileName = extras.getString("fileName");
        }
        // The request runs asynchronously, so uploadAuth and uploadAddress remain null until its
        // response arrives.
        this.fetchUploadToken();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        mediaPlayer = new MediaPlayer();
        // The display can only be attached once the surface exists, so it is set in
        // surfaceCreated, and the null check covers a player released before that.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {

                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }

            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {


            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {


            }
        });
        // Keeps the screen awake while this surface is shown.
        surfaceHolder.setKeepScreenOn(true);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Opens WebActivity and finishes this screen so it is not left on the back stack.
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                startActivity(intent);
                finish();
            }
        });

        try {

            // Plays the bundled raw clip through an android.resource URI built from the package
            // name and resource id, not the file being uploaded.
            mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.clip));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // prepare blocks until the player is ready, and on IOException only the stack trace is
            // printed before looping and start still run.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        // Runs last, after ButterKnife has bound tvNext.
        setupUploadListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onsucceed ", "onDestroy");
        // Only stops the player while it is playing. The field is cleared so that an upload
        // finishing later does not stop the released player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Sends fileName as both the title and fileName parameters, and on a non-empty body stores the
     * token fields without passing them to the uploader.
     */
    public void fetchUploadToken() {
        OkGo.<String>get(App.backendUrl() + "/api/common/applets_pay/getToken").params("title", fileName).params("fileName", fileName).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("eeee", "" + response.body().toString());
                if (!TextUtils.isEmpty(response.body())) {
                    tokenBean = new Gson().fromJson(response.body(), TokenBean.class);
                    videoId = tokenBean.result.VideoId;
                    uploadAuth = tokenBean.result.UploadAuth;
                    uploadAddress = tokenBean.result.UploadAddress;
                }
            }
        });
    }
}
