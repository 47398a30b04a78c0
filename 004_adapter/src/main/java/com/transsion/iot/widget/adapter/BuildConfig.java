package com.transsion.iot.widget.adapter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.transsion.iot.widget.adapter";
  public static final String BUILD_TYPE = "release";
}
