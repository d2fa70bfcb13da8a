/*
 * Test helper that plays the picture picker's part: it builds a LocalMedia for each file, runs the
 * app's own sandbox copy engine on it, and passes the list to the app's result listener. Tests can
 * then exercise how the app handles picked pictures without the picker UI.
 */
package com.zalvania.bangongli;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.FileDirMap;

import java.io.File;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * Hands gallery pictures to the listener the app gave PictureSelector.forResult, as the picker does
 * on SDK 35 for pictures under 1000 KB: Luban leaves them as they are, so there is no compressPath,
 * and the app's sandbox engine copies each into the app's storage (sandboxPath).
 */
public final class Picker {
  public static void pick(File... pictures) {
    // The picker keeps the sandbox folders of the first app it saw; each test has a new one.
    FileDirMap.clear();
    // The config holds the engine and the listener the app set when it opened the picker, so pick
    // must follow that call.
    SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
    ArrayList<LocalMedia> result = new ArrayList<>();
    for (File picture : pictures) {
      LocalMedia media = LocalMedia.create();
      media.setPath(picture.getPath());
      // Only a name ending in .png counts as PNG; every other file is labelled JPEG.
      media.setMimeType(picture.getName().endsWith(".png") ? "image/png" : "image/jpeg");
      config.uriToFileTransformEngine.onUriToFileAsyncTransform(RuntimeEnvironment.getApplication(),
          media.getPath(), media.getMimeType(), (source, sandbox) -> media.setSandboxPath(sandbox));
      result.add(media);
    }
    config.onResultCallListener.onResult(result);
  }
}
