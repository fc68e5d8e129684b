/*
 * Lists the sticker folders under the "sticker" assets, each shown by its icon.png, after a
 * leading none entry, and builds that list once. Selecting an item enables the current look's
 * sticker parameters with the path ResourceUtils gives for the item's id. findSelectedIndex maps
 * that stored path back to a list position. Stickers have no level, so progress is always 0.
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

public class StickerMenu extends MenuTab {

    private List<TabItemInfo>  items       = null;
    private static final String STICKER_DIR = "sticker";
    private static final String ICON_FILE = "icon.png";

    private MakeupLook.ShadowParams getConfig() {
        return QueenState.getCurrent().stickerParams;
    }

    private List<TabItemInfo> buildItems(TabInfo tabInfo) {
        List<TabItemInfo> resList = null;
        Context context = BeautyConfigLoader.getAppContext();
        try {
            String[] resNames = ResourceUtils.listAssets(
                    context, STICKER_DIR, QueenMaterial.MaterialType.STICKER, "");
            Arrays.sort(resNames);
            resList = new ArrayList<>(resNames.length + 1);
            resList.add(createNoneItem(tabInfo.tabType));
            // The list is cached, so this shift happens only on the first build.
            tabInfo.tabDefaultSelectedIndex += 1;

            for (int i = 0; i < resNames.length; i++) {
                TabItemInfo info = new TabItemInfo();
                info.itemType = tabInfo.tabType;
                // Folder names become the ids, e.g. folder "12" gets id 12. A non-numeric name
                // throws, the catch ignores it, and the items added so far are returned.
                info.itemId   = Integer.valueOf(resNames[i]);
                // The name uses the sorted position, not the id. Without a prefix or a matching
                // string resource, it is just the digits, e.g. "0".
                info.itemName = "@" + namePrefix + i;
                if (namePrefix == null || ResourceUtils.getStringId(namePrefix + i) <= 0)
                    info.itemName = String.valueOf(i);
                info.itemIconNormal = STICKER_DIR + File.separator
                                      + resNames[i] + File.separator
                                      + ICON_FILE;
                info.itemIconSelected = "@focus";
                resList.add(info);
            }
        }
        catch (Exception e) {
            // do nothing
        }
        return resList;
    }

    @Override
    public int findSelectedIndex(TabInfo tabInfo) {
        int result = 0;
        // Returns 0, the none entry's position, when stickers are off, the list is empty, or no
        // item's path equals the stored one.
        if (getConfig().enabled && items.size() != 0) {
            String selectedPath = getConfig().path;
            if (selectedPath != null && selectedPath.length() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    String itemPath = ResourceUtils.getStickerPath(items.get(i).itemId);
                    if (selectedPath.equals(itemPath)) {
                        return i;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public List<TabItemInfo> getItems(TabInfo tabInfo) {
        if (items == null) {
            items = buildItems(tabInfo);
        }
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(items);
        return tabInfo.tabItemInfoList;
    }

    @Override
    public int getItemProgress(TabItemInfo item) {
        return 0;
    }

    @Override
    public void onItemSelected(TabItemInfo item) {
        if (item.itemId < 0) {
            getConfig().enabled = false;
            return;
        }
        getConfig().enabled = true;
        getConfig().path = ResourceUtils.getStickerPath(item.itemId);
    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[0];
    }
}
