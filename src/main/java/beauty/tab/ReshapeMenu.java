package beauty.tab;

import app.beauty.menu.MenuTab;

/**
 * 美型Tab: items from beauty_panel.json, slider values kept by the base class
 */
public class ReshapeMenu extends MenuTab {
}
