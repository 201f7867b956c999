package com.mivirio.wert;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivirio.wert";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 480;
  public static final String VERSION_NAME = "10.55";
}
