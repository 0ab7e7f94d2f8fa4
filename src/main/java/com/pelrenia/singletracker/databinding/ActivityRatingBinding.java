/*
 * Binds the rating screen layout, whose root is a RelativeLayout with two required views: a
 * FrameLayout and a Button. The inflate methods build the layout and pass it to bind, and bind
 * returns an object only if both IDs are found. Otherwise it throws, naming whichever ID failed
 * first.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityRatingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout ratingFragment;

  @NonNull
  public final Button skipButton;

  /**
   * Private; bind is the only caller, after both lookups have succeeded.
   */
  private ActivityRatingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout ratingFragment, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.ratingFragment = ratingFragment;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block leaves id holding the failed ID. For example, if ratingFragment
    // is found but skip_button is not, the message names skip_button.
    missingId: {
      id = R.id.ratingFragment;
      FrameLayout ratingFragment = rootView.findViewById(id);
      if (ratingFragment == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view passed in is not a RelativeLayout.
      return new ActivityRatingBinding((RelativeLayout) rootView, ratingFragment, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
