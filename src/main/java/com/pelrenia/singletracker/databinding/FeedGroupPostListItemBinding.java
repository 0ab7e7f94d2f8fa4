/*
 * Binds the feed_group_post_list_item layout, rooted at a MaterialCardView, to an object that
 * exposes eight child views covering a post's author, time, body text and like and comment
 * controls. Both inflate overloads create the tree and hand its root to bind, which can also be
 * called directly on an existing view. bind finds each child by id and constructs the object only
 * after all eight are found, otherwise it throws.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class FeedGroupPostListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bodyTxt;

  @NonNull
  public final ImageButton commentBtn;

  @NonNull
  public final TextView commentsTxt;

  @NonNull
  public final ImageButton likeBtn;

  @NonNull
  public final TextView likesTxt;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView userName;

  private FeedGroupPostListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bodyTxt, @NonNull ImageButton commentBtn, @NonNull TextView commentsTxt,
      @NonNull ImageButton likeBtn, @NonNull TextView likesTxt,
      @NonNull AppCompatImageView profileAvatar, @NonNull TextView time,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.bodyTxt = bodyTxt;
    this.commentBtn = commentBtn;
    this.commentsTxt = commentsTxt;
    this.likeBtn = likeBtn;
    this.likesTxt = likesTxt;
    this.profileAvatar = profileAvatar;
    this.time = time;
    this.userName = userName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedGroupPostListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedGroupPostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false so the parent only contributes layout params.
    // It is attached below with addView, which fails when attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.feed_group_post_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedGroupPostListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eight lookups run in the order the fields are declared, and the first failure stops the
    // search. For example, if both likeBtn and userName are absent, the message names likeBtn
    // only, because id was last set to R.id.likeBtn.
    missingId: {
      id = R.id.bodyTxt;
      TextView bodyTxt = rootView.findViewById(id);
      if (bodyTxt == null) {
        break missingId;
      }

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

      id = R.id.profile_avatar;
      // The variable's type fixes what findViewById is cast to. A view with id profile_avatar that
      // is not an AppCompatImageView causes a ClassCastException, not a break.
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

      // The root cast happens last, after all children are found, so a root that is not a
      // MaterialCardView fails only when the layout is otherwise complete.
      return new FeedGroupPostListItemBinding((MaterialCardView) rootView, bodyTxt, commentBtn,
          commentsTxt, likeBtn, likesTxt, profileAvatar, time, userName);
    }
    // The resource name has the package:id/entry form, so the message ends with the missing id's
    // entry name, such as id/userName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
