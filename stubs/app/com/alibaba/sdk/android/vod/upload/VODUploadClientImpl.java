// Stand-in for the upload client of Aliyun's VOD upload SDK, which is not served here: it uploads the queued files one
// by one on a background thread, each with an HTTP PUT to the address and authorization set in onUploadStarted.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class VODUploadClientImpl {
  private final ArrayDeque<UploadFileInfo> queue = new ArrayDeque<>();
  private volatile VODUploadCallback callback = new VODUploadCallback();
  private volatile boolean stopped;
  private volatile String auth, address;
  private Thread worker;

  public VODUploadClientImpl(Context context) {}

  public void init(VODUploadCallback callback) {
    this.callback = callback;
  }

  public synchronized void addFile(String filePath, VodInfo vodInfo) {
    UploadFileInfo info = new UploadFileInfo();
    info.setFilePath(filePath);
    info.setVodInfo(vodInfo);
    queue.add(info);
  }

  /**
   * The info argument is ignored, and the two strings are used raw as the Authorization header and
   * the PUT address for whichever file upload() is starting, which clears both before
   * onUploadStarted. The Aliyun SDK instead ties them to the given file and decodes them from
   * Base64.
   */
  public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
    auth = uploadAuth;
    address = uploadAddress;
  }

  public synchronized void start() {
    stopped = false;
    if (worker != null) return;
    worker = new Thread(() -> {
      for (UploadFileInfo info; (info = next()) != null; ) upload(info);
    }, "vod-upload");
    worker.setDaemon(true);
    worker.start();
  }

  public void stop() {
    stopped = true;
  }

  private synchronized UploadFileInfo next() {
    UploadFileInfo info = stopped ? null : queue.poll();
    if (info == null) worker = null;
    return info;
  }

  private void upload(UploadFileInfo info) {
    VODUploadCallback cb = callback;
    auth = null;
    address = null;
    cb.onUploadStarted(info);
    if (auth == null || address == null) {
      cb.onUploadFailed(info, "MissingUploadAuth", "no upload auth or address for " + info.getFilePath());
      return;
    }
    HttpURLConnection c = null;
    try (InputStream in = new FileInputStream(info.getFilePath())) {
      long total = new File(info.getFilePath()).length();
      c = (HttpURLConnection) new URL(address).openConnection();
      c.setRequestMethod("PUT");
      c.setDoOutput(true);
      c.setFixedLengthStreamingMode(total);
      c.setRequestProperty("Authorization", auth);
      try (OutputStream out = c.getOutputStream()) {
        byte[] buf = new byte[8192];
        long sent = 0;
        for (int n; (n = in.read(buf)) > 0 && !stopped; ) {
          out.write(buf, 0, n);
          cb.onUploadProgress(info, sent += n, total);
        }
      }
      if (c.getResponseCode() != 200) {
        cb.onUploadFailed(info, "Http" + c.getResponseCode(), c.getResponseMessage());
        return;
      }
      ByteArrayOutputStream object = new ByteArrayOutputStream();
      c.getInputStream().transferTo(object);
      info.setObject(object.toString(StandardCharsets.UTF_8.name()));
      cb.onUploadSucceed(info, new VodUploadResult());
    } catch (IOException e) {
      if (!stopped) cb.onUploadFailed(info, "UploadError", e.toString());
    } finally {
      if (c != null) c.disconnect();
    }
  }
}
