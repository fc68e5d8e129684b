/*
 * Drives the beauty menu as the panel would. The config loader gets the application context, then
 * each steps line becomes a tab lookup, an item choice, applyItemAction and an optional slider
 * move on one MenuController. After each step the result, any toast and the shared makeup state
 * are printed. Tabs come from BeautyConfigLoader.getBeautyInfo and state from the QueenState
 * singleton, so steps build on what earlier steps applied.
 */
package example;

import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.makeup.preset.MakeupLook;
import app.makeup.preset.QueenState;
import beauty.menu.MenuController;
import beauty.resource.BeautyConfigLoader;
import beauty.resource.ResourceUtils;

/**
 * What the beauty panel does with this library: load the panel, list each tab's items, select
 * items and move sliders. Each line of the steps file (-Dsteps=...) is "tabType itemId [progress]".
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyPanelExample {

    @Test
    public void run() throws Exception {
        // Must come before findTab, which reads the loader's tab list.
        BeautyConfigLoader.setAppContext(RuntimeEnvironment.getApplication());
        MenuController controller = new MenuController();
        controller.setCallback(() -> System.out.println("  (callback: value changed)"));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps", "src/test/resources/example-steps.txt")))) {
            // Blank lines and lines starting with # are skipped, and the rest split on runs of
            // whitespace. So "19000 101 60" gives tab type 19000, item 101 and slider 60, and a
            // line with fewer than two numbers throws.
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] words = line.trim().split("\\s+");
            int type = Integer.parseInt(words[0]);
            int id = Integer.parseInt(words[1]);
            System.out.println("> " + line.trim());
            TabInfo tab = findTab(type);
            TabItemInfo item = null;
            if (tab != null) {
                // Tab type 19000 with an id of 100 or more is matched against the tab's top-level
                // items; any other step is matched against its sub-items.
                List<TabItemInfo> items = type == 19000 && id >= 100 ? controller.getTabItems(tab) : controller.getTabSubItems(tab);
                StringBuilder names = new StringBuilder();
                for (TabItemInfo each : items) {
                    names.append(each.itemId).append('=').append(ResourceUtils.resolveString(each.itemName)).append(' ');
                    if (each.itemId == id) item = each;
                }
                System.out.println("  items: " + names);
            }
            // When no tab or item matches, a bare item with just the type and id still goes
            // through applyItemAction, so unlisted ids can be tried.
            if (item == null) {
                item = new TabItemInfo();
                item.itemType = type;
                item.itemId = id;
                item.itemName = "";
            }
            boolean applied = controller.applyItemAction(item, null);
            // The slider moves only after the item is applied.
            if (words.length > 2) controller.onSeekValueChanged(item, Integer.parseInt(words[2]));
            System.out.println("  applied: " + applied + ", progress: " + controller.getItemProgress(item)
                    + (tab != null ? ", selected index: " + controller.getTabValue(tab) : ""));
            if (ShadowToast.getLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            // Clearing the toast keeps one step's toast from being printed again after the next.
            ShadowToast.reset();
            System.out.println("  state: " + state());
        }
    }

    /**
     * First tab whose type matches, or null; with null, no items are listed and no selected index
     * is printed.
     */
    private static TabInfo findTab(int type) {
        for (TabInfo tab : BeautyConfigLoader.getBeautyInfo().tabInfoList) {
            if (tab.tabType == type) return tab;
        }
        return null;
    }

    /**
     * faceParams may be null and then reads "none". Every other part reads "off" unless enabled,
     * and the effect shows the animoji path ahead of any sticker path.
     */
    private static String state() {
        MakeupLook look = QueenState.getCurrent();
        QueenState engine = QueenState.getInstance();
        return "face=" + (look.faceParams != null ? look.faceParams.id : "none")
                + " lut=" + (look.lutParams.enabled ? look.lutParams.path + "@" + look.lutParams.intensity : "off")
                + " sticker=" + (look.stickerParams.enabled ? look.stickerParams.path : "off")
                + " hair=" + (look.hairParams.enabled ? look.hairParams.red + "," + look.hairParams.green + "," + look.hairParams.blue : "off")
                + " body=" + (engine.bodyShapeParam.enabled ? "on waist " + engine.bodyShapeParam.thinWaist : "off")
                + " effect=" + (engine.faceEffectParam.animojiEnabled ? engine.faceEffectParam.animojiResPath
                        : engine.stickerParam.enabled ? engine.stickerParam.path : "off")
                + " action=" + (engine.actionParam.enabled ? engine.actionParam.actionId : "off");
    }
}
