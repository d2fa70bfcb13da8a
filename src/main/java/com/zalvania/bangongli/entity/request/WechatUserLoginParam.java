/*
 * Holds one request string, code, which is null until set.
 */
package com.zalvania.bangongli.entity.request;

public class WechatUserLoginParam {

  private String code;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
