/*
 * One upload credential from getAliyunImage: AliyunUploader gives uploadauth and uploadaddress to
 * the client once the upload starts, and reports imageurl as the result when it succeeds.
 */
package com.zalvania.bangongli.entity;

public class UploadImageAuth {

  private String imageurl;
  private String uploadauth;
  private String uploadaddress;

  public String getImageurl() {
    return imageurl;
  }

  public void setImageurl(String imageurl) {
    this.imageurl = imageurl;
  }

  public String getUploadauth() {
    return uploadauth;
  }

  public void setUploadauth(String uploadauth) {
    this.uploadauth = uploadauth;
  }

  public String getUploadaddress() {
    return uploadaddress;
  }

  public void setUploadaddress(String uploadaddress) {
    this.uploadaddress = uploadaddress;
  }
}
