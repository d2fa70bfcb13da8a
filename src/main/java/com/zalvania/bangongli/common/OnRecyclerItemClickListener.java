/*
 * Turns single taps on RecyclerView rows into onItemClick calls with the tapped child and its
 * adapter position. Every intercepted event feeds a GestureDetector but none is claimed, so
 * scrolling and child touches still work.
 */
package com.zalvania.bangongli.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

  private final GestureDetector gestureDetector;
  /**
   * Set from each intercepted event before the detector runs, so onSingleTapUp has the list the
   * tap came from.
   */
  private RecyclerView recyclerView;

  public OnRecyclerItemClickListener(Context context) {
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A child can report NO_POSITION while its adapter change is pending; such taps, and taps
        // on empty space, are dropped.
        int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
        if (position != RecyclerView.NO_POSITION) onItemClick(child, position);
        return true;
      }
    });
  }

  public abstract void onItemClick(View view, int position);

  @Override
  public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    recyclerView = rv;
    gestureDetector.onTouchEvent(e);
    // Returning false means onTouchEvent below is never called for this listener.
    return false;
  }

  @Override
  public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }
}
