/*
 * ButterKnife binder for DialogMapNavi. It looks up each required view by id under a source root,
 * assigns it into the target's package-visible fields, and attaches debouncing listeners that
 * forward to target.onClick. The clickable views are also kept here so unbind can detach their
 * listeners. unbind then clears every field so the binder no longer links the target to its views.
 */
package com.fenbevio.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbevio.R;

public class DialogMapNavi_ViewBinding implements Unbinder {
    private DialogMapNavi target;

    private View gaodeMapView;
    private View baiduMapView;
    private View tengxunMapView;
    private View cancelView;

    @UiThread
    public DialogMapNavi_ViewBinding(DialogMapNavi target) {
        // The target view itself serves as the root for every id lookup.
        this(target, target);
    }

    @UiThread
    public DialogMapNavi_ViewBinding(final DialogMapNavi target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent under source, with a message naming the
        // field and method that need it. castView does the same when the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_gaode_map, "field 'tvGaodeMap' and method 'onClick'");
        target.tvGaodeMap = Utils.castView(view, R.id.tv_gaode_map, "field 'tvGaodeMap'", TextView.class);
        gaodeMapView = view;
        // DebouncingOnClickListener drops a further click that arrives before the previous one has
        // been handled, so rapid double taps reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_baidu_map, "field 'tvBaiduMap' and method 'onClick'");
        target.tvBaiduMap = Utils.castView(view, R.id.tv_baidu_map, "field 'tvBaiduMap'", TextView.class);
        baiduMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tengxun_map, "field 'tvTengxunMap' and method 'onClick'");
        target.tvTengxunMap = Utils.castView(view, R.id.tv_tengxun_map, "field 'tvTengxunMap'", TextView.class);
        tengxunMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // line1 only gets a field and no listener, so unbind has no listener to detach for it.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogMapNavi target = this.target;
        // A second unbind fails fast. Clearing target before the field resets is what makes every
        // later call take this branch.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvGaodeMap = null;
        target.tvBaiduMap = null;
        target.tvTengxunMap = null;
        target.tvCancel = null;
        target.line1 = null;

        // Detaching the listeners stops the views from holding the target through the anonymous
        // classes.
        gaodeMapView.setOnClickListener(null);
        gaodeMapView = null;
        baiduMapView.setOnClickListener(null);
        baiduMapView = null;
        tengxunMapView.setOnClickListener(null);
        tengxunMapView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
