/*
 * Holds typed, non-null references to the views of the R.layout.activity_meetup_feed_comments
 * layout, whose root is a ConstraintLayout. Either inflate overload builds the tree and passes it
 * to bind. Bind finds each required id under the root and stops with a NullPointerException naming
 * the first one absent; otherwise it calls the private constructor with all the views. Every
 * instance therefore has every field set, and the views stay owned by the tree returned from
 * getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class ActivityMeetupFeedCommentsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout there; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ListView commentsListView;

  @NonNull
  public final TextView dayView;

  @NonNull
  public final EditText edittextChatbox;

  @NonNull
  public final RelativeLayout imageRelativeLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView joinBtn;

  @NonNull
  public final LinearLayout layoutChatbox;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final ImageButton meetupBackBtn;

  @NonNull
  public final ImageButton meetupLikeBtn;

  @NonNull
  public final TextView meetupLikesTxt;

  @NonNull
  public final TextView monthView;

  @NonNull
  public final MaterialCardView postBody;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final LinearLayout textBody;

  /**
   * Bound from R.id.time, which is a separate id from the one behind timeView below; both must be
   * present for bind to succeed.
   */
  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView userName;

  /**
   * Private, so bind is the only way in; it passes views already checked for null, in the same
   * order as these parameters.
   */
  private ActivityMeetupFeedCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonChatboxComment, @NonNull ListView commentsListView,
      @NonNull TextView dayView, @NonNull EditText edittextChatbox,
      @NonNull RelativeLayout imageRelativeLayout, @NonNull ImageView imageView,
      @NonNull CardView joinBtn, @NonNull LinearLayout layoutChatbox,
      @NonNull ProgressBar loadingIcon, @NonNull ImageButton meetupBackBtn,
      @NonNull ImageButton meetupLikeBtn, @NonNull TextView meetupLikesTxt,
      @NonNull TextView monthView, @NonNull MaterialCardView postBody,
      @NonNull AppCompatImageView profileAvatar, @NonNull LinearLayout textBody,
      @NonNull TextView time, @NonNull TextView timeView, @NonNull TextView titleTxt,
      @NonNull RelativeLayout topBar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.buttonChatboxComment = buttonChatboxComment;
    this.commentsListView = commentsListView;
    this.dayView = dayView;
    this.edittextChatbox = edittextChatbox;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageView = imageView;
    this.joinBtn = joinBtn;
    this.layoutChatbox = layoutChatbox;
    this.loadingIcon = loadingIcon;
    this.meetupBackBtn = meetupBackBtn;
    this.meetupLikeBtn = meetupLikeBtn;
    this.meetupLikesTxt = meetupLikesTxt;
    this.monthView = monthView;
    this.postBody = postBody;
    this.profileAvatar = profileAvatar;
    this.textBody = textBody;
    this.time = time;
    this.timeView = timeView;
    this.titleTxt = titleTxt;
    this.topBar = topBar;
    this.userName = userName;
  }

  /**
   * Returns the view bind received, which holds every view referenced by the fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * parent layout params.
   */
  @NonNull
  public static ActivityMeetupFeedCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to build layout params and is never told to attach. The root is
   * added to parent here when attachToParent is true, which needs a non-null parent; this happens
   * before bind checks any view, so the root stays attached if bind throws.
   */
  @NonNull
  public static ActivityMeetupFeedCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meetup_feed_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * FindViewById searches the root and all its descendants. Ids written with underscores in the
   * layout, such as comments_listView, edittext_chatbox and layout_chatbox, are looked up under
   * those names but stored in camelCase fields. For example, with edittext_chatbox absent, the
   * first three lookups succeed, id holds R.id.edittext_chatbox at the break, and the message
   * names that entry in package:type/entry form.
   */
  @NonNull
  public static ActivityMeetupFeedCommentsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // A break from this labeled block skips the return, so the code after it runs only for a
    // missing view.
    missingId: {
      id = R.id.buttonChatboxComment;
      // A view found under this id but not a Button throws ClassCastException on this assignment
      // rather than being reported as missing.
      Button buttonChatboxComment = rootView.findViewById(id);
      if (buttonChatboxComment == null) {
        break missingId;
      }

      id = R.id.comments_listView;
      ListView commentsListView = rootView.findViewById(id);
      if (commentsListView == null) {
        break missingId;
      }

      id = R.id.dayView;
      TextView dayView = rootView.findViewById(id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.edittext_chatbox;
      EditText edittextChatbox = rootView.findViewById(id);
      if (edittextChatbox == null) {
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
      CardView joinBtn = rootView.findViewById(id);
      if (joinBtn == null) {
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

      id = R.id.meetupBackBtn;
      ImageButton meetupBackBtn = rootView.findViewById(id);
      if (meetupBackBtn == null) {
        break missingId;
      }

      id = R.id.meetupLikeBtn;
      ImageButton meetupLikeBtn = rootView.findViewById(id);
      if (meetupLikeBtn == null) {
        break missingId;
      }

      id = R.id.meetupLikesTxt;
      TextView meetupLikesTxt = rootView.findViewById(id);
      if (meetupLikesTxt == null) {
        break missingId;
      }

      id = R.id.monthView;
      TextView monthView = rootView.findViewById(id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.postBody;
      MaterialCardView postBody = rootView.findViewById(id);
      if (postBody == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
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

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Runs only once every lookup found a view. The cast throws ClassCastException when the root
      // is not a ConstraintLayout. Arguments go in constructor order, which the compiler cannot
      // check among the many TextView parameters.
      return new ActivityMeetupFeedCommentsBinding((ConstraintLayout) rootView, buttonChatboxComment,
          commentsListView, dayView, edittextChatbox, imageRelativeLayout, imageView, joinBtn,
          layoutChatbox, loadingIcon, meetupBackBtn, meetupLikeBtn, meetupLikesTxt, monthView,
          postBody, profileAvatar, textBody, time, timeView, titleTxt, topBar, userName);
    }
    // Gets the resource name of the id that failed from rootView's resources, so the message shows
    // a name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even when later ones are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
