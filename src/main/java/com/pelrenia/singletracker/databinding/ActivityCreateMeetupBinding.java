/*
 * Gives the create-meetup screen direct, typed references to the 29 views it needs, so it does not
 * repeat lookups. Either inflate overload builds the layout tree and passes its root to bind. Bind
 * looks up every child in a fixed order and stops at the first one that is absent. Only bind calls
 * the private constructor, and it does so once every lookup has succeeded. The fields are final,
 * so a binding stays tied to the one view tree it was built from.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrenia.singletracker.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot() without knowing this
 * concrete layout.
 */
public final class ActivityCreateMeetupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(). Its ScrollView type means the layout's
   * top-level element must be a ScrollView for bind to succeed.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and comes from a lookup that returned non-null, so it stays
   * non-null for the life of the binding and points to a view inside rootView.
   */
  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final Button createBtn;

  @NonNull
  public final TextView createMeetupHeadline;

  @NonNull
  public final RecyclerView createMeetupRecyclerView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageButton deleteCoverBtn;

  @NonNull
  public final ImageButton deleteDateBtn;

  @NonNull
  public final ImageButton deleteDescBtn;

  @NonNull
  public final ImageButton deleteLocationBtn;

  @NonNull
  public final ImageButton deleteTitleBtn;

  @NonNull
  public final ImageButton deleteTrailBtn;

  @NonNull
  public final TextView discardBtn;

  @NonNull
  public final LinearLayout inviteLayout;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextInputLayout meetupDescInput;

  @NonNull
  public final TextInputEditText meetupDescriptionEdtTxt;

  @NonNull
  public final TextInputEditText meetupTitleEdtTxt;

  @NonNull
  public final TextInputLayout meetupTitleInput;

  @NonNull
  public final ImageView partDivider;

  @NonNull
  public final CardView plusCardCover;

  @NonNull
  public final CardView plusCardDate;

  @NonNull
  public final CardView plusCardInvite;

  @NonNull
  public final CardView plusCardLocation;

  @NonNull
  public final CardView plusCardTrail;

  @NonNull
  public final SwitchCompat publicSwitch;

  @NonNull
  public final TextView trailTextView;

  private ActivityCreateMeetupBinding(@NonNull ScrollView rootView, @NonNull ImageButton backBtn,
      @NonNull ImageView coverImageView, @NonNull Button createBtn,
      @NonNull TextView createMeetupHeadline, @NonNull RecyclerView createMeetupRecyclerView,
      @NonNull TextView dateTextView, @NonNull ImageButton deleteCoverBtn,
      @NonNull ImageButton deleteDateBtn, @NonNull ImageButton deleteDescBtn,
      @NonNull ImageButton deleteLocationBtn, @NonNull ImageButton deleteTitleBtn,
      @NonNull ImageButton deleteTrailBtn, @NonNull TextView discardBtn,
      @NonNull LinearLayout inviteLayout, @NonNull LinearLayout linear1,
      @NonNull LinearLayout linear2, @NonNull TextView locationTextView,
      @NonNull TextInputLayout meetupDescInput, @NonNull TextInputEditText meetupDescriptionEdtTxt,
      @NonNull TextInputEditText meetupTitleEdtTxt, @NonNull TextInputLayout meetupTitleInput,
      @NonNull ImageView partDivider, @NonNull CardView plusCardCover,
      @NonNull CardView plusCardDate, @NonNull CardView plusCardInvite,
      @NonNull CardView plusCardLocation, @NonNull CardView plusCardTrail,
      @NonNull SwitchCompat publicSwitch, @NonNull TextView trailTextView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.coverImageView = coverImageView;
    this.createBtn = createBtn;
    this.createMeetupHeadline = createMeetupHeadline;
    this.createMeetupRecyclerView = createMeetupRecyclerView;
    this.dateTextView = dateTextView;
    this.deleteCoverBtn = deleteCoverBtn;
    this.deleteDateBtn = deleteDateBtn;
    this.deleteDescBtn = deleteDescBtn;
    this.deleteLocationBtn = deleteLocationBtn;
    this.deleteTitleBtn = deleteTitleBtn;
    this.deleteTrailBtn = deleteTrailBtn;
    this.discardBtn = discardBtn;
    this.inviteLayout = inviteLayout;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.locationTextView = locationTextView;
    this.meetupDescInput = meetupDescInput;
    this.meetupDescriptionEdtTxt = meetupDescriptionEdtTxt;
    this.meetupTitleEdtTxt = meetupTitleEdtTxt;
    this.meetupTitleInput = meetupTitleInput;
    this.partDivider = partDivider;
    this.plusCardCover = plusCardCover;
    this.plusCardDate = plusCardDate;
    this.plusCardInvite = plusCardInvite;
    this.plusCardLocation = plusCardLocation;
    this.plusCardTrail = plusCardTrail;
    this.publicSwitch = publicSwitch;
    this.trailTextView = trailTextView;
  }

  /**
   * Returns the same ScrollView instance on every call: the top of the tree that holds all the
   * public fields.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. The root therefore gets no LayoutParams from a
   * parent until some later code places it.
   */
  @NonNull
  public static ActivityCreateMeetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static ActivityCreateMeetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of LayoutInflater on purpose. When attachToRoot is true, inflate
    // returns the parent instead of the new root, and bind would then search the wrong view. The
    // parent is still passed so the root's layout attributes resolve against it.
    View root = inflater.inflate(R.layout.activity_create_meetup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree that was inflated elsewhere from the same layout. Each findViewById
   * searches rootView and all its descendants.
   */
  @NonNull
  public static ActivityCreateMeetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it names the view that failed. For
      // example, if backBtn is found but coverImageView is not, the second break leaves id as
      // R.id.coverImageView.
      id = R.id.backBtn;
      // findViewById infers its type from the assignment. A view whose class in the layout does
      // not fit the declared type throws ClassCastException here; only a null result reaches the
      // break.
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = rootView.findViewById(id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.createBtn;
      Button createBtn = rootView.findViewById(id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.createMeetupHeadline;
      TextView createMeetupHeadline = rootView.findViewById(id);
      if (createMeetupHeadline == null) {
        break missingId;
      }

      id = R.id.createMeetupRecyclerView;
      RecyclerView createMeetupRecyclerView = rootView.findViewById(id);
      if (createMeetupRecyclerView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.deleteCoverBtn;
      ImageButton deleteCoverBtn = rootView.findViewById(id);
      if (deleteCoverBtn == null) {
        break missingId;
      }

      id = R.id.deleteDateBtn;
      ImageButton deleteDateBtn = rootView.findViewById(id);
      if (deleteDateBtn == null) {
        break missingId;
      }

      id = R.id.deleteDescBtn;
      ImageButton deleteDescBtn = rootView.findViewById(id);
      if (deleteDescBtn == null) {
        break missingId;
      }

      id = R.id.deleteLocationBtn;
      ImageButton deleteLocationBtn = rootView.findViewById(id);
      if (deleteLocationBtn == null) {
        break missingId;
      }

      id = R.id.deleteTitleBtn;
      ImageButton deleteTitleBtn = rootView.findViewById(id);
      if (deleteTitleBtn == null) {
        break missingId;
      }

      id = R.id.deleteTrailBtn;
      ImageButton deleteTrailBtn = rootView.findViewById(id);
      if (deleteTrailBtn == null) {
        break missingId;
      }

      id = R.id.discardBtn;
      // discardBtn is looked up as a TextView, so the layout element may be any TextView subclass.
      TextView discardBtn = rootView.findViewById(id);
      if (discardBtn == null) {
        break missingId;
      }

      id = R.id.inviteLayout;
      LinearLayout inviteLayout = rootView.findViewById(id);
      if (inviteLayout == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = rootView.findViewById(id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = rootView.findViewById(id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = rootView.findViewById(id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.meetupDescInput;
      TextInputLayout meetupDescInput = rootView.findViewById(id);
      if (meetupDescInput == null) {
        break missingId;
      }

      id = R.id.meetupDescriptionEdtTxt;
      TextInputEditText meetupDescriptionEdtTxt = rootView.findViewById(id);
      if (meetupDescriptionEdtTxt == null) {
        break missingId;
      }

      id = R.id.meetupTitleEdtTxt;
      TextInputEditText meetupTitleEdtTxt = rootView.findViewById(id);
      if (meetupTitleEdtTxt == null) {
        break missingId;
      }

      id = R.id.meetupTitleInput;
      TextInputLayout meetupTitleInput = rootView.findViewById(id);
      if (meetupTitleInput == null) {
        break missingId;
      }

      id = R.id.partDivider;
      ImageView partDivider = rootView.findViewById(id);
      if (partDivider == null) {
        break missingId;
      }

      id = R.id.plusCardCover;
      CardView plusCardCover = rootView.findViewById(id);
      if (plusCardCover == null) {
        break missingId;
      }

      id = R.id.plusCardDate;
      CardView plusCardDate = rootView.findViewById(id);
      if (plusCardDate == null) {
        break missingId;
      }

      id = R.id.plusCardInvite;
      CardView plusCardInvite = rootView.findViewById(id);
      if (plusCardInvite == null) {
        break missingId;
      }

      id = R.id.plusCardLocation;
      CardView plusCardLocation = rootView.findViewById(id);
      if (plusCardLocation == null) {
        break missingId;
      }

      id = R.id.plusCardTrail;
      CardView plusCardTrail = rootView.findViewById(id);
      if (plusCardTrail == null) {
        break missingId;
      }

      id = R.id.publicSwitch;
      SwitchCompat publicSwitch = rootView.findViewById(id);
      if (publicSwitch == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means all 29 lookups succeeded.
      id = R.id.trailTextView;
      TextView trailTextView = rootView.findViewById(id);
      if (trailTextView == null) {
        break missingId;
      }

      // The cast is done only after every child is found. A root that is not a ScrollView
      // therefore fails here with ClassCastException, not with the missing-view message.
      return new ActivityCreateMeetupBinding((ScrollView) rootView, backBtn, coverImageView,
          createBtn, createMeetupHeadline, createMeetupRecyclerView, dateTextView, deleteCoverBtn,
          deleteDateBtn, deleteDescBtn, deleteLocationBtn, deleteTitleBtn, deleteTrailBtn,
          discardBtn, inviteLayout, linear1, linear2, locationTextView, meetupDescInput,
          meetupDescriptionEdtTxt, meetupTitleEdtTxt, meetupTitleInput, partDivider, plusCardCover,
          plusCardDate, plusCardInvite, plusCardLocation, plusCardTrail, publicSwitch,
          trailTextView);
    }
    // getResourceName gives the "package:type/entry" form, so a missing coverImageView produces a
    // message ending in ":id/coverImageView".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a bound view fails at bind time with the view's name. Failing here also
    // means no caller ever reads a public field as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
