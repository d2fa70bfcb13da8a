/*
 * Initializes Paper storage; run before any ReactiveUser call.
 */
package com.zalvania.bangongli.common;

import android.content.Context;

import io.paperdb.Paper;

public final class RxPaperBook {

  public static void init(Context context) {
    Paper.init(context);
  }
}
