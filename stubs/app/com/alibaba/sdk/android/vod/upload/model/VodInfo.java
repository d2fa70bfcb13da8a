// Stand-in for the media description of Aliyun's VOD upload SDK, which is not served here.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
  private String title;
  private String desc;
  private Integer cateId;
  private String fileName;
  private String fileSize;

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setCateId(Integer cateId) {
    this.cateId = cateId;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getFileSize() {
    return fileSize;
  }

  public void setFileSize(String fileSize) {
    this.fileSize = fileSize;
  }
}
