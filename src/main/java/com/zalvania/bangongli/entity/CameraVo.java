/*
 * Reply data of getAppImgSearch, holding only an h5url string.
 */
package com.zalvania.bangongli.entity;

public class CameraVo {

  private String h5url;

  public String getH5url() {
    return h5url;
  }

  public void setH5url(String h5url) {
    this.h5url = h5url;
  }
}
