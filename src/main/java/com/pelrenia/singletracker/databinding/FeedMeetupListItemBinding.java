/*
 * Binds the feed_meetup_list_item layout, rooted at a MaterialCardView, to an object that exposes
 * seventeen child views as final fields. They include text for the date and time, a title, the
 * author, an image area with a progress bar, a join card, a nested card, and like and comment
 * controls. The inflate methods build the tree and pass its root to bind, which can also wrap a
 * view inflated elsewhere. bind looks up each child in declaration order and returns the object
 * only after all seventeen are found, otherwise it throws naming the first one missing.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class FeedMeetupListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton commentBtn;

  @NonNull
  public final TextView commentsTxt;

  @NonNull
  public final TextView dayView;

  @NonNull
  public final RelativeLayout imageRelativeLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * joinBtn is held as a CardView, not a Button, so only View and CardView methods are available
   * on it without a cast.
   */
  @NonNull
  public final CardView joinBtn;

  @NonNull
  public final ImageButton likeBtn;

  @NonNull
  public final TextView likesTxt;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final TextView monthView;

  /**
   * moreActionsCard is looked up by id like the other children, so it refers to the root only if
   * the root itself carries the id moreActionsCard.
   */
  @NonNull
  public final MaterialCardView moreActionsCard;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final LinearLayout textBody;

  /**
   * time and timeView come from two different ids, and bind requires both to be present.
   */
  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView userName;

  private FeedMeetupListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton commentBtn, @NonNull TextView commentsTxt, @NonNull TextView dayView,
      @NonNull RelativeLayout imageRelativeLayout, @NonNull ImageView imageView,
      @NonNull CardView joinBtn, @NonNull ImageButton likeBtn, @NonNull TextView likesTxt,
      @NonNull ProgressBar loadingIcon, @NonNull TextView monthView,
      @NonNull MaterialCardView moreActionsCard, @NonNull AppCompatImageView profileAvatar,
      @NonNull LinearLayout textBody, @NonNull TextView time, @NonNull TextView timeView,
      @NonNull TextView titleTxt, @NonNull TextView userName) {
    this.rootView = rootView;
    this.commentBtn = commentBtn;
    this.commentsTxt = commentsTxt;
    this.dayView = dayView;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageView = imageView;
    this.joinBtn = joinBtn;
    this.likeBtn = likeBtn;
    this.likesTxt = likesTxt;
    this.loadingIcon = loadingIcon;
    this.monthView = monthView;
    this.moreActionsCard = moreActionsCard;
    this.profileAvatar = profileAvatar;
    this.textBody = textBody;
    this.time = time;
    this.timeView = timeView;
    this.titleTxt = titleTxt;
    this.userName = userName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedMeetupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedMeetupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params during inflation. Attaching is done
    // afterwards with addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.feed_meetup_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedMeetupListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each of the seventeen lookups, so after a break it names the first
    // view not found. For example, a layout lacking loading_icon passes the eight earlier lookups,
    // leaves id as R.id.loading_icon, and never checks month_view or anything after it.
    missingId: {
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

      id = R.id.day_view;
      TextView dayView = rootView.findViewById(id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.imageRelativeLayout;
      RelativeLayout imageRelativeLayout = rootView.findViewById(id);
      if (imageRelativeLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.joinBtn;
      // findViewById is cast to the declared variable type at the assignment. A view with id
      // joinBtn that is not a CardView, or a moreActionsCard that is not a MaterialCardView,
      // throws ClassCastException instead of reaching the missing-view message.
      CardView joinBtn = rootView.findViewById(id);
      if (joinBtn == null) {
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

      id = R.id.loading_icon;
      ProgressBar loadingIcon = rootView.findViewById(id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.month_view;
      TextView monthView = rootView.findViewById(id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.moreActionsCard;
      MaterialCardView moreActionsCard = rootView.findViewById(id);
      if (moreActionsCard == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      AppCompatImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.textBody;
      LinearLayout textBody = rootView.findViewById(id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = rootView.findViewById(id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The views are passed in the same order as the constructor parameters and fields. The root
      // is cast to MaterialCardView only here, after every lookup has succeeded.
      return new FeedMeetupListItemBinding((MaterialCardView) rootView, commentBtn, commentsTxt,
          dayView, imageRelativeLayout, imageView, joinBtn, likeBtn, likesTxt, loadingIcon,
          monthView, moreActionsCard, profileAvatar, textBody, time, timeView, titleTxt, userName);
    }
    // getResourceName turns the saved id into package:id/entry form, so the message ends with an
    // entry such as id/loading_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
