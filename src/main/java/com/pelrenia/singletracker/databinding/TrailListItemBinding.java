/*
 * Binds the views of the trail_list_item layout, rooted at a CardView, to typed public fields.
 * inflate builds the layout, and bind, which can also wrap an already inflated view, checks eight
 * ids in a fixed order. bind builds the binding only when every id is found and otherwise throws a
 * NullPointerException naming the first missing id. All fields are final and are set once in the
 * private constructor.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class TrailListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout ratingGradeLayout;

  @NonNull
  public final TextView trailAscent;

  /**
   * The same object as the root: bind takes it from rootView by a cast, with no id lookup.
   */
  @NonNull
  public final CardView trailCard;

  @NonNull
  public final TextView trailDescent;

  @NonNull
  public final ImageView trailGrade;

  @NonNull
  public final ImageView trailImg;

  @NonNull
  public final TextView trailLength;

  @NonNull
  public final TextView trailName;

  @NonNull
  public final TextView trailRating;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field holds a live view.
   */
  private TrailListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout ratingGradeLayout, @NonNull TextView trailAscent,
      @NonNull CardView trailCard, @NonNull TextView trailDescent, @NonNull ImageView trailGrade,
      @NonNull ImageView trailImg, @NonNull TextView trailLength, @NonNull TextView trailName,
      @NonNull TextView trailRating) {
    this.rootView = rootView;
    this.ratingGradeLayout = ratingGradeLayout;
    this.trailAscent = trailAscent;
    this.trailCard = trailCard;
    this.trailDescent = trailDescent;
    this.trailGrade = trailGrade;
    this.trailImg = trailImg;
    this.trailLength = trailLength;
    this.trailName = trailName;
    this.trailRating = trailRating;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed on purpose, since attaching here would make inflate return the parent; the
    // parent argument still shapes the root's layout params.
    View root = inflater.inflate(R.layout.trail_list_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null for this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailListItemBinding bind(@NonNull View rootView) {
    // Records the id being tried so the message after the block can name it.
    int id;
    // A null from any lookup breaks to the resource-name lookup and throw below, while full
    // success returns from inside the block.
    missingId: {
      id = R.id.ratingGradeLayout;
      LinearLayout ratingGradeLayout = rootView.findViewById(id);
      if (ratingGradeLayout == null) {
        break missingId;
      }

      id = R.id.trail_ascent;
      TextView trailAscent = rootView.findViewById(id);
      if (trailAscent == null) {
        break missingId;
      }

      // Placed between lookups but does no search, so it cannot trigger the missing-id path; a
      // root that is not a CardView throws a ClassCastException here.
      CardView trailCard = (CardView) rootView;

      // Checks run top to bottom, so if both trail_descent and trail_grade are absent, only
      // trail_descent is reported.
      id = R.id.trail_descent;
      TextView trailDescent = rootView.findViewById(id);
      if (trailDescent == null) {
        break missingId;
      }

      id = R.id.trail_grade;
      ImageView trailGrade = rootView.findViewById(id);
      if (trailGrade == null) {
        break missingId;
      }

      id = R.id.trail_img;
      ImageView trailImg = rootView.findViewById(id);
      if (trailImg == null) {
        break missingId;
      }

      id = R.id.trail_length;
      TextView trailLength = rootView.findViewById(id);
      if (trailLength == null) {
        break missingId;
      }

      id = R.id.trail_name;
      TextView trailName = rootView.findViewById(id);
      if (trailName == null) {
        break missingId;
      }

      id = R.id.trail_rating;
      TextView trailRating = rootView.findViewById(id);
      if (trailRating == null) {
        break missingId;
      }

      return new TrailListItemBinding((CardView) rootView, ratingGradeLayout, trailAscent,
          trailCard, trailDescent, trailGrade, trailImg, trailLength, trailName, trailRating);
    }
    // id still holds the value from the failed lookup, because each check assigns it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
