/*
 * Process-wide event bus: posts reach current subscribers only, each filtered by class with
 * ofType, and the serialized processor accepts posts from several threads.
 */
package com.zalvania.bangongli.common;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public final class RxBus {

  private static final FlowableProcessor<Object> BUS = PublishProcessor.create().toSerialized();

  public static void post(Object event) {
    BUS.onNext(event);
  }

  public static <T> Flowable<T> flowable(Class<T> type) {
    return BUS.ofType(type);
  }
}
