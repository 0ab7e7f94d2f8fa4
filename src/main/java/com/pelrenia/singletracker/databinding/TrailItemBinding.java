/*
 * Binds the views of the trail_item layout, whose root is a CardView, to typed public fields so
 * callers can reach them without their own lookups. Both inflate methods build the layout and pass
 * its root to bind, and bind can also be called on a view inflated elsewhere. bind looks up eight
 * ids under the root in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. Every field is final and is set once
 * by the private constructor.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class TrailItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(), which the ViewBinding interface requires.
   */
  @NonNull
  private final CardView rootView;

  /**
   * This is the root CardView itself, not a child: bind fills it by casting rootView, so cardChild
   * and getRoot() return the same object.
   */
  @NonNull
  public final CardView cardChild;

  @NonNull
  public final TextView drivenTrailIndicator;

  @NonNull
  public final TextView indicatorDescription;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final RatingBar ratingBarProfile;

  @NonNull
  public final RoundedImageView trailImage;

  @NonNull
  public final RelativeLayout trailImageDefault;

  @NonNull
  public final AppCompatTextView trailName;

  @NonNull
  public final LinearLayout visitsContainer;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has returned non-null.
   */
  private TrailItemBinding(@NonNull CardView rootView, @NonNull CardView cardChild,
      @NonNull TextView drivenTrailIndicator, @NonNull TextView indicatorDescription,
      @NonNull ImageView infoIcon, @NonNull RatingBar ratingBarProfile,
      @NonNull RoundedImageView trailImage, @NonNull RelativeLayout trailImageDefault,
      @NonNull AppCompatTextView trailName, @NonNull LinearLayout visitsContainer) {
    this.rootView = rootView;
    this.cardChild = cardChild;
    this.drivenTrailIndicator = drivenTrailIndicator;
    this.indicatorDescription = indicatorDescription;
    this.infoIcon = infoIcon;
    this.ratingBarProfile = ratingBarProfile;
    this.trailImage = trailImage;
    this.trailImageDefault = trailImageDefault;
    this.trailName = trailName;
    this.visitsContainer = visitsContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any parent's
    // LayoutParams, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and false is passed
    // because inflating with attach set to true returns the parent, not the layout root that bind
    // needs.
    View root = inflater.inflate(R.layout.trail_item, parent, false);
    // Attaching happens here by hand, after inflation, so a caller passing true must also pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailItemBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break the code below the block knows
    // which one failed.
    int id;
    // Any failed lookup breaks out of this block to the throw below, and only the return at its
    // end skips that throw.
    missingId: {
      // The root needs no lookup and is only cast, so a root that is not a CardView fails here
      // with a ClassCastException instead of the missing-id error.
      CardView cardChild = (CardView) rootView;

      id = R.id.driven_trail_indicator;
      // findViewById searches the root and its descendants, and its generic return is cast at this
      // assignment, so a view with this id but another type throws a ClassCastException.
      TextView drivenTrailIndicator = rootView.findViewById(id);
      if (drivenTrailIndicator == null) {
        break missingId;
      }

      id = R.id.indicator_description;
      TextView indicatorDescription = rootView.findViewById(id);
      if (indicatorDescription == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = rootView.findViewById(id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.ratingBarProfile;
      RatingBar ratingBarProfile = rootView.findViewById(id);
      if (ratingBarProfile == null) {
        break missingId;
      }

      id = R.id.trail_image;
      RoundedImageView trailImage = rootView.findViewById(id);
      if (trailImage == null) {
        break missingId;
      }

      id = R.id.trail_image_default;
      RelativeLayout trailImageDefault = rootView.findViewById(id);
      if (trailImageDefault == null) {
        break missingId;
      }

      id = R.id.trail_name;
      AppCompatTextView trailName = rootView.findViewById(id);
      if (trailName == null) {
        break missingId;
      }

      id = R.id.visitsContainer;
      LinearLayout visitsContainer = rootView.findViewById(id);
      if (visitsContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; if trail_image were absent, id would still
      // equal R.id.trail_image at the break, and the message would name that view.
      return new TrailItemBinding((CardView) rootView, cardChild, drivenTrailIndicator,
          indicatorDescription, infoIcon, ratingBarProfile, trailImage, trailImageDefault, trailName,
          visitsContainer);
    }
    // Turns the numeric id into its resource name, such as
    // com.pelrenia.singletracker:id/trail_name, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
