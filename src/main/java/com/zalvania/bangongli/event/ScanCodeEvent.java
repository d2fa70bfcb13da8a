/*
 * Carries a scanned code; HWebViewActivity passes it to the page's bglSetScanCode function.
 */
package com.zalvania.bangongli.event;

public class ScanCodeEvent {

  private final String code;

  public ScanCodeEvent(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
