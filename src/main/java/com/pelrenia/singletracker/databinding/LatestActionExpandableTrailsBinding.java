/*
 * Binds the latest_action_expandable_trails layout, a RelativeLayout holding labels, a divider,
 * three progress wheels and a rounded image. inflate builds the tree and bind turns it into an
 * instance. bind looks up all nine children by id in declaration order and stops at the first one
 * missing, so the fields of a returned instance are never null. Each declared field type must
 * match the view found under that id, or the assignment throws ClassCastException.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.app.progresviews.ProgressWheel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class LatestActionExpandableTrailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTime;

  /**
   * Typed as plain View, so any kind of view carrying the divider id is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * Typed as AppCompatTextView, unlike dateTime, so the views with this id and lblName's id must
   * be AppCompatTextView or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatTextView iconLabel;

  @NonNull
  public final TextView lblDistance;

  @NonNull
  public final AppCompatTextView lblName;

  /**
   * The three wheels share one type and are told apart only by id; bind checks them in the order
   * plain, red, yellow.
   */
  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final ProgressWheel progressWheelRed;

  @NonNull
  public final ProgressWheel progressWheelYellow;

  @NonNull
  public final RoundedImageView trailImg;

  private LatestActionExpandableTrailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateTime, @NonNull View divider, @NonNull AppCompatTextView iconLabel,
      @NonNull TextView lblDistance, @NonNull AppCompatTextView lblName,
      @NonNull ProgressWheel progressWheel, @NonNull ProgressWheel progressWheelRed,
      @NonNull ProgressWheel progressWheelYellow, @NonNull RoundedImageView trailImg) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.divider = divider;
    this.iconLabel = iconLabel;
    this.lblDistance = lblDistance;
    this.lblName = lblName;
    this.progressWheel = progressWheel;
    this.progressWheelRed = progressWheelRed;
    this.progressWheelYellow = progressWheelYellow;
    this.trailImg = trailImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestActionExpandableTrailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LatestActionExpandableTrailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; attaching is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.latest_action_expandable_trails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the first eight views exist but trailImg does not, all eight lookups still run before the
   * exception names trailImg's resource. Nothing is returned, so the partial results are
   * discarded.
   */
  @NonNull
  public static LatestActionExpandableTrailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dateTime;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconLabel;
      AppCompatTextView iconLabel = rootView.findViewById(id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.lblDistance;
      TextView lblDistance = rootView.findViewById(id);
      if (lblDistance == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = rootView.findViewById(id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressWheel progressWheel = rootView.findViewById(id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.progressWheelRed;
      ProgressWheel progressWheelRed = rootView.findViewById(id);
      if (progressWheelRed == null) {
        break missingId;
      }

      id = R.id.progressWheelYellow;
      ProgressWheel progressWheelYellow = rootView.findViewById(id);
      if (progressWheelYellow == null) {
        break missingId;
      }

      id = R.id.trailImg;
      RoundedImageView trailImg = rootView.findViewById(id);
      if (trailImg == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all nine lookups succeed, so missing children are
      // reported ahead of a wrong root type.
      return new LatestActionExpandableTrailsBinding((RelativeLayout) rootView, dateTime, divider,
          iconLabel, lblDistance, lblName, progressWheel, progressWheelRed, progressWheelYellow,
          trailImg);
    }
    // id here is the one whose lookup failed, because each break directly follows the assignment
    // it tested.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
