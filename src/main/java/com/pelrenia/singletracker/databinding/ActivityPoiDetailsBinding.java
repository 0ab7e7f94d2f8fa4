/*
 * Gives typed access to the eleven views of the POI details layout under a CoordinatorLayout root.
 * Those views are a Toolbar, two TextViews, two ImageViews and six AppCompatImageButtons. Both
 * inflate overloads end in bind, which looks up each view by id in a fixed order. bind builds the
 * object only when all eleven are found; otherwise it throws and names the first missing id. The
 * fields are assigned once in the constructor and never change, so the object is only a holder of
 * references into one view tree.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityPoiDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton btnShare;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppCompatImageButton facebookButton;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView poiImage;

  @NonNull
  public final AppCompatImageButton poiMailButton;

  @NonNull
  public final AppCompatImageButton poiNavButton;

  @NonNull
  public final AppCompatImageButton poiPhoneButton;

  @NonNull
  public final AppCompatImageButton poiWebButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so bind is the only way to build an instance. bind passes only
   * lookups it has already checked for null, so every field is a real view.
   */
  private ActivityPoiDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton btnShare, @NonNull TextView descriptionTextView,
      @NonNull AppCompatImageButton facebookButton, @NonNull TextView headerTextView,
      @NonNull ImageView imageView3, @NonNull ImageView poiImage,
      @NonNull AppCompatImageButton poiMailButton, @NonNull AppCompatImageButton poiNavButton,
      @NonNull AppCompatImageButton poiPhoneButton, @NonNull AppCompatImageButton poiWebButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.descriptionTextView = descriptionTextView;
    this.facebookButton = facebookButton;
    this.headerTextView = headerTextView;
    this.imageView3 = imageView3;
    this.poiImage = poiImage;
    this.poiMailButton = poiMailButton;
    this.poiNavButton = poiNavButton;
    this.poiPhoneButton = poiPhoneButton;
    this.poiWebButton = poiWebButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout that bind received, which is the root the caller has to
    // display or attach.
    return rootView;
  }

  @NonNull
  public static ActivityPoiDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and has no
    // layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoiDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to derive layout params for the root. Attaching, when
    // requested, happens separately through addView, after inflation and before bind.
    View root = inflater.inflate(R.layout.activity_poi_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoiDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it identifies the failing view. If both
    // btnShare and toolbar were absent, only btnShare would be reported, because the checks stop
    // at the first miss.
    missingId: {
      id = R.id.btnShare;
      // findViewById is generic, so this assignment casts the found view to AppCompatImageButton.
      // A layout element of an unrelated type with this id throws ClassCastException rather than
      // returning null.
      AppCompatImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      AppCompatImageButton facebookButton = rootView.findViewById(id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      // The lookup key is poi_image while the field is poiImage. Searching the Java code for the
      // field name will not find this id.
      id = R.id.poi_image;
      ImageView poiImage = rootView.findViewById(id);
      if (poiImage == null) {
        break missingId;
      }

      id = R.id.poiMailButton;
      AppCompatImageButton poiMailButton = rootView.findViewById(id);
      if (poiMailButton == null) {
        break missingId;
      }

      id = R.id.poiNavButton;
      AppCompatImageButton poiNavButton = rootView.findViewById(id);
      if (poiNavButton == null) {
        break missingId;
      }

      id = R.id.poiPhoneButton;
      AppCompatImageButton poiPhoneButton = rootView.findViewById(id);
      if (poiPhoneButton == null) {
        break missingId;
      }

      id = R.id.poiWebButton;
      AppCompatImageButton poiWebButton = rootView.findViewById(id);
      if (poiWebButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; a different root type fails this cast with
      // ClassCastException.
      return new ActivityPoiDetailsBinding((CoordinatorLayout) rootView, btnShare,
          descriptionTextView, facebookButton, headerTextView, imageView3, poiImage, poiMailButton,
          poiNavButton, poiPhoneButton, poiWebButton, toolbar);
    }
    // The exception message carries the full resource name of the missing view, such as one ending
    // in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
