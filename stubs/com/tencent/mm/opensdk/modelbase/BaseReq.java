// Stand-in for the WeChat OpenSDK (the served SDK talks only to the signed WeChat app): a request. Its public fields, and those of a message and media object it holds, travel to
// WeChat as intent extras.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

import java.lang.reflect.Field;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        put(bundle, "_wxapi_", this);
    }

    private static void put(Bundle bundle, String prefix, Object object) {
        for (Field field : object.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object value = field.get(object);
                String key = prefix + field.getName();
                if (value instanceof String) bundle.putString(key, (String) value);
                else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
                else if (value instanceof byte[]) bundle.putByteArray(key, (byte[]) value);
                else if (value != null && !(value instanceof Boolean)) put(bundle, key + "_", value);
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
