/*
 * Typed access to the activity_home layout: its LinearLayout root and the required
 * BottomNavigationView navi_home. inflate builds the tree and hands it to bind, which finds the
 * child or throws.
 */
package com.zalvania.bangongli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvania.bangongli.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView naviHome;

  private ActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView naviHome) {
    this.rootView = rootView;
    this.naviHome = naviHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so inflate returns the layout root itself; a requested attach
    // is done by addView below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navi_home;
      BottomNavigationView naviHome = rootView.findViewById(id);
      if (naviHome == null) {
        // Leaving the labelled block skips the return and reaches the throw, with id still holding
        // navi_home.
        break missingId;
      }

      return new ActivityHomeBinding((LinearLayout) rootView, naviHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, so the missing view can be
    // traced to the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
