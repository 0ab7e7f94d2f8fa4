/*
 * Holds typed references to the views of the fragment_adventure_item_detail layout, so callers
 * reach them without repeated lookups. Both inflate overloads build the view tree and end in bind,
 * and callers can also call bind on a tree they already have. bind looks up the twelve child views
 * by id in a fixed order and stops at the first one that is absent. It builds an instance only
 * when all twelve are found, so every field of a returned object is non-null. Each inflate or bind
 * call makes a new instance, and nothing is cached between calls.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class FragmentAdventureItemDetailBinding implements ViewBinding {
  /**
   * The root of the bound tree, reachable only through getRoot. It is the same object that was
   * passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCheckIn;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final Button btnRedeem;

  @NonNull
  public final AppCompatImageView checkMarkComplete;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView distancetxtView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final RoundedImageView itemImg;

  @NonNull
  public final TextView lblDescriptionTitle;

  @NonNull
  public final TextView lblType;

  @NonNull
  public final FloatingActionButton startRideFab;

  @NonNull
  public final TextView tooFarAwayText;

  /**
   * Private so that an instance exists only after bind has found every view. The arguments are
   * stored exactly as given.
   */
  private FragmentAdventureItemDetailBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCheckIn, @NonNull AppCompatImageButton btnClose,
      @NonNull Button btnRedeem, @NonNull AppCompatImageView checkMarkComplete,
      @NonNull TextView descriptionTextView, @NonNull TextView distancetxtView,
      @NonNull TextView headerTextView, @NonNull RoundedImageView itemImg,
      @NonNull TextView lblDescriptionTitle, @NonNull TextView lblType,
      @NonNull FloatingActionButton startRideFab, @NonNull TextView tooFarAwayText) {
    this.rootView = rootView;
    this.btnCheckIn = btnCheckIn;
    this.btnClose = btnClose;
    this.btnRedeem = btnRedeem;
    this.checkMarkComplete = checkMarkComplete;
    this.descriptionTextView = descriptionTextView;
    this.distancetxtView = distancetxtView;
    this.headerTextView = headerTextView;
    this.itemImg = itemImg;
    this.lblDescriptionTitle = lblDescriptionTitle;
    this.lblType = lblType;
    this.startRideFab = startRideFab;
    this.tooFarAwayText = tooFarAwayText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdventureItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root is neither attached nor given parent layout params, so
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdventureItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here and
    // attaching happens in the next step. When attachToParent is true, parent must not be null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_adventure_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Only the inflated root is searched, not the whole parent, so a view with the same id
    // elsewhere in parent is never picked up.
    return bind(root);
  }

  @NonNull
  public static FragmentAdventureItemDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each block sets id before its lookup, so after a break id still names the view that failed.
    // For example, if btnRedeem is absent, btnCheckIn and btnClose pass and the message names
    // btnRedeem's id. The order of these blocks therefore decides which id is reported when
    // several views are missing.
    missingId: {
      id = R.id.btnCheckIn;
      // findViewById is generic, so a view with this id but a different class throws
      // ClassCastException here instead of reaching the null check.
      Button btnCheckIn = rootView.findViewById(id);
      if (btnCheckIn == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnRedeem;
      Button btnRedeem = rootView.findViewById(id);
      if (btnRedeem == null) {
        break missingId;
      }

      id = R.id.checkMarkComplete;
      AppCompatImageView checkMarkComplete = rootView.findViewById(id);
      if (checkMarkComplete == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.distancetxtView;
      TextView distancetxtView = rootView.findViewById(id);
      if (distancetxtView == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.itemImg;
      RoundedImageView itemImg = rootView.findViewById(id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.lblDescriptionTitle;
      TextView lblDescriptionTitle = rootView.findViewById(id);
      if (lblDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.lblType;
      TextView lblType = rootView.findViewById(id);
      if (lblType == null) {
        break missingId;
      }

      id = R.id.startRideFab;
      FloatingActionButton startRideFab = rootView.findViewById(id);
      if (startRideFab == null) {
        break missingId;
      }

      id = R.id.too_far_away_text;
      TextView tooFarAwayText = rootView.findViewById(id);
      if (tooFarAwayText == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; any other root type throws ClassCastException even
      // when all twelve children were found.
      return new FragmentAdventureItemDetailBinding((FrameLayout) rootView, btnCheckIn, btnClose,
          btnRedeem, checkMarkComplete, descriptionTextView, distancetxtView, headerTextView,
          itemImg, lblDescriptionTitle, lblType, startRideFab, tooFarAwayText);
    }
    // Reached only through a break. The id is turned into its resource name so the message says
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
