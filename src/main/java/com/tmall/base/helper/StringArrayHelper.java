/*
 * Looks up an entry in one string-array resource by its partner in a second array, the two arrays
 * being matched by index. Each direction keeps its own lazily filled cache, keyed by resource ID.
 * init must supply a Context first; until then the resource read throws, the exception is caught
 * and the lookup returns null.
 */
package com.tmall.base.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过 Key 的strings.xml 中的ID来找到 或 通过 Value的strings.xml 中的 ID 来找到
 */
public class StringArrayHelper {

  private Context context;

  /**
   * keysResId to a key-to-value map, filled by getValueByKey.
   */
  private Map<Integer, Map<String, String>> cacheKeyMap = new HashMap<>();
  private static StringArrayHelper instance = new StringArrayHelper();
  /**
   * valuesResId to a value-to-key map, filled by getKeyByValue.
   */
  private Map<Integer, Map<String, String>> cacheValueMap = new HashMap<>();

  private StringArrayHelper() {
  }

  public static StringArrayHelper getInstance() {
    return instance;
  }

  public void init(Context context) {
    this.context = context;
  }

  //keys数组与values数组按下标一一对应
  public String getValueByKey(int keysResId, int valuesResId, String key) {
    // A cached non-empty hit returns at once. Otherwise both arrays are read again and every pair
    // is loaded, a later duplicate key overwriting an earlier one. Example: keys {"a","b"} and
    // values {"x","y"} with key "b" give "y". If the values array is shorter, indexing throws, the
    // map keeps only the earlier pairs, and the result stays whatever the cache held, null or
    // empty.
    String s = null;
    try {
      Map<String, String> dataMap = cacheKeyMap.get(keysResId);
      if (dataMap != null) {
        s = dataMap.get(key);
        if (!TextUtils.isEmpty(s)) return s;
      }
      if (dataMap == null) {
        dataMap = new HashMap<String, String>();
        cacheKeyMap.put(keysResId, dataMap);
      }
      String[] idsArr = context.getResources().getStringArray(keysResId);
      String[] valuesArr = context.getResources().getStringArray(valuesResId);
      int lens = idsArr.length;
      for (int i = 0; i < lens; i++) {
        dataMap.put(idsArr[i], valuesArr[i]);
      }
      s = dataMap.get(key);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return s;
  }

  /**
   * Same steps as getValueByKey with the values as map keys, so with the same arrays "y" gives
   * "b"; this cache is keyed by valuesResId alone.
   */
  public String getKeyByValue(int keysResId, int valuesResId, String value) {
    String s = null;
    try {
      Map<String, String> dataMap = cacheValueMap.get(valuesResId);
      if (dataMap != null) {
        s = dataMap.get(value);
        if (!TextUtils.isEmpty(s)) return s;
      }
      if (dataMap == null) {
        dataMap = new HashMap<String, String>();
        cacheValueMap.put(valuesResId, dataMap);
      }
      String[] idsArr = context.getResources().getStringArray(keysResId);
      String[] valuesArr = context.getResources().getStringArray(valuesResId);
      int lens = idsArr.length;
      for (int i = 0; i < lens; i++) {
        dataMap.put(valuesArr[i], idsArr[i]);
      }
      s = dataMap.get(value);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return s;
  }
}
