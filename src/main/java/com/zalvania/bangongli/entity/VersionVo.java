/*
 * Reply data of getNewestVersion: an integer versionCode, a display versionName and a downloadUrl,
 * each a plain property. A reply without versionCode leaves it at 0, since the field is a
 * primitive int.
 */
package com.zalvania.bangongli.entity;

public class VersionVo {

  private int versionCode;
  private String versionName;
  private String downloadUrl;

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }
}
