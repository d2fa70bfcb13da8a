/*
 * Unchecked error carrying a server code with its message; ErrorConsumer shows that message to the
 * user.
 */
package com.zalvania.bangongli.net;

public class ApiException extends RuntimeException {

  private final int code;

  public ApiException(int code, String msg) {
    super(msg);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
