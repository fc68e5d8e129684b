/*
 * Turns menu item selections into on/off switches, variants and strength levels on the adjust
 * parameters of the current look held by QueenState, and converts those levels to and from slider
 * progress. Each real selection first clears the previous choice, so at most one of the primary
 * and secondary effects is enabled afterwards. The resource path is resolved to a full path on the
 * way out.
 */
package app.beauty.menu;

import com.aliyun.android.libqueen.QueenMaterial;
import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import java.io.File;
import java.util.List;

import app.makeup.preset.MakeupLook;
import app.makeup.preset.QueenState;
import beauty.resource.ResourceUtils;

public class AdjustMenu extends MenuTab {

    private final int ITEM_ID_1 = 1;
    private final int ITEM_ID_2 = 2;
    private final int ITEM_ID_3 = 3;
    private final int ITEM_ID_4 = 4;
    private final int ITEM_ID_5 = 5;

    /**
     * Clears only the two effect switches and restores mode 2. Extra data and levels are kept,
     * which is what the none item (negative id) gets.
     */
    private void resetLevels() {
        getAdjustConfig().secondaryEnabled = false;
        getAdjustConfig().primaryEnabled = false;
        getAdjustConfig().mode = 2;
    }

    /**
     * A full reset before each real selection, so the previous item's effect and extra data never
     * stay active next to the new one.
     */
    private void resetAll() {
        resetLevels();
        getAdjustConfig().extraEnabled = false;
        getAdjustConfig().extraData = null;
        getAdjustConfig().extraConfig = null;
    }

    private MakeupLook.AdjustParams getAdjustConfig() {
        return QueenState.getCurrent().adjustParams;
    }

    @Override
    public List<TabItemInfo> getItems(TabInfo tabInfo) {
        List<TabItemInfo> items = super.getItems(tabInfo);
        // The none entry is recognised by id -1, so it is inserted only when the base list does
        // not already start with it.
        if (items.get(0).itemId != -1)
            items.add(0, createNoneItem(tabInfo.tabType));
        return items;
    }

    @Override
    public int getItemProgress(TabItemInfo item) {
        // Only items 1 and 3 carry a level. Items 2, 4 and 5 report 0, and setItemLevel ignores
        // them.
        int result = 0;
        if (ITEM_ID_1 == item.itemId) {
            result = MakeupLook.AdjustParams.toProgress(getAdjustConfig().primaryLevel);
        }
        else if (ITEM_ID_3 == item.itemId) {
            result = MakeupLook.AdjustParams.toProgress(getAdjustConfig().secondaryLevel);
        }
        return result;
    }

    @Override
    public void onItemSelected(TabItemInfo item) {
        if (item.itemId < 0) {
            resetLevels();
            return;
        }
        resetAll();
        if (ITEM_ID_1 == item.itemId) {
            getAdjustConfig().primaryEnabled = true;
            getAdjustConfig().primaryVariant = false;
        }
        else if (ITEM_ID_2 == item.itemId) {
            getAdjustConfig().primaryEnabled = true;
            getAdjustConfig().primaryVariant = true;
        }
        else if (ITEM_ID_3 == item.itemId) {
            getAdjustConfig().secondaryEnabled = true;
            getAdjustConfig().secondaryVariant = false;
        }
        else if (ITEM_ID_4 == item.itemId) {
            getAdjustConfig().secondaryEnabled = true;
            getAdjustConfig().secondaryVariant = true;
        }
        else if (ITEM_ID_5 == item.itemId) {
            // Item 5 is the only choice that leaves mode 2, and it reuses the non-variant primary
            // effect.
            getAdjustConfig().mode = 1;
            getAdjustConfig().primaryEnabled = true;
            getAdjustConfig().primaryVariant = false;
        }
        // 显式处理资源目录
        String path = getAdjustConfig().resourcePath;
        // A bare name without a separator is resolved once and stored back, so later selections
        // see a path and skip the lookup.
        if (!path.contains(File.separator)) {
            path = ResourceUtils.getResourcePath(path);
            getAdjustConfig().resourcePath = path;
        }
    }

    @Override
    public void setItemLevel(TabItemInfo item, int progress) {
        if (ITEM_ID_1 == item.itemId) {
            getAdjustConfig().primaryLevel = MakeupLook.AdjustParams.fromProgress(progress);
        }
        else if (ITEM_ID_3 == item.itemId) {
            getAdjustConfig().secondaryLevel = MakeupLook.AdjustParams.fromProgress(progress);
        }
    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[0];
    }
}
