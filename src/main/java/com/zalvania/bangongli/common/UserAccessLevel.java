/*
 * Level a screen needs, compared by CheckUserLevelDelegate with userLevel().
 */
package com.zalvania.bangongli.common;

public interface UserAccessLevel {
  int accessLevel();
}
