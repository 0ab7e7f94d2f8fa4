/*
 * Binds the views of the upcoming_event_list_item layout, rooted at a RelativeLayout, to sixteen
 * typed public fields. inflate creates the layout and passes its root to bind, and bind can also
 * wrap a view the caller inflated. bind searches for each id in field order, stops at the first
 * one it cannot find, and throws a NullPointerException naming it. On success, the private
 * constructor stores the sixteen views plus the root, all final, so a binding never changes which
 * views it points to.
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

import com.pelrenia.singletracker.R;

public final class UpcomingEventListItemBinding implements ViewBinding {
  /**
   * The root gets no public field here; callers reach it only through getRoot().
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dateAndMonthLayout;

  /**
   * Unlike the list layouts whose root is a CardView, this CardView is found by id inside the
   * RelativeLayout root.
   */
  @NonNull
  public final CardView dateCard;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView dateOnlyTxt;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final TextView monthTxt;

  @NonNull
  public final TextView organizerName;

  @NonNull
  public final TextView participantCount;

  /**
   * The three participant image slots are separate required fields, so the layout must hold all
   * three ids or bind throws.
   */
  @NonNull
  public final ImageView participantImg1;

  @NonNull
  public final ImageView participantImg2;

  @NonNull
  public final ImageView participantImg3;

  /**
   * Typed as a plain View, so the lookup accepts any view class with this id.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final TextView titleTxt;

  /**
   * Reached only from bind, which passes a non-null value for every parameter.
   */
  private UpcomingEventListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dateAndMonthLayout, @NonNull CardView dateCard,
      @NonNull LinearLayout dateLayout, @NonNull TextView dateOnlyTxt, @NonNull TextView dateTxt,
      @NonNull TextView descriptionTxt, @NonNull TextView monthTxt, @NonNull TextView organizerName,
      @NonNull TextView participantCount, @NonNull ImageView participantImg1,
      @NonNull ImageView participantImg2, @NonNull ImageView participantImg3,
      @NonNull View separatorLine, @NonNull LinearLayout timeLayout, @NonNull TextView timeTxt,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.dateAndMonthLayout = dateAndMonthLayout;
    this.dateCard = dateCard;
    this.dateLayout = dateLayout;
    this.dateOnlyTxt = dateOnlyTxt;
    this.dateTxt = dateTxt;
    this.descriptionTxt = descriptionTxt;
    this.monthTxt = monthTxt;
    this.organizerName = organizerName;
    this.participantCount = participantCount;
    this.participantImg1 = participantImg1;
    this.participantImg2 = participantImg2;
    this.participantImg3 = participantImg3;
    this.separatorLine = separatorLine;
    this.timeLayout = timeLayout;
    this.timeTxt = timeTxt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingEventListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingEventListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below so that bind receives
    // the layout root instead of the parent.
    View root = inflater.inflate(R.layout.upcoming_event_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingEventListItemBinding bind(@NonNull View rootView) {
    // Set before each search, so on a break it holds the id that came back null.
    int id;
    // Each null result breaks to the throw below; passing all sixteen checks returns a binding
    // from inside the block.
    missingId: {
      // No cast of the root happens before this point, so a root that is not a RelativeLayout only
      // fails at the constructor call after all lookups succeed.
      id = R.id.date_and_month_layout;
      // The generic findViewById result is cast at this assignment, so a view with this id but a
      // different class throws a ClassCastException instead of the missing-id error.
      LinearLayout dateAndMonthLayout = rootView.findViewById(id);
      if (dateAndMonthLayout == null) {
        break missingId;
      }

      id = R.id.dateCard;
      CardView dateCard = rootView.findViewById(id);
      if (dateCard == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = rootView.findViewById(id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateOnlyTxt;
      TextView dateOnlyTxt = rootView.findViewById(id);
      if (dateOnlyTxt == null) {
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

      id = R.id.monthTxt;
      TextView monthTxt = rootView.findViewById(id);
      if (monthTxt == null) {
        break missingId;
      }

      id = R.id.organizerName;
      TextView organizerName = rootView.findViewById(id);
      if (organizerName == null) {
        break missingId;
      }

      id = R.id.participantCount;
      TextView participantCount = rootView.findViewById(id);
      if (participantCount == null) {
        break missingId;
      }

      // The order of checks sets which id is reported: with participant_img1 and titleTxt both
      // absent, the message names participant_img1.
      id = R.id.participant_img1;
      ImageView participantImg1 = rootView.findViewById(id);
      if (participantImg1 == null) {
        break missingId;
      }

      id = R.id.participant_img2;
      ImageView participantImg2 = rootView.findViewById(id);
      if (participantImg2 == null) {
        break missingId;
      }

      id = R.id.participant_img3;
      ImageView participantImg3 = rootView.findViewById(id);
      if (participantImg3 == null) {
        break missingId;
      }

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

      // The cast of the root comes here, after every child was found.
      return new UpcomingEventListItemBinding((RelativeLayout) rootView, dateAndMonthLayout,
          dateCard, dateLayout, dateOnlyTxt, dateTxt, descriptionTxt, monthTxt, organizerName,
          participantCount, participantImg1, participantImg2, participantImg3, separatorLine,
          timeLayout, timeTxt, titleTxt);
    }
    // Turns the saved numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps every field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
