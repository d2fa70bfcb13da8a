/*
 * Checks the code-scan screen's album path. The pick helper draws text as a QR code, saves it
 * under DCIM, opens ScanCodeActivity with the given intent, taps the album button and lets Picker
 * choose the file. Every object posted on RxBus is collected in events, so assertions read what
 * the screen published. Opened from login, it posts a LoginCloseEvent and then a ScanCodeEvent.
 * The event's JSON always holds clienttype "1", plus scantype and id when the code has them. A
 * last test checks that the camera starts again once permission is granted.
 */
package com.zalvania.bangongli.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.utils.DoubleUtils;
import com.zalvania.bangongli.Picker;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.common.RxBus;
import com.zalvania.bangongli.event.LoginCloseEvent;
import com.zalvania.bangongli.event.ScanCodeEvent;
import com.zalvania.bangongli.module.launcher.LoginActivity;
import com.zalvania.bangongli.module.sancode.ScanCodeActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest {
  private final List<Object> events = new CopyOnWriteArrayList<>();
  private Disposable bus;

  @Before public void listen() {
    // FileProvider keeps the roots of the first data dir it saw; each test has a new one.
    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    // Subscribing to Object.class catches every event type. The subscription is disposed after
    // each test so later posts never reach an old list.
    bus = RxBus.flowable(Object.class).subscribe(events::add);
  }

  @After public void stop() {
    bus.dispose();
  }

  @Test public void albumCodeFromLoginPageClosesLoginAndGoesToPage() throws Exception {
    LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
    login.findViewById(R.id.tv_login_code).performClick();
    // The login link opens the scan screen. The code "scantype=2&id=7" becomes JSON with
    // clienttype 1 followed by scantype 2 and id 7.
    ScanCodeActivity scan = pick(shadowOf(login).getNextStartedActivity(), "scantype=2&id=7");
    assertTrue(events.get(0) instanceof LoginCloseEvent);
    assertEquals("{\"clienttype\":\"1\",\"scantype\":\"2\",\"id\":\"7\"}", ((ScanCodeEvent) events.get(1)).getCode());
    assertTrue(scan.isFinishing());
    // Both the scan screen and the login screen that opened it finish.
    assertTrue(login.isFinishing());
  }

  @Test public void codeWithoutScantypeSendsOnlyClientType() throws Exception {
    // Without a scantype only clienttype is sent. Opened from a page, there is no LoginCloseEvent,
    // so a single event arrives.
    pick(fromPage(), "https://example.com/x?a=1");
    assertEquals(1, events.size());
    assertEquals("{\"clienttype\":\"1\"}", ((ScanCodeEvent) events.get(0)).getCode());
  }

  @Test public void pictureWithoutCodeToasts() throws Exception {
    // A null text leaves the picture plain white, so decoding fails. Idling delivers the failure
    // toast, nothing is posted, and the screen stays open.
    ScanCodeActivity scan = pick(fromPage(), null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("识别二维码失败，请重试", ShadowToast.getTextOfLatestToast());
    assertTrue(events.isEmpty());
    assertFalse(scan.isFinishing());
  }

  @Test public void grantedCameraStartsAgain() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, fromPage()).setup().get();
    Object camera = ReflectionHelpers.getField(scan, "mCameraScan");
    // The provider future is nulled first, so a non-null value afterwards proves the granted
    // result started the camera again.
    ReflectionHelpers.setField(camera, "mCameraProviderFuture", null);
    scan.onRequestPermissionsResult(201, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
    assertNotNull(ReflectionHelpers.getField(camera, "mCameraProviderFuture"));
  }

  private static Intent fromPage() {
    return ScanCodeActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "https://page", false);
  }

  /** Opens the scan screen with the intent, taps the album and picks a gallery picture holding the text as a QR code. */
  private ScanCodeActivity pick(Intent opened, String text) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.WHITE);
    if (text != null) {
      BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
      // The matrix is encoded at the full 300 by 300 size, so each set cell maps to exactly one
      // black pixel.
      for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
    }
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "qr.png");
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, opened).setup().get();
    // The picker ignores a tap within 600 ms of its last one.
    ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    // Zeroing lastClickTime and moving the clock a second ahead puts the tap well outside the 600
    // ms window.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    scan.findViewById(R.id.iv_scan_album).performClick();
    // Events posted while the screen opened are dropped, so the list holds only what the pick
    // produced.
    events.clear();
    Picker.pick(file);
    return scan;
  }
}
