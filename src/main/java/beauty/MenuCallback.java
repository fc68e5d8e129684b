/*
 * Signals that a menu value has changed, with no arguments.
 */
package beauty;

/**
 * 菜单值变化回调
 */
public interface MenuCallback {
    void onChanged();
}
