/*
 * Holds fixed settings in the nested BASE class. The server URL is read once from the
 * tmall.server.url system property when BASE is first loaded, so later changes to that property
 * are not seen. The cache paths are built from SD_ROOT_PATH, giving for example
 * "tmall/cache/img/".
 */
package com.tmall;

public final class TMallConfig {

  private TMallConfig() {
  }

  /**
   * 基础相关配置
   */
  public static final class BASE {

    //手机类型 0:Android
    public static final int APP_TYPE = 0;
    //http服务器URL，可由系统属性 tmall.server.url 指向其他服务器
    public static final String HTTP_SERVER_URL = System.getProperty("tmall.server.url", "http://www.shop.example");
    /**
     * Both paths begin with "/", unlike the storage paths below, which are relative to
     * SD_ROOT_PATH.
     */
    public static final String MAIN_URL = "/wap/index.do?ac=app_index";
    public static final String UPGRADE_URL = "/app_ajax?type=latest_version";

    //SDCard根目录
    public static final String SD_ROOT_PATH = "tmall/";
    //图片缓存路径
    public static final String CACHE_PATH_IMAGE = SD_ROOT_PATH + "cache/img/";
    //WEB缓存路径
    public static final String CACHE_PATH_WEB = SD_ROOT_PATH + "cache/web";
  }

}
