package com.fenvitix.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and tokens, in one SharedPreferences file. A missing string reads as
 * null, a missing flag as false and a missing number as 0.
 */
public class SPManager {
  private final SharedPreferences prefs;

  public SPManager(Context context) {
    prefs = context.getSharedPreferences("fenvitix_prefs", Context.MODE_PRIVATE);
  }

  public String getString(String key) {
    return prefs.getString(key, null);
  }

  public void putString(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }

  public boolean getBoolean(String key) {
    return prefs.getBoolean(key, false);
  }

  public void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }

  public long getLong(String key) {
    return prefs.getLong(key, 0L);
  }

  public void putLong(String key, long value) {
    prefs.edit().putLong(key, value).apply();
  }

  public void clearAll() {
    prefs.edit().clear().apply();
  }
}
