/*
 * Binds an upcoming-events card: the root MaterialCardView, also exposed as cardLayout, and six
 * children (four TextViews, a profile AppCompatImageView and a RecyclerView). inflate reads
 * R.layout.feed_upcoming_events_list_item and defers to bind. bind casts the root, then resolves
 * each child in a fixed order. It builds the instance only when all six are present, and the final
 * fields are never reassigned.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class FeedUpcomingEventsListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView, taken from the root by a cast and not found by id. Both fields
   * always refer to one view.
   */
  @NonNull
  public final MaterialCardView cardLayout;

  @NonNull
  public final TextView eventsTxt;

  @NonNull
  public final AppCompatImageView profileAvatar;

  /**
   * Found under the id recycler_view, not recyclerView. A missing-view message, or a search of the
   * layout, uses that id name.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView viewAllTxt;

  private FeedUpcomingEventsListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardLayout, @NonNull TextView eventsTxt,
      @NonNull AppCompatImageView profileAvatar, @NonNull RecyclerView recyclerView,
      @NonNull TextView title, @NonNull TextView userName, @NonNull TextView viewAllTxt) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.eventsTxt = eventsTxt;
    this.profileAvatar = profileAvatar;
    this.recyclerView = recyclerView;
    this.title = title;
    this.userName = userName;
    this.viewAllTxt = viewAllTxt;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedUpcomingEventsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws. Params still come from
   * parent when it is given without attaching.
   */
  @NonNull
  public static FeedUpcomingEventsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_upcoming_events_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedUpcomingEventsListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast comes before every lookup, so a root of the wrong type throws ClassCastException
      // even when all children are present.
      MaterialCardView cardLayout = (MaterialCardView) rootView;

      id = R.id.eventsTxt;
      TextView eventsTxt = rootView.findViewById(id);
      if (eventsTxt == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      AppCompatImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.viewAllTxt;
      TextView viewAllTxt = rootView.findViewById(id);
      if (viewAllTxt == null) {
        break missingId;
      }

      return new FeedUpcomingEventsListItemBinding((MaterialCardView) rootView, cardLayout,
          eventsTxt, profileAvatar, recyclerView, title, userName, viewAllTxt);
    }
    // For example, if userName is absent, the four lookups before it have succeeded and id still
    // holds R.id.userName here; viewAllTxt is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
