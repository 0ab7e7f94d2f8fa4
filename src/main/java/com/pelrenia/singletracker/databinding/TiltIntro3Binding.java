/*
 * Binds the third tilt intro screen: a ConstraintLayout root holding an image view, a linear
 * layout, and two AppCompatButton views for more information and for opening the shop, each kept
 * in a final field. The inflate overloads build the tree from the tilt_intro_3 layout and pass the
 * root to bind. bind resolves the four children in a fixed order and constructs the binding only
 * after all of them are found, so callers can attach click listeners to both buttons without null
 * checks.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class TiltIntro3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final AppCompatButton moreInfoButton;

  @NonNull
  public final AppCompatButton openShopButton;

  private TiltIntro3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull LinearLayout linearLayout5,
      @NonNull AppCompatButton moreInfoButton, @NonNull AppCompatButton openShopButton) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.linearLayout5 = linearLayout5;
    this.moreInfoButton = moreInfoButton;
    this.openShopButton = openShopButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TiltIntro3Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved and the returned view is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TiltIntro3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching is done in the branch below, so the method always
    // returns the intro root.
    View root = inflater.inflate(R.layout.tilt_intro_3, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TiltIntro3Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by name.
    int id;
    // Lookups run from the image view to openShopButton, so when several views are missing, the
    // earliest one in that order is the one reported.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = (AppCompatImageView) rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.moreInfoButton;
      // A view with this id that is not an AppCompatButton makes the cast throw ClassCastException
      // before the null check.
      AppCompatButton moreInfoButton = (AppCompatButton) rootView.findViewById(id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.open_shop_button;
      AppCompatButton openShopButton = (AppCompatButton) rootView.findViewById(id);
      if (openShopButton == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a ConstraintLayout fails
      // at this cast.
      return new TiltIntro3Binding((ConstraintLayout) rootView, appCompatImageView, linearLayout5,
          moreInfoButton, openShopButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
