/*
 * Binds the views of the activity_ride_the_world layout, whose root is a RelativeLayout, to
 * nineteen typed final fields. The inflate methods inflate that layout and pass the tree to bind,
 * and bind can also be called on an existing tree. bind looks up each required id in a fixed order
 * and builds the object only after every lookup succeeds. Otherwise it throws an exception naming
 * the first id it could not find. getRoot returns the RelativeLayout root of the bound tree.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

/**
 * Implements ViewBinding so code written against that interface can obtain the root without
 * knowing this class.
 */
public final class ActivityRideTheWorldBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the return type to RelativeLayout to match the
   * cast done in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once by the private constructor from a lookup that bind has
   * already checked for null.
   */
  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final LinearLayout eventDetailsLayout;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final TextView field1;

  @NonNull
  public final TextView field2;

  @NonNull
  public final TextView field3;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final MaterialCardView mapCard;

  @NonNull
  public final LinearLayout mapLayout;

  @NonNull
  public final TextView nameTag;

  @NonNull
  public final ImageView participantImg1;

  @NonNull
  public final ImageView participantImg2;

  @NonNull
  public final ImageView participantImg3;

  @NonNull
  public final LinearLayout participantsLayout;

  @NonNull
  public final TextView rankingLink;

  @NonNull
  public final MaterialCardView specsCard;

  @NonNull
  public final TextView timeCounter;

  /**
   * Reachable only through bind. Ten parameters share the TextView type, so their order must match
   * the call in bind exactly; a swap would compile and silently bind the wrong text view.
   */
  private ActivityRideTheWorldBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backBtn, @NonNull LinearLayout eventDetailsLayout,
      @NonNull TextView eventTitle, @NonNull TextView field1, @NonNull TextView field2,
      @NonNull TextView field3, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull MaterialCardView mapCard, @NonNull LinearLayout mapLayout,
      @NonNull TextView nameTag, @NonNull ImageView participantImg1,
      @NonNull ImageView participantImg2, @NonNull ImageView participantImg3,
      @NonNull LinearLayout participantsLayout, @NonNull TextView rankingLink,
      @NonNull MaterialCardView specsCard, @NonNull TextView timeCounter) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.eventDetailsLayout = eventDetailsLayout;
    this.eventTitle = eventTitle;
    this.field1 = field1;
    this.field2 = field2;
    this.field3 = field3;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.mapCard = mapCard;
    this.mapLayout = mapLayout;
    this.nameTag = nameTag;
    this.participantImg1 = participantImg1;
    this.participantImg2 = participantImg2;
    this.participantImg3 = participantImg3;
    this.participantsLayout = participantsLayout;
    this.rankingLink = rankingLink;
    this.specsCard = specsCard;
    this.timeCounter = timeCounter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideTheWorldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideTheWorldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated root, which bind needs,
    // instead of the parent. Any attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_ride_the_world, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a RelativeLayout containing all nineteen ids. findViewById also
   * searches descendants and returns the first match, so an id used twice binds whichever view
   * that search finds first.
   */
  @NonNull
  public static ActivityRideTheWorldBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Breaking out of this labeled block skips the return below and lands on the error path, with
    // id still holding the lookup that failed.
    missingId: {
      // Example: if every view from backBtn to label3 is found but mapCard is missing, the block
      // exits while id equals R.id.mapCard, and only that id is reported.
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.eventDetailsLayout;
      LinearLayout eventDetailsLayout = rootView.findViewById(id);
      if (eventDetailsLayout == null) {
        break missingId;
      }

      id = R.id.eventTitle;
      TextView eventTitle = rootView.findViewById(id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.field1;
      TextView field1 = rootView.findViewById(id);
      if (field1 == null) {
        break missingId;
      }

      id = R.id.field2;
      TextView field2 = rootView.findViewById(id);
      if (field2 == null) {
        break missingId;
      }

      id = R.id.field3;
      TextView field3 = rootView.findViewById(id);
      if (field3 == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.mapCard;
      MaterialCardView mapCard = rootView.findViewById(id);
      if (mapCard == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      LinearLayout mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.nameTag;
      TextView nameTag = rootView.findViewById(id);
      if (nameTag == null) {
        break missingId;
      }

      // The three participant ids use the underscore form participant_img_1 to participant_img_3,
      // while the fields are participantImg1 to participantImg3.
      id = R.id.participant_img_1;
      ImageView participantImg1 = rootView.findViewById(id);
      if (participantImg1 == null) {
        break missingId;
      }

      id = R.id.participant_img_2;
      ImageView participantImg2 = rootView.findViewById(id);
      if (participantImg2 == null) {
        break missingId;
      }

      id = R.id.participant_img_3;
      ImageView participantImg3 = rootView.findViewById(id);
      if (participantImg3 == null) {
        break missingId;
      }

      id = R.id.participantsLayout;
      LinearLayout participantsLayout = rootView.findViewById(id);
      if (participantsLayout == null) {
        break missingId;
      }

      id = R.id.rankingLink;
      TextView rankingLink = rootView.findViewById(id);
      if (rankingLink == null) {
        break missingId;
      }

      id = R.id.specsCard;
      MaterialCardView specsCard = rootView.findViewById(id);
      if (specsCard == null) {
        break missingId;
      }

      id = R.id.timeCounter;
      TextView timeCounter = rootView.findViewById(id);
      if (timeCounter == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout; another root type throws
      // ClassCastException here even if all the children exist.
      return new ActivityRideTheWorldBinding((RelativeLayout) rootView, backBtn, eventDetailsLayout,
          eventTitle, field1, field2, field3, label1, label2, label3, mapCard, mapLayout, nameTag,
          participantImg1, participantImg2, participantImg3, participantsLayout, rankingLink,
          specsCard, timeCounter);
    }
    // Converts the failing numeric id into its package:id/entry resource name so the thrown
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
