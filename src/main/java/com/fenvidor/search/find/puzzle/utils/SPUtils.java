/*
 * Wraps one private SharedPreferences file in a process-wide instance that stores and reads
 * String, Boolean, Long, Float and Integer values by key. get picks the typed getter from the
 * runtime type of the default value, save picks the putter from the value's type, and clear
 * removes one key. Every write ends in apply, so it is committed asynchronously.
 */
package com.fenvidor.search.find.puzzle.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    /**
     * Name of the preference file; changing it points the app at a different, empty store.
     */
    private static final String SP_NAME = "bubble_config";

    private static SPUtils sUtils;

    /**
     * Only the context of the first call is used; contexts passed later are ignored.
     */
    public static SPUtils getInstance(Context context) {

        if (sUtils == null) {
            sUtils = new SPUtils(context);
        }

        return sUtils;
    }

    private SharedPreferences sharedPreferences;

    private SPUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 清除
     *
     * @param keyId
     */
    public void clear(String keyId) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor != null) {
            editor.remove(keyId);
            editor.apply();
        }
    }

    /**
     * 读取
     *
     * @param key          key
     * @param defaultValue 读取失败的默认返回值 同时也需要指定返回值的类型
     * @param <T>          返回值类型
     * @return T，不支持的类型返回null
     */
    public <T> T get(String key, T defaultValue) {

        // Stays null when defaultValue is null or of an unlisted type such as Double, since no
        // branch then matches.
        T res = null;

        // 开始读取
        // String类型的读取
        if (defaultValue instanceof String) {
            // If the key was stored under another type, the typed getter throws
            // ClassCastException; for example, reading with "" a key saved as Integer throws.
            res = (T) sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            res = (T) (Boolean) sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            res = (T) (Long) sharedPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            res = (T) (Float) sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Integer) {
            res = (T) (Integer) sharedPreferences.getInt(key, (Integer) defaultValue);
        }

        return res;
    }

    /**
     * 保存
     *
     * @param key   键值对中的key
     * @param value 保存的Value
     */
    public synchronized void save(String key, Object value) {
        // 开始写入
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // String类型的保存
        if (value instanceof String) {
            editor.putString(key, value.toString());
        }
        // boolean类型的保存
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        // long类型的保存
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // Float类型的保存
        if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // Integer类型的保存
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        // A value of an unlisted type, such as Double or null, matches no branch, so an empty edit
        // is applied and nothing is stored.
        editor.apply();
    }

}
