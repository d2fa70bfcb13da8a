/*
 * Lazily created singleton over one private preferences file, holding the first-privacy flag.
 */
package com.zalvania.bangongli.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPManage {

  private static final String FIRST_PRIVACY = "first_privacy";
  private static SPManage instance;
  private final SharedPreferences sp;

  private SPManage(Context context) {
    // Uses the application context so the singleton keeps no Activity alive.
    sp = context.getApplicationContext().getSharedPreferences("bangongli", Context.MODE_PRIVATE);
  }

  public static synchronized SPManage getInstance(Context context) {
    if (instance == null) instance = new SPManage(context);
    return instance;
  }

  public boolean getFirstPrivacy() {
    // True until setFirstPrivacy stores otherwise; apply writes to disk asynchronously.
    return sp.getBoolean(FIRST_PRIVACY, true);
  }

  public void setFirstPrivacy(boolean first) {
    sp.edit().putBoolean(FIRST_PRIVACY, first).apply();
  }
}
