/*
 * Maps items to the current look's detection and gesture switches. Ids 2 and 3 turn on gesture
 * mode 0x00000020, id 1 turns on detection instead, and any other id turns both off. The last
 * selected id is remembered, so picking item 2 or 3 twice in a row raises the shared repeat flag.
 */
package app.beauty.menu;

import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import java.io.File;
import java.util.List;

import app.makeup.preset.GestureFlags;
import app.makeup.preset.MakeupLook;
import app.makeup.preset.QueenState;

public class GestureMenu extends MenuTab {

    private final String ICON_PREFIX = "icon" + File.separator + "hand" + File.separator;
    private final String PNG_SUFFIX = ".png";
    /**
     * Starts at 0, so the first selection is compared against id 0.
     */
    private int lastItemId = 0;

    // Selecting the same item again raises the repeat flag
    private void applyFlag(int itemId) {
        // Only ever sets the flag; nothing here clears it. It runs before lastItemId is updated,
        // so it compares with the previous selection.
        if (lastItemId == itemId) {
            GestureFlags.repeatSelected = true;
        }
    }

    private MakeupLook.DetectState getStyleConfig() {
        return QueenState.getCurrent().detectState;
    }

    @Override
    public List<TabItemInfo> getItems(TabInfo tabInfo) {
        List<TabItemInfo> items = super.getItems(tabInfo);
        for (TabItemInfo info : items) {
            // Icons that already start with "@" or end in ".png" are skipped, so repeated calls
            // never prefix twice. For example, "ok" becomes "icon/hand/ok.png".
            if (info.itemIconNormal.startsWith("@") || info.itemIconNormal.endsWith(PNG_SUFFIX)) {
                continue;
            }
            info.itemIconNormal = ICON_PREFIX + info.itemIconNormal + PNG_SUFFIX;
            info.itemIconSelected = ICON_PREFIX + info.itemIconSelected + PNG_SUFFIX;
            // Double click is enabled only on items whose icons were rewritten here.
            info.enableDoubleClick = true;
        }
        return items;
    }

    @Override
    public void onItemSelected(TabItemInfo item) {
        if (item.itemId == 3) {
            getStyleConfig().enabled = false;
            QueenState.getCurrent().gestureParams.enabled = true;
            QueenState.getCurrent().gestureParams.mode = 0x00000020;
            applyFlag(item.itemId);
        }
        else{
            if (item.itemId == 2) {
                getStyleConfig().enabled = false;
                QueenState.getCurrent().gestureParams.enabled = true;
                QueenState.getCurrent().gestureParams.mode = 0x00000020;
                applyFlag(item.itemId);
            }
            else if (item.itemId == 1) {
                getStyleConfig().enabled = true;
                QueenState.getCurrent().gestureParams.enabled = false;
            }
            else{
                getStyleConfig().enabled = false;
                QueenState.getCurrent().gestureParams.enabled = false;
            }
        }
        lastItemId = item.itemId;
    }

    @Override
    public void setItemLevel(TabItemInfo item, int level) {
    }

    @Override
    public int getItemProgress(TabItemInfo item) {
        return 0;
    }
}
