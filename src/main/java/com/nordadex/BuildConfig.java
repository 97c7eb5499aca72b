package com.nordadex;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
