/*
 * Gives typed access to the nav_badge_premium layout: its RelativeLayout root, a badge text label,
 * a CardView badge and a lock image. bind finds the three children by id and throws a
 * NullPointerException that names the first missing one. It stores the root twice, as rootView and
 * as badgeLayout, while inflate builds the tree and then calls bind.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class NavBadgePremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final RelativeLayout badgeLayout;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final CardView premiumBadge;

  @NonNull
  public final ImageView premiumLock;

  private NavBadgePremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout badgeLayout, @NonNull TextView badgeText,
      @NonNull CardView premiumBadge, @NonNull ImageView premiumLock) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
    this.badgeText = badgeText;
    this.premiumBadge = premiumBadge;
    this.premiumLock = premiumLock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBadgePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavBadgePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, which bind requires; the
    // optional parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.nav_badge_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavBadgePremiumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the badge layout
      RelativeLayout badgeLayout = (RelativeLayout) rootView;

      // Because the root is taken without a lookup, only these three ids can trigger the
      // missing-view error; a root that is not a RelativeLayout fails earlier with
      // ClassCastException.
      id = R.id.badgeText;
      TextView badgeText = (TextView) rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.premiumBadge;
      CardView premiumBadge = (CardView) rootView.findViewById(id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.premiumLock;
      ImageView premiumLock = (ImageView) rootView.findViewById(id);
      if (premiumLock == null) {
        break missingId;
      }

      return new NavBadgePremiumBinding((RelativeLayout) rootView, badgeLayout, badgeText,
          premiumBadge, premiumLock);
    }
    // id holds whichever lookup failed, for example the premiumBadge id when badgeText was found
    // but the card was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
