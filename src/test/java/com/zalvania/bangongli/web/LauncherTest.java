/*
 * Robolectric tests of the app's first screen, run against an in-process BackendServer. Before
 * each test, a fresh server starts, ServerSwitcher is pointed at it, and the privacy prompt is
 * marked as still due; then a LauncherActivity is built and driven. On a first launch, the privacy
 * dialog takes its two links from the server's policy list, or keeps its own links when the server
 * can't be reached. Agreeing clears the flag, finishes the launcher and opens HWebViewActivity.
 * Started activities are read back from the launcher's shadow, and some are built from those
 * intents to check what they show and load.
 */
package com.zalvania.bangongli.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinia.serverswitcher.ServerSwitcher;
import com.tencent.smtt.sdk.WebView;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.Wait;
import com.zalvania.bangongli.backend.BackendServer;
import com.zalvania.bangongli.common.ReactiveUser;
import com.zalvania.bangongli.common.SPManage;
import com.zalvania.bangongli.dialog.PrivacyPolicyDialog;
import com.zalvania.bangongli.entity.UserVo;
import com.zalvania.bangongli.js.AWebViewToJsRoute;
import com.zalvania.bangongli.module.launcher.LauncherActivity;
import com.zalvania.bangongli.module.web.HWebViewActivity;
import com.zalvania.bangongli.module.web.UrlConfigurationActivity;
import com.zalvania.bangongli.net.ApiProvider;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
  private BackendServer server;

  @Before public void setUp() throws Exception {
    // Port 0 lets the system pick a free port, and server.url() reports the chosen one, so every
    // test gets its own server without clashing over a fixed port.
    server = BackendServer.start(0);
    ServerSwitcher.init(RuntimeEnvironment.getApplication(), server.url(), null);
    // True means the privacy dialog is due; the later-launch test sets it back to false.
    SPManage.getInstance(RuntimeEnvironment.getApplication()).setFirstPrivacy(true);
  }

  @After public void tearDown() {
    server.stop();
  }

  static ShadowWebView page(Activity activity) {
    // Expects the WebView to be the first child of the activity's content frame, and getView() to
    // yield an android.webkit.WebView; otherwise the cast to the shadow's type throws
    // ClassCastException.
    WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    return shadowOf((android.webkit.WebView) web.getView());
  }

  private static Object field(Class<?> type, String name, Object value) throws Exception {
    Field f = type.getDeclaredField(name);
    f.setAccessible(true);
    // A null value means read only, so this can't clear a field; the token is cleared through
    // ApiProvider.setToken(null) instead.
    if (value != null) f.set(null, value);
    return f.get(null);
  }

  /** Waits until the server answered and the dialog made its two links; returns the dialog text. */
  private static TextView dialogText(LauncherActivity launcher) {
    // Assumes the dialog is the launcher's first fragment; on a later launch there is none, and
    // get(0) would throw.
    PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) launcher.getSupportFragmentManager().getFragments().get(0);
    TextView text = dialog.requireView().findViewById(R.id.tv_content);
    Wait.until(() -> ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class).length == 2);
    return text;
  }

  private static ClickableSpan link(TextView text, int at) {
    // Returns the span covering the character at the offset; an offset outside both links leaves
    // the array empty and throws. Offsets 33 and 42 are the first characters of the two titles
    // checked below.
    return ((Spanned) text.getText()).getSpans(at, at + 1, ClickableSpan.class)[0];
  }

  @Test public void firstLaunchLinksOpenServerPagesAndAgreeOpensWebContainer() {
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    TextView text = dialogText(launcher);
    // subSequence's end is exclusive: 41 − 33 = 8 characters for 《用户隐私条款》, and 53 − 42 = 11 for
    // the second title, with character 41 between the links.
    assertEquals("《用户隐私条款》", text.getText().subSequence(33, 41).toString());
    assertEquals("《用户注册和服务协议》", text.getText().subSequence(42, 53).toString());

    link(text, 33).onClick(text);
    // getNextStartedActivity takes intents off a queue in start order, so each call returns the
    // next one, and null once the queue is empty, as the refuse test relies on.
    Intent privacy = shadowOf(launcher).getNextStartedActivity();
    UrlConfigurationActivity policy = Robolectric.buildActivity(UrlConfigurationActivity.class, privacy).setup().get();
    TextView title = (TextView) ((ViewGroup) policy.findViewById(R.id.nav)).getChildAt(1);
    // The expected title is the server's list entry, not the dialog's own wording, so this proves
    // the link carries what the server answered.
    assertEquals("《隐私政策》", title.getText().toString());
    WebView web = policy.findViewById(R.id.web_view);
    assertEquals(server.url() + "pages/privacy.html", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    policy.findViewById(R.id.returnId).performClick();
    assertTrue(policy.isFinishing());
    link(text, 42).onClick(text);
    assertEquals("《用户协议》", shadowOf(launcher).getNextStartedActivity().getStringExtra("title"));

    // The buttons live in the dialog's view tree, which is reached through the text's root view.
    text.getRootView().findViewById(R.id.btn_agree).performClick();
    assertFalse(SPManage.getInstance(launcher).getFirstPrivacy());
    Intent next = shadowOf(launcher).getNextStartedActivity();
    assertEquals(HWebViewActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(launcher.isFinishing());
    ShadowWebView page = page(Robolectric.buildActivity(HWebViewActivity.class, next).setup().get());
    assertEquals("https://m.example-site.example?clienttype=1", page.getLastLoadedUrl());
    assertTrue(page.getJavascriptInterface(AWebViewToJsRoute.APP_TO_JS_OBJECT_NAME) instanceof AWebViewToJsRoute);
  }

  @Test public void refuseClosesLauncher() {
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    dialogText(launcher).getRootView().findViewById(R.id.btn_refuse).performClick();
    assertTrue(launcher.isFinishing());
    assertNull(shadowOf(launcher).getNextStartedActivity());
  }

  @Test public void unreachableServerKeepsDefaultLinksAndButtons() {
    // Nothing is expected to listen on loopback port 1, so the policy request fails; the dialog
    // must still build both links from its defaults. This overrides the init in setUp, and
    // tearDown still stops the server started there.
    ServerSwitcher.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/", null);
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    TextView text = dialogText(launcher);
    link(text, 33).onClick(text);
    assertEquals("https://docs.example/GetlicenseVersion/privacyPolicy.html",
        shadowOf(launcher).getNextStartedActivity().getStringExtra("url"));
    text.getRootView().findViewById(R.id.btn_agree).performClick();
    assertFalse(SPManage.getInstance(launcher).getFirstPrivacy());
    assertTrue(launcher.isFinishing());
  }

  @Test public void laterLaunchRestoresTokenThenOpensWebContainer() throws Exception {
    SPManage.getInstance(RuntimeEnvironment.getApplication()).setFirstPrivacy(false);
    // Static fields can keep values from earlier tests in the same sandbox, so launched is reset
    // to false before this launch.
    field(LauncherActivity.class, "launched", false);
    UserVo user = new UserVo();
    user.setToken("stored-token");
    ReactiveUser.write(user);
    // Clearing the live token first means the check below proves the launcher copied it from the
    // stored user.
    ApiProvider.setToken(null);
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    // With the privacy flag false, no dialog fragment is added.
    assertTrue(launcher.getSupportFragmentManager().getFragments().isEmpty());
    assertEquals("stored-token", field(ApiProvider.class, "token", null));
    assertEquals(HWebViewActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
  }
}
