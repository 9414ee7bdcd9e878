package com.lanronia.pad.biz.personal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanronia.pad.biz.personal";
  public static final String BUILD_TYPE = "release";
}
