/*
 * Binds the activity_post layout to ten typed fields. Inflate creates the tree from that resource
 * and passes its root to bind, which looks up each required view by id in a fixed order. The
 * binding is built only when all ten are found; otherwise the first missing id is reported in a
 * NullPointerException. The root must be a ConstraintLayout, since bind casts it to that type.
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

import com.pelrenia.singletracker.R;

/**
 * Pairs a ConstraintLayout root with the views found beneath it; the fields are final, so a view
 * replaced in the tree later is not reflected here.
 */
public final class ActivityPostBinding implements ViewBinding {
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
  public final EditText edittextChatbox;

  @NonNull
  public final LinearLayout layoutChatbox;

  @NonNull
  public final CardView postBody;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView userName;

  /**
   * Copies positional arguments straight into fields; bind has already rejected nulls.
   */
  private ActivityPostBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bodyTxt,
      @NonNull Button buttonChatboxComment, @NonNull ImageButton closeBtn,
      @NonNull ListView commentsListView, @NonNull EditText edittextChatbox,
      @NonNull LinearLayout layoutChatbox, @NonNull CardView postBody,
      @NonNull AppCompatImageView profileAvatar, @NonNull TextView time,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.bodyTxt = bodyTxt;
    this.buttonChatboxComment = buttonChatboxComment;
    this.closeBtn = closeBtn;
    this.commentsListView = commentsListView;
    this.edittextChatbox = edittextChatbox;
    this.layoutChatbox = layoutChatbox;
    this.postBody = postBody;
    this.profileAvatar = profileAvatar;
    this.time = time;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root, not parent; a non-null parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.activity_post, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does one findViewById per required view; if a nested view repeats an id, whichever match the
   * search reaches first is bound.
   */
  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bodyTxt;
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

      // R.id.comments_list_view maps to the commentsListView field.
      id = R.id.comments_list_view;
      ListView commentsListView = rootView.findViewById(id);
      if (commentsListView == null) {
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

      // Only reached once every lookup above returned a view.
      return new ActivityPostBinding((ConstraintLayout) rootView, bodyTxt, buttonChatboxComment,
          closeBtn, commentsListView, edittextChatbox, layoutChatbox, postBody, profileAvatar, time,
          userName);
    }
    // getResourceName gives the package:id/name form, for example ending in id/postBody when that
    // card is missing; lookups after the missing one are never tried, so only the first gap is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
