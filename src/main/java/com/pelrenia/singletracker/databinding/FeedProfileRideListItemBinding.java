/*
 * Gives typed access to the views of feed_profile_ride_list_item, covering text, image paging,
 * like and comment controls, and the author avatar. Both inflate overloads end in bind, which
 * looks up sixteen ids in a fixed order and constructs the binding only if all are found.
 * Otherwise the first missing id is turned into its resource name and thrown as a
 * NullPointerException. Instances are immutable, and getRoot returns the root card.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

/**
 * Built only by bind through the private constructor, so every public field below refers to a view
 * that was present when bind ran.
 */
public final class FeedProfileRideListItemBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a MaterialCardView so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton commentBtn;

  @NonNull
  public final TextView commentsTxt;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final CardView imageCountCard;

  @NonNull
  public final RelativeLayout imageRelativeLayout;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final ImageButton likeBtn;

  @NonNull
  public final TextView likesTxt;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final MaterialCardView moreActionsCard;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final TextView rideDescription;

  @NonNull
  public final TextView title;

  /**
   * A RelativeLayout, matching the post item but not feed_profile_list_item, where a view with the
   * same id is a LinearLayout.
   */
  @NonNull
  public final RelativeLayout trackView;

  @NonNull
  public final TextView userName;

  /**
   * Plain field assignment in parameter order; argument order must match the call in bind, since
   * several neighbouring parameters share the TextView type and a swap would still compile.
   */
  private FeedProfileRideListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton commentBtn, @NonNull TextView commentsTxt, @NonNull TextView dateTxt,
      @NonNull TextView imageCount, @NonNull CardView imageCountCard,
      @NonNull RelativeLayout imageRelativeLayout, @NonNull ViewPager imageViewPager,
      @NonNull ImageButton likeBtn, @NonNull TextView likesTxt, @NonNull ProgressBar loadingIcon,
      @NonNull MaterialCardView moreActionsCard, @NonNull AppCompatImageView profileAvatar,
      @NonNull TextView rideDescription, @NonNull TextView title,
      @NonNull RelativeLayout trackView, @NonNull TextView userName) {
    this.rootView = rootView;
    this.commentBtn = commentBtn;
    this.commentsTxt = commentsTxt;
    this.dateTxt = dateTxt;
    this.imageCount = imageCount;
    this.imageCountCard = imageCountCard;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.likeBtn = likeBtn;
    this.likesTxt = likesTxt;
    this.loadingIcon = loadingIcon;
    this.moreActionsCard = moreActionsCard;
    this.profileAvatar = profileAvatar;
    this.rideDescription = rideDescription;
    this.title = title;
    this.trackView = trackView;
    this.userName = userName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: it inflates with a null parent and no attach, leaving the root without
   * container layout params.
   */
  @NonNull
  public static FeedProfileRideListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only provides layout params, then attaches explicitly.
   * attachToParent set to true with a null parent fails at addView.
   */
  @NonNull
  public static FeedProfileRideListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_profile_ride_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a root that fails binding may already be inside
    // parent.
    return bind(root);
  }

  /**
   * Requires a MaterialCardView root whose subtree holds all sixteen ids; the lookups below only
   * search, they do not create views.
   */
  @NonNull
  public static FeedProfileRideListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Every failed null check breaks here with id already set to the id just tried. For example,
    // if commentBtn and commentsTxt resolve but dateTxt does not, the error reports dateTxt and
    // the lookups after it are skipped.
    missingId: {
      id = R.id.commentBtn;
      // The local's declared type drives the generic findViewById cast, so a view of the wrong
      // class under this id throws ClassCastException instead of breaking out.
      ImageButton commentBtn = rootView.findViewById(id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.commentsTxt;
      TextView commentsTxt = rootView.findViewById(id);
      if (commentsTxt == null) {
        break missingId;
      }

      id = R.id.dateTxt;
      TextView dateTxt = rootView.findViewById(id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.imageCount;
      TextView imageCount = rootView.findViewById(id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.imageCountCard;
      CardView imageCountCard = rootView.findViewById(id);
      if (imageCountCard == null) {
        break missingId;
      }

      id = R.id.imageRelativeLayout;
      RelativeLayout imageRelativeLayout = rootView.findViewById(id);
      if (imageRelativeLayout == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      ViewPager imageViewPager = rootView.findViewById(id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.likeBtn;
      ImageButton likeBtn = rootView.findViewById(id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.likesTxt;
      TextView likesTxt = rootView.findViewById(id);
      if (likesTxt == null) {
        break missingId;
      }

      id = R.id.loadingIcon;
      ProgressBar loadingIcon = rootView.findViewById(id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.moreActionsCard;
      MaterialCardView moreActionsCard = rootView.findViewById(id);
      if (moreActionsCard == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      AppCompatImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.rideDescription;
      TextView rideDescription = rootView.findViewById(id);
      if (rideDescription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trackView;
      RelativeLayout trackView = rootView.findViewById(id);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The root cast comes last, after all sixteen lookups, so a non-card root holding every id
      // reaches this line and fails with ClassCastException.
      return new FeedProfileRideListItemBinding((MaterialCardView) rootView, commentBtn,
          commentsTxt, dateTxt, imageCount, imageCountCard, imageRelativeLayout, imageViewPager,
          likeBtn, likesTxt, loadingIcon, moreActionsCard, profileAvatar, rideDescription, title,
          trackView, userName);
    }
    // Resolves the numeric id held at the break into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one missing view is reported per call, the first in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
