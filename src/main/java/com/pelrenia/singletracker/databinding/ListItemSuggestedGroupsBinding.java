/*
 * Holds typed references to the views of a suggested-groups card: header and content containers,
 * three labels, a horizontal RecyclerView, a loading ProgressBar and a placeholder container.
 * inflate creates the layout and hands its root to bind. bind checks eight child ids in a fixed
 * order and stops at the first absent one, so the error names only that id even when several are
 * missing. groupsCardView is the root itself, cast rather than looked up.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ListItemSuggestedGroupsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView groupsCardView;

  @NonNull
  public final RelativeLayout groupsContents;

  @NonNull
  public final RelativeLayout groupsHeader;

  @NonNull
  public final TextView groupsTxt;

  @NonNull
  public final RecyclerView horizontalRecyclerView;

  @NonNull
  public final ProgressBar loadingIndicatorGroups;

  @NonNull
  public final RelativeLayout placeholder;

  @NonNull
  public final TextView suggestedTxt;

  @NonNull
  public final TextView viewAllTxt;

  private ListItemSuggestedGroupsBinding(@NonNull CardView rootView,
      @NonNull CardView groupsCardView, @NonNull RelativeLayout groupsContents,
      @NonNull RelativeLayout groupsHeader, @NonNull TextView groupsTxt,
      @NonNull RecyclerView horizontalRecyclerView, @NonNull ProgressBar loadingIndicatorGroups,
      @NonNull RelativeLayout placeholder, @NonNull TextView suggestedTxt,
      @NonNull TextView viewAllTxt) {
    this.rootView = rootView;
    this.groupsCardView = groupsCardView;
    this.groupsContents = groupsContents;
    this.groupsHeader = groupsHeader;
    this.groupsTxt = groupsTxt;
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.loadingIndicatorGroups = loadingIndicatorGroups;
    this.placeholder = placeholder;
    this.suggestedTxt = suggestedTxt;
    this.viewAllTxt = viewAllTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSuggestedGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSuggestedGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent only supplies layout params, and attaching by hand afterwards
    // keeps the card as the returned root. A true attachToParent needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.list_item_suggested_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSuggestedGroupsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than searched, so a layout root of another view type throws
      // ClassCastException before any id check.
      CardView groupsCardView = (CardView) rootView;

      id = R.id.groupsContents;
      RelativeLayout groupsContents = rootView.findViewById(id);
      if (groupsContents == null) {
        break missingId;
      }

      id = R.id.groupsHeader;
      RelativeLayout groupsHeader = rootView.findViewById(id);
      if (groupsHeader == null) {
        break missingId;
      }

      id = R.id.groupsTxt;
      TextView groupsTxt = rootView.findViewById(id);
      if (groupsTxt == null) {
        break missingId;
      }

      id = R.id.horizontal_recycler_view;
      // Each lookup's result is cast to the declared type, so an id on a view of another class
      // throws ClassCastException instead of taking the missing-id path.
      RecyclerView horizontalRecyclerView = rootView.findViewById(id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_indicator_groups;
      ProgressBar loadingIndicatorGroups = rootView.findViewById(id);
      if (loadingIndicatorGroups == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.suggestedTxt;
      TextView suggestedTxt = rootView.findViewById(id);
      if (suggestedTxt == null) {
        break missingId;
      }

      id = R.id.viewAllTxt;
      TextView viewAllTxt = rootView.findViewById(id);
      if (viewAllTxt == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. rootView is passed twice: once as the
      // private root and once as groupsCardView.
      return new ListItemSuggestedGroupsBinding((CardView) rootView, groupsCardView, groupsContents,
          groupsHeader, groupsTxt, horizontalRecyclerView, loadingIndicatorGroups, placeholder,
          suggestedTxt, viewAllTxt);
    }
    // id still holds the lookup that failed. For example, if groupsTxt is absent it holds
    // R.id.groupsTxt, the message ends with that resource's full name, and the five later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
