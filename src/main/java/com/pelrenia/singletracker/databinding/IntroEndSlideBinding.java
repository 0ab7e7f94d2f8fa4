/*
 * Binds the intro_end_slide layout, a LinearLayout with a logo image and a title text. inflate
 * builds the tree and bind wraps it, throwing if either child is missing.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class IntroEndSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout endSlideLayout;

  @NonNull
  public final ImageView endSlideLogo;

  @NonNull
  public final TextView endSlideTitle;

  private IntroEndSlideBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout endSlideLayout,
      @NonNull ImageView endSlideLogo, @NonNull TextView endSlideTitle) {
    this.rootView = rootView;
    this.endSlideLayout = endSlideLayout;
    this.endSlideLogo = endSlideLogo;
    this.endSlideTitle = endSlideTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroEndSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because the root is added to it directly.
   */
  @NonNull
  public static IntroEndSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_end_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroEndSlideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root cast comes before id is first assigned. It throws ClassCastException rather than
      // breaking, and no break can happen until a lookup has set id.
      LinearLayout endSlideLayout = (LinearLayout) rootView;

      id = R.id.endSlideLogo;
      ImageView endSlideLogo = rootView.findViewById(id);
      if (endSlideLogo == null) {
        break missingId;
      }

      id = R.id.endSlideTitle;
      TextView endSlideTitle = rootView.findViewById(id);
      if (endSlideTitle == null) {
        break missingId;
      }

      return new IntroEndSlideBinding((LinearLayout) rootView, endSlideLayout, endSlideLogo,
          endSlideTitle);
    }
    // Reached only after one of the two lookups returns null. For a layout missing only the title,
    // id holds R.id.endSlideTitle and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
