/*
 * Typed access to the activity_login layout: a LinearLayout root and ten required TextViews. bind
 * looks them up one at a time in a fixed order, and the first one absent stops the search and is
 * the one named in the thrown exception.
 */
package com.zalvania.bangongli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvania.bangongli.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvLatlon;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginCode;

  @NonNull
  public final TextView tvLoginWechat;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPic;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvWeb;

  @NonNull
  public final TextView tvWeb2;

  /**
   * Private, so bind is the only way to build an instance, and only after every view was found.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAlbum,
      @NonNull TextView tvLatlon, @NonNull TextView tvLogin, @NonNull TextView tvLoginCode,
      @NonNull TextView tvLoginWechat, @NonNull TextView tvPay, @NonNull TextView tvPic,
      @NonNull TextView tvStart, @NonNull TextView tvWeb, @NonNull TextView tvWeb2) {
    this.rootView = rootView;
    this.tvAlbum = tvAlbum;
    this.tvLatlon = tvLatlon;
    this.tvLogin = tvLogin;
    this.tvLoginCode = tvLoginCode;
    this.tvLoginWechat = tvLoginWechat;
    this.tvPay = tvPay;
    this.tvPic = tvPic;
    this.tvStart = tvStart;
    this.tvWeb = tvWeb;
    this.tvWeb2 = tvWeb2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflate, so root is the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the error path after it can still read the last id
    // tried.
    int id;
    missingId: {
      // Lookup order: tv_album, tv_latlon, tv_login, tv_login_code, tv_login_wechat, tv_pay,
      // tv_pic, tv_start, tv_web, tv_web2; if tv_album and tv_pay are both missing, only tv_album
      // is reported.
      id = R.id.tv_album;
      TextView tvAlbum = rootView.findViewById(id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_latlon;
      TextView tvLatlon = rootView.findViewById(id);
      if (tvLatlon == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_code;
      TextView tvLoginCode = rootView.findViewById(id);
      if (tvLoginCode == null) {
        break missingId;
      }

      id = R.id.tv_login_wechat;
      TextView tvLoginWechat = rootView.findViewById(id);
      if (tvLoginWechat == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = rootView.findViewById(id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_pic;
      TextView tvPic = rootView.findViewById(id);
      if (tvPic == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_web;
      TextView tvWeb = rootView.findViewById(id);
      if (tvWeb == null) {
        break missingId;
      }

      id = R.id.tv_web2;
      TextView tvWeb2 = rootView.findViewById(id);
      if (tvWeb2 == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast assumes the layout's top view
      // is a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, tvAlbum, tvLatlon, tvLogin,
          tvLoginCode, tvLoginWechat, tvPay, tvPic, tvStart, tvWeb, tvWeb2);
    }
    // id holds the failed lookup's id, turned into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
