package com.zalvania.bangongli.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.common.RxBus;
import com.zalvania.bangongli.event.LoginCloseEvent;
import com.zalvania.bangongli.event.ScanCodeEvent;
import com.zalvania.bangongli.module.sancode.ScanCodeActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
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
    bus = RxBus.flowable(Object.class).subscribe(events::add);
  }

  @After public void stop() {
    bus.dispose();
  }

  @Test public void albumCodeFromLoginPageClosesLoginAndGoesToPage() throws Exception {
    ScanCodeActivity scan = pick(true, "scantype=2&id=7");
    assertTrue(events.get(0) instanceof LoginCloseEvent);
    assertEquals("{\"clienttype\":\"1\",\"scantype\":\"2\",\"id\":\"7\"}", ((ScanCodeEvent) events.get(1)).getCode());
    assertTrue(scan.isFinishing());
  }

  @Test public void codeWithoutScantypeSendsOnlyClientType() throws Exception {
    pick(false, "https://example.com/x?a=1");
    assertEquals(1, events.size());
    assertEquals("{\"clienttype\":\"1\"}", ((ScanCodeEvent) events.get(0)).getCode());
  }

  @Test public void pictureWithoutCodeToasts() throws Exception {
    ScanCodeActivity scan = pick(false, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("识别二维码失败，请重试", ShadowToast.getTextOfLatestToast());
    assertTrue(events.isEmpty());
    assertFalse(scan.isFinishing());
  }

  /** Opens the scan screen, taps the album and hands the picker's result listener a picture holding the text as a QR code. */
  private ScanCodeActivity pick(boolean fromLogin, String text) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.WHITE);
    if (text != null) {
      BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
      for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
    }
    File file = new File(app.getFilesDir(), "photos/qr.png");
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class,
        ScanCodeActivity.Companion.newIntent(app, "https://page", fromLogin)).setup().get();
    // The picker ignores a tap within 600 ms of its last one.
    ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    scan.findViewById(R.id.iv_scan_album).performClick();
    LocalMedia media = new LocalMedia();
    media.setPath(file.getPath());
    media.setCompressPath(file.getPath());
    events.clear();
    SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
    return scan;
  }
}
