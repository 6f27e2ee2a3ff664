package com.dorrobex.A6971778607788;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
