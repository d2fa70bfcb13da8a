/*
 * A logged-in member as answered by getQuickLogin and getFastRegisterLogin; QuickCmicLoginActivity
 * stores it and hands token to ApiProvider, so later calls send it as a header.
 */
package com.zalvania.bangongli.entity;

public class UserVo {

  private String token;
  private boolean user;
  private String nickname;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public boolean isUser() {
    return user;
  }

  public void setUser(boolean user) {
    this.user = user;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
}
