/*
 * Binds the image_list_item layout, whose root is a MaterialCardView holding a close button, an
 * image and a position label. bind finds the three in a fixed order, and the returned instance
 * exposes them to callers of inflate or bind.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class ImageListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView positionTxt;

  private ImageListItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton closeBtn,
      @NonNull ImageView image, @NonNull TextView positionTxt) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.image = image;
    this.positionTxt = positionTxt;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build the card's layout params. A true attachToParent with a
   * null parent fails at addView.
   */
  @NonNull
  public static ImageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search stops at the first absent view. With closeBtn present and no image, id is left as
   * the image id and positionTxt is never searched.
   */
  @NonNull
  public static ImageListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      // This id comes from the R class of the library package named here, not from the app's R, so
      // the card's image view must be declared with that id.
      id = com.facebook.R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.positionTxt;
      TextView positionTxt = rootView.findViewById(id);
      if (positionTxt == null) {
        break missingId;
      }

      // The MaterialCardView cast runs last, after all three children are found.
      return new ImageListItemBinding((MaterialCardView) rootView, closeBtn, image, positionTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
