/*
 * Carries the UploadImageAuth list that getAliyunImage answers with; AliyunUploader uploads one
 * picture with each entry.
 */
package com.zalvania.bangongli.entity;

import java.util.List;

public class AliyunImageVo {

  private List<UploadImageAuth> list;

  public List<UploadImageAuth> getList() {
    return list;
  }

  public void setList(List<UploadImageAuth> list) {
    this.list = list;
  }
}
