/*
 * Binds the include_paytype_choose3 layout, a LinearLayout root with a title and one action
 * TextView. Both inflate overloads create the tree and route it through bind, which requires both
 * TextViews. When either TextView is absent, bind throws a NullPointerException whose message is
 * the resource name of the ID it was looking for.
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

public final class IncludePaytypeChoose3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPayFailure;

  @NonNull
  public final TextView tvPayFailureOperate1;

  @NonNull
  public final TextView tvPayFailureTitle;

  private IncludePaytypeChoose3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPayFailure, @NonNull TextView tvPayFailureOperate1,
      @NonNull TextView tvPayFailureTitle) {
    this.rootView = rootView;
    this.llPayFailure = llPayFailure;
    this.tvPayFailureOperate1 = tvPayFailureOperate1;
    this.tvPayFailureTitle = tvPayFailureTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePaytypeChoose3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePaytypeChoose3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the parent's layout params
    // while attaching only on request.
    View root = inflater.inflate(R.layout.include_paytype_choose3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePaytypeChoose3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // llPayFailure is the cast root rather than a found child, so a root of any other type fails
      // with ClassCastException.
      LinearLayout llPayFailure = (LinearLayout) rootView;

      // If this lookup fails, id is R.id.tv_payFailureOperate1 and the title lookup never runs.
      id = R.id.tv_payFailureOperate1;
      TextView tvPayFailureOperate1 = rootView.findViewById(id);
      if (tvPayFailureOperate1 == null) {
        break missingId;
      }

      id = R.id.tv_payFailureTitle;
      TextView tvPayFailureTitle = rootView.findViewById(id);
      if (tvPayFailureTitle == null) {
        break missingId;
      }

      return new IncludePaytypeChoose3Binding((LinearLayout) rootView, llPayFailure,
          tvPayFailureOperate1, tvPayFailureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
