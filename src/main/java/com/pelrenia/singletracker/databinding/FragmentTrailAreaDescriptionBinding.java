/*
 * Gives typed, direct access to the views of the fragment_trail_area_description layout, whose
 * root is a NestedScrollView. Inflation produces the tree and hands the root to bind, which runs
 * thirty id lookups under it and reuses the root itself as scrollView. bind also wraps the two
 * views found as trailAreaDesc and trailDesc in ExpandableTextViewBinding objects. The private
 * constructor is called only when every lookup succeeds; the first null lookup ends binding with
 * an exception naming that id. Callers therefore get either a fully populated holder or none at
 * all.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

/**
 * Thirty-one public fields are exposed: twenty-nine views, and two nested bindings in place of raw
 * views.
 */
public final class FragmentTrailAreaDescriptionBinding implements ViewBinding {
  /**
   * Same object as the scrollView field, since bind passes the cast root for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Declared as plain View, so any view type with this id satisfies the lookup, and callers get no
   * widget-specific methods from it.
   */
  @NonNull
  public final View cardsLineDivider;

  @NonNull
  public final CardView donateCard;

  @NonNull
  public final TextView donateLink;

  @NonNull
  public final TextView getDirectionsLink;

  @NonNull
  public final Button lastTrailBtn;

  @NonNull
  public final TextView locationField;

  @NonNull
  public final Button nextTrailBtn;

  @NonNull
  public final LinearLayout noReviewsLayout;

  @NonNull
  public final Button reviewBtn;

  @NonNull
  public final TextView reviewHeadlineTextView;

  @NonNull
  public final TextView reviewTextView;

  @NonNull
  public final TextView reviewsCount;

  @NonNull
  public final LinearLayout reviewsLayout;

  @NonNull
  public final RecyclerView reviewsRecyclerView;

  /**
   * Not looked up by id: it is the root view itself, not a descendant of rootView, and getRoot
   * returns the same object.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A nested binding rather than a view; it is built by ExpandableTextViewBinding.bind from the
   * view found under R.id.trailAreaDesc.
   */
  @NonNull
  public final ExpandableTextViewBinding trailAreaDesc;

  @NonNull
  public final TextView trailAreaName;

  @NonNull
  public final TextView trailAscent;

  @NonNull
  public final ExpandableTextViewBinding trailDesc;

  @NonNull
  public final TextView trailDescent;

  @NonNull
  public final ImageView trailGradeImageView;

  @NonNull
  public final TextView trailLength;

  /**
   * A FragmentContainerView, so what it displays is hosted as a fragment placed in it and is not
   * reachable through this binding.
   */
  @NonNull
  public final FragmentContainerView trailMapView;

  @NonNull
  public final ImageView trailMarkerImg;

  @NonNull
  public final TextView trailName;

  @NonNull
  public final TextView trailsCount;

  @NonNull
  public final TextView trailsHeadline;

  @NonNull
  public final TextView viewAllTrailsTxt;

  @NonNull
  public final CardView warningCard;

  @NonNull
  public final TextView warningCardTxt;

