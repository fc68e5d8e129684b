/*
 * Assigns QrScanActivity's titleBar by view id when constructed, and clears it in unbind, which
 * throws IllegalStateException if called a second time.
 */
package com.fenbevio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QrScanActivity_ViewBinding implements Unbinder {
  private QrScanActivity target;

  @UiThread
  public QrScanActivity_ViewBinding(QrScanActivity target) {
    // Searches for the view under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrScanActivity_ViewBinding(QrScanActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    QrScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
