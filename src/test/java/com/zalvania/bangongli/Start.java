/*
 * Smoke run that boots the launcher against a local BackendServer, agrees to the privacy dialog
 * and follows the launcher to the web screen, saving a screenshot of each step. The server starts
 * on a free port, and ServerSwitcher points the app at it before any screen exists; the finally
 * block always stops the server. shot waits for layout before it draws, and Wait drives the main
 * looper while background work completes.
 */
package com.zalvania.bangongli;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.pelvinia.serverswitcher.ServerSwitcher;
import com.tencent.smtt.sdk.WebView;
import com.zalvania.bangongli.backend.BackendServer;
import com.zalvania.bangongli.dialog.PrivacyPolicyDialog;
import com.zalvania.bangongli.module.launcher.LauncherActivity;
import com.zalvania.bangongli.module.web.HWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the app in Robolectric against the backend stand-in and saves each screen as target/start-*.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  @Test public void start() throws Exception {
    BackendServer server = BackendServer.start(0);
    try {
      ServerSwitcher.init(RuntimeEnvironment.getApplication(), server.url(), null);
      LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
      // Once setup has run, the privacy dialog is the launcher's first fragment.
      PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) launcher.getSupportFragmentManager().getFragments().get(0);
      View agree = dialog.requireView().findViewById(R.id.btn_agree);
      // A click before the listener is set would do nothing, so the test waits for it.
      Wait.until(agree::hasOnClickListeners);
      shot(dialog.requireDialog().getWindow().getDecorView(), "start-1-privacy.png");
      agree.performClick();
      // Agreeing makes the launcher start the web screen, and that intent is built into a real
      // activity here.
      HWebViewActivity web = Robolectric.buildActivity(HWebViewActivity.class,
          shadowOf(launcher).getNextStartedActivity()).setup().get();
      shot(web.getWindow().getDecorView(), "start-2-web.png");
      // Robolectric's WebView draws no page, so the URL it loaded is printed.
      WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
      // getView gives the platform WebView inside the wrapper, and its shadow records the URLs it
      // loaded.
      System.out.println("web container on " + shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
    } finally {
      server.stop();
    }
  }

  private static void shot(View view, String name) throws Exception {
    // A view that is not laid out yet has width 0 and cannot back a bitmap.
    Wait.until(() -> view.getWidth() > 0);
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    // Files go to the buildDir system property, or to target when it is unset.
    File file = new File(System.getProperty("buildDir", "target"), name);
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + file.getAbsolutePath());
  }
}
