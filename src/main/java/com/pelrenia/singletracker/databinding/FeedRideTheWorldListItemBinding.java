/*
 * Binds the feed_ride_the_world_list_item layout to nineteen typed fields, including an event
 * logo, a location and name, premium badge and lock views, and the shared like and comment
 * controls. Each inflate path ends in bind, which searches the root for each id in order and
 * builds the object only after every lookup returns a view. If one comes back null, the id of that
 * first gap is converted to its resource name and thrown as a NullPointerException. The resulting
 * fields are final, and getRoot returns the root card.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * Unlike the post and profile item bindings, it has no trackView or userName fields, so code
 * written against those bindings cannot use this one in their place.
 */
public final class FeedRideTheWorldListItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as the card.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ImageButton commentBtn;

  @NonNull
  public final TextView commentsTxt;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout detailsView;

  /**
   * Typed as a plain ImageView, while avatar is an AppCompatImageView; each field's type is the
   * one bind requests for that id.
   */
  @NonNull
  public final ImageView eventLogo;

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
  public final TextView location;

  @NonNull
  public final MaterialCardView moreActionsCard;

  @NonNull
  public final TextView name;

  /**
   * A CardView field, distinct from the MaterialCardView type used for moreActionsCard and the
   * root.
   */
  @NonNull
  public final CardView premiumBadge;

  @NonNull
  public final ImageView premiumLock;

  @NonNull
  public final TextView title;

  /**
   * Only copies its twenty arguments into fields; bind has already guaranteed each one is non-null
   * before the call.
   */
  private FeedRideTheWorldListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView avatar, @NonNull TextView badgeText,
      @NonNull ImageButton commentBtn, @NonNull TextView commentsTxt, @NonNull TextView dateTxt,
      @NonNull TextView description, @NonNull RelativeLayout detailsView,
      @NonNull ImageView eventLogo, @NonNull RelativeLayout imageRelativeLayout,
      @NonNull ViewPager imageViewPager, @NonNull ImageButton likeBtn, @NonNull TextView likesTxt,
      @NonNull ProgressBar loadingIcon, @NonNull TextView location,
      @NonNull MaterialCardView moreActionsCard, @NonNull TextView name,
      @NonNull CardView premiumBadge, @NonNull ImageView premiumLock, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badgeText = badgeText;
    this.commentBtn = commentBtn;
    this.commentsTxt = commentsTxt;
    this.dateTxt = dateTxt;
    this.description = description;
    this.detailsView = detailsView;
    this.eventLogo = eventLogo;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.likeBtn = likeBtn;
    this.likesTxt = likesTxt;
    this.loadingIcon = loadingIcon;
    this.location = location;
    this.moreActionsCard = moreActionsCard;
    this.name = name;
    this.premiumBadge = premiumBadge;
    this.premiumLock = premiumLock;
    this.title = title;
  }

  /**
   * Covariant override of ViewBinding.getRoot returning the cast root card.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached, so it gets no container layout params.
   */
  @NonNull
  public static FeedRideTheWorldListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching; parent, when given, only shapes the layout
   * params. Passing true requires a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FeedRideTheWorldListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_ride_the_world_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failure still leaves the inflated root inside parent
    // when attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any already inflated root; it must be a MaterialCardView and hold all nineteen ids
   * below.
   */
  @NonNull
  public static FeedRideTheWorldListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A break from any null check jumps past the constructor to the throw, with id still naming
    // the failed lookup. For example, if avatar and badgeText resolve but commentBtn does not, the
    // message names commentBtn.
    missingId: {
      id = R.id.avatar;
      // The generic findViewById result is cast to this local's type, so a view of a different
      // class under this id throws ClassCastException here rather than breaking out.
      AppCompatImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badgeText;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.commentBtn;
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

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detailsView;
      RelativeLayout detailsView = rootView.findViewById(id);
      if (detailsView == null) {
        break missingId;
      }

      id = R.id.eventLogo;
      ImageView eventLogo = rootView.findViewById(id);
      if (eventLogo == null) {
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

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.moreActionsCard;
      MaterialCardView moreActionsCard = rootView.findViewById(id);
      if (moreActionsCard == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.premiumBadge;
      CardView premiumBadge = rootView.findViewById(id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.premiumLock;
      ImageView premiumLock = rootView.findViewById(id);
      if (premiumLock == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only now, so a non-card root that holds all nineteen ids fails here with
      // ClassCastException rather than with the missing-id error.
      return new FeedRideTheWorldListItemBinding((MaterialCardView) rootView, avatar, badgeText,
          commentBtn, commentsTxt, dateTxt, description, detailsView, eventLogo,
          imageRelativeLayout, imageViewPager, likeBtn, likesTxt, loadingIcon, location,
          moreActionsCard, name, premiumBadge, premiumLock, title);
    }
    // getResourceName turns the saved id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first gap in lookup order; any later missing ids stay unreported until that
    // one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
