/*
 * Wraps one inflated adventure row that has a RelativeLayout root. It keeps typed references to
 * the eight views bind finds inside it: a checkmark box and icon, three text labels, a ticket
 * image, an activation-time text and a rounded trail image. Callers either call an inflate
 * overload, which loads list_item_adventure_item and then calls bind, or call bind directly on a
 * view they already have. bind checks the ids in a fixed order and throws a NullPointerException
 * naming the first one it cannot find, so no field of a returned binding is null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class ListItemAdventureItemBinding implements ViewBinding {
  /**
   * Unlike the public fields, this is the root itself rather than a view found by id, and it is
   * exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout checkmarkBox;

  @NonNull
  public final AppCompatImageView checkmarknotComplete;

  @NonNull
  public final TextView lblDesc;

  /**
   * This is an AppCompatTextView, while lblDesc and lblType are plain TextViews. Each lookup
   * result is cast to its variable's type, so a layout view of another class fails with
   * ClassCastException inside bind.
   */
  @NonNull
  public final AppCompatTextView lblName;

  @NonNull
  public final TextView lblType;

  @NonNull
  public final AppCompatImageView ticketImg;

  @NonNull
  public final TextView timeTextActivated;

  @NonNull
  public final RoundedImageView trailImg;

  /**
   * Only bind calls this, after every lookup has succeeded, so all nine arguments are non-null.
   */
  private ListItemAdventureItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout checkmarkBox, @NonNull AppCompatImageView checkmarknotComplete,
      @NonNull TextView lblDesc, @NonNull AppCompatTextView lblName, @NonNull TextView lblType,
      @NonNull AppCompatImageView ticketImg, @NonNull TextView timeTextActivated,
      @NonNull RoundedImageView trailImg) {
    this.rootView = rootView;
    this.checkmarkBox = checkmarkBox;
    this.checkmarknotComplete = checkmarknotComplete;
    this.lblDesc = lblDesc;
    this.lblName = lblName;
    this.lblType = lblType;
    this.ticketImg = ticketImg;
    this.timeTextActivated = timeTextActivated;
    this.trailImg = trailImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAdventureItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is inflated without a parent's layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAdventureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to build layout params
    // for the root; any attaching is done by the next step.
    View root = inflater.inflate(R.layout.list_item_adventure_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAdventureItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is not cast until the final constructor call, so a root of the wrong type is only
      // detected after all eight ids are found.
      id = R.id.checkmarkBox;
      LinearLayout checkmarkBox = rootView.findViewById(id);
      if (checkmarkBox == null) {
        break missingId;
      }

      id = R.id.checkmarknotComplete;
      AppCompatImageView checkmarknotComplete = rootView.findViewById(id);
      if (checkmarknotComplete == null) {
        break missingId;
      }

      id = R.id.lblDesc;
      TextView lblDesc = rootView.findViewById(id);
      if (lblDesc == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = rootView.findViewById(id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblType;
      TextView lblType = rootView.findViewById(id);
      if (lblType == null) {
        break missingId;
      }

      id = R.id.ticketImg;
      AppCompatImageView ticketImg = rootView.findViewById(id);
      if (ticketImg == null) {
        break missingId;
      }

      id = R.id.timeTextActivated;
      TextView timeTextActivated = rootView.findViewById(id);
      if (timeTextActivated == null) {
        break missingId;
      }

      id = R.id.trailImg;
      RoundedImageView trailImg = rootView.findViewById(id);
      if (trailImg == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the root is some other view type.
      return new ListItemAdventureItemBinding((RelativeLayout) rootView, checkmarkBox,
          checkmarknotComplete, lblDesc, lblName, lblType, ticketImg, timeTextActivated, trailImg);
    }
    // getResourceName returns "package:type/entry", for example
    // "com.pelrenia.singletracker:id/trailImg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
