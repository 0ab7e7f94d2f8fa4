/*
 * Binds the gallery screen's root FrameLayout to its ViewPager and thumbnails LinearLayout.
 * inflate builds the layout and passes the root to bind. Bind looks up the pager first, then the
 * thumbnails, and throws on the first one missing.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelrenia.singletracker.R;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout thumbnails;

  private ActivityGalleryBinding(@NonNull FrameLayout rootView, @NonNull ViewPager pager,
      @NonNull LinearLayout thumbnails) {
    this.rootView = rootView;
    this.pager = pager;
    this.thumbnails = thumbnails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, the parent must be
    // non-null so addView can run.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // For example, if pager exists but thumbnails does not, id ends as R.id.thumbnails and the
    // message names that view.
    missingId: {
      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.thumbnails;
      LinearLayout thumbnails = rootView.findViewById(id);
      if (thumbnails == null) {
        break missingId;
      }

      // The FrameLayout cast succeeds only if the layout's top-level element is a FrameLayout or a
      // subclass of it.
      return new ActivityGalleryBinding((FrameLayout) rootView, pager, thumbnails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
