/*
 * Builds the Retrofit instance behind both API interfaces and rebuilds it whenever ServerSwitcher
 * reports a different base URL, so a switch takes effect on the next get call. Interfaces obtained
 * earlier keep their old base URL.
 */
package com.zalvania.bangongli.net;

import com.pelvinia.serverswitcher.ServerSwitcher;
import com.zalvania.bangongli.App;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiProvider {

  /**
   * Volatile because login writes it on the main thread while the interceptor reads it on network
   * threads; it is read per request, so clients built earlier pick up a new token.
   */
  private static volatile String token;
  private static String baseUrl;
  private static Retrofit retrofit;

  /** Sent as header "token" on every later call; null clears it. */
  public static void setToken(String token) {
    ApiProvider.token = token;
  }

  public static BangongliApi getBangongliApi() {
    return retrofit().create(BangongliApi.class);
  }

  public static BaipinApi getBaipinApi() {
    return retrofit().create(BaipinApi.class);
  }

  private static synchronized Retrofit retrofit() {
    String url = ServerSwitcher.getUrl(App.getAppContext());
    // Rebuilds on first use or when the switcher's URL no longer matches the cached one;
    // synchronized keeps retrofit and baseUrl in step.
    if (retrofit == null || !url.equals(baseUrl)) {
      OkHttpClient client = new OkHttpClient.Builder()
          .addInterceptor(chain -> {
            Request request = chain.request();
            // Copied once, so the null check and the header use the same value.
            String t = token;
            return chain.proceed(t == null ? request : request.newBuilder().header("token", t).build());
          })
          .build();
      retrofit = new Retrofit.Builder()
          .baseUrl(url)
          .client(client)
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build();
      baseUrl = url;
    }
    return retrofit;
  }
}
