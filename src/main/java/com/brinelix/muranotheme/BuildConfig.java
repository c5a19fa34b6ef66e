package com.brinelix.muranotheme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
