/*
 * Holds one int request field, clienttype, which reads 0 until set.
 */
package com.zalvania.bangongli.entity.request;

public class VersionParam {

  private int clienttype;

  public int getClienttype() {
    return clienttype;
  }

  public void setClienttype(int clienttype) {
    this.clienttype = clienttype;
  }
}
