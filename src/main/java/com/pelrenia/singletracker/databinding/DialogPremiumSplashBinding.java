/*
 * Wraps a dialog layout whose root is a ConstraintLayout and keeps seven of its views in final
 * fields: two images, two text blocks, a layout, a text view used as a dismiss control, and a
 * button. Both inflate overloads build the tree from R.layout.dialog_premium_splash, attach it if
 * asked, and pass the root to bind. bind finds every expected id before the private constructor
 * runs, so a returned binding has no null field. dismissBtn is a TextView, not a Button.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DialogPremiumSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dismissBtn;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ImageView logoView2;

  @NonNull
  public final TextView splashText;

  @NonNull
  public final TextView splashTitle;

  @NonNull
  public final Button subBtn;

  private DialogPremiumSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dismissBtn, @NonNull LinearLayout linear1, @NonNull ImageView logoView,
      @NonNull ImageView logoView2, @NonNull TextView splashText, @NonNull TextView splashTitle,
      @NonNull Button subBtn) {
    this.rootView = rootView;
    this.dismissBtn = dismissBtn;
    this.linear1 = linear1;
    this.logoView = logoView;
    this.logoView2 = logoView2;
    this.splashText = splashText;
    this.splashTitle = splashTitle;
    this.subBtn = subBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static DialogPremiumSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPremiumSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams for the root. Attachment is done by
    // addView below, so bind gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_premium_splash, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPremiumSplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // findViewById checks rootView and then its descendants. The first null result leaves this
    // block with id naming the missing view, and no later lookups run.
    missingId: {
      id = R.id.dismissBtn;
      TextView dismissBtn = rootView.findViewById(id);
      if (dismissBtn == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = rootView.findViewById(id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.logoView;
      ImageView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.logoView2;
      ImageView logoView2 = rootView.findViewById(id);
      if (logoView2 == null) {
        break missingId;
      }

      id = R.id.splashText;
      TextView splashText = rootView.findViewById(id);
      if (splashText == null) {
        break missingId;
      }

      id = R.id.splashTitle;
      TextView splashTitle = rootView.findViewById(id);
      if (splashTitle == null) {
        break missingId;
      }

      id = R.id.subBtn;
      Button subBtn = rootView.findViewById(id);
      if (subBtn == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogPremiumSplashBinding((ConstraintLayout) rootView, dismissBtn, linear1,
          logoView, logoView2, splashText, splashTitle, subBtn);
    }
    // Example: if logoView is found but logoView2 is not, id equals R.id.logoView2. The message
    // ends with its resource name in package:id/logoView2 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
