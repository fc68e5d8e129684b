/*
 * Progress bar built on RoundProgressBar that leaves the base class's view, attribute and draw
 * hooks empty. It draws progress by giving the progress layout a rounded background in the
 * progress colour and sizing its width to the filled fraction of the space inside the borders.
 */
package com.fenbevio.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenbevio.R;

public class RxRoundProgressBar extends RoundProgressBar {
    public RxRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RxRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onViewDraw() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_round_corner_progress_bar;
    }

    @Override
    protected void drawProgress(LinearLayout iv, float max, float progress, float totalWidth, final int radius, int borderWidth, int progressColor, boolean isHorizontal) {
        //修改圆角
        GradientDrawable normal = createGradientDrawable(progressColor);
        // Inset the corner radius by half the border width. For example, a radius of 10 with a
        // borderWidth of 4 gives corners of 8.
        int r = radius - borderWidth / 2;
        normal.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});

        if (Build.VERSION.SDK_INT >= 16) {
            iv.setBackground(normal);
        } else {
            iv.setBackgroundDrawable(normal);
        }

        // For example, max 100, progress 25, totalWidth 208 and borderWidth 4 give a ratio of 4
        // and realw (208 − 8) / 4 = 50. A progress of 0 makes the ratio infinite, so the width
        // becomes 0.
        float ratio = max / progress;
        int realw = (int) ((totalWidth - borderWidth * 2) / ratio);

        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = realw;

        iv.setLayoutParams(params);
    }
}
