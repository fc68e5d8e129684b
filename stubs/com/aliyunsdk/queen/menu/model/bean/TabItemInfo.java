// Stand-in for the Queen beauty-menu component (not served): one item of a tab.
package com.aliyunsdk.queen.menu.model.bean;

public class TabItemInfo {
    public int itemId;
    public int itemType;
    public String itemName;
    public String itemIconNormal;
    public String itemIconSelected;
    public boolean enableDoubleClick;
    public int progressMax = 100;
    public int progressMin;
    public int progressCur;
}
