/*
 * Activity base that runs CheckUserLevelDelegate's check on itself right after BaseActivity's
 * setup in onCreate.
 */
package com.zalvania.bangongli.base;

import android.os.Bundle;

import com.zalvania.bangongli.common.CheckUserLevelDelegate;
import com.zalvania.bangongli.common.UserAccessLevel;

public abstract class CheckUserLevelActivity extends BaseActivity
    implements UserAccessLevel {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CheckUserLevelDelegate.check(this);
  }
}
