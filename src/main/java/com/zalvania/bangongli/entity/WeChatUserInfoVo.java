/*
 * Reply data of getWeChatAuthCode: openid, unionid and nickname strings, kept as given;
 * WechatLoginParam carries the same openid and unionid fields.
 */
package com.zalvania.bangongli.entity;

public class WeChatUserInfoVo {

  private String openid;
  private String unionid;
  private String nickname;

  public String getOpenid() {
    return openid;
  }

  public void setOpenid(String openid) {
    this.openid = openid;
  }

  public String getUnionid() {
    return unionid;
  }

  public void setUnionid(String unionid) {
    this.unionid = unionid;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
}
