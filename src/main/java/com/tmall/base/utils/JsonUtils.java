/*
 * Typed getters that read one key from an org.json JSONObject without throwing. Each one checks
 * that the object is non-null, the key non-empty and the key present. When a check fails it logs
 * through LogUtils.e, and conversion errors are caught and printed. In every failure case the
 * caller gets the type's default (0, false or null), so a missing key cannot be told apart from a
 * stored zero or false. The methods share no state and can be called in any order.
 */
package com.tmall.base.utils;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * JSON解析工具类
 *
 */
public class JsonUtils {

    /**
     * 从json中获取int型值
     *
     * @param json
     * @param column
     * @return
     */
    public static int getIntFromJson(JSONObject json, String column) {
        // Stays 0 when the key is absent or when getInt cannot convert the stored value, such as a
        // non-numeric string.
        int result = 0;
        // The has() check sends a missing key to the logged branch, not to the catch. So only
        // absent or empty input produces the log line, and a present but unconvertible value is
        // reported only by printStackTrace.
        if (null != json && !TextUtils.isEmpty(column) && json.has(column)) {
            try {
                result = json.getInt(column);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e("---column parse error---" + column);
        }
        return result;
    }

    /**
     * 从json中获取Double型值
     *
     * @param json
     * @param column
     * @return
     */
    public static double getDoubleFromJson(JSONObject json, String column) {
        double result = 0;
        if (null != json && !TextUtils.isEmpty(column) && json.has(column)) {
            try {
                result = json.getDouble(column);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e("---column parse error---" + column);
        }
        return result;
    }

    /**
     * 从json中获取float型值
     *
     * @param json
     * @param column
     * @return
     */
    public static float getFloatFromJson(JSONObject json, String column) {
        float result = 0;
        if (null != json && !TextUtils.isEmpty(column) && json.has(column)) {
            try {
                Object obj = json.get(column);
                // Any Number converts directly, e.g. an Integer 3 gives 3.0f.
                if (obj instanceof Number) {
                    result = ((Number) obj).floatValue();
                } else {
                    // Other values are cast to String. A Boolean or nested object throws
                    // ClassCastException, "2.5" parses to 2.5f and "abc" throws
                    // NumberFormatException, and every failure ends in the catch with result 0.
                    String s = (String) obj;
                    result = Float.parseFloat(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e("---column parse error---" + column);
        }
        return result;
    }

    /**
     * 从json中获取long型值
     *
     * @param json
     * @param column
     * @return
     */
    public static long getLongFromJson(JSONObject json, String column) {
        long result = 0;
        if (null != json && !TextUtils.isEmpty(column) && json.has(column)) {
            try {
                result = json.getLong(column);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e("---column parse error---" + column);
        }
        return result;
    }

    /**
     * 从json中获取String值
     *
     * @param json
     * @param column
     * @return
     */
    public static String getStringFromJson(JSONObject json, String column) {
        // Unlike the primitive getters the default is null, so callers must null-check the result
        // when the key is missing or unreadable.
        String result = null;
        if (null != json && !TextUtils.isEmpty(column) && json.has(column)) {
            try {
                result = json.getString(column);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e("---column parse error---" + column);
        }
        return result;
    }

    /**
     * 从json中获取Boolean值
     *
     * @param json
     * @param column
     * @return
     */
    public static boolean getBooleanFromJson(JSONObject json, String column) {
        boolean result = false;
        if (null != json && !TextUtils.isEmpty(column) && json.has(column)) {
            try {
                result = json.getBoolean(column);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e("---column parse error---" + column);
        }
        return result;
    }

    /**
     * 从json中获取Date值
     *
     * @param json
     * @param column
     * @param format
     * @return
     */
    public static Date getDateFromJson(JSONObject json, String column, String format) {
        // Null both when the key is missing and when reading or parsing fails inside the try.
        Date result = null;
        if (null != json && !TextUtils.isEmpty(column) && json.has(column)) {
            try {
                String newStr = json.getString(column);
                // The stored value is read as text and parsed together with the caller's format
                // pattern.
                result = DateUtils.parseTime(newStr, format);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e("---column parse error---" + column);
        }
        return result;
    }
}
