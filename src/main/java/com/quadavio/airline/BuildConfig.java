package com.quadavio.airline;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadavio.dial.de";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dialDe";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.4.1";
}
