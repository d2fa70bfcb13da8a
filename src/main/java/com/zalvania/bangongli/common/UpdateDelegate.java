/*
 * Asks the server for the newest version off the main thread and, back on the main thread, offers
 * a download dialog when it is newer than this build; accepting opens the returned link with an
 * ACTION_VIEW intent.
 */
package com.zalvania.bangongli.common;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.zalvania.bangongli.BuildConfig;
import com.zalvania.bangongli.entity.request.VersionParam;
import com.zalvania.bangongli.net.ApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public final class UpdateDelegate {

  public static void attach(AppCompatActivity activity) {
    VersionParam param = new VersionParam();
    param.setClienttype(1);
    // Errors, including ApiException from non-200 codes, are only logged; ON_DESTROY disposal
    // drops a late result so no dialog is built on a destroyed activity.
    ApiProvider.getBangongliApi().getNewestVersion(RequestParam.build(param))
        .map(new ResponseDataMapper<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDisposableUtils.bindLifecycle(activity, Lifecycle.Event.ON_DESTROY))
        .subscribe(vo -> {
          // Example: server code 13 against build 12 shows the dialog; 12 or less returns quietly.
          if (vo.getVersionCode() <= BuildConfig.VERSION_CODE) return;
          new AlertDialog.Builder(activity)
              .setTitle("发现新版本 " + vo.getVersionName())
              .setMessage("是否下载新版本？")
              .setPositiveButton("下载", (dialog, which) -> activity.startActivity(
                  new Intent(Intent.ACTION_VIEW, Uri.parse(vo.getDownloadUrl()))))
              .setNegativeButton("取消", null)
              .show();
        }, Timber::e);
  }
}
