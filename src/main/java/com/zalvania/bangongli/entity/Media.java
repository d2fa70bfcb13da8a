/*
 * Result of an upload: AliyunUploader sets url to the credential's image URL on success.
 */
package com.zalvania.bangongli.entity;

public class Media {

  private String url;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
