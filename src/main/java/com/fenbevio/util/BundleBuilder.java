/*
 * Accumulates string entries into one Bundle and returns that same Bundle instance.
 */
package com.fenbevio.util;

import android.os.Bundle;

/**
 * 链式构建 Bundle
 */
public class BundleBuilder {
    private final Bundle bundle = new Bundle();

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
