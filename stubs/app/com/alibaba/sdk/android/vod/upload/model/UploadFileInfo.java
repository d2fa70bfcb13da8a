// Stand-in for a queued file of Aliyun's VOD upload SDK, which is not served here.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
  private String filePath;
  private VodInfo vodInfo;
  private String object;

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public VodInfo getVodInfo() {
    return vodInfo;
  }

  public void setVodInfo(VodInfo vodInfo) {
    this.vodInfo = vodInfo;
  }

  /** Name of the uploaded object in the store, known once the upload succeeded. */
  public String getObject() {
    return object;
  }

  public void setObject(String object) {
    this.object = object;
  }
}
