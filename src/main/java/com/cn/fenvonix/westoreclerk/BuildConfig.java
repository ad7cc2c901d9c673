package com.cn.fenvonix.westoreclerk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cn.fenvonix.westoreclerk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.1.4";
  // Fields from build type: release
  public static final String SERVER_ADDRESS = "http://api.clerkapp.example";
  public static final String WEB_SERVER_ADDRESS = "http://web.clerkapp.example";
  public static final String CASHIER_SERVER_ADDRESS = "http://cashier.clerkapp.example";
}
