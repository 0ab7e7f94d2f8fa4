/*
 * Wraps the list_item_latest_profile_action layout, a LinearLayout root with an action text, a
 * date/time text, an expand-arrow image and a CardView. bind resolves those four children by id
 * and reuses the root as latestActionTimeStamp. It then builds the holder, or throws for the first
 * missing id.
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

public final class ListItemLatestProfileActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView expandArrow;

  /**
   * This is the same LinearLayout as the root, not a separate child.
   */
  @NonNull
  public final LinearLayout latestActionTimeStamp;

  private ListItemLatestProfileActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView action, @NonNull CardView cardView, @NonNull TextView dateTime,
      @NonNull ImageView expandArrow, @NonNull LinearLayout latestActionTimeStamp) {
    this.rootView = rootView;
    this.action = action;
    this.cardView = cardView;
    this.dateTime = dateTime;
    this.expandArrow = expandArrow;
    this.latestActionTimeStamp = latestActionTimeStamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLatestProfileActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLatestProfileActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent but attaching is done by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_latest_profile_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLatestProfileActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run action, card_view, date_time, then expandArrow; the first null breaks out with
    // id set to it.
    missingId: {
      id = R.id.action;
      TextView action = rootView.findViewById(R.id.action);
      if (action == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(R.id.card_view);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.date_time;
      TextView dateTime = rootView.findViewById(R.id.date_time);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.expandArrow;
      ImageView expandArrow = rootView.findViewById(R.id.expandArrow);
      if (expandArrow == null) {
        break missingId;
      }

      // The cast runs after all four lookups, so a root of another type throws ClassCastException
      // only once every child was found.
      LinearLayout latestActionTimeStamp = (LinearLayout) rootView;

      return new ListItemLatestProfileActionBinding((LinearLayout) rootView, action, cardView,
          dateTime, expandArrow, latestActionTimeStamp);
    }
    // The full resource name of id makes the message; for example, a missing date_time view gives
    // one ending in id/date_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
