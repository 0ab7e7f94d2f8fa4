/*
 * Wraps the list_item_follow_riders layout: a CardView root with header texts, a "view all" text,
 * a horizontal RecyclerView, a loading ProgressBar and a placeholder layout. inflate builds the
 * tree and calls bind, which finds each child by id in a fixed order. bind then builds the holder
 * through the private constructor, or throws for the first id it could not resolve. The references
 * are final once set.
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

public final class ListItemFollowRidersBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout contents;

  @NonNull
  public final RecyclerView horizontalRecyclerView;

  @NonNull
  public final ProgressBar loadingIndicatorRiders;

  @NonNull
  public final RelativeLayout placeholder;

  /**
   * This is set to the root itself rather than a looked-up child, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final CardView ridersCardView;

  @NonNull
  public final RelativeLayout ridersHeader;

  @NonNull
  public final TextView ridersTxt;

  @NonNull
  public final TextView suggestedTxt;

  @NonNull
  public final TextView viewAllTxt;

  private ListItemFollowRidersBinding(@NonNull CardView rootView, @NonNull RelativeLayout contents,
      @NonNull RecyclerView horizontalRecyclerView, @NonNull ProgressBar loadingIndicatorRiders,
      @NonNull RelativeLayout placeholder, @NonNull CardView ridersCardView,
      @NonNull RelativeLayout ridersHeader, @NonNull TextView ridersTxt,
      @NonNull TextView suggestedTxt, @NonNull TextView viewAllTxt) {
    this.rootView = rootView;
    this.contents = contents;
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.loadingIndicatorRiders = loadingIndicatorRiders;
    this.placeholder = placeholder;
    this.ridersCardView = ridersCardView;
    this.ridersHeader = ridersHeader;
    this.ridersTxt = ridersTxt;
    this.suggestedTxt = suggestedTxt;
    this.viewAllTxt = viewAllTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFollowRidersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root's layout_ attributes are not turned
    // into layout params and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFollowRidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, because attachment happens in the branch
    // below; passing parent still produces matching layout params. A true flag with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_follow_riders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFollowRidersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id naming the view just sought, skipping
    // the constructor and reaching the throw.
    missingId: {
      id = R.id.contents;
      RelativeLayout contents = rootView.findViewById(R.id.contents);
      if (contents == null) {
        break missingId;
      }

      id = R.id.horizontalRecyclerView;
      RecyclerView horizontalRecyclerView = rootView.findViewById(R.id.horizontalRecyclerView);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorRiders;
      ProgressBar loadingIndicatorRiders = rootView.findViewById(R.id.loadingIndicatorRiders);
      if (loadingIndicatorRiders == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = rootView.findViewById(R.id.placeholder);
      if (placeholder == null) {
        break missingId;
      }

      // The root is cast between lookups. A non-CardView root throws ClassCastException only if
      // contents, horizontalRecyclerView, loadingIndicatorRiders and placeholder were all found
      // first; a missing earlier view gives the NullPointerException instead.
      CardView ridersCardView = (CardView) rootView;

      id = R.id.ridersHeader;
      RelativeLayout ridersHeader = rootView.findViewById(R.id.ridersHeader);
      if (ridersHeader == null) {
        break missingId;
      }

      id = R.id.ridersTxt;
      TextView ridersTxt = rootView.findViewById(R.id.ridersTxt);
      if (ridersTxt == null) {
        break missingId;
      }

      id = R.id.suggestedTxt;
      TextView suggestedTxt = rootView.findViewById(R.id.suggestedTxt);
      if (suggestedTxt == null) {
        break missingId;
      }

      id = R.id.view_all_txt;
      TextView viewAllTxt = rootView.findViewById(R.id.view_all_txt);
      if (viewAllTxt == null) {
        break missingId;
      }

      return new ListItemFollowRidersBinding((CardView) rootView, contents, horizontalRecyclerView,
          loadingIndicatorRiders, placeholder, ridersCardView, ridersHeader, ridersTxt, suggestedTxt,
          viewAllTxt);
    }
    // Builds the message from the full resource name of id; for example, with suggestedTxt missing
    // but all earlier views present, it ends in id/suggestedTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
