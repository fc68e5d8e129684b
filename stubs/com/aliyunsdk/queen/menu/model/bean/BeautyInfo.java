// Stand-in for the Queen beauty-menu component (not served): the panel configuration.
package com.aliyunsdk.queen.menu.model.bean;

import java.util.ArrayList;
import java.util.List;

public class BeautyInfo {
    public List<TabInfo> tabInfoList = new ArrayList<>();
}
