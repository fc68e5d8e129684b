/*
 * Process-wide static table from integer ids to int values. getValue falls back to the caller's
 * default for an id that was never stored, and putValue overwrites.
 */
package beauty.menu.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 值索引表
 */
public class ValueMap {
    private static Map<Integer, Integer> values = new HashMap<>(10);
    private static int counter = 0;

    private static int nextId() {
        return counter++;
    }

    public static int getValue(int id, int defaultValue) {
        Integer value = values.get(id);
        return value != null ? value : defaultValue;
    }

    public static void putValue(int id, int value) {
        values.put(id, value);
    }

}
