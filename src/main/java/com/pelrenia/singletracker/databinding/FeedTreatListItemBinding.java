/*
 * Holds typed references to a treat card: the root MaterialCardView, exposed both as the root and
 * as cardLayout, plus a description TextView, a ViewPager and a title TextView. The inflate
 * overloads read R.layout.feed_treat_list_item and pass the root to bind. bind must find all three
 * children before the private constructor runs.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class FeedTreatListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView, because bind takes it from the root itself and not through an id
   * lookup. Any change made through either field affects the same single view.
   */
  @NonNull
  public final MaterialCardView cardLayout;

  @NonNull
  public final TextView treatDescription;

  @NonNull
  public final ViewPager treatImg;

  @NonNull
  public final TextView treatTitle;

  private FeedTreatListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardLayout, @NonNull TextView treatDescription,
      @NonNull ViewPager treatImg, @NonNull TextView treatTitle) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.treatDescription = treatDescription;
    this.treatImg = treatImg;
    this.treatTitle = treatTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedTreatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The view joins parent before bind checks
   * its children.
   */
  @NonNull
  public static FeedTreatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_treat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedTreatListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a MaterialCardView throws
      // ClassCastException even when all children exist.
      MaterialCardView cardLayout = (MaterialCardView) rootView;

      id = R.id.treatDescription;
      TextView treatDescription = rootView.findViewById(id);
      if (treatDescription == null) {
        break missingId;
      }

      id = R.id.treatImg;
      ViewPager treatImg = rootView.findViewById(id);
      if (treatImg == null) {
        break missingId;
      }

      id = R.id.treatTitle;
      TextView treatTitle = rootView.findViewById(id);
      if (treatTitle == null) {
        break missingId;
      }

      return new FeedTreatListItemBinding((MaterialCardView) rootView, cardLayout,
          treatDescription, treatImg, treatTitle);
    }
    // For example, a layout that has treatDescription but lacks treatImg breaks out with id equal
    // to R.id.treatImg, and treatTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
