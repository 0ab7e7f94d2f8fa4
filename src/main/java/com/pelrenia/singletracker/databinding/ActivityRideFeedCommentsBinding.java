/*
 * Binds the views of the activity_ride_feed_comments layout to typed, final fields so callers
 * reach each widget without repeated lookups. An instance comes from one of the inflate methods,
 * which inflate the layout and hand the resulting tree to bind, or from calling bind directly on a
 * tree the caller already holds. bind resolves every required id against that tree and constructs
 * the object only once all twenty-two views are found. A single missing view aborts the whole
 * binding with an exception naming it. After construction the object holds only final references,
 * and getRoot returns the top-level ConstraintLayout of the tree.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing this
 * concrete class.
 */
public final class ActivityRideFeedCommentsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; bind casts the supplied root to this type before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and is assigned once in the constructor from a lookup that
   * bind has already checked for null, so callers can use them without null checks.
   */
  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ListView commentsListView;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final EditText edittextChatbox;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final CardView imageCountCard;

  @NonNull
  public final RelativeLayout imageRelativeLayout;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final LinearLayout layoutChatbox;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final MaterialCardView moreActionsCard;

  @NonNull
  public final CardView postBody;

  @NonNull
  public final LinearLayout postContent;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final ImageButton rideBackBtn;

  @NonNull
  public final TextView rideDescription;

  @NonNull
  public final ImageButton rideLikeBtn;

  @NonNull
  public final TextView rideLikesTxt;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout trackView;

  @NonNull
  public final TextView userName;

  /**
   * Private so that bind is the only way to build an instance. The argument order must match the
   * call in bind exactly: six parameters share the TextView type and three share RelativeLayout,
   * so swapping two of them would still compile but bind the wrong widget.
   */
  private ActivityRideFeedCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonChatboxComment, @NonNull ListView commentsListView,
      @NonNull TextView dateTxt, @NonNull EditText edittextChatbox, @NonNull TextView imageCount,
      @NonNull CardView imageCountCard, @NonNull RelativeLayout imageRelativeLayout,
      @NonNull ViewPager imageViewPager, @NonNull LinearLayout layoutChatbox,
      @NonNull ProgressBar loadingIcon, @NonNull MaterialCardView moreActionsCard,
      @NonNull CardView postBody, @NonNull LinearLayout postContent,
      @NonNull AppCompatImageView profileAvatar, @NonNull ImageButton rideBackBtn,
      @NonNull TextView rideDescription, @NonNull ImageButton rideLikeBtn,
      @NonNull TextView rideLikesTxt, @NonNull TextView title, @NonNull RelativeLayout topBar,
      @NonNull RelativeLayout trackView, @NonNull TextView userName) {
    this.rootView = rootView;
    this.buttonChatboxComment = buttonChatboxComment;
    this.commentsListView = commentsListView;
    this.dateTxt = dateTxt;
    this.edittextChatbox = edittextChatbox;
    this.imageCount = imageCount;
    this.imageCountCard = imageCountCard;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.layoutChatbox = layoutChatbox;
    this.loadingIcon = loadingIcon;
    this.moreActionsCard = moreActionsCard;
    this.postBody = postBody;
    this.postContent = postContent;
    this.profileAvatar = profileAvatar;
    this.rideBackBtn = rideBackBtn;
    this.rideDescription = rideDescription;
    this.rideLikeBtn = rideLikeBtn;
    this.rideLikesTxt = rideLikesTxt;
    this.title = title;
    this.topBar = topBar;
    this.trackView = trackView;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideFeedCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideFeedCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when the caller wants attaching, so inflate returns the
    // layout's own root rather than the parent. The parent, when given, is still used to build the
    // root's layout params, and attaching is done by hand below so that bind always receives the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_ride_feed_comments, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding all the required ids, not only
   * one inflated by this class. findViewById searches the root and its descendants and returns the
   * first match, so if an id appears twice, whichever view that search reaches first is bound.
   */
  @NonNull
  public static ActivityRideFeedCommentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id that failed. The success path returns from inside the block, so the code after
    // it runs only on failure.
    missingId: {
      // Example: if buttonChatboxComment is found but commentsListView is not, the second check
      // breaks out while id equals R.id.commentsListView, and the exception names that view.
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

      // The resource id is edittext_chatbox while the field is edittextChatbox, so searching the
      // layout for the field name will not find this view.
      id = R.id.edittext_chatbox;
      EditText edittextChatbox = rootView.findViewById(id);
      if (edittextChatbox == null) {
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

      // The id uses the underscore form layout_chatbox, unlike the camel-case field it fills.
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

      id = R.id.moreActionsCard;
      MaterialCardView moreActionsCard = rootView.findViewById(id);
      if (moreActionsCard == null) {
        break missingId;
      }

      id = R.id.postBody;
      CardView postBody = rootView.findViewById(id);
      if (postBody == null) {
        break missingId;
      }

      id = R.id.postContent;
      LinearLayout postContent = rootView.findViewById(id);
      if (postContent == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      AppCompatImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.rideBackBtn;
      ImageButton rideBackBtn = rootView.findViewById(id);
      if (rideBackBtn == null) {
        break missingId;
      }

      id = R.id.rideDescription;
      TextView rideDescription = rootView.findViewById(id);
      if (rideDescription == null) {
        break missingId;
      }

      id = R.id.rideLikeBtn;
      ImageButton rideLikeBtn = rootView.findViewById(id);
      if (rideLikeBtn == null) {
        break missingId;
      }

      id = R.id.rideLikesTxt;
      TextView rideLikesTxt = rootView.findViewById(id);
      if (rideLikesTxt == null) {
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

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even when every child id was found.
      return new ActivityRideFeedCommentsBinding((ConstraintLayout) rootView, buttonChatboxComment,
          commentsListView, dateTxt, edittextChatbox, imageCount, imageCountCard,
          imageRelativeLayout, imageViewPager, layoutChatbox, loadingIcon, moreActionsCard,
          postBody, postContent, profileAvatar, rideBackBtn, rideDescription, rideLikeBtn,
          rideLikesTxt, title, topBar, trackView, userName);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message. The error surfaces as a NullPointerException even though no dereference failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
