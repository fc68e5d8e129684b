/*
 * Builds the expression recognition menu with custom icons and turns faceExpressionParam in
 * QueenState on or off. loadTabItems adds a closed item labelled from the "@closed" resource when
 * the base list does not start with one, then derives each named item's icons from its name.
 * Selecting the item with id 1 enables detection; any other selection disables it.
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
 * 表情识别Tab -- 加载自定义小图标
 *
 */
public class FaceExpressionIconTab extends MenuTab {

    private final String expressionIconDir = "icon" + File.separator + "faceexpression" + File.separator;
    private final String selectedSuffix = "_selected.png";

    private DetectState getExpressionState() {
        return QueenState.getInstance().faceExpressionParam;
    }


    @Override
    public List<TabItemInfo> loadTabItems(TabInfo tabInfo) {
        List<TabItemInfo> tabItemInfoList = super.loadTabItems(tabInfo);
        // Reading index 0 needs a non-empty list from the base class.
        if (tabItemInfoList.get(0).itemId != -1) {
            TabItemInfo bodyItem = createClosedItem(tabInfo.tabType);
            // The closed item's label is resolved to display text here rather than kept as a
            // reference.
            bodyItem.itemName = ResourceUtils.resolveString("@closed");
            tabItemInfoList.add(0, bodyItem);
        }
        for (TabItemInfo itemInfo : tabItemInfoList) {
            if (itemInfo.itemId == -1) {
                continue;
            }
            if (itemInfo.itemName.startsWith("@")) {
                // 图标文件名取自去掉"@"前缀的itemName
                String tmpName = itemInfo.itemName.replaceFirst("@", "");
                // Example: an item named "@x" gets icon/faceexpression/x.png and
                // icon/faceexpression/x_selected.png; names without "@" keep the base icons.
                itemInfo.itemIconNormal = expressionIconDir + tmpName + ".png";
                itemInfo.itemIconSelected = expressionIconDir + tmpName + selectedSuffix;
            }
        }
        return tabItemInfoList;
    }

    @Override
    public void onItemSelected(TabItemInfo itemInfo) {
        // Only id 1 enables detection; the closed item and every other id turn it off.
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
