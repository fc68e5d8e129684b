// Stand-in for the Queen beauty-menu component (not served): one tab of the panel.
package com.aliyunsdk.queen.menu.model.bean;

import java.util.ArrayList;
import java.util.List;

public class TabInfo {
    public boolean visible = true;
    public int tabType;
    public int tabDefaultSelectedIndex;
    public List<TabItemInfo> tabItemInfoList = new ArrayList<>();
    public List<TabItemInfo> diyItemInfoList = new ArrayList<>();
}
