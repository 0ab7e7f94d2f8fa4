/*
 * Gives typed access to the twenty-three views of the post feed comments layout under a
 * ConstraintLayout root. These include a ViewPager with an image count, a ListView, an EditText
 * with a Button, like controls, text fields and several container layouts. Both inflate overloads
 * end in bind. bind looks up each view by id in declaration order and builds the object only when
 * every lookup succeeds. The fields are final and set once by the private constructor, so a
 * binding always refers to a single view tree.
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

public final class ActivityPostFeedCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so the layout element with this id must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ListView commentsListView;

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
  public final TextView link;

  @NonNull
  public final ProgressBar loadingIcon;

  /**
   * MaterialCardView extends CardView. The lookup in bind assigns to this exact type, so a plain
   * CardView with this id would throw ClassCastException.
   */
  @NonNull
  public final MaterialCardView moreActionsCard;

  @NonNull
  public final ImageButton postBackBtn;

  @NonNull
  public final CardView postBody;

  @NonNull
  public final LinearLayout postContent;

  @NonNull
  public final ImageButton postLikeBtn;

  @NonNull
  public final TextView postLikesTxt;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout trackView;

  @NonNull
  public final TextView userName;

  private ActivityPostFeedCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull Button buttonChatboxComment,
      @NonNull ListView commentsListView, @NonNull TextView description,
      @NonNull EditText edittextChatbox, @NonNull TextView imageCount,
      @NonNull CardView imageCountCard, @NonNull RelativeLayout imageRelativeLayout,
      @NonNull ViewPager imageViewPager, @NonNull LinearLayout layoutChatbox, @NonNull TextView link,
      @NonNull ProgressBar loadingIcon, @NonNull MaterialCardView moreActionsCard,
      @NonNull ImageButton postBackBtn, @NonNull CardView postBody,
      @NonNull LinearLayout postContent, @NonNull ImageButton postLikeBtn,
      @NonNull TextView postLikesTxt, @NonNull TextView time, @NonNull TextView title,
      @NonNull RelativeLayout topBar, @NonNull RelativeLayout trackView,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttonChatboxComment = buttonChatboxComment;
    this.commentsListView = commentsListView;
    this.description = description;
    this.edittextChatbox = edittextChatbox;
    this.imageCount = imageCount;
    this.imageCountCard = imageCountCard;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.layoutChatbox = layoutChatbox;
    this.link = link;
    this.loadingIcon = loadingIcon;
    this.moreActionsCard = moreActionsCard;
    this.postBackBtn = postBackBtn;
    this.postBody = postBody;
    this.postContent = postContent;
    this.postLikeBtn = postLikeBtn;
    this.postLikesTxt = postLikesTxt;
    this.time = time;
    this.title = title;
    this.topBar = topBar;
    this.trackView = trackView;
    this.userName = userName;
  }

  /**
   * Returns the ConstraintLayout that bind was given, the view the caller shows or attaches.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostFeedCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root comes back detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostFeedCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here only shapes the root's layout params; the false flag defers attaching to
    // the addView call below. Attaching to a parent and binding both happen after inflation, so
    // the views are looked up in the final tree.
    View root = inflater.inflate(R.layout.activity_post_feed_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostFeedCommentsBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so a break leaves id equal to the first absent view
    // in this order. For example, if both avatar and userName are absent, only avatar is reported.
    missingId: {
      id = R.id.avatar;
      AppCompatImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // The layout ids use underscores, as in button_chatbox_comment, while the fields use camel
      // case. Searches across the layout and the Java code must use each form in its own place.
      id = R.id.button_chatbox_comment;
      Button buttonChatboxComment = rootView.findViewById(id);
      if (buttonChatboxComment == null) {
        break missingId;
      }

      id = R.id.comments_list_view;
      ListView commentsListView = rootView.findViewById(id);
      if (commentsListView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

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
      // The found view is cast to androidx ViewPager. A layout element of an unrelated type with
      // this id causes ClassCastException, not a break.
      ViewPager imageViewPager = rootView.findViewById(id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.layout_chatbox;
      LinearLayout layoutChatbox = rootView.findViewById(id);
      if (layoutChatbox == null) {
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

      id = R.id.postBackBtn;
      ImageButton postBackBtn = rootView.findViewById(id);
      if (postBackBtn == null) {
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

      id = R.id.postLikeBtn;
      ImageButton postLikeBtn = rootView.findViewById(id);
      if (postLikeBtn == null) {
        break missingId;
      }

      id = R.id.postLikesTxt;
      TextView postLikesTxt = rootView.findViewById(id);
      if (postLikesTxt == null) {
        break missingId;
      }

      // This id and the one for title are read from butterknife's R class, not the app's R. The
      // lookup still searches only this layout's tree, so it finds whatever view in that tree
      // carries that integer id.
      id = butterknife.R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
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

      // This cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPostFeedCommentsBinding((ConstraintLayout) rootView, avatar,
          buttonChatboxComment, commentsListView, description, edittextChatbox, imageCount,
          imageCountCard, imageRelativeLayout, imageViewPager, layoutChatbox, link, loadingIcon,
          moreActionsCard, postBackBtn, postBody, postContent, postLikeBtn, postLikesTxt, time,
          title, topBar, trackView, userName);
    }
    // getResourceName resolves the saved id to the package:type/entry form. With a missing chat
    // box field, for instance, the message ends in id/edittext_chatbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
