/*
 * Wires TrackDetailMapFragment's ButterKnife click binding. The constructor finds the required
 * openCloseMap view and routes its clicks to openCloseMapClicked, and unbind removes the listener.
 */
package com.pelrenia.singletracker.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class TrackDetailMapFragment_ViewBinding implements Unbinder {
  private TrackDetailMapFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View view2114414730;

  @UiThread
  public TrackDetailMapFragment_ViewBinding(final TrackDetailMapFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.openCloseMap, "method 'openCloseMapClicked'");
    view2114414730 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap calls openCloseMapClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openCloseMapClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws, as target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2114414730.setOnClickListener(null);
    view2114414730 = null;
  }
}
