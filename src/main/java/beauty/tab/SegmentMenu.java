package beauty.tab;

import app.beauty.menu.MenuTab;

/**
 * 抠图Tab: items from beauty_panel.json, slider values kept by the base class
 */
public class SegmentMenu extends MenuTab {
}
