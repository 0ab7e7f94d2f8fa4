/*
 * Wraps the view_more_progress layout, whose only view is its ProgressBar root, in a binding
 * object. inflate creates the layout and bind casts the root, so there are no child lookups.
 * progressBarViewMore and getRoot() return the same ProgressBar.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ViewMoreProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progressBarViewMore;

  private ViewMoreProgressBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar progressBarViewMore) {
    this.rootView = rootView;
    this.progressBarViewMore = progressBarViewMore;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoreProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed because inflate with attach true returns the parent, not this ProgressBar.
    View root = inflater.inflate(R.layout.view_more_progress, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreProgressBinding bind(@NonNull View rootView) {
    // With no id lookups, a null root would pass both casts, since casting null succeeds, and
    // yield a binding holding nulls; this check throws first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with a ClassCastException.
    ProgressBar progressBarViewMore = (ProgressBar) rootView;

    return new ViewMoreProgressBinding((ProgressBar) rootView, progressBarViewMore);
  }
}
