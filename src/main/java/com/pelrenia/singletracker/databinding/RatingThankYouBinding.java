/*
 * Wraps the rating_thank_you layout, whose only bound view is its FrameLayout root, so no child
 * lookups are done. The inflate overloads create the tree and pass it to bind, which null-checks
 * and casts the root.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class RatingThankYouBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private RatingThankYouBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed without attaching, so it only supplies layout params. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.rating_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingThankYouBinding bind(@NonNull View rootView) {
    // bind has no child lookup that would fail on a null root, so the root is checked explicitly.
    // A non-null root that is not a FrameLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RatingThankYouBinding((FrameLayout) rootView);
  }
}
