/*
 * Static facade over one private SharedPreferences file named "app". Primitives are read and
 * written directly, while objects and lists are stored as Gson JSON strings under a key.
 * getInstance must run before any other call, because it creates the Gson and the
 * SharedPreferences that every static method uses through the shared static fields. Reads of
 * missing keys fall back to false, zero, an empty string or null. Writes use apply, so the
 * in-memory value changes at once and the disk write happens later.
 */
package com.fenbevio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbevio.App;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefsStore {
    private static PrefsStore instance;
    private static SharedPreferences prefs;

    private static Gson gson;

    //default private so any other class can only access functions via static methods
    private PrefsStore() {
    }

    //delete all shared preferences
    public static void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * getString yields "" for a missing key, so both a missing key and an empty stored string
     * return null here rather than a parsed object.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String s =  PrefsStore.getString(key);
        if(!TextUtils.isEmpty(s)){
            return gson.fromJson(s, clazz);
        }
        return null;
    }

    /**
     * typeOfT should describe the full generic list type, for example one taken from a Gson
     * TypeToken. Passing only the element class would not give the element type Gson needs to
     * build the list.
     */
    public static <T>  ArrayList<T> getList(String key, Type typeOfT) {
        String jsonPreferences = PrefsStore.getString(key);
        if(!TextUtils.isEmpty(jsonPreferences)){
            return gson.fromJson(jsonPreferences, typeOfT);
        }
        return null;
    }

    public static boolean getBoolean(String key) {
        boolean value;
        // SharedPreferences throws ClassCastException when the key holds a non-boolean value. The
        // catch turns that, and any other failure, into false.
        try {
            value = prefs.getBoolean(key, false);
        } catch (Exception e) {
            value = false;
        }

        return value;
    }

    /**
     * Unlike getBoolean, a missing key reads as true here, and a value of the wrong type is not
     * caught.
     */
    public static boolean getBooleanOrTrue(String key) {
        boolean value;
        value = prefs.getBoolean(key, true);
        return value;
    }

    public static float getFloat(String key) {
        return prefs.getFloat(key, 0F);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }
    public static long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Gson is only created together with the first instance. prefs is checked separately so the
     * file is opened from the application context even if instance already exists.
     */
    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
            gson = new Gson();
        }
        if (prefs == null)
            prefs = App.getInstance().getApplicationContext().getSharedPreferences("app", Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * A null value writes nothing and leaves any earlier stored JSON in place. The return value
     * exists only for chaining.
     */
    public static PrefsStore putObject(String key, Object value) {
        if(value!=null){
            String json = gson.toJson(value);
            return putString(key, json);
        }

        return instance;
    }
    /**
     * The boxed Boolean is unboxed for the editor call, so passing null throws
     * NullPointerException. The same applies to the Float, Integer and Long setters below.
     */
    public static PrefsStore putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
        return instance;
    }

    public static PrefsStore putFloat(String key, Float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
        return instance;
    }

    public static PrefsStore putInt(String key, Integer value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
        return instance;
    }

    public static void putLong(String key, Long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static PrefsStore putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
        return instance;
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

}
