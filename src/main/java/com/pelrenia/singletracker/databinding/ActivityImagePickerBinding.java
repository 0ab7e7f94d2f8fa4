/*
 * Binds the activity_image_picker layout: a ConstraintLayout root and ten required child views,
 * among them a toolbar, a ViewPager and a RecyclerView. inflate creates the view tree and hands
 * the root to bind. bind checks each ID in a fixed order and either builds the binding with all
 * ten views or throws, naming the first one it could not find. The fields are final, so a binding
 * always reflects the tree it was built from, and re-inflating the layout needs a new binding.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

public final class ActivityImagePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addImageBtn;

  @NonNull
  public final AppCompatImageButton changeTitleBtn;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final CardView imageCountCard;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rideDescription;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleTxt;

  /**
   * Only bind calls this, with every view already checked for null.
   */
  private ActivityImagePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addImageBtn, @NonNull AppCompatImageButton changeTitleBtn,
      @NonNull TextView imageCount, @NonNull CardView imageCountCard,
      @NonNull ViewPager imageViewPager, @NonNull Toolbar myToolbar,
      @NonNull RecyclerView recyclerView, @NonNull TextView rideDescription,
      @NonNull RelativeLayout titleLayout, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.addImageBtn = addImageBtn;
    this.changeTitleBtn = changeTitleBtn;
    this.imageCount = imageCount;
    this.imageCountCard = imageCountCard;
    this.imageViewPager = imageViewPager;
    this.myToolbar = myToolbar;
    this.recyclerView = recyclerView;
    this.rideDescription = rideDescription;
    this.titleLayout = titleLayout;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attachment, so the root has no layout parameters
   * from a container.
   */
  @NonNull
  public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the inflated root itself. The optional addView
    // below does the attaching, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_image_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Any failed lookup jumps past the return to the throw, with id naming the view that was
    // missing.
    missingId: {
      id = R.id.addImageBtn;
      MaterialButton addImageBtn = rootView.findViewById(id);
      if (addImageBtn == null) {
        break missingId;
      }

      id = R.id.changeTitleBtn;
      AppCompatImageButton changeTitleBtn = rootView.findViewById(id);
      if (changeTitleBtn == null) {
        break missingId;
      }

      id = R.id.imageCount;
      TextView imageCount = rootView.findViewById(id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.imageCountCard;
      CardView imageCountCard = rootView.findViewById(id);
      if (imageCountCard == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      ViewPager imageViewPager = rootView.findViewById(id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.myToolbar;
      Toolbar myToolbar = rootView.findViewById(id);
      if (myToolbar == null) {
        break missingId;
      }

      // The resource ID is recycler_view while the field is recyclerView, so an error for this
      // view shows the underscored name.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rideDescription;
      TextView rideDescription = rootView.findViewById(id);
      if (rideDescription == null) {
        break missingId;
      }

      // The same naming split applies here: the ID is title_layout and the field is titleLayout.
      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = rootView.findViewById(id);
      if (titleTxt == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // is of another type.
      return new ActivityImagePickerBinding((ConstraintLayout) rootView, addImageBtn, changeTitleBtn,
          imageCount, imageCountCard, imageViewPager, myToolbar, recyclerView, rideDescription,
          titleLayout, titleTxt);
    }
    // For example, a missing imageCount is reported by its name in package:id/imageCount form
    // rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
