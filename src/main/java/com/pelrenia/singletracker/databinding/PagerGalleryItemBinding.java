/*
 * Gives typed access to the pager_gallery_item layout: a FrameLayout root holding one
 * SubsamplingScaleImageView named image. inflate builds the tree and passes the root to bind,
 * which returns a binding only when that image view is found.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelrenia.singletracker.R;

public final class PagerGalleryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubsamplingScaleImageView image;

  private PagerGalleryItemBinding(@NonNull FrameLayout rootView,
      @NonNull SubsamplingScaleImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is read from com.facebook.R, not from this app's R; the view in the layout must
      // carry that same id for the lookup to succeed.
      id = com.facebook.R.id.image;
      SubsamplingScaleImageView image = (SubsamplingScaleImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      return new PagerGalleryItemBinding((FrameLayout) rootView, image);
    }
    // If the image is missing, the message gives the resource name of that id, resolved through
    // the root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
