/*
 * Holds two int request fields, bustype and clienttype, with no range checks; either reads 0 until
 * its setter runs.
 */
package com.zalvania.bangongli.entity.request;

public class AgreementParam {

  private int bustype;
  private int clienttype;

  public int getBustype() {
    return bustype;
  }

  public void setBustype(int bustype) {
    this.bustype = bustype;
  }

  public int getClienttype() {
    return clienttype;
  }

  public void setClienttype(int clienttype) {
    this.clienttype = clienttype;
  }
}
