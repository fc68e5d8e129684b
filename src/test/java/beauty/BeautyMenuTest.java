/*
 * Exercises MenuController over the beauty menu parsed by BeautyConfigLoader. Each test picks tabs
 * by type, reads their items, selects them or moves sliders, then checks the shared QueenState and
 * StylePresets objects or the progress values returned. The loader cache, build flag, SDK version
 * name and look factory are all static, so setUp resets each one before every test. Device memory
 * and toasts come from Robolectric shadows.
 */
package beauty;

import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;


import com.aliyun.android.libqueen.QueenMaterial;
import com.aliyun.android.libqueen.QueenUtil;
import com.aliyunsdk.queen.menu.model.bean.BeautyInfo;
import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.makeup.preset.GestureFlags;
import app.makeup.preset.MakeupLook;
import app.makeup.preset.QueenState;
import app.makeup.preset.StylePresets;
import beauty.material.MaterialListener;
import beauty.material.MaterialManager;
import beauty.menu.MenuController;
import beauty.resource.BeautyConfigLoader;
import beauty.resource.ResourceUtils;
import config.PresetConfig;

@RunWith(RobolectricTestRunner.class)
public class BeautyMenuTest {
    private Context context;
    private MenuController controller;
    /**
     * Counts calls of the controller's change callback; only the sticker test asserts on it.
     */
    private int changes;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BeautyConfigLoader.setAppContext(context);
        // The parsed config is cached statically. Clearing it here, and again after each flag
        // change below, is what makes the next getBeautyInfo() reflect the new settings.
        BeautyConfigLoader.clearCache();
        PresetConfig.FULL_BUILD = false;
        // A plain version name selects the full edition, while a "-lite" suffix cuts the tab list,
        // as the edition test shows.
        QueenUtil.versionName = "6.3.0";
        StylePresets.LookFactory.reset();
        QueenState.setCurrent(null);
        controller = new MenuController();
        controller.setCallback(() -> changes++);
    }

    private TabInfo tab(int type) {
        for (TabInfo tab : BeautyConfigLoader.getBeautyInfo().tabInfoList) {
            if (tab.tabType == type) return tab;
        }
        return null;
    }

    /**
     * Unlike tab(), a missing id fails the test at once; the trailing return only satisfies the
     * compiler.
     */
    private TabItemInfo item(List<TabItemInfo> items, int id) {
        for (TabItemInfo item : items) {
            if (item.itemId == id) return item;
        }
        fail("no item " + id);
        return null;
    }

    /**
     * applyItemAction returns false for items it does not act on, so this asserts that the
     * selection was taken.
     */
    private void select(TabItemInfo item) {
        assertTrue(controller.applyItemAction(item, null));
    }

    private void setMemory(long gigabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Shifting by 30 turns gibibytes into bytes, e.g. 4 << 30 = 4,294,967,296; the long
        // operand keeps 64 GiB from overflowing.
        info.totalMem = gigabytes << 30;
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void configDropsHiddenTabsAndFiltersByEdition() {
        List<Integer> types = new ArrayList<>();
        for (TabInfo tab : BeautyConfigLoader.getBeautyInfo().tabInfoList) types.add(tab.tabType);
        assertEquals(15, types.size());
        assertFalse(types.contains(99999));

        QueenUtil.versionName = "6.3.0-lite";
        BeautyConfigLoader.clearCache();
        BeautyInfo lite = BeautyConfigLoader.getBeautyInfo();
        assertEquals(2, lite.tabInfoList.size());
        assertEquals(11000, lite.tabInfoList.get(0).tabType);
        assertEquals(2, lite.tabInfoList.get(0).diyItemInfoList.size());

        // FULL_BUILD overrides the edition filter: with the lite name still set, all 15 tabs come
        // back and tab 11000 keeps 4 DIY items instead of 2.
        PresetConfig.FULL_BUILD = true;
        BeautyConfigLoader.clearCache();
        assertEquals(15, BeautyConfigLoader.getBeautyInfo().tabInfoList.size());
        assertEquals(4, tab(11000).diyItemInfoList.size());
    }

    @Test
    public void makeupLooksSwapTheCurrentLook() {
        TabInfo makeup = tab(10000);
        List<TabItemInfo> items = controller.getTabItems(makeup);
        // The makeup tab starts with an entry whose id is -1. applyItemAction rejects it, so
        // select() cannot be used on it.
        assertEquals(-1, items.get(0).itemId);
        assertEquals(1, controller.getTabValue(makeup));
        assertFalse(controller.applyItemAction(items.get(0), null));
        // Choosing look 3 replaces the current look as a whole: filter, sticker and face preset
        // change together, and the tab value follows the chosen id.
        select(item(items, 3));
        MakeupLook look = QueenState.getCurrent();
        assertEquals("lookups/lz5.png", look.lutParams.path);
        assertEquals("sticker/12", look.stickerParams.path);
        assertEquals(4, look.faceParams.id);
        assertEquals(3, controller.getTabValue(makeup));
        select(item(items, 1));
        assertFalse(StylePresets.BeautyStyleRegistry.getStyle(StylePresets.BeautyStyleRegistry.STYLE_CLOSE).enabled);
    }

    @Test
    public void facePresetsFilterAndStickerFollowTheLook() {
        TabInfo face = tab(12000);
        List<TabItemInfo> faces = controller.getTabItems(face);
        assertEquals(6, faces.size());
        // For face presets the tab value is not the item id: selecting id 5 reports 4.
        select(item(faces, 5));
        assertEquals(0.62f, QueenState.getCurrent().faceParams.teethAmount, 0f);
        assertEquals(4, controller.getTabValue(face));

        // Look 2 is chosen first because the filter and sticker tabs reflect the active look. Its
        // filter sits at index 2 with progress 34, and its sticker gives tab value 2.
        select(item(controller.getTabItems(tab(10000)), 2));
        TabInfo filter = tab(14000);
        List<TabItemInfo> luts = controller.getTabItems(filter);
        assertEquals(5, luts.size());
        assertEquals("icon/lut/lz23.png", luts.get(2).itemIconNormal);
        assertEquals(2, controller.getTabValue(filter));
        assertEquals(34, controller.getItemProgress(luts.get(2)));
        select(luts.get(1));
        // Slider values are percentages, so 80 becomes intensity 0.8.
        controller.onSeekValueChanged(luts.get(1), 80);
        assertEquals("lookups/ly1.png", QueenState.getCurrent().lutParams.path);
        assertEquals(0.8f, QueenState.getCurrent().lutParams.intensity, 0f);
        // The first filter entry turns the filter off rather than choosing a lookup table.
        select(luts.get(0));
        assertFalse(QueenState.getCurrent().lutParams.enabled);

        TabInfo sticker = tab(15000);
        List<TabItemInfo> stickers = controller.getTabItems(sticker);
        assertEquals(4, stickers.size());
        assertEquals(2, controller.getTabValue(sticker));
        select(item(stickers, 62));
        assertEquals("sticker/62", QueenState.getCurrent().stickerParams.path);
        // Across all the selections and slider moves in this test, the change callback fires
        // exactly once.
        assertEquals(1, changes);
    }

    @Test
    public void hairColourFromFileName() {
        List<TabItemInfo> hair = controller.getTabItems(tab(22000));
        assertEquals(4, hair.size());
        hair = controller.getTabItems(tab(22000));
        assertEquals(1, controller.getTabValue(tab(22000)));
        TabItemInfo brown = null;
        // The colour comes from the hex after "@hair_", divided by 256 rather than 255: A0 gives
        // red 160/256 = 0.625 and 2D gives blue 45/256 ≈ 0.176.
        for (TabItemInfo item : hair) if ("@hair_A0522D".equals(item.itemName)) brown = item;
        select(brown);
        MakeupLook.HairParams params = QueenState.getCurrent().hairParams;
        assertTrue(params.enabled);
        assertEquals(0xA0 / 256f, params.red, 1e-6);
        assertEquals(0x2D / 256f, params.blue, 1e-6);
        select(hair.get(0));
        // params was captured before this selection, so the check shows the first entry switches
        // off the same HairParams object in place.
        assertFalse(params.enabled);
    }

    @Test
    public void bodyShapePresetsAndSliders() {
        TabInfo body = tab(19000);
        // Body presets come from getTabSubItems, while the sliders of the same tab come from
        // getTabItems.
        List<TabItemInfo> presets = controller.getTabSubItems(body);
        assertEquals(2, presets.size());
        int firstDefault = controller.getTabDefault(body);
        controller.getTabSubItems(body);
        controller.getTabValue(body);
        // getTabDefault must not drift when the sub-items or the tab value are fetched again.
        assertEquals(firstDefault, controller.getTabDefault(body));
        // Preset 1 turns body detection on with a listener attached, and preset 0 turns it off
        // again.
        select(presets.get(1));
        assertTrue(QueenState.getInstance().bodyDetectParam.enabled);
        assertNotNull(QueenState.getInstance().bodyDetectParam.getDetectListener());
        assertEquals(1, controller.getTabValue(body));

        List<TabItemInfo> sliders = controller.getTabItems(body);
        assertEquals(8, sliders.size());
        TabItemInfo waist = item(sliders, 105);
        assertEquals(-100, waist.progressMin);
        // Body sliders go down to -100: -40 maps to thinWaist -0.4 and reads back unchanged as
        // progress -40.
        controller.onSeekValueChanged(waist, -40);
        assertEquals(-0.4f, QueenState.getInstance().bodyShapeParam.thinWaist, 1e-6);
        assertEquals(-40, controller.getItemProgress(waist));

        select(presets.get(0));
        assertFalse(QueenState.getInstance().bodyDetectParam.enabled);
    }

    @Test
    public void faceEffectsCheckDevicePerformance() {
        List<TabItemInfo> effects = controller.getTabSubItems(tab(23000));
        assertEquals(12, effects.size());
        // Sticker-type effects take their icon from their own resource folder, while item 10 uses
        // a path under icon/faceeffect.
        assertEquals("face_effects/sticker_1/icon.png", item(effects, 2).itemIconNormal);
        assertEquals("icon/faceeffect/animoji.png", item(effects, 10).itemIconNormal);

        select(item(effects, 2));
        assertEquals("face_effects/sticker_1", QueenState.getInstance().stickerParam.path);
        setMemory(0);
        // The refusal at zero memory is only asserted when the processor count times two is below
        // 5, e.g. 2 cores give 4. On larger hosts that branch is skipped.
        int level = Runtime.getRuntime().availableProcessors() * 2;
        select(item(effects, 11));
        if (level < 5) {
            assertEquals(context.getString(app.queen.demo.beauty.R.string.animoji_unsupported), ShadowToast.getTextOfLatestToast());
            // A refused animoji leaves the earlier sticker enabled.
            assertTrue(QueenState.getInstance().stickerParam.enabled);
        }
        setMemory(64);
        // With 64 GiB the animoji is accepted and replaces the sticker, which is switched off.
        select(item(effects, 11));
        assertTrue(QueenState.getInstance().faceEffectParam.animojiEnabled);
        assertEquals("animoji-res/rabbit-d424242.bundle", QueenState.getInstance().faceEffectParam.animojiResPath);
        assertFalse(QueenState.getInstance().stickerParam.enabled);
        controller.applyItemValue(item(effects, 11), 60);
        assertEquals(60, controller.getItemProgress(item(effects, 11)));
        setMemory(4);
        // At 4 GiB item 20 is still applied, setting animojiFlag, but a slowness toast is shown.
        select(item(effects, 20));
        assertEquals(context.getString(app.queen.demo.beauty.R.string.animoji_slow), ShadowToast.getTextOfLatestToast());
        assertTrue(QueenState.getInstance().faceEffectParam.animojiFlag);
    }

    @Test
    public void gesturesActionsAndExpressions() {
        List<TabItemInfo> gestures = controller.getTabItems(tab(18000));
        assertEquals("icon/hand/hand_ok.png", item(gestures, 3).itemIconNormal);
        select(item(gestures, 1));
        assertTrue(QueenState.getCurrent().detectState.enabled);
        // Selecting the same gesture twice in a row sets GestureFlags.repeatSelected; the first
        // selection leaves it false.
        select(item(gestures, 2));
        assertEquals(0x20, QueenState.getCurrent().gestureParams.mode);
        assertFalse(GestureFlags.repeatSelected);
        select(item(gestures, 2));
        assertTrue(GestureFlags.repeatSelected);

        List<TabItemInfo> actions = controller.getTabSubItems(tab(20000));
        assertEquals(11, actions.size());
        select(item(actions, 8));
        assertTrue(QueenState.getInstance().actionParam.enabled);
        assertEquals(8, QueenState.getInstance().actionParam.actionId);
        // Names starting with "@" are keys that ResourceUtils.resolveString turns into display
        // text, here "@act_pushup" into "俯卧撑".
        assertEquals("@act_pushup", item(actions, 8).itemName);
        assertEquals("俯卧撑", ResourceUtils.resolveString(item(actions, 8).itemName));

        List<TabItemInfo> icons = controller.getTabSubItems(tab(21000));
        // The expression icon tab's first entry carries a literal name instead of an "@" key.
        assertEquals("关闭", icons.get(0).itemName);
        assertEquals("icon/faceexpression/smile_selected.png", item(icons, 1).itemIconSelected);
        select(item(icons, 1));
        assertTrue(QueenState.getInstance().faceExpressionParam.enabled);
        List<TabItemInfo> expression = controller.getTabSubItems(tab(24000));
        // In the expression tab, item 1 turns detection on and the first entry turns it off.
        select(item(expression, 1));
        assertTrue(QueenState.getInstance().expressionDetectParam.enabled);
        select(expression.get(0));
        assertFalse(QueenState.getInstance().expressionDetectParam.enabled);
    }

    @Test
    public void adjustAndSliderOnlyTabs() {
        List<TabItemInfo> adjust = controller.getTabItems(tab(16000));
        assertEquals(-1, adjust.get(0).itemId);
        select(item(adjust, 5));
        MakeupLook.AdjustParams params = QueenState.getCurrent().adjustParams;
        assertEquals(1, params.mode);
        assertEquals("background/default.png", params.resourcePath);
        controller.onSeekValueChanged(item(adjust, 1), 35);
        assertEquals(35, controller.getItemProgress(item(adjust, 1)));
        // Like the makeup tab, adjust starts with an id -1 entry; here it switches off
        // primaryEnabled on the same AdjustParams object.
        select(adjust.get(0));
        assertFalse(params.primaryEnabled);

        // Tabs 11000, 13000 and 17000 hold only sliders. Each first item starts at the config's
        // progressCur and then reads back whatever applyItemValue stored.
        for (int type : new int[]{11000, 13000, 17000}) {
            TabItemInfo first = controller.getTabItems(tab(type)).get(0);
            assertEquals(first.progressCur, controller.getItemProgress(first));
            controller.applyItemValue(first, 55);
            assertEquals(55, controller.getItemProgress(first));
        }
        // An item type the controller does not know gives progress 0 and is not applied.
        TabItemInfo unknown = new TabItemInfo();
        unknown.itemType = 12345;
        assertEquals(0, controller.getItemProgress(unknown));
        assertFalse(controller.applyItemAction(unknown, null));
    }

    @Test
    public void modelLoadsOnceAndReportsOnMainThread() throws Exception {
        List<String> events = new ArrayList<>();
        // Each callback is recorded as text, and onReady also records whether it ran on the main
        // looper.
        MaterialListener listener = new MaterialListener() {
            public void onError(int code) { events.add("error " + code); }
            public void onProgress(float progress) { events.add("progress " + progress); }
            public void onWarning(int code) { events.add("warning " + code); }
            public void onReady() { events.add("ready " + (Looper.myLooper() == Looper.getMainLooper())); }
        };
        MaterialManager manager = new MaterialManager();
        assertTrue(manager.loadMaterial(null, QueenMaterial.MaterialType.STICKER, listener));
        assertTrue(manager.loadModel(context, listener));
        // A second loadModel while the first is still loading returns false.
        assertFalse(manager.loadModel(context, listener));
        // The sleep lets the background loading finish, and idling the main looper then delivers
        // the callbacks posted to the main thread.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.contains("error 1"));
        assertTrue(events.toString(), events.contains("warning 2"));
        assertTrue(events.toString(), events.contains("ready true"));
        events.clear();
        // Once the model is loaded, a new loadModel returns true and reports ready at once, with
        // no progress, error or warning events.
        assertTrue(manager.loadModel(context, listener));
        assertEquals("[ready true]", events.toString());
    }

    @Test
    public void iconsLoadFromAssetsFilesAndMipmaps() throws Exception {
        ImageView view = new ImageView(context);
        // A relative path is read from the app's assets and decoded into a bitmap.
        ResourceUtils.loadImageInto(view, "sticker/22/icon.png");
        assertEquals(0xFF33CC66, ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
        // A name starting with "@" loads an image resource by that name.
        ResourceUtils.loadImageInto(view, "@focus");
        assertNotNull(view.getDrawable());
        File file = new File(context.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView fileView = new ImageView(context);
        // An absolute path is read from the file system, here a 4×4 PNG written to the cache
        // directory.
        ResourceUtils.loadImageInto(fileView, file.getAbsolutePath());
        assertEquals(4, ((android.graphics.drawable.BitmapDrawable) fileView.getDrawable()).getBitmap().getWidth());
        ImageView missing = new ImageView(context);
        ResourceUtils.loadImageInto(missing, "sticker/99/icon.png");
        // A missing asset or an unknown "@" name leaves the view with no drawable rather than a
        // placeholder.
        assertNull(missing.getDrawable());
        ResourceUtils.loadImageInto(missing, "@no_such_icon");
        assertNull(missing.getDrawable());
    }
}
