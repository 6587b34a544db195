/* Stand-in for MMKV (com.tencent.mmkv), whose served build needs native libraries: values live in the app's
   SharedPreferences file "mmkv". */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();
    private static Context context;

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    private <V> V get(String key, Class<V> type, V defaultValue) {
        Object value = prefs().getAll().get(key);
        // A key stored under another type reads back as the default here, so a double (kept as
        // long bits) never comes back through decodeInt; real MMKV keeps no type per key.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public void encode(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void encode(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void encode(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void encode(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public String decodeString(String key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return get(key, Integer.class, defaultValue);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return get(key, Boolean.class, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        Long bits = get(key, Long.class, null);
        return bits == null ? defaultValue : Double.longBitsToDouble(bits);
    }
}
