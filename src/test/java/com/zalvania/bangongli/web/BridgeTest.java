/*
 * Tests AWebViewToJsRoute as a real page reaches it. Each test opens HWebViewActivity on a
 * jump-type-1 ad for URL, takes the bridge registered on its web view under APP_TO_JS_OBJECT_NAME,
 * calls operationEvent, and reads the last script the activity evaluated back into the page. The
 * stored user is deleted first so token answers start empty.
 */
package com.zalvania.bangongli.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalvania.bangongli.common.ReactiveUser;
import com.zalvania.bangongli.common.RxBus;
import com.zalvania.bangongli.entity.HAdvertisementVO;
import com.zalvania.bangongli.event.ScanCodeEvent;
import com.zalvania.bangongli.js.AWebViewToJsRoute;
import com.zalvania.bangongli.location.LocationServiceDialog;
import com.zalvania.bangongli.module.web.HWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
  private static final String URL = "https://web.example/page";
  private Application app;
  private HWebViewActivity activity;
  private ShadowWebView page;
  private AWebViewToJsRoute bridge;

  @Before public void setUp() {
    ReactiveUser.delete(); // Paper's store outlives a test
    app = RuntimeEnvironment.getApplication();
    HAdvertisementVO vo = new HAdvertisementVO();
    vo.setJumpType("1");
    vo.setLinkurl(URL);
    Activity host = Robolectric.setupActivity(Activity.class);
    HWebViewActivity.start(host, vo);
    Intent intent = shadowOf(host).getNextStartedActivity();
    activity = Robolectric.buildActivity(HWebViewActivity.class, intent).setup().get();
    page = LauncherTest.page(activity);
    // The shadow web view keeps each registered interface and the last evaluated script, which
    // call returns.
    bridge = (AWebViewToJsRoute) page.getJavascriptInterface(AWebViewToJsRoute.APP_TO_JS_OBJECT_NAME);
  }

  private String call(String type, String param) {
    bridge.operationEvent(type, param, URL);
    // Idling runs work the route posts to the main thread, so the reply is evaluated before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    return page.getLastEvaluatedJavascript();
  }

  @Test public void tokenAndVersion() {
    call("settoken", "token=t-1");
    // settoken stores t-1 and gettoken answers with it. After cleartoken the user is gone and the
    // answer is an empty string.
    assertEquals("javascript:bglSetToken('t-1')", call("gettoken", ""));
    call("cleartoken", "");
    assertFalse(ReactiveUser.exists());
    assertEquals("javascript:bglSetToken('')", call("gettoken", ""));
    assertEquals("javascript:bglSetVersion('1.1')", call("getversion", ""));
  }

  @Test public void payWithoutTokenAsksPageForToken() {
    // With no stored token, pay calls the page's gettoken() instead of opening the pay screen.
    assertEquals("javascript:gettoken()", call("pay", "sign=1"));
  }

  @Test public void userloginOfflineTellsUser() {
    // A null active network means the device counts as offline.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    call("userlogin", "");
    assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
  }

  @Test public void getlbSendsLocationOrAsksForLocationService() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLongitude(116.5);
    location.setLatitude(39.75);
    location.setTime(System.currentTimeMillis());
    locations.simulateLocation(location);
    // The simulated fix is sent as longitude then latitude.
    assertEquals("javascript:bglSetLB(116.5,39.75)", call("getlb", ""));
    call("getlb", "");
    // A second getlb keeps a single GPS listener rather than adding another.
    assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

    locations.setLocationEnabled(false);
    call("getlb", "");
    // With location switched off, getlb shows LocationServiceDialog as the first fragment.
    assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof LocationServiceDialog);
  }

  @Test public void scanCodeEventReachesPage() {
    RxBus.post(new ScanCodeEvent("{\"clienttype\":\"1\",\"scantype\":\"2\"}"));
    shadowOf(Looper.getMainLooper()).idle();
    // The event's JSON is passed to bglSetScanCode as a bare argument, not quoted as a string.
    assertEquals("javascript:bglSetScanCode({\"clienttype\":\"1\",\"scantype\":\"2\"})", page.getLastEvaluatedJavascript());
  }
}
