/*
 * Wraps AutoDispose so an Rx chain's as(...) step ends its subscription at a lifecycle event of
 * the given owner.
 */
package com.zalvania.bangongli.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public final class AutoDisposableUtils {

  /**
   * Disposes at exactly untilEvent, whatever state the owner is in now; UpdateDelegate passes
   * ON_DESTROY.
   */
  public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner, Lifecycle.Event untilEvent) {
    return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, untilEvent));
  }

  /** Disposed at the event matching the current one (ON_CREATE -> ON_DESTROY, ON_START -> ON_STOP, ...). */
  public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
    return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner));
  }
}
