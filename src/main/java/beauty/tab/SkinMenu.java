package beauty.tab;

import app.beauty.menu.MenuTab;

/**
 * 美肤Tab: items from beauty_panel.json, slider values kept by the base class
 */
public class SkinMenu extends MenuTab {
}
