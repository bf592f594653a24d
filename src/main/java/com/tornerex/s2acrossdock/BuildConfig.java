package com.tornerex.s2acrossdock;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tornerex.bbacrossdock";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final String AUTH_SERVER_URL = "https://auth.company.example";
  public static final String API_SERVER_URL = "https://api.company.example";
  public static final String ORIGIN = "https://dashboard.company.example";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2";
  public static final String APP_CENTER_SECRET = "APP_CENTER_SECRET_PLACEHOLDER";
}
