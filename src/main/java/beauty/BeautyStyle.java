/*
 * Lists the panel styles, each with a numeric id and a suffix for picking style-specific icon
 * resource names.
 */
package beauty;

/**
 * 面板风格：suffix 用于带风格的图标资源名
 */
public enum BeautyStyle {
    STYLE_TRANSPRARENT(0, ""),
    STYLE_DARK(1, "dark"),
    STYLE_LIGHT(2, "light");

    public final int styleId;
    public final String suffix;

    BeautyStyle(int styleId, String suffix) {
        this.styleId = styleId;
        this.suffix = suffix;
    }
}
