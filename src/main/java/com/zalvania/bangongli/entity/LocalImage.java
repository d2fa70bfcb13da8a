/*
 * A device file path; AliyunUploader hands it to the upload client as the file to send.
 */
package com.zalvania.bangongli.entity;

public class LocalImage {

  private String path;

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }
}
