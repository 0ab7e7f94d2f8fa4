/*
 * Gives typed, final references to a feed story card's root MaterialCardView and its seventeen
 * child views, so callers do not repeat view lookups. Both inflate overloads read
 * R.layout.feed_story_list_item and hand the root to bind. bind finds every child by id under that
 * root and only then builds the instance through the private constructor. A missing child or a
 * root that is not a MaterialCardView makes creation throw, so any instance that exists holds all
 * eighteen references, and none of them is ever reassigned.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public final class FeedStoryListItemBinding implements ViewBinding {
  /**
   * The same object that getRoot returns. bind takes it from the view it is given and casts it,
   * with no id lookup.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final ImageButton commentBtn;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final TextView commentsTxt;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView dateTxt;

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
  public final ProgressBar loadingIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way in and every argument has already been checked there; the
   * constructor itself only stores the references.
   */
  private FeedStoryListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView avatar, @NonNull ImageButton commentBtn,
      @NonNull LinearLayout commentLayout, @NonNull TextView commentsTxt,
      @NonNull RelativeLayout contentView, @NonNull TextView dateTxt,
      @NonNull TextView description, @NonNull TextView imageCount,
      @NonNull CardView imageCountCard, @NonNull RelativeLayout imageRelativeLayout,
      @NonNull ViewPager imageViewPager, @NonNull ImageButton likeBtn, @NonNull TextView likesTxt,
      @NonNull ProgressBar loadingIcon, @NonNull TextView name, @NonNull TextView readMore,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentBtn = commentBtn;
    this.commentLayout = commentLayout;
    this.commentsTxt = commentsTxt;
    this.contentView = contentView;
    this.dateTxt = dateTxt;
    this.description = description;
    this.imageCount = imageCount;
    this.imageCountCard = imageCountCard;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.likeBtn = likeBtn;
    this.likesTxt = likesTxt;
    this.loadingIcon = loadingIcon;
    this.name = name;
    this.readMore = readMore;
    this.title = title;
  }

  /**
   * Typed as MaterialCardView rather than View, so callers can use card methods on the root
   * without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the root's layout_
   * attributes are not applied until a container assigns params when the view is added.
   */
  @NonNull
  public static FeedStoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while always inflating with attachToRoot false lets the parent supply matching
   * layout params without adding the view; attaching happens here through addView. When
   * attachToParent is true, parent must be non-null or addView throws NullPointerException. The
   * view is added before bind runs, so a missing child throws while the view is already in parent.
   */
  @NonNull
  public static FeedStoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_story_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated view whose subtree carries these ids, not only one from inflate.
   * findViewById searches the root and its descendants. The root is cast only in the constructor
   * call, after all seventeen lookups succeed, so a wrong root type with every child present
   * throws ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static FeedStoryListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that lookup's
    // resource. The break skips the return and falls through to the error code below.
    missingId: {
      id = R.id.avatar;
      AppCompatImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.commentBtn;
      ImageButton commentBtn = rootView.findViewById(id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      LinearLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.commentsTxt;
      TextView commentsTxt = rootView.findViewById(id);
      if (commentsTxt == null) {
        break missingId;
      }

      id = R.id.contentView;
      RelativeLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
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

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.readMore;
      TextView readMore = rootView.findViewById(id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FeedStoryListItemBinding((MaterialCardView) rootView, avatar, commentBtn,
          commentLayout, commentsTxt, contentView, dateTxt, description, imageCount, imageCountCard,
          imageRelativeLayout, imageViewPager, likeBtn, likesTxt, loadingIcon, name, readMore,
          title);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, a layout
    // lacking readMore passes the first fifteen lookups and arrives here with id still
    // R.id.readMore, so its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it, and it reaches
    // the caller as it is.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
