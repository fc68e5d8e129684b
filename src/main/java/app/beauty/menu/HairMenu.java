/*
 * Rebuilds hair color items on every call from the "hair_" files in the "icon/hair" assets. On
 * selection, it parses the hex color in the item's name into the RGB fields of the current look's
 * hair parameters. The -1 entry disables hair coloring, and so does a name that fails to parse.
 */
package app.beauty.menu;

import android.content.Context;
import android.graphics.Color;

import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.makeup.preset.QueenState;
import beauty.resource.BeautyConfigLoader;

public class HairMenu extends MenuTab {

    private final String HAIR_DIR = "icon" + File.separator + "hair";
    private final String HAIR_PREFIX    = "hair_";
    private final String COLOR_PREFIX   = "#FF";

    private List<TabItemInfo> buildItems(TabInfo tabInfo) {
        List<TabItemInfo> resList = null;
        Context context = BeautyConfigLoader.getAppContext();
        try {
            // Files keep the order the asset manager returns; they are not sorted.
            String[] fileList = context.getResources().getAssets().list(HAIR_DIR);
            resList = new ArrayList<>(fileList.length + 1);
            resList.add(createNoneItem(tabInfo.tabType));
            // The list is rebuilt on every call, so the default moves past the "none" entry only
            // the first time.
            if (tabInfo.tabItemInfoList.isEmpty() || tabInfo.tabItemInfoList.get(0).itemId != -1)
                tabInfo.tabDefaultSelectedIndex += 1;
            // Ids count only files that pass the prefix check, starting at 1 right after the none
            // entry.
            int index = 1;
            for (String file : fileList) {
                if (!file.startsWith(HAIR_PREFIX)) {
                    continue;
                }
                TabItemInfo info = new TabItemInfo();
                info.itemType = tabInfo.tabType;
                // "hair_8B4513.png" becomes the name "@hair_8B4513", and gets id 1 if it is the
                // first matching file.
                String colorStr = file.substring(0, file.indexOf("."));
                info.itemId   = index;
                info.itemName = "@" + colorStr;
                info.itemIconNormal = HAIR_DIR + File.separator + file;
                info.itemIconSelected = "@focus";
                resList.add(info);
                index += 1;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resList;
    }

    @Override
    public List<TabItemInfo> getItems(TabInfo tabInfo) {
        List<TabItemInfo> tabItemInfoList = buildItems(tabInfo);
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(tabItemInfoList);
        // Returns the freshly built list, not the shared tab list it was copied into.
        return tabItemInfoList;
    }

    @Override
    protected void onItemSelected(TabItemInfo item) {
        if (item.itemId == -1) {
            QueenState.getCurrent().hairParams.enabled = false;
            return;
        }
        // Empty names, or names without "@hair_", leave the hair settings untouched.
        if (item.itemName.isEmpty()) {
            return;
        }
        if (!item.itemName.startsWith(("@" + HAIR_PREFIX))) {
            return;
        }
        String color = item.itemName.replace("@" + HAIR_PREFIX, "");
        try {
            QueenState.getCurrent().hairParams.enabled = true;
            // For example, "#FF8B4513" parses to an opaque color. A bad hex value throws, and the
            // catch disables hair again.
            int colorInt = Color.parseColor(COLOR_PREFIX + color);
            // Each channel is masked to 0..255 and divided by 256, so 0x8B (139) gives about
            // 0.543.
            QueenState.getCurrent().hairParams.red = ((colorInt >> 16) & 0x00FF) / 256.0f;
            QueenState.getCurrent().hairParams.green = ((colorInt >>  8) & 0x00FF) / 256.0f;
            QueenState.getCurrent().hairParams.blue = ((colorInt      ) & 0x00FF) / 256.0f;
        }
        catch (Exception ex) {
            QueenState.getCurrent().hairParams.enabled = false;
        }
    }
}
