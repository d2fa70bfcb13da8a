/*
 * Stores the signed-in UserVo under one key in Paper's default book, which RxPaperBook.init must
 * have set up first; single() reads it only when subscribed.
 */
package com.zalvania.bangongli.common;

import com.zalvania.bangongli.entity.UserVo;

import io.paperdb.Paper;
import io.reactivex.Single;

public final class ReactiveUser {

  private static final String KEY = "user";

  public static boolean exists() {
    return Paper.book().contains(KEY);
  }

  public static UserVo read() {
    return Paper.book().read(KEY);
  }

  public static void write(UserVo user) {
    Paper.book().write(KEY, user);
  }

  public static void delete() {
    Paper.book().delete(KEY);
  }

  public static Single<UserVo> single() {
    return Single.fromCallable(ReactiveUser::read);
  }
}
