/*
 * Holds typed references to the views of the feed_post_list_item layout, so callers reach each
 * child without their own lookups. Both inflate overloads end in bind, which resolves every
 * required id under the root in a fixed order and only then builds the object. The first id that
 * resolves to nothing aborts with a NullPointerException naming that id. Once an instance exists,
 * every field is set and final, and getRoot returns the card the layout was inflated into.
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
 * Immutable holder whose private constructor is reached only through bind, so no instance can
 * exist with a child view left null.
 */
public final class FeedPostListItemBinding implements ViewBinding {
  /**
   * The layout root, kept private and handed out through getRoot typed as a card rather than a
   * plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Children are found by id anywhere below the root, so these views need not be direct children
   * of the card.
   */
  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final ImageButton commentBtn;

  @NonNull
  public final TextView commentsTxt;

  @NonNull
  public final TextView description;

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
  public final TextView link;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final MaterialCardView moreActionsCard;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout trackView;

  @NonNull
  public final TextView userName;

  /**
   * Stores the already resolved views as given and checks nothing, since bind has tested each one
   * for null before calling it.
   */
  private FeedPostListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView avatar, @NonNull ImageButton commentBtn,
      @NonNull TextView commentsTxt, @NonNull TextView description, @NonNull TextView imageCount,
      @NonNull CardView imageCountCard, @NonNull RelativeLayout imageRelativeLayout,
      @NonNull ViewPager imageViewPager, @NonNull ImageButton likeBtn, @NonNull TextView likesTxt,
      @NonNull TextView link, @NonNull ProgressBar loadingIcon,
      @NonNull MaterialCardView moreActionsCard, @NonNull TextView time, @NonNull TextView title,
      @NonNull RelativeLayout trackView, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentBtn = commentBtn;
    this.commentsTxt = commentsTxt;
    this.description = description;
    this.imageCount = imageCount;
    this.imageCountCard = imageCountCard;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.likeBtn = likeBtn;
    this.likesTxt = likesTxt;
    this.link = link;
    this.loadingIcon = loadingIcon;
    this.moreActionsCard = moreActionsCard;
    this.time = time;
    this.title = title;
    this.trackView = trackView;
    this.userName = userName;
  }

  /**
   * Narrows the ViewBinding return type to MaterialCardView; it is the same object that bind cast
   * when it built this binding.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FeedPostListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching is done separately with
   * addView, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FeedPostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_post_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are resolved after the attach step, so when attachToParent is true the root is already
    // inside parent even if bind then throws.
    return bind(root);
  }

  /**
   * Accepts any inflated root, which must be a MaterialCardView for the final cast and must
   * contain all seventeen ids looked up below.
   */
  @NonNull
  public static FeedPostListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // On a failed lookup the break skips the constructor and falls through to the throw. For
    // example, if avatar resolves but commentBtn is absent, id holds R.id.commentBtn at the break
    // and the remaining lookups never run.
    missingId: {
      id = R.id.avatar;
      // The generic findViewById result takes its type from this local, so a view of another class
      // under this id fails here with ClassCastException rather than yielding null.
      AppCompatImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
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

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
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

      id = R.id.link;
      TextView link = rootView.findViewById(id);
      if (link == null) {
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

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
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

      // The root is cast only after every lookup succeeds, so a root of the wrong type that still
      // holds all ids fails here with ClassCastException, not with the missing-id error.
      return new FeedPostListItemBinding((MaterialCardView) rootView, avatar, commentBtn,
          commentsTxt, description, imageCount, imageCountCard, imageRelativeLayout, imageViewPager,
          likeBtn, likesTxt, link, loadingIcon, moreActionsCard, time, title, trackView, userName);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id is reported; after that view is added, a later run may surface the
    // next absent one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
