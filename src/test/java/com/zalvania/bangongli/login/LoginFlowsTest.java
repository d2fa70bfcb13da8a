/*
 * Robolectric tests of the login flows and the screens around them, run against a local
 * BackendServer through a recording proxy. setUp puts an HttpServer in front of the backend and
 * points the app at it, so every call is relayed as a JSON POST and logged in calls with its path,
 * token header and answer. Tests then check which calls the app made, in what order and with what
 * token. Each test starts with no user, no token and no WeChatManage instance, and tearDown
 * restores the io scheduler and stops both servers. The WeChat tests build WeChat's answer intents
 * by hand and fake an installed WeChat package.
 */
package com.zalvania.bangongli.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvinia.serverswitcher.ServerSwitcher;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvania.bangongli.BuildConfig;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.Wait;
import com.zalvania.bangongli.backend.BackendServer;
import com.zalvania.bangongli.common.ReactiveUser;
import com.zalvania.bangongli.common.RequestParam;
import com.zalvania.bangongli.common.RxBus;
import com.zalvania.bangongli.entity.UserVo;
import com.zalvania.bangongli.entity.WeChatUserInfoVo;
import com.zalvania.bangongli.entity.request.VersionParam;
import com.zalvania.bangongli.event.LoginCloseEvent;
import com.zalvania.bangongli.js.AWebViewToJsRoute;
import com.zalvania.bangongli.module.HomeActivity;
import com.zalvania.bangongli.module.launcher.LoginActivity;
import com.zalvania.bangongli.module.launcher.QuickCmicLoginActivity;
import com.zalvania.bangongli.module.pay.PayActivity;
import com.zalvania.bangongli.module.sancode.ScanCodeActivity;
import com.zalvania.bangongli.module.web.HWebViewActivity;
import com.zalvania.bangongli.module.web.TestActivity;
import com.zalvania.bangongli.net.ApiProvider;
import com.zalvania.bangongli.util.WeChatManage;
import com.zalvania.bangongli.wxapi.WXEntryActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {
  private BackendServer backend;
  private HttpServer proxy;
  /** "path|token header|answer" of every call the app made, relayed to the stand-in. */
  private final List<String> calls = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() throws Exception {
    backend = BackendServer.start(0);
    proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Each request is replayed on the backend at the same path with its body copied, and the
    // answer is recorded and returned unchanged; calls is written from the server's thread while
    // the test thread reads it, hence the thread-safe list.
    proxy.createContext("/", ex -> {
      // The leading slash is dropped before the path is appended to backend.url().
      String path = ex.getRequestURI().getPath().substring(1);
      HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
      // Every relayed call is sent as a JSON POST, whatever method the app used.
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      c.getOutputStream().write(ex.getRequestBody().readAllBytes());
      byte[] answer = c.getInputStream().readAllBytes();
      // A call is recorded only after the backend has answered, so calls lists finished calls in
      // the order the proxy handled them.
      calls.add(path + "|" + ex.getRequestHeaders().getFirst("token") + "|"
          + new String(answer, StandardCharsets.UTF_8));
      ex.sendResponseHeaders(200, answer.length);
      ex.getResponseBody().write(answer);
      ex.close();
    });
    proxy.start();
    ServerSwitcher.init(RuntimeEnvironment.getApplication(),
        "http://127.0.0.1:" + proxy.getAddress().getPort() + "/", null);
    // The token and the stored user are cleared so that no test inherits a login.
    ApiProvider.setToken(null);
    ReactiveUser.delete();
    // WeChatManage keeps the first context it was given; each test has a new one.
    ReflectionHelpers.setStaticField(WeChatManage.class, "instance", null);
  }

  @After
  public void tearDown() {
    // Undoes the trampoline io scheduler that updateDialogOnlyForNewerVersion installs.
    RxJavaPlugins.setIoSchedulerHandler(null);
    ReactiveUser.delete();
    proxy.stop(0);
    backend.stop();
  }

  /**
   * Class name of the next activity a started; each call consumes that intent, so repeated calls
   * see successive starts.
   */
  private static String started(Activity a) {
    return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void quickLoginStoresUserAndTokenThenCloses() {
    Activity a = Robolectric.setupActivity(QuickCmicLoginActivity.class);
    // The quick login button calls the backend, and the screen closes once the login is stored.
    a.findViewById(R.id.tv_quick_login).performClick();
    Wait.until(a::isFinishing);
    String token = ReactiveUser.read().getToken();
    assertTrue(ReactiveUser.read().isUser());
    // The login call goes out with no token, and its answer holds the token that was stored.
    assertTrue(calls.get(0).startsWith("member/getQuickLogin|null|") && calls.get(0).contains(token));
    ApiProvider.getBangongliApi().getNewestVersion(RequestParam.build(new VersionParam())).blockingGet();
    // Any later call carries the stored token in its header.
    assertTrue(calls.get(1).startsWith("app/getNewestVersion|" + token + "|"));
  }

  @Test
  public void loginCloseEventClosesQuickLogin() {
    Activity a = Robolectric.setupActivity(QuickCmicLoginActivity.class);
    // The check follows the post with no Wait, so the screen must close while the event is being
    // posted.
    RxBus.post(new LoginCloseEvent());
    assertTrue(a.isFinishing());
  }

  @Test
  public void personTabNeedsLogin() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // HomeActivity must be exported in the manifest.
    assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, HomeActivity.class), 0).exported);
    Activity a = Robolectric.setupActivity(HomeActivity.class);
    BottomNavigationView nav = a.findViewById(R.id.navi_home);
    // Without a user, the person tab opens login and the home tab stays selected.
    a.findViewById(R.id.navi_person).performClick();
    assertEquals(LoginActivity.class.getName(), started(a));
    assertEquals(R.id.navi_home, nav.getSelectedItemId());
    UserVo user = new UserVo();
    user.setToken("tk");
    ReactiveUser.write(user);
    // With a stored token the tab switches and no screen is started.
    a.findViewById(R.id.navi_person).performClick();
    assertEquals(R.id.navi_person, nav.getSelectedItemId());
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void updateDialogOnlyForNewerVersion() {
    // With the io scheduler on the trampoline, the version check runs on the calling thread, so
    // one idle of the main looper shows its result.
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    // The backend first reports the app's own version, so no dialog may appear; a version code one
    // higher must bring up a showing dialog.
    backend.setNewestVersion(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, null);
    Robolectric.setupActivity(HomeActivity.class);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertNull(ShadowDialog.getLatestDialog());
    backend.setNewestVersion(BuildConfig.VERSION_CODE + 1, "9.9", null);
    Robolectric.setupActivity(HomeActivity.class);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog != null && dialog.isShowing());
  }

  @Test
  public void loginScreenButtonsStartTheirScreens() {
    LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
    // Pairs of a button id and the screen its click must start.
    Object[][] cases = {{R.id.tv_web, HWebViewActivity.class}, {R.id.tv_web2, TestActivity.class},
        {R.id.tv_pay, PayActivity.class}, {R.id.tv_login, QuickCmicLoginActivity.class}};
    for (Object[] c : cases) {
      a.findViewById((int) c[0]).performClick();
      assertEquals(((Class<?>) c[1]).getName(), started(a));
    }
    // The login-code button opens the scanner with the login flag set.
    a.findViewById(R.id.tv_login_code).performClick();
    Intent scan = shadowOf(a).getNextStartedActivity();
    assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
    assertTrue(scan.getBooleanExtra(ScanCodeActivity.KEY_CODE_ACTIVITY_LOGIN, false));
    // Without granted permissions, the location button asks for coarse and fine location.
    a.findViewById(R.id.tv_latlon).performClick();
    assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    a.findViewById(R.id.tv_start).performClick(); // before any upload: nothing to start
  }

  @Test
  public void locationTappedTwiceLeavesNoListenerOnceClosed() {
    Application app = RuntimeEnvironment.getApplication();
    // Both permissions are granted up front, so the taps go straight to location updates.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
    // Two taps must not leave an extra listener behind: after destroy the location manager has
    // none.
    login.get().findViewById(R.id.tv_latlon).performClick();
    login.get().findViewById(R.id.tv_latlon).performClick();
    login.destroy();
    assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
  }

  /** WeChat's answer to WXEntryActivity, as WeChat sends it: token and checksum extras beside the answer. */
  private static Intent weChatAnswer(int errCode, String code) {
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.errCode = errCode;
    resp.code = code;
    Bundle answer = new Bundle();
    // resp.toBundle fills the extras that carry errCode and code.
    resp.toBundle(answer);
    String content = "weixin://sendresp", weChat = "com.tencent.mm";
    // The extras mark the intent as coming from the WeChat package, and the checksum extra is
    // computed from the same content, SDK version and package values.
    return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)
        .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
        .putExtra(ConstantsAPI.APP_PACKAGE, weChat)
        .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, weChat));
  }

  @Test
  public void weChatAnswerSignsInOnceAndRefusalFails() throws Exception {
    // WeChat is faked as installed: a package with WeChat's name carrying the signature the SDK
    // keeps in WXApiImplComm.
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    weChat.signatures = new Signature[] {new Signature(ReflectionHelpers.<String>getStaticField(
        Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
    // The screen's own login stores its listener first.
    login.findViewById(R.id.tv_login_wechat).performClick();
    // The same login again, with a listener that the test sees.
    boolean[] failed = {false};
    WeChatManage.getInstance(login).login(new WeChatManage.WeChatTokenResultListener() {
      @Override public void onSuccess(WeChatUserInfoVo userInfo) { }

      @Override public void onFailure() { failed[0] = true; }
    });
    // login keeps only one listener, so this call replaced the screen's; the absence of a failure
    // so far shows that WeChat counts as installed.
    assertFalse(failed[0]);
    // A cancelled answer reaches the test's listener through WXEntryActivity and fails it.
    Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
    assertTrue(failed[0]);
    // A new login from the screen, then a granted answer with a code.
    login.findViewById(R.id.tv_login_wechat).performClick();
    Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, "wx-7Qm2")).setup();
    // The granted code leads to two backend calls: the auth code exchange, then the fast register
    // login.
    Wait.until(() -> calls.size() == 2);
    // The pause and the idle give any duplicate exchange time to reach the proxy; still having two
    // calls means the code was exchanged once.
    Thread.sleep(300);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(2, calls.size());
    assertTrue(calls.get(0).startsWith("wechat/getWeChatAuthCode|"));
    // The login call's answer reports code 200.
    assertTrue(calls.get(1).startsWith("member/getFastRegisterLogin|") && calls.get(1).contains("\"code\":200"));
  }

  @Test
  public void weChatWithoutAppToastsAndSendsNothing() {
    Application app = RuntimeEnvironment.getApplication();
    LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
    AWebViewToJsRoute route = new AWebViewToJsRoute(a);
    String share = "{\"title\":\"t\",\"desc\":\"d\",\"path\":\"" + backend.url() + "pages/privacy.html\",\"image\":\"\"}";
    // The ops cover friend and moment shares, a mini program share and open, and the
    // customer-service chat; the share payload has an empty image.
    String[][] ops = {{"shareh5wechatfriends", share}, {"shareh5wechatmoments", share},
        {"shareminiprogramfriends", share}, {"openminiprogram", "appletid=gh_1"},
        {"openwxkf", "corpId=ww1&url=" + backend.url() + "kf"}};
    boolean[] failed = {false};
    // One pass for each op and a last pass for login; each pass must add exactly one toast, the
    // one for a missing WeChat.
    for (int i = 0; i <= ops.length; i++) {
      if (i < ops.length) route.operationEvent(ops[i][0], ops[i][1], "");
      else WeChatManage.getInstance(a).login(new WeChatManage.WeChatTokenResultListener() {
        @Override public void onSuccess(WeChatUserInfoVo userInfo) { }

        @Override public void onFailure() { failed[0] = true; }
      });
      // n is copied into an effectively final local so the lambda can use it.
      int n = i + 1;
      Wait.until(() -> ShadowToast.shownToastCount() == n);
      assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
    // Login without WeChat fails its listener at once.
    assertTrue(failed[0]);
    // Nothing was started, and no call reached the backend.
    assertNull(shadowOf(app).getNextStartedActivity());
    assertNull(shadowOf(a).getNextStartedActivity());
    assertTrue(calls.isEmpty());
  }
}
