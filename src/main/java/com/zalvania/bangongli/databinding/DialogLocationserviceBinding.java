/*
 * Typed access to the dialog_locationservice layout: the LinearLayout root with the required
 * tv_permission_cancel and tv_permission_submit TextViews. bind looks for cancel first, then
 * submit, and throws naming the first that is missing.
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

public final class DialogLocationserviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPermissionCancel;

  @NonNull
  public final TextView tvPermissionSubmit;

  private DialogLocationserviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPermissionCancel, @NonNull TextView tvPermissionSubmit) {
    this.rootView = rootView;
    this.tvPermissionCancel = tvPermissionCancel;
    this.tvPermissionSubmit = tvPermissionSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationserviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false means inflate returns the layout root; attaching, if asked, happens
    // through addView next.
    View root = inflater.inflate(R.layout.dialog_locationservice, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationserviceBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so the error path can read whichever id failed last.
    int id;
    missingId: {
      id = R.id.tv_permission_cancel;
      TextView tvPermissionCancel = rootView.findViewById(id);
      if (tvPermissionCancel == null) {
        break missingId;
      }

      id = R.id.tv_permission_submit;
      TextView tvPermissionSubmit = rootView.findViewById(id);
      if (tvPermissionSubmit == null) {
        break missingId;
      }

      // Reached only when both lookups found a view; the root must be a LinearLayout for this
      // cast.
      return new DialogLocationserviceBinding((LinearLayout) rootView, tvPermissionCancel,
          tvPermissionSubmit);
    }
    // If both views are missing, only tv_permission_cancel is named, since its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
