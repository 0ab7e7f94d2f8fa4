/*
 * Wraps the list_item_events_card layout in an object with typed references to its card root, text
 * views, avatar image and nested RecyclerView. Both inflate overloads build the view tree and pass
 * it to bind. bind resolves every child by id and then either calls the private constructor or
 * throws, naming the first id it failed to find.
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

public final class ListItemEventsCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is not a child lookup: bind passes the root itself here, so cardLayout and getRoot()
   * return the same MaterialCardView.
   */
  @NonNull
  public final MaterialCardView cardLayout;

  @NonNull
  public final TextView eventsTxt;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView viewAllTxt;

  private ListItemEventsCardBinding(@NonNull MaterialCardView rootView,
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
  public static ListItemEventsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEventsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets its layout params apply, while attaching is done by hand
    // below; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_events_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEventsCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null lookup, break jumps past the return with id still set to that view's id,
    // so only the first missing view in this order is reported.
    missingId: {
      // This cast runs before any lookup, so a root that is not a MaterialCardView fails with
      // ClassCastException even when child views are also missing.
      MaterialCardView cardLayout = (MaterialCardView) rootView;
      id = R.id.eventsTxt;
      TextView eventsTxt = rootView.findViewById(R.id.eventsTxt);
      if (eventsTxt == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      AppCompatImageView profileAvatar = rootView.findViewById(R.id.profileAvatar);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(R.id.userName);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view_all_txt;
      TextView viewAllTxt = rootView.findViewById(R.id.view_all_txt);
      if (viewAllTxt == null) {
        break missingId;
      }

      return new ListItemEventsCardBinding((MaterialCardView) rootView, cardLayout, eventsTxt,
          profileAvatar, recyclerView, title, userName, viewAllTxt);
    }
    // getResourceName turns the int id into its package:type/entry name; for example, with
    // profileAvatar absent the message ends in id/profileAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
