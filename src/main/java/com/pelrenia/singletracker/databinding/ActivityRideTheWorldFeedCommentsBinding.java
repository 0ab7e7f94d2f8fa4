/*
 * Binds the views of the activity_ride_the_world_feed_comments layout, whose root is a
 * ConstraintLayout, to twenty typed final fields. The two inflate methods inflate that layout and
 * delegate to bind, which can also bind a tree obtained elsewhere. bind looks up each required id
 * in turn and builds the object only when all are present. On the first missing id it throws an
 * exception that names it. getRoot then returns the ConstraintLayout root.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot.
 */
public final class ActivityRideTheWorldFeedCommentsBinding implements ViewBinding {
  /**
   * Private and reachable only via getRoot, whose return type is narrowed to ConstraintLayout to
   * match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and assigned exactly once from a lookup that bind has already
   * checked for null, so it is usable without null checks.
   */
  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ListView commentsListView;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout detailsView;

  @NonNull
  public final EditText edittextChatbox;

  @NonNull
  public final ImageView eventLogo;

  @NonNull
  public final RelativeLayout imageRelativeLayout;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final LinearLayout layoutChatbox;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView name;

  /**
   * Declared as MaterialCardView here; since MaterialCardView extends CardView, code that only
   * needs CardView behaviour can still use it.
   */
  @NonNull
  public final MaterialCardView postBody;

  @NonNull
  public final ImageButton rtwBackBtn;

  @NonNull
  public final ImageButton rtwLikeBtn;

  @NonNull
  public final TextView rtwLikesTxt;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Only bind calls this constructor. Six parameters share TextView and three share
   * RelativeLayout, so the argument order in bind must match this list, or a widget would bind to
   * the wrong field without a compile error.
   */
  private ActivityRideTheWorldFeedCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull Button buttonChatboxComment,
      @NonNull ListView commentsListView, @NonNull TextView dateTxt,
      @NonNull TextView description, @NonNull RelativeLayout detailsView,
      @NonNull EditText edittextChatbox, @NonNull ImageView eventLogo,
      @NonNull RelativeLayout imageRelativeLayout, @NonNull ViewPager imageViewPager,
      @NonNull LinearLayout layoutChatbox, @NonNull ProgressBar loadingIcon,
      @NonNull TextView location, @NonNull TextView name, @NonNull MaterialCardView postBody,
      @NonNull ImageButton rtwBackBtn, @NonNull ImageButton rtwLikeBtn,
      @NonNull TextView rtwLikesTxt, @NonNull TextView title, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttonChatboxComment = buttonChatboxComment;
    this.commentsListView = commentsListView;
    this.dateTxt = dateTxt;
    this.description = description;
    this.detailsView = detailsView;
    this.edittextChatbox = edittextChatbox;
    this.eventLogo = eventLogo;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.layoutChatbox = layoutChatbox;
    this.loadingIcon = loadingIcon;
    this.location = location;
    this.name = name;
    this.postBody = postBody;
    this.rtwBackBtn = rtwBackBtn;
    this.rtwLikeBtn = rtwLikeBtn;
    this.rtwLikesTxt = rtwLikesTxt;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideTheWorldFeedCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideTheWorldFeedCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root, which bind needs, while a given
    // parent still supplies layout params. Attaching happens explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_ride_the_world_feed_comments, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any tree whose root is a ConstraintLayout holding all twenty ids. findViewById
   * searches descendants too and returns the first match, so a repeated id binds whichever view
   * that search reaches first.
   */
  @NonNull
  public static ActivityRideTheWorldFeedCommentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed check breaks out of this labeled block, skipping the return inside it, so the
    // code after the block runs only on failure and id still names the failed lookup.
    missingId: {
      // Example: if avatar is present but buttonChatboxComment is absent, the second check exits
      // while id equals R.id.buttonChatboxComment, and the exception reports that view; later ids
      // are not examined.
      id = R.id.avatar;
      AppCompatImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.buttonChatboxComment;
      Button buttonChatboxComment = rootView.findViewById(id);
      if (buttonChatboxComment == null) {
        break missingId;
      }

      id = R.id.commentsListView;
      ListView commentsListView = rootView.findViewById(id);
      if (commentsListView == null) {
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

      // The ids edittext_chatbox and layout_chatbox use underscores, while their fields are
      // edittextChatbox and layoutChatbox.
      id = R.id.edittext_chatbox;
      EditText edittextChatbox = rootView.findViewById(id);
      if (edittextChatbox == null) {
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

      id = R.id.layout_chatbox;
      LinearLayout layoutChatbox = rootView.findViewById(id);
      if (layoutChatbox == null) {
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

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.postBody;
      MaterialCardView postBody = rootView.findViewById(id);
      if (postBody == null) {
        break missingId;
      }

      id = R.id.rtwBackBtn;
      ImageButton rtwBackBtn = rootView.findViewById(id);
      if (rtwBackBtn == null) {
        break missingId;
      }

      id = R.id.rtwLikeBtn;
      ImageButton rtwLikeBtn = rootView.findViewById(id);
      if (rtwLikeBtn == null) {
        break missingId;
      }

      id = R.id.rtwLikesTxt;
      TextView rtwLikesTxt = rootView.findViewById(id);
      if (rtwLikesTxt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other type throws ClassCastException
      // here even when every child lookup succeeded.
      return new ActivityRideTheWorldFeedCommentsBinding((ConstraintLayout) rootView, avatar,
          buttonChatboxComment, commentsListView, dateTxt, description, detailsView,
          edittextChatbox, eventLogo, imageRelativeLayout, imageViewPager, layoutChatbox,
          loadingIcon, location, name, postBody, rtwBackBtn, rtwLikeBtn, rtwLikesTxt, title,
          topBar);
    }
    // getResourceName maps the failing id to a package:id/entry name for the message, which is
    // thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
