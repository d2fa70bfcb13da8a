/*
 * Holds typed references to the views of the include_paytype_choose1 layout, whose root is a
 * ConstraintLayout. Either inflate overload builds that layout and hands its root to bind, which
 * looks up each required child by ID and creates the holder. bind can also be called on a view
 * that is already inflated, such as an included layout. Once built, the fields and getRoot return
 * the same view objects for the life of the holder, so callers set text and listeners through them
 * instead of calling findViewById again.
 */
package com.zalvania.bangongli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvania.bangongli.R;

public final class IncludePaytypeChoose1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPayAliPay;

  @NonNull
  public final ImageView ivPayWeChat;

  @NonNull
  public final LinearLayout llPayType;

  /**
   * llPayTypeChoose is not found by ID: bind casts the root to it, so it and getRoot refer to the
   * same object.
   */
  @NonNull
  public final ConstraintLayout llPayTypeChoose;

  @NonNull
  public final LinearLayout llPayTypeContainer;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlPayAliPay;

  @NonNull
  public final RelativeLayout rlPayWeChat;

  @NonNull
  public final TextView tvPayTitle;

  @NonNull
  public final TextView tvPayTotalPrice;

  @NonNull
  public final TextView tvPayTypeSubmit;

  /**
   * Private so that instances come only through bind, which has already checked that every
   * argument is non-null.
   */
  private IncludePaytypeChoose1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPayAliPay, @NonNull ImageView ivPayWeChat,
      @NonNull LinearLayout llPayType, @NonNull ConstraintLayout llPayTypeChoose,
      @NonNull LinearLayout llPayTypeContainer, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rlPayAliPay, @NonNull RelativeLayout rlPayWeChat,
      @NonNull TextView tvPayTitle, @NonNull TextView tvPayTotalPrice,
      @NonNull TextView tvPayTypeSubmit) {
    this.rootView = rootView;
    this.ivPayAliPay = ivPayAliPay;
    this.ivPayWeChat = ivPayWeChat;
    this.llPayType = llPayType;
    this.llPayTypeChoose = llPayTypeChoose;
    this.llPayTypeContainer = llPayTypeContainer;
    this.llTitle = llTitle;
    this.rlPayAliPay = rlPayAliPay;
    this.rlPayWeChat = rlPayWeChat;
    this.tvPayTitle = tvPayTitle;
    this.tvPayTotalPrice = tvPayTotalPrice;
    this.tvPayTypeSubmit = tvPayTypeSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePaytypeChoose1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout params,
   * then it is added by hand when requested; passing attachToParent true therefore needs a
   * non-null parent, since addView is called on it.
   */
  @NonNull
  public static IncludePaytypeChoose1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_paytype_choose1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePaytypeChoose1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup break out with id still holding the ID that was
    // not found, so one shared throw below reports it; for example, if tv_payTitle is absent, id
    // stays R.id.tv_payTitle and the lookups after it are skipped.
    missingId: {
      id = R.id.iv_payAliPay;
      ImageView ivPayAliPay = rootView.findViewById(id);
      if (ivPayAliPay == null) {
        break missingId;
      }

      id = R.id.iv_payWeChat;
      ImageView ivPayWeChat = rootView.findViewById(id);
      if (ivPayWeChat == null) {
        break missingId;
      }

      id = R.id.ll_payType;
      LinearLayout llPayType = rootView.findViewById(id);
      if (llPayType == null) {
        break missingId;
      }

      // The root is this container, so a root that is not a ConstraintLayout fails here with
      // ClassCastException rather than the missing-ID error.
      ConstraintLayout llPayTypeChoose = (ConstraintLayout) rootView;

      id = R.id.ll_pay_type_container;
      LinearLayout llPayTypeContainer = rootView.findViewById(id);
      if (llPayTypeContainer == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_payAliPay;
      RelativeLayout rlPayAliPay = rootView.findViewById(id);
      if (rlPayAliPay == null) {
        break missingId;
      }

      id = R.id.rl_payWeChat;
      RelativeLayout rlPayWeChat = rootView.findViewById(id);
      if (rlPayWeChat == null) {
        break missingId;
      }

      id = R.id.tv_payTitle;
      TextView tvPayTitle = rootView.findViewById(id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_payTotalPrice;
      TextView tvPayTotalPrice = rootView.findViewById(id);
      if (tvPayTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_payTypeSubmit;
      TextView tvPayTypeSubmit = rootView.findViewById(id);
      if (tvPayTypeSubmit == null) {
        break missingId;
      }

      return new IncludePaytypeChoose1Binding((ConstraintLayout) rootView, ivPayAliPay, ivPayWeChat,
          llPayType, llPayTypeChoose, llPayTypeContainer, llTitle, rlPayAliPay, rlPayWeChat,
          tvPayTitle, tvPayTotalPrice, tvPayTypeSubmit);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
