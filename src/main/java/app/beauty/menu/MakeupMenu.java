/*
 * Offers whole makeup looks. Selecting an item replaces the current look with the one the factory
 * builds for its id. The selected index is found by comparing each factory look's hash code with
 * the current look's.
 */
package app.beauty.menu;

import com.aliyun.android.libqueen.QueenMaterial;
import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import java.util.List;

import app.makeup.preset.MakeupLook;
import app.makeup.preset.QueenState;
import app.makeup.preset.StylePresets;

public class MakeupMenu extends MenuTab {

    @Override
    public int findSelectedIndex(TabInfo tabInfo) {
        int count = 0;
        // The first match wins, and 0 is returned when no look's hash matches.
        List<TabItemInfo> items = getItems(tabInfo);
        MakeupLook config = QueenState.getCurrent();
        for (int i = 0; i < items.size(); i++) {
            TabItemInfo item = items.get(i);
            MakeupLook look = StylePresets.LookFactory.getLook(item.itemId);
            if ( look != null && look.hashCode() == config.hashCode() ) {
                count = i;
                break;
            }
        }
        return count;
    }

    @Override
    public List<TabItemInfo> getItems(TabInfo tabInfo) {
        List<TabItemInfo> items = super.getItems(tabInfo);
        return prepareItems(items);
    }

    @Override
    protected boolean isSelectable(TabItemInfo item) {
        // A null item counts as selectable; only the -1 entry is refused.
        if (item == null)
            return true;
        if (item.itemId == -1)
            return false;
        return true;
    }

    @Override
    public void onItemSelected(TabItemInfo item) {
        MakeupLook look = StylePresets.LookFactory.getLook(item.itemId);
        QueenState.setCurrent(look);
    }

    @Override
    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[0];
    }
}
