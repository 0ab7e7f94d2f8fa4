/*
 * Gives typed, final references to the twenty child views of activity_story_feed_comments, plus
 * its ConstraintLayout root. Both inflate overloads end in bind. bind walks the IDs in a fixed
 * order, stops and throws at the first one it cannot find, and otherwise passes every view to the
 * private constructor. Because the constructor is private, bind is the only route to an instance,
 * so a constructed object never holds a null view.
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

public final class ActivityStoryFeedCommentsBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the supplied root to that class. A root of
   * another type fails at that cast with a ClassCastException, after all the child lookups have
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view found at runtime under this ID must be an AppCompatImageView or a subclass; otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ListView commentsListView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView description;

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
  public final TextView name;

  @NonNull
  public final MaterialCardView postBody;

  @NonNull
  public final ImageButton storyBackBtn;

  @NonNull
  public final ImageButton storyLikeBtn;

  @NonNull
  public final TextView storyLikesTxt;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  private ActivityStoryFeedCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull Button buttonChatboxComment,
      @NonNull ListView commentsListView, @NonNull RelativeLayout contentView,
      @NonNull TextView dateTxt, @NonNull TextView description, @NonNull EditText edittextChatbox,
      @NonNull TextView imageCount, @NonNull CardView imageCountCard,
      @NonNull RelativeLayout imageRelativeLayout, @NonNull ViewPager imageViewPager,
      @NonNull LinearLayout layoutChatbox, @NonNull ProgressBar loadingIcon, @NonNull TextView name,
      @NonNull MaterialCardView postBody, @NonNull ImageButton storyBackBtn,
      @NonNull ImageButton storyLikeBtn, @NonNull TextView storyLikesTxt, @NonNull TextView title,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttonChatboxComment = buttonChatboxComment;
    this.commentsListView = commentsListView;
    this.contentView = contentView;
    this.dateTxt = dateTxt;
    this.description = description;
    this.edittextChatbox = edittextChatbox;
    this.imageCount = imageCount;
    this.imageCountCard = imageCountCard;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.layoutChatbox = layoutChatbox;
    this.loadingIcon = loadingIcon;
    this.name = name;
    this.postBody = postBody;
    this.storyBackBtn = storyBackBtn;
    this.storyLikeBtn = storyLikeBtn;
    this.storyLikesTxt = storyLikesTxt;
    this.title = title;
    this.topBar = topBar;
  }

  /**
   * Returns the same root object that was handed to bind, typed as ConstraintLayout rather than
   * View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the caller decides where the root goes and
   * when.
   */
  @NonNull
  public static ActivityStoryFeedCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryFeedCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's root rather than parent.
    // The parent is still passed so the root's layout attributes can be turned into parameters for
    // that container.
    View root = inflater.inflate(R.layout.activity_story_feed_comments, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere. findViewById searches rootView and its descendants,
   * rootView itself included.
   */
  @NonNull
  public static ActivityStoryFeedCommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor and reaching the
    // throw below.
    missingId: {
      // Assigning id before each lookup keeps the failing ID available after a break. If
      // edittextChatbox is absent, the six lookups before it succeed, id is left equal to
      // R.id.edittextChatbox, and the message names that entry.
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

      id = R.id.edittextChatbox;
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

      // The lookup uses the underscore ID layout_chatbox while the field is named layoutChatbox;
      // the layout must keep that exact ID.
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

      // Short IDs such as name and title must not repeat inside this subtree, because findViewById
      // returns the first match it reaches.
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

      id = R.id.storyBackBtn;
      ImageButton storyBackBtn = rootView.findViewById(id);
      if (storyBackBtn == null) {
        break missingId;
      }

      id = R.id.storyLikeBtn;
      ImageButton storyLikeBtn = rootView.findViewById(id);
      if (storyLikeBtn == null) {
        break missingId;
      }

      id = R.id.storyLikesTxt;
      TextView storyLikesTxt = rootView.findViewById(id);
      if (storyLikesTxt == null) {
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

      // Java matches these arguments to the constructor's parameters only by position and type.
      // Swapping two TextViews, such as dateTxt and description, would still compile and wire each
      // field to the wrong view.
      return new ActivityStoryFeedCommentsBinding((ConstraintLayout) rootView, avatar,
          buttonChatboxComment, commentsListView, contentView, dateTxt, description,
          edittextChatbox, imageCount, imageCountCard, imageRelativeLayout, imageViewPager,
          layoutChatbox, loadingIcon, name, postBody, storyBackBtn, storyLikeBtn, storyLikesTxt,
          title, topBar);
    }
    // getResourceName produces "package:type/entry", for example
    // "com.pelrenia.singletracker:id/topBar", which is more useful in the message than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. Once that one is restored, another missing ID
    // further down the list can still surface on the next call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
