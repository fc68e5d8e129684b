/*
 * Wraps a RelativeLayout whose getters look up the title, right text and left image among its own
 * children.
 */
package com.fenbevio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧图片、标题与右侧文字，三者在布局里写在标题栏之内
 */
public class TitleBar extends RelativeLayout {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTvTitle() {
        // The lookup runs on each call. It returns null when the layout has no child with this id.
        return findViewById(R.id.tv_title);
    }

    public TextView getTvRight() {
        return findViewById(R.id.tv_right);
    }

    public View getImgLeft() {
        return findViewById(R.id.img_left);
    }
}
