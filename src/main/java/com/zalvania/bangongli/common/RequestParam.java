/*
 * Turns any object into an OkHttp request body holding its Gson JSON, labelled as UTF-8 JSON; one
 * Gson instance is reused.
 */
package com.zalvania.bangongli.common;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RequestParam {

  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
  private static final Gson GSON = new Gson();

  public static RequestBody build(Object param) {
    return RequestBody.create(JSON, GSON.toJson(param));
  }
}
