/*
 * Gives typed access to nineteen views of the activity_ride_feed_layout resource under a
 * ConstraintLayout root. Inflate creates the tree and passes its root to bind. Bind looks up each
 * id in a fixed order and builds the binding only when every view exists. The first id with no
 * view ends the search and raises a NullPointerException naming it. The found views live in public
 * final fields, so a binding reflects the tree as it was at bind time.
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
 * Instances are created only inside bind; callers get one through inflate or bind.
 */
public final class ActivityRideFeedLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ListView commentsListView;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final EditText edittextChatbox;

  @NonNull
  public final TextView imageCount;

  /**
   * A CardView, while moreActionsCard is a MaterialCardView; each lookup casts to the field's
   * declared class, so the layout must use matching view classes under these ids.
   */
  @NonNull
  public final CardView imageCountCard;

  @NonNull
  public final RelativeLayout imageRelativeLayout;

  /**
   * The androidx ViewPager; a view of another pager class under this id fails the cast in bind.
   */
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
  public final TextView rideDescription;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout trackView;

  @NonNull
  public final TextView userName;

  /**
   * Takes the root and nineteen views positionally; five are TextViews, so swapping two of those
   * compiles and puts them in the wrong fields.
   */
  private ActivityRideFeedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonChatboxComment, @NonNull ImageButton closeBtn,
      @NonNull ListView commentsListView, @NonNull TextView dateTxt,
      @NonNull EditText edittextChatbox, @NonNull TextView imageCount,
      @NonNull CardView imageCountCard, @NonNull RelativeLayout imageRelativeLayout,
      @NonNull ViewPager imageViewPager, @NonNull LinearLayout layoutChatbox,
      @NonNull ProgressBar loadingIcon, @NonNull MaterialCardView moreActionsCard,
      @NonNull CardView postBody, @NonNull LinearLayout postContent,
      @NonNull AppCompatImageView profileAvatar, @NonNull TextView rideDescription,
      @NonNull TextView title, @NonNull RelativeLayout trackView, @NonNull TextView userName) {
    this.rootView = rootView;
    this.buttonChatboxComment = buttonChatboxComment;
    this.closeBtn = closeBtn;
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
    this.rideDescription = rideDescription;
    this.title = title;
    this.trackView = trackView;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityRideFeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideFeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the new root rather than parent; a given
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_ride_feed_layout, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree that already holds these ids; rootView must be a ConstraintLayout, or the
   * cast on the return throws ClassCastException.
   */
  @NonNull
  public static ActivityRideFeedLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break here jumps past the return to the throw, with id still naming the lookup that
    // failed.
    missingId: {
      id = R.id.buttonChatboxComment;
      Button buttonChatboxComment = rootView.findViewById(id);
      if (buttonChatboxComment == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      // R.id.comments_list_view fills commentsListView; the mapping is snake case to camel case.
      id = R.id.comments_list_view;
      ListView commentsListView = rootView.findViewById(id);
      if (commentsListView == null) {
        break missingId;
      }

      id = R.id.dateTxt;
      TextView dateTxt = rootView.findViewById(id);
      if (dateTxt == null) {
        break missingId;
      }

      // Likewise edittext_chatbox fills edittextChatbox, and layout_chatbox below fills
      // layoutChatbox.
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

      // Reached only when all nineteen lookups returned a view.
      return new ActivityRideFeedLayoutBinding((ConstraintLayout) rootView, buttonChatboxComment,
          closeBtn, commentsListView, dateTxt, edittextChatbox, imageCount, imageCountCard,
          imageRelativeLayout, imageViewPager, layoutChatbox, loadingIcon, moreActionsCard,
          postBody, postContent, profileAvatar, rideDescription, title, trackView, userName);
    }
    // For example, if trackView is missing, seventeen lookups succeed, the eighteenth returns
    // null, userName is never looked up, and the message ends with a name of the form
    // package:id/trackView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout edit that removes or renames any of these ids fails at the
    // first bind, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
