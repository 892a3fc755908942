/*
 * Holds app-wide settings: a mutable debug flag, contact numbers, a vendor code, a cache name, and
 * storage folder paths built from one root folder.
 */
package cn.melbemex.ebto.constant;

import android.os.Environment;

/**
 * Description : 配置类
 */
public class Config {

  public static boolean DEBUG = true; // 调试模式

  public static final String SERVICE_TEL = "4000-000-000"; // 客服电话
  public static final String TEST_TEL = "4000000000"; // 测试关键字用客服电话

  public static final int VENDOR = 1000; // 系统源

  public static final String CACHE_NAME = "cn.melbemex.ebto.cache";

  /**
   * Static initializers run once at class load, so these paths keep the external storage root read
   * at that moment.
   */
  public static final String APP_SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/iot10646";
  public static final String CACHE_SD_IMAGE = APP_SD_PATH + "/image/cache";
  public static final String CACHE_SD_IDCARD = APP_SD_PATH + "/image/id_card";

}
