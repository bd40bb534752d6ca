/*
 * Groups shared constant names: WEB holds string keys with small int option values that go with
 * them, and BASE holds further string keys plus two Boolean flag values.
 */
package com.tmall;

public final class TMallConstant {

  private TMallConstant() {
  }

  /**
   * Web相关常量
   */
  public static final class WEB {

    /**
     * Plain string keys; the option values below use 0 for "no" or the dialog style and 1 for
     * "yes" or the progress-bar style.
     */
    public static final String WEB_DATA_KEY_URL = "data_key_url";
    public static final String WEB_DATA_KEY_TITLE = "data_key_title";
    //是否显示顶部
    public static final String WEB_DATA_KEY_TOP_BAR_STYLE = "data_key_top_bar_style";
    //进度条显示类型(对话框 还是 横放的进度条)
    public static final String WEB_DATA_KEY_PROGRESS_BAR_STYLE = "data_key_progress_bar_style";
    //是否需要刷新
    public static final String WEB_DATA_KEY_REFRESH = "data_key_refresh";

    public static final int TOP_BAR_STYLE_N = 0;
    public static final int TOP_BAR_STYLE_Y = 1;

    public static final int PROGRESS_BAR_STYLE_DIALOG = 0;
    public static final int PROGRESS_BAR_STYLE_PROGRESS = 1;

    public static final int WEB_DATA_KEY_REFRESH_N = 0;
    public static final int WEB_DATA_KEY_REFRESH_Y = 1;

  }

  /**
   * 基础相关
   */
  public static final class BASE {

    public static final String IGNORE_VERSION_CODE = "ignore_version_code";
    public static final String PERMISSION_INIT_FLAG = "permission_init_flag";
    public static final String PROPERTIES = "tmall_properties";

    /**
     * Declared as Boolean objects; autoboxing false and true yields the shared Boolean.FALSE and
     * Boolean.TRUE instances.
     */
    public static final Boolean PERMISSION_INIT_FLAG_FALSE = false;
    public static final Boolean PERMISSION_INIT_FLAG_TRUE = true;
  }
}
