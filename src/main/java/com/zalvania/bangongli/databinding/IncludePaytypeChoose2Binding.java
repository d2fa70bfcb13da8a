/*
 * Binds the include_paytype_choose2 layout, a LinearLayout root holding a title and one action
 * TextView. inflate builds the view tree without attaching it, adds it to the parent only when
 * asked, and passes the root to bind. bind finds both TextViews by ID and throws a
 * NullPointerException naming the first one that is absent.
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

public final class IncludePaytypeChoose2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPaySuccess;

  @NonNull
  public final TextView tvPaySuccessOperate1;

  @NonNull
  public final TextView tvPaySuccessTitle;

  private IncludePaytypeChoose2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPaySuccess, @NonNull TextView tvPaySuccessOperate1,
      @NonNull TextView tvPaySuccessTitle) {
    this.rootView = rootView;
    this.llPaySuccess = llPaySuccess;
    this.tvPaySuccessOperate1 = tvPaySuccessOperate1;
    this.tvPaySuccessTitle = tvPaySuccessTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePaytypeChoose2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePaytypeChoose2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when not attaching so that its layout params are applied to the new
    // root; with attachToParent true and a null parent, the addView call fails.
    View root = inflater.inflate(R.layout.include_paytype_choose2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePaytypeChoose2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // llPaySuccess is the root itself after a cast, so it is the same object that getRoot
      // returns.
      LinearLayout llPaySuccess = (LinearLayout) rootView;

      // Lookups run in field order; the first null leaves id set to that view's ID for the error
      // after the block.
      id = R.id.tv_paySuccessOperate1;
      TextView tvPaySuccessOperate1 = rootView.findViewById(id);
      if (tvPaySuccessOperate1 == null) {
        break missingId;
      }

      id = R.id.tv_paySuccessTitle;
      TextView tvPaySuccessTitle = rootView.findViewById(id);
      if (tvPaySuccessTitle == null) {
        break missingId;
      }

      return new IncludePaytypeChoose2Binding((LinearLayout) rootView, llPaySuccess,
          tvPaySuccessOperate1, tvPaySuccessTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
