// Stand-in for the upload callback of Aliyun's VOD upload SDK, which is not served here.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

public class VODUploadCallback {
  public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {}

  public void onUploadFailed(UploadFileInfo info, String code, String message) {}

  public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {}

  public void onUploadTokenExpired() {}

  public void onUploadRetry(String code, String message) {}

  public void onUploadRetryResume() {}

  public void onUploadStarted(UploadFileInfo info) {}
}
