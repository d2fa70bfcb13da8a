// Stand-in for the app's backend (BangongliApi, BaipinApi of net/ApiProvider), its image upload store and policy
// pages, on 127.0.0.1. Start it with `main` (port from args[0], default 8080) or in-process with start(port).
package com.zalvania.bangongli.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final Map<String, String> PAGES = Map.of("agreement", "用户协议", "privacy", "隐私政策", "search", "识图结果");
  private final HttpServer http;
  private final Map<String, byte[]> files = new ConcurrentHashMap<>();
  private final Map<String, String> uploadAuths = new ConcurrentHashMap<>();
  private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
  private final AtomicInteger ids = new AtomicInteger();
  private volatile JsonObject newest;

  private BackendServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
    setNewestVersion(1, "1.0", null);
  }

  public static BackendServer start(int port) throws IOException {
    BackendServer s = new BackendServer(port);
    s.http.start();
    return s;
  }

  public static void main(String[] args) throws IOException {
    System.out.println("backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
  }

  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void stop() {
    http.stop(0);
  }

  public void setNewestVersion(int code, String name, String downloadUrl) {
    JsonObject v = new JsonObject();
    v.addProperty("versionCode", code);
    v.addProperty("versionName", name);
    v.addProperty("downloadUrl", downloadUrl != null ? downloadUrl : url() + "files/app-" + name + ".apk");
    newest = v;
  }

  private static class Refused extends Exception {
    Refused(String msg) { super(msg); }
  }

  private void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath().substring(1);
    byte[] body = readAll(ex.getRequestBody());
    try {
      if (path.startsWith("upload/images/") && ex.getRequestMethod().equals("PUT")) {
        String object = path.substring("upload/".length());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.equals(uploadAuths.get(object))) {
          send(ex, 403, "text/plain", "upload refused".getBytes(StandardCharsets.UTF_8));
          return;
        }
        files.put(object, body);
        send(ex, 200, "text/plain", object.getBytes(StandardCharsets.UTF_8));
      } else if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
        send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(path.substring(6)));
      } else if (path.startsWith("pages/") && path.endsWith(".html") && PAGES.containsKey(path.substring(6, path.length() - 5))) {
        String title = PAGES.get(path.substring(6, path.length() - 5));
        String q = ex.getRequestURI().getQuery();
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
            + "</h1>" + (q == null ? "" : "<p>" + q.replace("<", "&lt;") + "</p>") + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
      } else if (ex.getRequestMethod().equals("POST")) {
        JsonObject req;
        try {
          req = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
          req = null;
        }
        if (req == null) throw new Refused("请求体不是JSON");
        JsonElement data = answer(path, req);
        if (data == null) {
          send(ex, 404, "text/plain", new byte[0]);
          return;
        }
        envelope(ex, 200, "成功", data);
      } else {
        send(ex, 404, "text/plain", new byte[0]);
      }
    } catch (Refused e) {
      envelope(ex, 400, e.getMessage(), null);
    }
  }

  private JsonElement answer(String path, JsonObject req) throws Refused {
    JsonObject out = new JsonObject();
    switch (path) {
      case "member/getMemberPolicyInfo": {
        num(req, "clienttype");
        if (num(req, "bustype") != 1) throw new Refused("未知的业务类型");
        JsonArray list = new JsonArray();
        for (String page : new String[] {"agreement", "privacy"}) {
          JsonObject a = new JsonObject();
          a.addProperty("title", "《" + PAGES.get(page) + "》");
          a.addProperty("url", url() + "pages/" + page + ".html");
          list.add(a);
        }
        out.add("list", list);
        return out;
      }
      case "upload/getAliyunImage": {
        JsonArray images = req.has("images") && req.get("images").isJsonArray() ? req.getAsJsonArray("images") : null;
        if (images == null || images.size() == 0) throw new Refused("缺少图片");
        JsonArray list = new JsonArray();
        for (JsonElement e : images) {
          String ext = e.isJsonObject() ? str(e.getAsJsonObject(), "imageext").toLowerCase() : "";
          if (!ext.matches("jpe?g|png|gif|webp|bmp|heic")) throw new Refused("不支持的图片格式：" + ext);
          str(e.getAsJsonObject(), "imagetype");
          String object = "images/" + ids.incrementAndGet() + "." + ext;
          String auth = UUID.randomUUID().toString();
          uploadAuths.put(object, auth);
          JsonObject a = new JsonObject();
          a.addProperty("imageurl", url() + "files/" + object);
          a.addProperty("uploadauth", auth);
          a.addProperty("uploadaddress", url() + "upload/" + object);
          list.add(a);
        }
        out.add("list", list);
        return out;
      }
      case "app/getNewestVersion":
        num(req, "clienttype");
        return newest;
      case "member/getQuickLogin":
        return user("quick:" + str(req, "token"), "用户" + hash(str(req, "token")).substring(0, 6));
      case "search/getAppImgSearch": {
        String ext = str(req, "filE_EXTENSION");
        if (!ext.matches("[A-Za-z0-9]+")) throw new Refused("图片格式无效");
        byte[] picture;
        try {
          picture = Base64.getDecoder().decode(str(req, "file"));
        } catch (IllegalArgumentException e) {
          throw new Refused("图片不是Base64");
        }
        if (picture.length == 0) throw new Refused("图片为空");
        String object = "search/" + ids.incrementAndGet() + "." + ext;
        files.put(object, picture);
        out.addProperty("h5url", url() + "pages/search.html?image=" + url() + "files/" + object + "&bytes=" + picture.length);
        return out;
      }
      case "wechat/getWeChatAuthCode": {
        String code = str(req, "code");
        out.addProperty("openid", "o" + hash("open:" + code).substring(0, 27));
        out.addProperty("unionid", "u" + hash("union:" + code).substring(0, 27));
        out.addProperty("nickname", "微信用户" + hash(code).substring(0, 4));
        return out;
      }
      case "member/getFastRegisterLogin": {
        String openid = str(req, "openid"), unionid = str(req, "unionid");
        num(req, "login_Type");
        num(req, "channel");
        return user("wx:" + unionid + ":" + openid, "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
      }
      default:
        return null;
    }
  }

  private JsonObject user(String key, String nickname) {
    return users.computeIfAbsent(key, k -> {
      JsonObject u = new JsonObject();
      u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
      u.addProperty("user", true);
      u.addProperty("nickname", nickname);
      return u;
    });
  }

  private static String str(JsonObject o, String key) throws Refused {
    JsonElement e = o.get(key);
    if (e == null || !e.isJsonPrimitive() || e.getAsString().trim().isEmpty()) throw new Refused("缺少参数" + key);
    return e.getAsString().trim();
  }

  private static int num(JsonObject o, String key) throws Refused {
    try {
      return o.getAsJsonPrimitive(key).getAsInt();
    } catch (RuntimeException e) {
      throw new Refused("参数" + key + "无效");
    }
  }

  private static String hash(String s) {
    try {
      StringBuilder b = new StringBuilder();
      for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
        b.append(String.format("%02x", x));
      }
      return b.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }

  private static void envelope(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
    JsonObject o = new JsonObject();
    o.addProperty("code", code);
    o.addProperty("msg", msg);
    o.add("data", data);
    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(bytes);
    }
  }
}
