/*
 * Holds three request strings, file, filE_EXTENSION and token, each kept exactly as set with no
 * checks; the first two match CameraFileListParam, and an unset field reads as null.
 */
package com.zalvania.bangongli.entity.request;

public class CameraXParam {

  private String file;
  private String filE_EXTENSION;
  private String token;

  public String getFile() {
    return file;
  }

  public void setFile(String file) {
    this.file = file;
  }

  public String getFilE_EXTENSION() {
    return filE_EXTENSION;
  }

  public void setFilE_EXTENSION(String filE_EXTENSION) {
    this.filE_EXTENSION = filE_EXTENSION;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
