/*
 * VideoView that ignores the video's own size and aspect ratio, taking whatever size the parent's
 * measure specs grant, so the video stretches to fill its bounds.
 */
package com.fenbevio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullSizeVideoView extends VideoView {
    public FullSizeVideoView(Context context) {
        super(context);
    }

    public FullSizeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullSizeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, both AT_MOST and EXACTLY yield the spec size, while UNSPECIFIED
        // yields 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
