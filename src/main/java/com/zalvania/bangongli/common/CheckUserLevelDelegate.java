/*
 * Sends the user to LoginActivity and closes the current screen when the screen's required level
 * is above the stored user's level.
 */
package com.zalvania.bangongli.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvania.bangongli.entity.UserVo;
import com.zalvania.bangongli.module.launcher.LoginActivity;

public final class CheckUserLevelDelegate {

  /** 0: not logged in (no stored user with a token), 1: logged in. */
  public static int userLevel() {
    UserVo user = ReactiveUser.exists() ? ReactiveUser.read() : null;
    return user == null || TextUtils.isEmpty(user.getToken()) ? 0 : 1;
  }

  public static <A extends Activity & UserAccessLevel> void check(A activity) {
    // Example: a screen with level 1 and no stored token gives 1 > 0, so it redirects; level 0
    // screens never do.
    if (activity.accessLevel() > userLevel()) {
      activity.startActivity(new Intent(activity, LoginActivity.class));
      activity.finish();
    }
  }
}
