/*
 * Typed access to the activity_san_code layout: a FrameLayout root, a PreviewView, two ImageViews
 * and three TextViews. inflate builds the tree and bind looks the six children up in order,
 * stopping at the first absent one and throwing with its resource name.
 */
package com.zalvania.bangongli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.zalvania.bangongli.R;

public final class ActivitySanCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final ImageView ivFlashlight;

  @NonNull
  public final ImageView ivScanAlbum;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvFlashlight;

  @NonNull
  public final TextView tvScanAlbum;

  private ActivitySanCodeBinding(@NonNull FrameLayout rootView, @NonNull TextView ivBack,
      @NonNull ImageView ivFlashlight, @NonNull ImageView ivScanAlbum,
      @NonNull PreviewView previewView, @NonNull TextView tvFlashlight,
      @NonNull TextView tvScanAlbum) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFlashlight = ivFlashlight;
    this.ivScanAlbum = ivScanAlbum;
    this.previewView = previewView;
    this.tvFlashlight = tvFlashlight;
    this.tvScanAlbum = tvScanAlbum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySanCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflate, so the returned view is the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_san_code, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySanCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iv_back is read as a TextView; if the layout gives that id another view type, the
      // assignment throws ClassCastException rather than reaching the missing-id path.
      id = R.id.iv_back;
      TextView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_flashlight;
      ImageView ivFlashlight = rootView.findViewById(id);
      if (ivFlashlight == null) {
        break missingId;
      }

      id = R.id.iv_scan_album;
      ImageView ivScanAlbum = rootView.findViewById(id);
      if (ivScanAlbum == null) {
        break missingId;
      }

      // The view under this id must be a CameraX PreviewView, or the assignment throws
      // ClassCastException.
      id = R.id.previewView;
      PreviewView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_flashlight;
      TextView tvFlashlight = rootView.findViewById(id);
      if (tvFlashlight == null) {
        break missingId;
      }

      id = R.id.tv_scan_album;
      TextView tvScanAlbum = rootView.findViewById(id);
      if (tvScanAlbum == null) {
        break missingId;
      }

      // Built only after all six lookups succeed, with the root cast to FrameLayout.
      return new ActivitySanCodeBinding((FrameLayout) rootView, ivBack, ivFlashlight, ivScanAlbum,
          previewView, tvFlashlight, tvScanAlbum);
    }
    // id still holds the id that failed, e.g. tv_flashlight when only that one is absent, so the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
