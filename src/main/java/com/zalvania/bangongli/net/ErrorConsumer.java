/*
 * Turns any error into a toast: the server's message when an ApiException is found in the cause
 * chain, otherwise a generic network-failure text.
 */
package com.zalvania.bangongli.net;

import android.content.Context;

import com.zalvania.bangongli.util.Toaster;

public final class ErrorConsumer {

  public static void handlerError(Context context, Throwable e) {
    // Errors reaching the global handler arrive wrapped (OnErrorNotImplemented / Undeliverable).
    while (!(e instanceof ApiException) && e.getCause() != null) e = e.getCause();
    Toaster.show(e instanceof ApiException ? e.getMessage() : "网络连接失败");
  }
}
