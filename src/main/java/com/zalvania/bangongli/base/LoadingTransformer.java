package com.zalvania.bangongli.base;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public class LoadingTransformer<Upstream> implements SingleTransformer<Upstream, Upstream> {

  private final BaseActivity baseActivity;
  private final String text;

  public LoadingTransformer(BaseActivity baseActivity) {
    this(baseActivity, null);
  }

  public LoadingTransformer(BaseActivity baseActivity, String text) {
    this.baseActivity = baseActivity;
    this.text = text;
  }

  @Override
  public SingleSource<Upstream> apply(Single<Upstream> upstream) {
    // runOnUiThread is used because subscription can happen off the main thread. doOnTerminate
    // fires on success and on error, and doOnDispose when the caller cancels.
    return upstream.doOnSubscribe(disposable ->
                baseActivity.runOnUiThread(() -> {
                  // A null text falls back to the default "正在加载" message.
                  if (text != null) {
                    baseActivity.showLoading(text);
                  } else {
                    baseActivity.showLoading();
                  }
                }))
          .doOnTerminate(() -> baseActivity.runOnUiThread(baseActivity::hideLoading))
          .doOnDispose(() -> baseActivity.runOnUiThread(baseActivity::hideLoading));
  }
}
