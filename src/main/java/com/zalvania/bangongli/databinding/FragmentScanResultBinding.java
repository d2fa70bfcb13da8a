/*
 * Typed access to the fragment_scan_result layout: a FrameLayout root, the background ImageView
 * and the iv_back TextView. bind finds background first, then iv_back, and throws naming the first
 * that is missing.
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
import androidx.viewbinding.ViewBinding;

import com.zalvania.bangongli.R;

public final class FragmentScanResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView ivBack;

  private FragmentScanResultBinding(@NonNull FrameLayout rootView, @NonNull ImageView background,
      @NonNull TextView ivBack) {
    this.rootView = rootView;
    this.background = background;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because it never attaches here; the optional attach is the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.iv_back;
      // iv_back is typed TextView; any other view type under that id throws ClassCastException on
      // assignment.
      TextView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // Only reached with both views found; a root that is not a FrameLayout fails this cast.
      return new FragmentScanResultBinding((FrameLayout) rootView, background, ivBack);
    }
    // id still names the lookup that failed when the labelled block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
