/*
 * Typed access to the activity_quick_cmic_login layout: the LinearLayout root and the required
 * tv_quick_login TextView, found by bind after inflate builds the tree.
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

public final class ActivityQuickCmicLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQuickLogin;

  private ActivityQuickCmicLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvQuickLogin) {
    this.rootView = rootView;
    this.tvQuickLogin = tvQuickLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickCmicLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickCmicLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root; the optional attach follows with
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_quick_cmic_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickCmicLoginBinding bind(@NonNull View rootView) {
    // Kept outside the block so the throw below can name the missing id.
    int id;
    missingId: {
      id = R.id.tv_quick_login;
      TextView tvQuickLogin = rootView.findViewById(id);
      if (tvQuickLogin == null) {
        break missingId;
      }

      // A non-LinearLayout root makes this cast throw ClassCastException.
      return new ActivityQuickCmicLoginBinding((LinearLayout) rootView, tvQuickLogin);
    }
    // Reached only through the break above; the message names tv_quick_login by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
