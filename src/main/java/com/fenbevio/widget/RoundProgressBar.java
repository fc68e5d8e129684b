/*
 * Base class for rounded progress bars. Construction inflates the subclass layout into this view,
 * finds its R.id.layout_progress container and runs the subclass init hooks. Any later change to
 * max, progress or size redraws through drawProgress and then onViewDraw. Subclasses supply the
 * layout and the drawing; the base keeps the values and passes the current width as the total
 * width.
 */
package com.fenbevio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenbevio.R;

/**
 * 圆角进度条基类：加载 getLayoutResId()，setMax/setProgress 后由 drawProgress 画出进度
 */
public abstract class RoundProgressBar extends LinearLayout {
    protected float max = 100;
    protected float progress = 0;
    protected int radius = 10;
    protected int borderWidth = 0;
    protected int progressColor = Color.parseColor("#FF4A6E");
    private LinearLayout layoutProgress;

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        // The layout must be inflated before layout_progress is looked up. These hooks run inside
        // the superclass constructor, so subclass field initializers have not run yet when they
        // are called.
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        layoutProgress = findViewById(R.id.layout_progress);
        initAttributes(context, attrs);
        initView();
    }

    protected abstract void initView();

    protected abstract void initAttributes(Context context, AttributeSet attrs);

    protected abstract void onViewDraw();

    public abstract int getLayoutResId();

    protected abstract void drawProgress(LinearLayout layoutProgress, float max, float progress, float totalWidth,
                                         int radius, int borderWidth, int progressColor, boolean isHorizontal);

    protected GradientDrawable createGradientDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public void setMax(float max) {
        this.max = max;
        drawAll();
    }

    public void setProgress(float progress) {
        // Only the upper bound is clamped: with max 100, setProgress(150) stores 100. setMax keeps
        // whatever progress was already stored.
        this.progress = Math.min(progress, max);
        drawAll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // totalWidth comes from getWidth(), which is 0 before layout, so redrawing here gives
        // drawProgress the real width once it is known.
        drawAll();
    }

    private void drawAll() {
        drawProgress(layoutProgress, max, progress, getWidth(), radius, borderWidth, progressColor, true);
        onViewDraw();
    }
}
