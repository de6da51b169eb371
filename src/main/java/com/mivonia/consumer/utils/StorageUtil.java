package com.mivonia.consumer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Key/value store of the app settings, lists and favorite objects, kept in SharedPreferences.
 * Lists and objects are stored as Gson JSON.
 */
public class StorageUtil {

    private static final String STORAGE = "com.mivonia.consumer.STORAGE";

    private static StorageUtil instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private StorageUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public static synchronized StorageUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new StorageUtil(appContext);
        }
        return instance;
    }

    /** Returns "" when the key is missing. A null value removes the key. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean isKeyAvailable(String key) {
        return preferences.contains(key);
    }

    /** Returns a new mutable list, empty when the key is missing. */
    public List<String> getListString(String key) {
        List<String> list = gson.fromJson(preferences.getString(key, null),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        return list != null ? list : new ArrayList<String>();
    }

    public void putListString(String key, List<String> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * Returns the stored object, or an empty instance of the class (all fields null) when the key
     * is missing.
     */
    public Object getObject(String key, Class<?> classOfT) {
        Object value = gson.fromJson(preferences.getString(key, null), classOfT);
        return value != null ? value : gson.fromJson("{}", classOfT);
    }

    /** A null object removes the key. */
    public void putObject(String key, Object object) {
        if (object == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(object)).apply();
        }
    }
}
