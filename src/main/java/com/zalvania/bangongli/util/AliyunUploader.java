/*
 * Wraps the callback-driven VOD upload client in a Single: nothing happens until subscription,
 * when the callback is installed, the file is queued and start is called. The client's callbacks
 * then settle the Single exactly once.
 */
package com.zalvania.bangongli.util;

import android.util.Pair;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.zalvania.bangongli.entity.LocalImage;
import com.zalvania.bangongli.entity.Media;
import com.zalvania.bangongli.entity.UploadImageAuth;

import java.io.IOException;

import io.reactivex.Single;

public class AliyunUploader {

  /** Uploads one picture with its credential through the client; succeeds with the picture's image URL. */
  public static Single<Media> uploadImage(VODUploadClientImpl client, Pair<LocalImage, UploadImageAuth> pair) {
    UploadImageAuth auth = pair.second;
    return Single.create(emitter -> {
      // The callback is installed before addFile and start, so no event is missed.
      client.init(new VODUploadCallback() {
        @Override public void onUploadStarted(UploadFileInfo info) {
          // The credential is supplied per file only once the upload has started, taken from the
          // pair captured above.
          client.setUploadAuthAndAddress(info, auth.getUploadauth(), auth.getUploadaddress());
        }

        @Override public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {
          Media media = new Media();
          media.setUrl(auth.getImageurl());
          emitter.onSuccess(media);
        }

        @Override public void onUploadFailed(UploadFileInfo info, String code, String message) {
          // The client's code and message are kept in the exception text.
          emitter.onError(new IOException("上传失败 " + code + ": " + message));
        }
      });
      client.addFile(pair.first.getPath(), new VodInfo());
      client.start();
    });
  }
}
