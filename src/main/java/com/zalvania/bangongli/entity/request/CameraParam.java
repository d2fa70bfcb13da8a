/*
 * Holds one int request field, filE_TYPE, which reads 0 until set.
 */
package com.zalvania.bangongli.entity.request;

public class CameraParam {

  private int filE_TYPE;

  public int getFilE_TYPE() {
    return filE_TYPE;
  }

  public void setFilE_TYPE(int filE_TYPE) {
    this.filE_TYPE = filE_TYPE;
  }
}
