/*
 * Lazily created singleton over the private "cloudconfig" SharedPreferences file. It offers long
 * and string reads with caller defaults, and writes that commit synchronously one key at a time.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext;

/**
 * 本地化的配置文件
 */
public class CloudConfig {
    private static volatile CloudConfig sInstance;
    private Context context;
    private SharedPreferences preferences;

    private CloudConfig() {
        // AppContext must already hold a context before the first getInstance, or this dereference
        // fails.
        context = AppContext.getContext();
        preferences = context.getSharedPreferences("cloudconfig", Context.MODE_PRIVATE);
    }

    public static CloudConfig getInstance() {
        if (null == sInstance) {
            synchronized (CloudConfig.class) {
                if (null == sInstance) {
                    sInstance = new CloudConfig();
                }
            }
        }
        return sInstance;
    }


    /**
     * 获取long数据
     */
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * 获取String数据
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * 写入配置文件
     */
    public void putLong(String key, Long value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null Long fails here on unboxing.
        editor.putLong(key, value);
        // commit blocks until the value is written to disk, so the write is durable when the call
        // returns.
        editor.commit();
    }

    /**
     * 写入配置文件
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
