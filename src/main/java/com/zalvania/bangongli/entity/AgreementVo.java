/*
 * Wraps the list of titled links that getMemberPolicyInfo returns as its response data.
 */
package com.zalvania.bangongli.entity;

import java.util.List;

public class AgreementVo {

  private List<AgreementUrlVo> list;

  public List<AgreementUrlVo> getList() {
    return list;
  }

  public void setList(List<AgreementUrlVo> list) {
    this.list = list;
  }
}
