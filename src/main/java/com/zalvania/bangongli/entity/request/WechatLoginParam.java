/*
 * Holds four request fields: the openid and unionid strings, which WeChatUserInfoVo also carries,
 * and two ints, login_Type and channel, that read 0 until set. Values are stored as given, with no
 * validation.
 */
package com.zalvania.bangongli.entity.request;

public class WechatLoginParam {

  private String openid;
  private String unionid;
  private int login_Type;
  private int channel;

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

  public int getLogin_Type() {
    return login_Type;
  }

  public void setLogin_Type(int login_Type) {
    this.login_Type = login_Type;
  }

  public int getChannel() {
    return channel;
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }
}
