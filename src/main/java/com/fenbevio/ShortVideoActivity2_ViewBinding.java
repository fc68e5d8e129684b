/*
 * Looks up nine views by id, checks their types and stores them in ShortVideoActivity2's fields.
 * The one-argument constructor uses the window's decor view as the search root, so it must run
 * after setContentView. unbind nulls the same nine fields and can run only once.
 */
package com.fenbevio;

import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbevio.widget.RxRoundProgressBar;
import com.jiuli.record.shortvideo.camera.SimpleCameraGLSurfaceView;
import com.tencent.smtt.sdk.WebView;

/**
 * Binds the nine @BindView fields of ShortVideoActivity2; unbind clears them.
 */
public class ShortVideoActivity2_ViewBinding implements Unbinder {
  private ShortVideoActivity2 target;

  @UiThread
  public ShortVideoActivity2_ViewBinding(ShortVideoActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoActivity2_ViewBinding(ShortVideoActivity2 target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is missing under source or the view has another
    // type. The quoted field name shows up in that error message.
    target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'cameraSurfaceView'", SimpleCameraGLSurfaceView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", RelativeLayout.class);
    target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", SurfaceView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RxRoundProgressBar.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", RelativeLayout.class);
    target.llPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'llPreview'", RelativeLayout.class);
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShortVideoActivity2 target = this.target;
    // A second unbind reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any repeated call fail at the check above.
    this.target = null;

    target.cameraSurfaceView = null;
    target.flContainer = null;
    target.surface = null;
    target.llBottom = null;
    target.progress = null;
    target.tvNext = null;
    target.llVideo = null;
    target.llPreview = null;
    target.webContent = null;
  }
}
