package com.telvobex.uvctransmission;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.telvobex.uvctransmission";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "YingYongBao";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "1.2.21";
}
