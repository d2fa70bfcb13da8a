// Stand-in for the upload result of Aliyun's VOD upload SDK, which is not served here; the app reads none of it.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {}
