package com.wz.worker;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
