/*
 * Offers the registered face shape presets as items and sets the current look's face parameters to
 * the chosen one. The selected item is found by comparing hash codes with the current parameters.
 */
package app.beauty.menu;

import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import java.util.List;

import app.makeup.preset.MakeupLook;
import app.makeup.preset.QueenState;
import app.makeup.preset.StylePresets;

public class BeautyMenu extends MenuTab {

    @Override
    public int findSelectedIndex(TabInfo tabInfo) {
        int count = 0;
        // Goes through getItems, so the none entry sits at index 0. The first hash match wins, and
        // 0 is returned when nothing matches.
        List<TabItemInfo> items = getItems(tabInfo);
        MakeupLook.FaceParams config = QueenState.getCurrent().faceParams;
        for (int i = 0; i < items.size(); i++) {
            TabItemInfo item = items.get(i);
            MakeupLook.FaceParams params = StylePresets.FaceShapeRegistry.getShape(item.itemId);
            if ( params != null && params.hashCode() == config.hashCode() ) {
                count = i;
                break;
            }
        }
        return count;
    }

    @Override
    public List<TabItemInfo> getItems(TabInfo tabInfo) {
        List<TabItemInfo> items = super.getItems(tabInfo);
        if (items == null || items.size() == 0)
            return items;
        // The default index is shifted only together with inserting the none item, so it keeps
        // pointing at the same preset.
        if (items.get(0).itemId != -1) {
            items.add(0, createNoneItem(tabInfo.tabType));
            tabInfo.tabDefaultSelectedIndex += 1;
        }
        for (TabItemInfo item : items) {
            if (item.itemId == -1)
                continue;
            item.itemIconNormal = "@beauty_ic_smooth";
            item.itemIconSelected = "@focus";
        }
        return items;
    }

    @Override
    public void onItemSelected(TabItemInfo item) {
        MakeupLook.FaceParams params = StylePresets.FaceShapeRegistry.getShape(item.itemId);
        // Whatever getShape returns for the id, null included, replaces the face parameters.
        QueenState.getCurrent().faceParams = params;
    }
}
