package beauty.tab;

import app.beauty.menu.MenuTab;

/**
 * 未知类型的默认Tab: items from beauty_panel.json, slider values kept by the base class
 */
public class DefaultMenu extends MenuTab {
}
