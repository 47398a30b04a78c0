package com.transsion.iot.widget.head;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.transsion.iot.widget.head";
  public static final String BUILD_TYPE = "release";
}
