// Stand-in for the Queen beauty-menu component (not served): the slider panel's listener type.
package com.aliyunsdk.queen.menu.view;

import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

public class BeautyMenuSeekPanel {
    public interface OnSeekValueChangedListener {
        void onSeekValueChanged(TabItemInfo itemInfo, int progress);
    }
}
