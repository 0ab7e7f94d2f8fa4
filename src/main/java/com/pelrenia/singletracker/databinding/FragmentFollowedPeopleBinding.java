/*
 * Binds the fragment_followed_people layout by looking up nine views under a RelativeLayout root
 * and storing them in final fields. The nine are two MaterialButtons, an image button, a
 * RecyclerView, a TextView, two CardViews and two LinearLayouts. inflate builds the tree and calls
 * bind, which checks each view in order. bind throws a NullPointerException naming the first
 * missing id, so an instance exists only when all nine are present.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

public final class FragmentFollowedPeopleBinding implements ViewBinding {
  /**
   * The RelativeLayout passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final RecyclerView followedList;

  @NonNull
  public final TextView followedTitle;

  @NonNull
  public final CardView groupsBtn;

  @NonNull
  public final MaterialButton inviteBtn;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final CardView riderBtn;

  @NonNull
  public final LinearLayout toogleBtnLayout;

  /**
   * Private because its only caller is bind, which runs it after every view has been found.
   */
  private FragmentFollowedPeopleBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnShare, @NonNull AppCompatImageButton closeButton,
      @NonNull RecyclerView followedList, @NonNull TextView followedTitle,
      @NonNull CardView groupsBtn, @NonNull MaterialButton inviteBtn,
      @NonNull LinearLayout listLayout, @NonNull CardView riderBtn,
      @NonNull LinearLayout toogleBtnLayout) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.closeButton = closeButton;
    this.followedList = followedList;
    this.followedTitle = followedTitle;
    this.groupsBtn = groupsBtn;
    this.inviteBtn = inviteBtn;
    this.listLayout = listLayout;
    this.riderBtn = riderBtn;
    this.toogleBtnLayout = toogleBtnLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowedPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowedPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false; attaching is done by hand below. That step
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_followed_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowedPeopleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error message. If closeButton and riderBtn are both absent, id
      // still holds closeButton's value when the block is left, so only closeButton is reported.
      id = R.id.btnShare;
      MaterialButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.followed_list;
      RecyclerView followedList = rootView.findViewById(id);
      if (followedList == null) {
        break missingId;
      }

      id = R.id.followed_title;
      TextView followedTitle = rootView.findViewById(id);
      if (followedTitle == null) {
        break missingId;
      }

      id = R.id.groups_btn;
      // groupsBtn and riderBtn are CardViews. A view with this id but another class makes the
      // generic lookup throw ClassCastException.
      CardView groupsBtn = rootView.findViewById(id);
      if (groupsBtn == null) {
        break missingId;
      }

      id = R.id.inviteBtn;
      MaterialButton inviteBtn = rootView.findViewById(id);
      if (inviteBtn == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.rider_btn;
      CardView riderBtn = rootView.findViewById(id);
      if (riderBtn == null) {
        break missingId;
      }

      id = R.id.toogleBtnLayout;
      LinearLayout toogleBtnLayout = rootView.findViewById(id);
      if (toogleBtnLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentFollowedPeopleBinding((RelativeLayout) rootView, btnShare, closeButton,
          followedList, followedTitle, groupsBtn, inviteBtn, listLayout, riderBtn,
          toogleBtnLayout);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
