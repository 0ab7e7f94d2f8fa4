/*
 * Wraps one inflated event-day row: a RelativeLayout root plus the same fourteen views, by the
 * same ids and types, as the event row binding. They are two cards, several texts for date, month,
 * time, title, description, track and participant count, two participant images, a track image, a
 * time layout and a separator line. The two bindings differ in the layout their inflate overloads
 * load, which here is list_item_event_day. bind checks all fourteen ids in order and either builds
 * the binding or throws a NullPointerException naming the first missing id.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class ListItemEventDayBinding implements ViewBinding {
  /**
   * The root returned by getRoot; unlike the other fields, it is not found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Shares its type and id with locationCard's sibling fields in the event row binding; here too,
   * the two cards differ only by id.
   */
  @NonNull
  public final CardView dateCard;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final CardView locationCard;

  @NonNull
  public final TextView monthTxt;

  @NonNull
  public final TextView participantCount;

  @NonNull
  public final ImageView participantImg1;

  @NonNull
  public final ImageView participantImg2;

  /**
   * Declared as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View separatorLine;

  /**
   * A LinearLayout container; a view with this id of another class fails the lookup with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RoundedImageView trackImg;

  @NonNull
  public final TextView trackTxt;

  /**
   * Only bind constructs this, so every argument has already been checked for null. The call must
   * keep this parameter order, since many arguments are TextViews and a swap would still compile.
   */
  private ListItemEventDayBinding(@NonNull RelativeLayout rootView, @NonNull CardView dateCard,
      @NonNull TextView dateTxt, @NonNull TextView descriptionTxt,
      @NonNull CardView locationCard, @NonNull TextView monthTxt,
      @NonNull TextView participantCount, @NonNull ImageView participantImg1,
      @NonNull ImageView participantImg2, @NonNull View separatorLine,
      @NonNull LinearLayout timeLayout, @NonNull TextView timeTxt, @NonNull TextView titleTxt,
      @NonNull RoundedImageView trackImg, @NonNull TextView trackTxt) {
    this.rootView = rootView;
    this.dateCard = dateCard;
    this.dateTxt = dateTxt;
    this.descriptionTxt = descriptionTxt;
    this.locationCard = locationCard;
    this.monthTxt = monthTxt;
    this.participantCount = participantCount;
    this.participantImg1 = participantImg1;
    this.participantImg2 = participantImg2;
    this.separatorLine = separatorLine;
    this.timeLayout = timeLayout;
    this.timeTxt = timeTxt;
    this.titleTxt = titleTxt;
    this.trackImg = trackImg;
    this.trackTxt = trackTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEventDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEventDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates list_item_event_day, not list_item_event; the parent is used only to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.list_item_event_day, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEventDayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // bind checks only ids and view types, not which layout the root came from. It accepts any
      // RelativeLayout tree holding these fourteen views with matching types.
      id = R.id.dateCard;
      CardView dateCard = rootView.findViewById(id);
      if (dateCard == null) {
        break missingId;
      }

      id = R.id.dateTxt;
      TextView dateTxt = rootView.findViewById(id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.descriptionTxt;
      TextView descriptionTxt = rootView.findViewById(id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.locationCard;
      CardView locationCard = rootView.findViewById(id);
      if (locationCard == null) {
        break missingId;
      }

      id = R.id.monthTxt;
      TextView monthTxt = rootView.findViewById(id);
      if (monthTxt == null) {
        break missingId;
      }

      id = R.id.participantCount;
      TextView participantCount = rootView.findViewById(id);
      if (participantCount == null) {
        break missingId;
      }

      id = R.id.participantImg1;
      ImageView participantImg1 = rootView.findViewById(id);
      if (participantImg1 == null) {
        break missingId;
      }

      id = R.id.participantImg2;
      ImageView participantImg2 = rootView.findViewById(id);
      if (participantImg2 == null) {
        break missingId;
      }

      // This step fails only when the id is absent, because the variable's type is View.
      id = R.id.separatorLine;
      View separatorLine = rootView.findViewById(id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeTxt;
      TextView timeTxt = rootView.findViewById(id);
      if (timeTxt == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = rootView.findViewById(id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.trackImg;
      RoundedImageView trackImg = rootView.findViewById(id);
      if (trackImg == null) {
        break missingId;
      }

      id = R.id.trackTxt;
      TextView trackTxt = rootView.findViewById(id);
      if (trackTxt == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ListItemEventDayBinding((RelativeLayout) rootView, dateCard, dateTxt, descriptionTxt,
          locationCard, monthTxt, participantCount, participantImg1, participantImg2, separatorLine,
          timeLayout, timeTxt, titleTxt, trackImg, trackTxt);
    }
    // For example, this gives "Missing required view with ID:
    // com.pelrenia.singletracker:id/dateCard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
