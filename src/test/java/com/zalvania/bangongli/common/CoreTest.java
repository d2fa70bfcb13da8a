/*
 * Robolectric tests of core app pieces: restoring the stored token into ApiProvider when the app
 * starts, RxBus delivery by event type, the login check of CheckUserLevelActivity, and how
 * ResponseDataMapper turns a failed server answer into an ApiException and a toast. Each test
 * begins and ends with no stored user and no token.
 */
package com.zalvania.bangongli.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelvinia.serverswitcher.ServerSwitcher;
import com.sun.net.httpserver.HttpServer;
import com.zalvania.bangongli.App;
import com.zalvania.bangongli.Wait;
import com.zalvania.bangongli.base.CheckUserLevelActivity;
import com.zalvania.bangongli.entity.BaseResponse;
import com.zalvania.bangongli.entity.UserVo;
import com.zalvania.bangongli.entity.request.VersionParam;
import com.zalvania.bangongli.event.LoginCloseEvent;
import com.zalvania.bangongli.event.ScanCodeEvent;
import com.zalvania.bangongli.module.launcher.LoginActivity;
import com.zalvania.bangongli.net.ApiException;
import com.zalvania.bangongli.net.ApiProvider;

import io.reactivex.Single;
import io.reactivex.subscribers.TestSubscriber;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

  /**
   * A screen that asks for access level 1: with no stored user it sends the user to login and
   * closes, and with a stored token it stays.
   */
  public static class MemberActivity extends CheckUserLevelActivity {
    @Override
    public int accessLevel() {
      return 1;
    }
  }

  // Paper keeps its books in statics, so a stored user would outlive the test.
  @Before
  @After
  public void clearUser() {
    ReactiveUser.delete();
    ApiProvider.setToken(null);
  }

  @Test
  public void storedTokenIsRestoredToApiProviderOnRestart() throws Exception {
    App app = (App) RuntimeEnvironment.getApplication();
    UserVo user = new UserVo();
    user.setToken("tk-1");
    ReactiveUser.write(user);
    // Running onCreate again while a user is already stored acts as a restart of the app.
    app.onCreate();

    // Holds the token header of the latest request; a missing header reads as null.
    String[] header = new String[1];
    // Port 0 lets the system pick a free port, and the handler answers every path the same way.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      header[0] = ex.getRequestHeaders().getFirst("token");
      // A success answer with code 200, so the version call completes.
      byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"versionCode\":1}}".getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    try {
      // Points the API at this server.
      ServerSwitcher.init(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/", null);
      ApiProvider.getBangongliApi().getNewestVersion(RequestParam.build(new VersionParam())).blockingGet();
      assertEquals("tk-1", header[0]);
      ApiProvider.setToken(null);
      // Once the token is cleared, the next request carries no token header.
      ApiProvider.getBangongliApi().getNewestVersion(RequestParam.build(new VersionParam())).blockingGet();
      assertNull(header[0]);
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void rxBusDeliversByType() {
    TestSubscriber<ScanCodeEvent> ts = RxBus.flowable(ScanCodeEvent.class).test();
    // A LoginCloseEvent posted first must not reach a subscriber of ScanCodeEvent.
    RxBus.post(new LoginCloseEvent());
    RxBus.post(new ScanCodeEvent("c=1"));
    ts.assertValueCount(1);
    assertEquals("c=1", ts.values().get(0).getCode());
  }

  @Test
  public void loggedOutUserIsSentToLogin() {
    Activity activity = Robolectric.setupActivity(MemberActivity.class);
    assertEquals(LoginActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // Without a user the screen starts login and finishes itself.
    assertTrue(activity.isFinishing());

    UserVo user = new UserVo();
    user.setToken("tk");
    ReactiveUser.write(user);
    // With a stored token the same screen is set up again and stays open.
    activity = Robolectric.setupActivity(MemberActivity.class);
    assertFalse(activity.isFinishing());
  }

  @Test
  public void failedCallCarriesServerCodeAndMessage() {
    BaseResponse<String> response = new BaseResponse<>();
    response.setCode(500);
    response.setMsg("bad");
    Single<String> call = Single.just(response).map(new ResponseDataMapper<>());
    // A non-200 code becomes an ApiException that carries the server's code and message.
    call.test().assertError(e -> e instanceof ApiException && ((ApiException) e).getCode() == 500
        && "bad".equals(e.getMessage()));
    // A subscriber with no error handler still ends with the server message shown as a toast; Wait
    // runs the main looper until it appears.
    call.subscribe(s -> { });
    Wait.until(() -> "bad".equals(ShadowToast.getTextOfLatestToast()));
  }
}
