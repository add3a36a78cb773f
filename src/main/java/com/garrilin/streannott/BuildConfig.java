package com.garrilin.streannott;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garrilin.el_venezolano";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "el_venezolano";
  public static final int VERSION_CODE = 2022032801;
  public static final String VERSION_NAME = "3.8.58";
}
