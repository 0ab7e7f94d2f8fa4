/*
 * Gives typed access to the views of the activity_meetup_feed_layout resource. The inflate methods
 * build the view tree and hand its root to bind. Bind looks up sixteen views by id, one after
 * another, and builds the binding only when every one is present. The first id that finds nothing
 * ends the search and raises a NullPointerException naming that id. Each found view is kept in a
 * public final field, so callers read views from the binding instead of repeating lookups, and
 * those references stay fixed for the binding's life.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrenia.singletracker.R;

/**
 * Holds one reference per required view plus the top-level view; instances come only from bind,
 * since the constructor is private.
 */
public final class ActivityMeetupFeedLayoutBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyTxt;

  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ListView commentsListView;

  @NonNull
  public final FloatingActionButton createMeetupFAB;

  @NonNull
  public final LinearLayout createMeetupLayout;

  @NonNull
  public final EditText edittextChatbox;

  @NonNull
  public final LinearLayout layoutChatbox;

  @NonNull
  public final TextView meetupActionHint;

  @NonNull
  public final LinearLayout meetupCardView;

  @NonNull
  public final TextView participantCount;

  @NonNull
  public final LinearLayout participantLayout;

  @NonNull
  public final CardView postBody;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView userName;

  /**
   * Stores views that bind has already checked for null and does no checks of its own; the
   * arguments are positional, so a call that swaps two views of the same type would compile and
   * put them in the wrong fields.
   */
  private ActivityMeetupFeedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyTxt, @NonNull Button buttonChatboxComment,
      @NonNull ImageButton closeBtn, @NonNull ListView commentsListView,
      @NonNull FloatingActionButton createMeetupFAB, @NonNull LinearLayout createMeetupLayout,
      @NonNull EditText edittextChatbox, @NonNull LinearLayout layoutChatbox,
      @NonNull TextView meetupActionHint, @NonNull LinearLayout meetupCardView,
      @NonNull TextView participantCount, @NonNull LinearLayout participantLayout,
      @NonNull CardView postBody, @NonNull AppCompatImageView profileAvatar, @NonNull TextView time,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.bodyTxt = bodyTxt;
    this.buttonChatboxComment = buttonChatboxComment;
    this.closeBtn = closeBtn;
    this.commentsListView = commentsListView;
    this.createMeetupFAB = createMeetupFAB;
    this.createMeetupLayout = createMeetupLayout;
    this.edittextChatbox = edittextChatbox;
    this.layoutChatbox = layoutChatbox;
    this.meetupActionHint = meetupActionHint;
    this.meetupCardView = meetupCardView;
    this.participantCount = participantCount;
    this.participantLayout = participantLayout;
    this.postBody = postBody;
    this.profileAvatar = profileAvatar;
    this.time = time;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, typed as ConstraintLayout, which meets the
    // ViewBinding contract.
    return rootView;
  }

  @NonNull
  public static ActivityMeetupFeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a tree with no parent, so no container supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetupFeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent still supplies
    // layout params for the root, and the call returns the new root rather than the parent, which
    // is the view bind must search.
    View root = inflater.inflate(R.layout.activity_meetup_feed_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it; attaching
    // after inflation adds the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that already holds these ids, including one inflated elsewhere; rootView
   * must itself be a ConstraintLayout, or the cast on the return throws ClassCastException after
   * all lookups pass.
   */
  @NonNull
  public static ActivityMeetupFeedLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw below,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.bodyTxt;
      // findViewById searches rootView and its descendants and returns the first match; the result
      // is cast to TextView at the assignment, so a view of another class under this id throws
      // ClassCastException.
      TextView bodyTxt = rootView.findViewById(id);
      if (bodyTxt == null) {
        break missingId;
      }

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

      // Snake-case ids feed camelCase fields, so R.id.comments_list_view fills commentsListView.
      id = R.id.comments_list_view;
      ListView commentsListView = rootView.findViewById(id);
      if (commentsListView == null) {
        break missingId;
      }

      id = R.id.createMeetupFAB;
      FloatingActionButton createMeetupFAB = rootView.findViewById(id);
      if (createMeetupFAB == null) {
        break missingId;
      }

      id = R.id.createMeetupLayout;
      LinearLayout createMeetupLayout = rootView.findViewById(id);
      if (createMeetupLayout == null) {
        break missingId;
      }

      id = R.id.edittext_chatbox;
      EditText edittextChatbox = rootView.findViewById(id);
      if (edittextChatbox == null) {
        break missingId;
      }

      id = R.id.layout_chatbox;
      LinearLayout layoutChatbox = rootView.findViewById(id);
      if (layoutChatbox == null) {
        break missingId;
      }

      id = R.id.meetupActionHint;
      TextView meetupActionHint = rootView.findViewById(id);
      if (meetupActionHint == null) {
        break missingId;
      }

      id = R.id.meetupCardView;
      LinearLayout meetupCardView = rootView.findViewById(id);
      if (meetupCardView == null) {
        break missingId;
      }

      id = R.id.participant_count;
      TextView participantCount = rootView.findViewById(id);
      if (participantCount == null) {
        break missingId;
      }

      id = R.id.participantLayout;
      LinearLayout participantLayout = rootView.findViewById(id);
      if (participantLayout == null) {
        break missingId;
      }

      id = R.id.postBody;
      CardView postBody = rootView.findViewById(id);
      if (postBody == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      AppCompatImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view.
      return new ActivityMeetupFeedLayoutBinding((ConstraintLayout) rootView, bodyTxt,
          buttonChatboxComment, closeBtn, commentsListView, createMeetupFAB, createMeetupLayout,
          edittextChatbox, layoutChatbox, meetupActionHint, meetupCardView, participantCount,
          participantLayout, postBody, profileAvatar, time, userName);
    }
    // Turns the int id into its full resource name. For example, if closeBtn is absent, bodyTxt
    // and buttonChatboxComment are found first, the third lookup returns null, and the message
    // ends with a name of the form package:id/closeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
