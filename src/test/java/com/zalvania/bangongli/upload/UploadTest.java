/*
 * Covers picture uploads started from the web bridge and from the login screen, against a local
 * BackendServer. Two small images are made per test, Picker returns them to whichever screen
 * asked, and stored files are read back over HTTP. The bridge route reports uploaded addresses to
 * the page as bglSetPhoto JSON. The login route stores files under files/images, numbered in pick
 * order. Failure paths use an address with no listener, and a stub server that hands out fewer
 * upload credentials than pictures picked.
 */
package com.zalvania.bangongli.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.DoubleUtils;
import com.pelvinia.serverswitcher.ServerSwitcher;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;
import com.zalvania.bangongli.Picker;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.Wait;
import com.zalvania.bangongli.backend.BackendServer;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.entity.AliyunImageVo;
import com.zalvania.bangongli.js.AWebViewToJsRoute;
import com.zalvania.bangongli.module.launcher.LoginActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
  /**
   * The rule deletes the created pictures after each test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();
  private BackendServer server;
  private File a, b;

  @Before public void setUp() throws Exception {
    server = BackendServer.start(0);
    ServerSwitcher.init(app, server.url(), null);
    // Each picture is 8 by 8 with one colored pixel at (1,1), so a and b differ in bytes as well
    // as format.
    a = picture("a.png", 0xff0000);
    b = picture("b.jpg", 0x00ff00);
    Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
    last.setAccessible(true);
    // A far-past lastClickTime means the picker's repeat-tap guard never rejects the first tap.
    // Half of Long.MIN_VALUE keeps the current time minus it from overflowing, which a plain
    // MIN_VALUE would do.
    last.setLong(null, Long.MIN_VALUE / 2);
  }

  @After public void tearDown() {
    server.stop();
  }

  @Test public void bridgeAlbumUploadHandsBothUrlsToPage() throws Exception {
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    WebView web = new WebView(activity);
    activity.setContentView(web);
    new AWebViewToJsRoute(activity, web).operationEvent("album", "number=2", "https://web.example/page");
    Picker.pick(a, b);
    android.webkit.WebView view = (android.webkit.WebView) web.getView();
    // Waiting for a script that starts with bglSetPhoto( skips any other script the page was sent
    // before it.
    Wait.until(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).startsWith("javascript:bglSetPhoto("));
    String js = shadowOf(view).getLastEvaluatedJavascript();
    // The JSON argument lies between the first '(' and the last ')'. For example,
    // "javascript:bglSetPhoto({...})" yields "{...}".
    AliyunImageVo vo = new Gson().fromJson(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')), AliyunImageVo.class);
    assertEquals(2, vo.getList().size());
    // Each returned imageurl serves the same bytes as the file picked in that position.
    assertArrayEquals(Files.readAllBytes(a.toPath()), get(vo.getList().get(0).getImageurl()));
    assertArrayEquals(Files.readAllBytes(b.toPath()), get(vo.getList().get(1).getImageurl()));
  }

  @Test public void bridgeUploadWithServerDownHidesLoadingAndTellsUser() {
    // Port 1 on loopback has no listener, so the upload request fails to connect.
    ServerSwitcher.init(app, "http://127.0.0.1:1/", null);
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    WebView web = new WebView(activity);
    new AWebViewToJsRoute(activity, web).operationEvent("album", "", "https://web.example/page");
    Picker.pick(a);
    Wait.until(() -> ShadowToast.shownToastCount() == 1);
    // After the failure the loading dialog is hidden and exactly one toast is shown.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test public void loginAlbumUploadsBothPictures() throws Exception {
    Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_album).performClick();
    Picker.pick(a, b);
    // get returns null until the file answers 200, so this polls for the second, last upload. The
    // names follow pick order, and b's jpg is stored with a .jpeg name.
    Wait.until(() -> get(server.url() + "files/images/2.jpeg") != null);
    assertArrayEquals(Files.readAllBytes(a.toPath()), get(server.url() + "files/images/1.png"));
    assertArrayEquals(Files.readAllBytes(b.toPath()), get(server.url() + "files/images/2.jpeg"));
  }

  @Test public void credentialsNotMatchingPicturesStopTheClient() throws Exception {
    HttpServer oneCredential = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    oneCredential.createContext("/", ex -> {
      // Every request gets a list with one credential while two pictures are picked, so
      // credentials and pictures do not match.
      byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"list\":[{\"imageurl\":\"i\",\"uploadauth\":\"a\",\"uploadaddress\":\"u\"}]}}".getBytes();
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    oneCredential.start();
    ServerSwitcher.init(app, "http://127.0.0.1:" + oneCredential.getAddress().getPort() + "/", null);
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    AtomicBoolean stopped = new AtomicBoolean();
    Field uploader = LoginActivity.class.getDeclaredField("uploader");
    uploader.setAccessible(true);
    // The real client is swapped for one that records stop(), so the wait ends once the mismatch
    // stops it.
    uploader.set(activity, new VODUploadClientImpl(app) {
      @Override public void stop() {
        stopped.set(true);
        super.stop();
      }
    });
    activity.findViewById(R.id.tv_album).performClick();
    Picker.pick(a, b);
    Wait.until(stopped::get);
    oneCredential.stop(0);
  }

  private File picture(String name, int rgb) throws IOException {
    BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
    image.setRGB(1, 1, rgb);
    File file = tmp.newFile(name);
    // The format name is the extension, "png" for a.png and "jpg" for b.jpg.
    ImageIO.write(image, name.substring(name.indexOf('.') + 1), file);
    return file;
  }

  private static byte[] get(String url) {
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
      // A non-200 reply gives null so callers can poll. An IOException, such as a refused
      // connection, fails the test instead.
      if (c.getResponseCode() != 200) return null;
      try (InputStream in = c.getInputStream()) {
        return in.readAllBytes();
      }
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }
}
