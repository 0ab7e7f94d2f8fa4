/*
 * Binds the ride_list_item layout: a RelativeLayout root with a background image, a selection
 * image, and name, ride time and time text views. The inflate overloads build the view tree and
 * feed it to bind. bind resolves the five children in order, throws on the first absent id, and
 * otherwise calls the private constructor.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class RideListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView rideTimeTextView;

  @NonNull
  public final ImageView selectionView;

  /**
   * Filled from the view with id time_track rather than an id matching the field name, so layout
   * edits must keep that id.
   */
  @NonNull
  public final TextView timeTextView;

  private RideListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull TextView nameTextView,
      @NonNull TextView rideTimeTextView, @NonNull ImageView selectionView,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.nameTextView = nameTextView;
    this.rideTimeTextView = rideTimeTextView;
    this.selectionView = selectionView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it; attachToParent true needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.ride_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves the failing one behind. For example, a
    // missing selectionView leaves id at R.id.selectionView for the message below.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.rideTimeTextView;
      TextView rideTimeTextView = rootView.findViewById(id);
      if (rideTimeTextView == null) {
        break missingId;
      }

      id = R.id.selectionView;
      ImageView selectionView = rootView.findViewById(id);
      if (selectionView == null) {
        break missingId;
      }

      id = R.id.time_track;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here after all
      // lookups succeed.
      return new RideListItemBinding((RelativeLayout) rootView, backgroundImage, nameTextView,
          rideTimeTextView, selectionView, timeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
