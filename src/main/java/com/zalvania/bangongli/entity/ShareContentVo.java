/*
 * Carries five strings, title, desc, path, image and appletid, as plain read-write properties; the
 * setters keep whatever they get, with no validation or defaults, so any field never set reads as
 * null.
 */
package com.zalvania.bangongli.entity;

public class ShareContentVo {

  private String title;
  private String desc;
  private String path;
  private String image;
  private String appletid;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getAppletid() {
    return appletid;
  }

  public void setAppletid(String appletid) {
    this.appletid = appletid;
  }
}
