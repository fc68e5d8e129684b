/*
 * Builds the same kind of menu as the icon variant, but turns expressionDetectParam in QueenState
 * on or off. Named items get the generic smooth and focus icons instead of per-name files.
 */
package app.beauty.menu;

import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import beauty.resource.ResourceUtils;
import app.makeup.preset.QueenState;
import app.queen.demo.engine.param.DetectState;

import java.io.File;
import java.util.List;

/**
 * 表情识别Tab
 *
 */
public class FaceExpressionTab extends MenuTab {

    private final String iconDir = "icon" + File.separator + "faceexpression" + File.separator;
    private final String selectedSuffix = "_selected.png";


    private DetectState getExpressionState() {
        return QueenState.getInstance().expressionDetectParam;
    }


    @Override
    public List<TabItemInfo> loadTabItems(TabInfo tabInfo) {
        List<TabItemInfo> tabItemInfoList = super.loadTabItems(tabInfo);
        // 列表首项不是关闭项时，补一个关闭项
        if (tabItemInfoList.get(0).itemId != -1) {
            TabItemInfo bodyItem = createClosedItem(tabInfo.tabType);
            // The closed item's label is resolved to display text, the same way as in the icon
            // variant.
            bodyItem.itemName = ResourceUtils.resolveString("@closed");
            tabItemInfoList.add(0, bodyItem);
        }
        for (TabItemInfo itemInfo : tabItemInfoList) {
            if (itemInfo.itemId == -1) {
                continue;
            }
            // Only names starting with "@" get the shared icons; other items keep what the base
            // class gave them.
            if (itemInfo.itemName.startsWith("@")) {
                itemInfo.itemIconNormal = "@beauty_ic_smooth";
                itemInfo.itemIconSelected = "@focus";
            }
        }
        return tabItemInfoList;
    }

    @Override
    public void onItemSelected(TabItemInfo itemInfo) {
        // Id 1 enables detection, and the closed item or any other id disables it.
        if (itemInfo.itemId == 1) {
            getExpressionState().enabled = true;
        } else {
            getExpressionState().enabled = false;
        }
    }



    @Override
    public int getProgress(TabItemInfo itemInfo) {
        // These items have no strength, so progress is always 0 and writes are ignored.
        return 0;
    }

    @Override
    public void setProgress(TabItemInfo itemInfo, int progressValue) {

    }
}
