/*
 * Runs the camera screen's album path end to end against a local BackendServer. A picture written
 * to the cache dir is handed back as the picker result through a FileProvider URI. The screen
 * copies it into files/photos, writes a compressed copy, and navigates to the scan-result fragment
 * with both URIs as arguments. That fragment uploads the copy and opens a search page, and the
 * screen then finishes. The second test navigates straight to the result fragment with a file that
 * does not exist, to check the error path.
 */
package com.zalvania.bangongli.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.pelvinia.serverswitcher.ServerSwitcher;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.Wait;
import com.zalvania.bangongli.backend.BackendServer;
import com.zalvania.bangongli.entity.HAdvertisementVO;
import com.zalvania.bangongli.module.camera.CameraActivity;
import com.zalvania.bangongli.module.camera.PhotoScanConfig;
import com.zalvania.bangongli.module.web.HWebViewActivity;
import com.zalvania.bangongli.util.UriUtils;

import java.io.File;
import java.util.Map;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSearchTest {
  private BackendServer backend;

  @Before public void start() throws Exception {
    // FileProvider keeps the roots of the first data dir it saw; each test has a new one.
    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    // Port 0 lets the system choose a free port; backend.url() then gives the base that both the
    // app's requests and the expected search address are built on.
    backend = BackendServer.start(0);
    ServerSwitcher.init(RuntimeEnvironment.getApplication(), backend.url(), null);
  }

  @After public void stop() {
    backend.stop();
  }

  @Test public void albumPictureIsSavedCompressedSearchedAndOpened() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The bitmap is 400 by 300 and solid red. The compressed copy is later checked to still be 400
    // wide.
    Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    File picked = new File(app.getCacheDir(), "picked.png");
    try (FileOutputStream out = new FileOutputStream(picked)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The screen must be exported in the manifest for other apps to open it.
    assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, CameraActivity.class), 0).exported);
    CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
    camera.findViewById(R.id.photo_view_button).performClick();
    ShadowActivity shadow = shadowOf(camera);
    Intent pick = shadow.getNextStartedActivityForResult().intent;
    // The pick intent limits selectable pictures to the MIME types listed in PhotoScanConfig.
    assertArrayEquals(PhotoScanConfig.INSTANCE.getAllowSelectMimeTypes(), pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    // Clearing the queue means the later peek can only see activities started after the result,
    // not the picker.
    shadow.clearNextStartedActivities();
    shadow.receiveResult(pick, Activity.RESULT_OK,
        new Intent().setData(FileProvider.getUriForFile(app, "com.zalvania.bangongli.FileProvider", picked)));

    NavController nav = Navigation.findNavController(camera, R.id.nav_host_fragment);
    // Navigation follows the file copying, so the test polls until the result fragment is current.
    Wait.until(() -> nav.getCurrentDestination().getId() == R.id.scanResultFragment);
    Bundle args = nav.getCurrentBackStackEntry().getArguments();
    File origin = new File(UriUtils.getPathFromUri(app, Uri.parse(args.getString("camera_origin_url"))));
    File compressed = new File(UriUtils.getPathFromUri(app, Uri.parse(args.getString("camera_compressed_url"))));
    File photos = new File(app.getFilesDir(), "photos");
    assertEquals(photos, origin.getParentFile());
    assertEquals(photos, compressed.getParentFile());
    // The origin copy must match the picked file byte for byte; only the compressed copy is
    // re-encoded.
    assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(origin.toPath()));
    assertEquals(400, BitmapFactory.decodeFile(compressed.getPath()).getWidth());

    Wait.until(() -> shadow.peekNextStartedActivity() != null);
    Intent web = shadow.getNextStartedActivity();
    assertEquals(HWebViewActivity.class.getName(), web.getComponent().getClassName());
    String url = ((HAdvertisementVO) web.getSerializableExtra("advertisement")).getLinkurl();
    // The search link points at the same backend and embeds the uploaded image's address under
    // files/search/.
    assertTrue(url, url.startsWith(backend.url() + "pages/search.html?image=" + backend.url() + "files/search/"));
    // The link ends with the compressed file's size. For example, a 5123-byte copy ends in
    // ".jpg&bytes=5123".
    assertTrue(url, url.endsWith(".jpg&bytes=" + compressed.length()));
    assertTrue(camera.isFinishing());
  }

  @Test public void unreadablePictureHidesLoadingAndTellsUser() {
    CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
    Bundle args = new Bundle();
    // The path sits in photos but was never written, so reading it fails.
    String missing = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photos/none.jpg")).toString();
    args.putString("camera_origin_url", missing);
    args.putString("camera_compressed_url", missing);
    Navigation.findNavController(camera, R.id.nav_host_fragment).navigate(R.id.scanResultFragment, args);
    // Idling runs the posted work. After it the loading dialog must be hidden and exactly one
    // toast shown.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(1, ShadowToast.shownToastCount());
  }
}
