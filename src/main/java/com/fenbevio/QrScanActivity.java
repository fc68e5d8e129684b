/*
 * Reads a QR code either from the camera or from a picked image, and returns the decoded text to
 * the caller as a "result" extra with RESULT_OK. onCreate embeds a CaptureFragment that reports to
 * scanCallback. Tapping the title bar's right text passes both storage permissions to o.W together
 * with a listener. When that listener's b reports that all were granted, an image picker opens and
 * onActivityResult decodes its pick. A tip layout is shown while the request is pending and hidden
 * when either listener method answers. A failed decode on either path shows a toast and closes the
 * screen.
 */
package com.fenbevio;

import android.Manifest;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenbevio.util.BundleBuilder;
import com.fenbevio.util.ToastHelper;
import com.fenbevio.util.UriPathHelper;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import e.h.a.o;

import java.util.List;

public class QrScanActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private LinearLayout permissionTipLayout;
    private TextView tipContent;

    /**
     * onActivityResult matches this code to pick out the image picker's result.
     */
    public final int imageRequestCode = 100;

    /**
     * On success it always vibrates, but only non-empty text is returned and closes the screen, so
     * an empty result leaves the scanner open.
     */
    CodeUtils.AnalyzeCallback scanCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeFailed() {
            ToastHelper.showPlainToast("二维码识别失败");
            finish();
        }

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String text) {
            vibrateDevice();
            if (!TextUtils.isEmpty(text)) {
                Intent intent = new Intent();
                intent.putExtras(new BundleBuilder().putString("result", text).getBundle());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Both tip helpers post through runOnUiThread so they can be called from any thread, and the
     * null check covers calls made before onCreate finds the layout.
     */
    private void hidePermissionTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (permissionTipLayout != null) {
                    permissionTipLayout.setVisibility(View.GONE);
                    tipContent.setText("");
                }

            }
        });

    }

    private void showPermissionTip(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null message leaves the tip unchanged.
                if (permissionTipLayout != null && !TextUtils.isEmpty(message)) {
                    permissionTipLayout.setVisibility(View.VISIBLE);
                    tipContent.setText(message);
                }

            }
        });

    }

    /**
     * 手机振动
     */
    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 200 milliseconds and is skipped when the service is unavailable.
            vibrator.vibrate(200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's request code with non-null data, and resultCode is not
        // checked.
        if (requestCode == imageRequestCode && data != null) {
            Uri uri = data.getData();
            ContentResolver resolver = getContentResolver();
            try {
                // Throws if the uri cannot be read, which sends control to the catch block before
                // any decode.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);

                // Decodes from the file path that UriPathHelper resolves for the uri. Unlike
                // scanCallback, it returns even empty text and does not vibrate.
                CodeUtils.analyzeBitmap(UriPathHelper.getRealPathFromUri(this, uri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeFailed() {
                        ToastHelper.showPlainToast("二维码识别失败");
                        finish();
                    }

                    @Override
                    public void onAnalyzeSuccess(Bitmap bitmap, String text) {
                        Intent intent = new Intent();
                        intent.putExtras(new BundleBuilder().putString("result", text).getBundle());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                // Frees the bitmap's pixel memory once analyzeBitmap has returned.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // On any exception the failure is shown and the screen stays open.
                e.printStackTrace();
                ToastHelper.showPlainToast("二维码识别失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        ButterKnife.bind(this);

        e.f.a.e_2.h(this, Color.parseColor("#333333"));
        titleBar.getTvTitle().setTextColor(Color.WHITE);
        titleBar.getTvRight().setTextColor(Color.WHITE);

        titleBar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the permission_scan_tip text while the request is outstanding, and each
                // listener method hides it again.
                showPermissionTip(getString(R.string.permission_scan_tip));
                o.W(QrScanActivity.this).n(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .p(new e.h.a.e_2() {
                            @Override
                            public void a(List<String> list, boolean never) {
                                hidePermissionTip();
                                // When never is true, the toast asks for a manual grant and o.u is
                                // called with the list, and otherwise a plain failure toast is
                                // shown.
                                if (never) {
                                    ToastHelper.showPlainToast("被永久拒绝授权，请手动授予存储权限");
                                    o.u(QrScanActivity.this, list);
                                } else {
                                    ToastHelper.showPlainToast("获取存储权限失败");
                                }
                            }

                            @Override
                            public void b(List<String> list, boolean all) {
                                hidePermissionTip();
                                // The picker opens only when all is true and is limited to
                                // openable image content, while a partial grant only shows a
                                // toast.
                                if (all) {
                                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                    i.addCategory(Intent.CATEGORY_OPENABLE);
                                    i.setType("image/*");
                                    startActivityForResult(i, imageRequestCode);
                                } else {
                                    ToastHelper.showPlainToast("获取部分权限成功，但部分权限未正常授予");
                                }
                            }
                        });
            }
        });
        permissionTipLayout = findViewById(R.id.permission_tip_ly);
        // Setting even a null click listener marks the layout clickable, so touches on the tip are
        // consumed instead of reaching the views behind it.
        permissionTipLayout.setOnClickListener(null);
        tipContent = findViewById(R.id.tip_content_tx);

        // The fragment uses the my_camera layout set through CodeUtils.setFragmentArgs and reports
        // results to scanCallback, and replace puts it into fl_my_container.
        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(scanCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }
}
