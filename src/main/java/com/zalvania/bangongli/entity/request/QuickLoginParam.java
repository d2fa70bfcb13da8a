/*
 * QuickCmicLoginActivity sets the device login token here before building the getQuickLogin
 * request.
 */
package com.zalvania.bangongli.entity.request;

public class QuickLoginParam {

  private String token;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
