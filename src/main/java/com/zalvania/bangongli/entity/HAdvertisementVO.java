/*
 * Describes a link to open: HWebViewActivity loads linkurl only when jumpType equals "1", and the
 * object travels as an Intent extra, which is why it is Serializable.
 */
package com.zalvania.bangongli.entity;

import java.io.Serializable;

public class HAdvertisementVO implements Serializable {

  private String jumpType;
  private String linkurl;

  public String getJumpType() {
    return jumpType;
  }

  public void setJumpType(String jumpType) {
    this.jumpType = jumpType;
  }

  public String getLinkurl() {
    return linkurl;
  }

  public void setLinkurl(String linkurl) {
    this.linkurl = linkurl;
  }
}