  /**
   * Parameter order matches field order; many parameters share the TextView type, so swapping two
   * of them at the call in bind would still compile.
   */
  private FragmentTrailAreaDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView avatar, @NonNull View cardsLineDivider, @NonNull CardView donateCard,
      @NonNull TextView donateLink, @NonNull TextView getDirectionsLink,
      @NonNull Button lastTrailBtn, @NonNull TextView locationField, @NonNull Button nextTrailBtn,
      @NonNull LinearLayout noReviewsLayout, @NonNull Button reviewBtn,
      @NonNull TextView reviewHeadlineTextView, @NonNull TextView reviewTextView,
      @NonNull TextView reviewsCount, @NonNull LinearLayout reviewsLayout,
      @NonNull RecyclerView reviewsRecyclerView, @NonNull NestedScrollView scrollView,
      @NonNull ExpandableTextViewBinding trailAreaDesc, @NonNull TextView trailAreaName,
      @NonNull TextView trailAscent, @NonNull ExpandableTextViewBinding trailDesc,
      @NonNull TextView trailDescent, @NonNull ImageView trailGradeImageView,
      @NonNull TextView trailLength, @NonNull FragmentContainerView trailMapView,
      @NonNull ImageView trailMarkerImg, @NonNull TextView trailName,
      @NonNull TextView trailsCount, @NonNull TextView trailsHeadline,
      @NonNull TextView viewAllTrailsTxt, @NonNull CardView warningCard,
      @NonNull TextView warningCardTxt) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cardsLineDivider = cardsLineDivider;
    this.donateCard = donateCard;
    this.donateLink = donateLink;
    this.getDirectionsLink = getDirectionsLink;
    this.lastTrailBtn = lastTrailBtn;
    this.locationField = locationField;
    this.nextTrailBtn = nextTrailBtn;
    this.noReviewsLayout = noReviewsLayout;
    this.reviewBtn = reviewBtn;
    this.reviewHeadlineTextView = reviewHeadlineTextView;
    this.reviewTextView = reviewTextView;
    this.reviewsCount = reviewsCount;
    this.reviewsLayout = reviewsLayout;
    this.reviewsRecyclerView = reviewsRecyclerView;
    this.scrollView = scrollView;
    this.trailAreaDesc = trailAreaDesc;
    this.trailAreaName = trailAreaName;
    this.trailAscent = trailAscent;
    this.trailDesc = trailDesc;
    this.trailDescent = trailDescent;
    this.trailGradeImageView = trailGradeImageView;
    this.trailLength = trailLength;
    this.trailMapView = trailMapView;
    this.trailMarkerImg = trailMarkerImg;
    this.trailName = trailName;
    this.trailsCount = trailsCount;
    this.trailsHeadline = trailsHeadline;
    this.viewAllTrailsTxt = viewAllTrailsTxt;
    this.warningCard = warningCard;
    this.warningCardTxt = warningCardTxt;
  }

  /**
   * Returned with its concrete NestedScrollView type, so callers can scroll it without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, leaving it to the caller to place the returned root.
   */
  @NonNull
  public static FragmentTrailAreaDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrailAreaDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, and the addView below
    // does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trail_area_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but the root must be a NestedScrollView: it is cast when scrollView is set,
   * midway through the lookups, so another root type throws ClassCastException there.
   */
  @NonNull
  public static FragmentTrailAreaDescriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, so with several ids missing the error
      // names the earliest; if both avatar and warningCard were absent, the message would name
      // avatar.
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cardsLineDivider;
      View cardsLineDivider = rootView.findViewById(id);
      if (cardsLineDivider == null) {
        break missingId;
      }

      id = R.id.donateCard;
      CardView donateCard = rootView.findViewById(id);
      if (donateCard == null) {
        break missingId;
      }

      id = R.id.donateLink;
      TextView donateLink = rootView.findViewById(id);
      if (donateLink == null) {
        break missingId;
      }

      id = R.id.getDirectionsLink;
      TextView getDirectionsLink = rootView.findViewById(id);
      if (getDirectionsLink == null) {
        break missingId;
      }

      id = R.id.lastTrailBtn;
      Button lastTrailBtn = rootView.findViewById(id);
      if (lastTrailBtn == null) {
        break missingId;
      }

      id = R.id.locationField;
      TextView locationField = rootView.findViewById(id);
      if (locationField == null) {
        break missingId;
      }

      id = R.id.nextTrailBtn;
      Button nextTrailBtn = rootView.findViewById(id);
      if (nextTrailBtn == null) {
        break missingId;
      }

      id = R.id.noReviewsLayout;
      LinearLayout noReviewsLayout = rootView.findViewById(id);
      if (noReviewsLayout == null) {
        break missingId;
      }

      id = R.id.reviewBtn;
      Button reviewBtn = rootView.findViewById(id);
      if (reviewBtn == null) {
        break missingId;
      }

      id = R.id.reviewHeadlineTextView;
      TextView reviewHeadlineTextView = rootView.findViewById(id);
      if (reviewHeadlineTextView == null) {
        break missingId;
      }

      id = R.id.reviewTextView;
      TextView reviewTextView = rootView.findViewById(id);
      if (reviewTextView == null) {
        break missingId;
      }

      id = R.id.reviewsCount;
      TextView reviewsCount = rootView.findViewById(id);
      if (reviewsCount == null) {
        break missingId;
      }

      id = R.id.reviewsLayout;
      LinearLayout reviewsLayout = rootView.findViewById(id);
      if (reviewsLayout == null) {
        break missingId;
      }

      id = R.id.reviewsRecyclerView;
      RecyclerView reviewsRecyclerView = rootView.findViewById(id);
      if (reviewsRecyclerView == null) {
        break missingId;
      }

      // The cast happens between the review lookups and the trail lookups, so a root of the wrong
      // type fails here even if later ids would also have been missing.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.trailAreaDesc;
      // Looked up as a plain View because only the nested binding below needs its concrete type.
      View trailAreaDesc = rootView.findViewById(id);
      if (trailAreaDesc == null) {
        break missingId;
      }
      // Any exception thrown inside ExpandableTextViewBinding.bind propagates from this call
      // directly, bypassing the missingId handling.
      ExpandableTextViewBinding binding_trailAreaDesc = ExpandableTextViewBinding.bind(trailAreaDesc);

      id = R.id.trailAreaName;
      TextView trailAreaName = rootView.findViewById(id);
      if (trailAreaName == null) {
        break missingId;
      }

      id = R.id.trailAscent;
      TextView trailAscent = rootView.findViewById(id);
      if (trailAscent == null) {
        break missingId;
      }

      id = R.id.trailDesc;
      View trailDesc = rootView.findViewById(id);
      if (trailDesc == null) {
        break missingId;
      }
      // Same pattern as trailAreaDesc: a null lookup breaks out with this id; otherwise the view
      // is wrapped in its own binding.
      ExpandableTextViewBinding binding_trailDesc = ExpandableTextViewBinding.bind(trailDesc);

      id = R.id.trailDescent;
      TextView trailDescent = rootView.findViewById(id);
      if (trailDescent == null) {
        break missingId;
      }

      id = R.id.trailGradeImageView;
      ImageView trailGradeImageView = rootView.findViewById(id);
      if (trailGradeImageView == null) {
        break missingId;
      }

      id = R.id.trailLength;
      TextView trailLength = rootView.findViewById(id);
      if (trailLength == null) {
        break missingId;
      }

      id = R.id.trailMapView;
      // The lookup only returns the container view; it neither waits for nor checks any fragment
      // inside it.
      FragmentContainerView trailMapView = rootView.findViewById(id);
      if (trailMapView == null) {
        break missingId;
      }

      id = R.id.trailMarkerImg;
      ImageView trailMarkerImg = rootView.findViewById(id);
      if (trailMarkerImg == null) {
        break missingId;
      }

      id = R.id.trailName;
      TextView trailName = rootView.findViewById(id);
      if (trailName == null) {
        break missingId;
      }

      id = R.id.trailsCount;
      TextView trailsCount = rootView.findViewById(id);
      if (trailsCount == null) {
        break missingId;
      }

      id = R.id.trailsHeadline;
      TextView trailsHeadline = rootView.findViewById(id);
      if (trailsHeadline == null) {
        break missingId;
      }

      id = R.id.viewAllTrailsTxt;
      TextView viewAllTrailsTxt = rootView.findViewById(id);
      if (viewAllTrailsTxt == null) {
        break missingId;
      }

      id = R.id.warningCard;
      CardView warningCard = rootView.findViewById(id);
      if (warningCard == null) {
        break missingId;
      }

      id = R.id.warningCardTxt;
      TextView warningCardTxt = rootView.findViewById(id);
      if (warningCardTxt == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order; the first argument and
      // scrollView are the same root, cast twice.
      return new FragmentTrailAreaDescriptionBinding((NestedScrollView) rootView, avatar,
          cardsLineDivider, donateCard, donateLink, getDirectionsLink, lastTrailBtn, locationField,
          nextTrailBtn, noReviewsLayout, reviewBtn, reviewHeadlineTextView, reviewTextView,
          reviewsCount, reviewsLayout, reviewsRecyclerView, scrollView, binding_trailAreaDesc,
          trailAreaName, trailAscent, binding_trailDesc, trailDescent, trailGradeImageView,
          trailLength, trailMapView, trailMarkerImg, trailName, trailsCount, trailsHeadline,
          viewAllTrailsTxt, warningCard, warningCardTxt);
    }
    // For an absent R.id.trailMapView, the message ends with
    // "com.pelrenia.singletracker:id/trailMapView".
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the value of id at the moment of the break, which is the first lookup in
    // the order above that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
