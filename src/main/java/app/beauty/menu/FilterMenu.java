/*
 * Lists the lookup tables under the "lookups" assets as filter items after a leading none entry,
 * building the list once and reusing it. Selecting an item enables the current look's LUT layer
 * and stores a path rebuilt from the item's display name. The slider reads and writes that layer's
 * intensity. findSelectedIndex matches the stored path back to a cached item, so getItems must
 * have filled the cache first.
 */
package app.beauty.menu;

import android.content.Context;

import com.aliyun.android.libqueen.QueenMaterial;
import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.makeup.preset.MakeupLook;
import app.makeup.preset.QueenState;
import beauty.resource.BeautyConfigLoader;
import beauty.resource.ResourceUtils;

public class FilterMenu extends MenuTab {

    private List<TabItemInfo> items          = null;
    private final String      LUT_DIR        = "lookups";
    private final String      LUT_ICON_DIR   = "icon" + File.separator + "lut";
    private final String      PNG_EXT        = ".png";
    private final String      SELECTED_SUFFIX = "_selected.png";

    /**
     * Returns null if listing fails before the list exists. A later failure returns the items
     * added so far.
     */
    private List<TabItemInfo> buildItems(TabInfo tabInfo) {
        List<TabItemInfo> resList = null;
        Context context = BeautyConfigLoader.getAppContext();

        TabItemInfo noneItem = createNoneItem(tabInfo.tabType);

        try {
            String[] lutNames = ResourceUtils.listAssets(
                    context, LUT_DIR, QueenMaterial.MaterialType.LUT, "");
            // Each id is the index in the sorted names: "a.png" and "b.png" get ids 0 and 1, at
            // list positions 1 and 2.
            Arrays.sort(lutNames);
            resList = new ArrayList<>(lutNames.length + 1);
            resList.add(noneItem);

            for (int i = 0; i < lutNames.length; i++) {
                TabItemInfo info = new TabItemInfo();
                info.itemType = tabInfo.tabType;
                info.itemId   = i;
                String name = lutNames[i];
                // Cuts at the first dot, so "abc.png" becomes "abc". A name without a dot throws,
                // which ends the loop through the catch.
                name = name.substring(0, name.indexOf("."));
                String tabName = "@" + name;
                // With prefix "p_" and a string resource named "p_abc", the name is "@p_abc";
                // otherwise it stays "@abc".
                if (namePrefix != null && ResourceUtils.getStringId(namePrefix + name) > 0)
                    tabName = "@" + namePrefix + name;

                info.itemName = tabName;
                info.itemIconNormal = LUT_ICON_DIR + File.separator + lutNames[i];
                info.itemIconSelected = "@focus";
                info.progressMax = 100;
                info.progressMin = 0;
                resList.add(info);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resList;
    }

    @Override
    public int findSelectedIndex(TabInfo tabInfo) {
        int result = super.findSelectedIndex(tabInfo);
        MakeupLook.LayerParams lutConfig = getLutConfig();
        // When the layer is off, or no item's rebuilt path equals the stored one, the base class's
        // choice stands.
        if (lutConfig.enabled) {
            String selectedPath = lutConfig.path;
            for (int i = 0; i < items.size(); i++) {
                String itemPath = getFileName(items.get(i));
                if (selectedPath.equals(itemPath)) {
                    return i;
                }
            }
            return result;
        }
        return result;
    }

    @Override
    public List<TabItemInfo> getItems(TabInfo tabInfo) {
        if (items == null) {
            items = buildItems(tabInfo);
        }
        // The shared tab list is refilled from the cache on each call, so callers always see the
        // same item objects.
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(items);
        return tabInfo.tabItemInfoList;
    }

    @Override
    public int getItemProgress(TabItemInfo item) {
        int result = 0;
        if (getLutConfig().enabled && getLutConfig().path != null) {
            // Strips "@" and the prefix the same way getFileName does. Only an item whose name
            // occurs in the stored path shows the intensity.
            String itemPath = item.itemName.startsWith("@") ? item.itemName.substring(1) : item.itemName;
            if (namePrefix != null && itemPath.startsWith(namePrefix)) itemPath = itemPath.substring(namePrefix.length());
            if (getLutConfig().path.contains(itemPath)) {
                result = toProgress(getLutConfig().intensity);
            }
        }
        return result;
    }

    @Override
    public void onItemSelected(TabItemInfo item) {
        if (item.itemId < 0) {
            getLutConfig().enabled = false;
            return;
        }
        getLutConfig().enabled = true;
        getLutConfig().path = getFileName(item);
    }

    private String getFileName(TabItemInfo item) {
        // The path is rebuilt from the display name without the name prefix: "@abc" becomes
        // getLookupPath("abc.png").
        String tabName = item.itemName.startsWith("@") ? item.itemName.substring(1) : item.itemName;
        if (namePrefix != null && tabName.startsWith(namePrefix)) tabName = tabName.substring(namePrefix.length());
        tabName += PNG_EXT;
        return ResourceUtils.getLookupPath(tabName);
    }

    private MakeupLook.LayerParams getLutConfig() {
        return QueenState.getCurrent().lutParams;
    }

    @Override
    public void setItemLevel(TabItemInfo item, int level) {
        getLutConfig().intensity = fromProgress(level);
    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[0];
    }
}
