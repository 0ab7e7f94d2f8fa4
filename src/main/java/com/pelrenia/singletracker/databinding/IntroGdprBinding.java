/*
 * Binds the intro_gdpr layout, a LinearLayout with a check box and three text views. bind looks
 * each one up by id in a fixed order, and the returned instance exposes them as public final
 * fields.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class IntroGdprBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox gdprCheckBox;

  /**
   * The root itself, assigned by cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout gdprLayout;

  @NonNull
  public final TextView gdprRationale;

  @NonNull
  public final TextView gdprTitle;

  @NonNull
  public final TextView gdprTxt;

  private IntroGdprBinding(@NonNull LinearLayout rootView, @NonNull CheckBox gdprCheckBox,
      @NonNull LinearLayout gdprLayout, @NonNull TextView gdprRationale, @NonNull TextView gdprTitle,
      @NonNull TextView gdprTxt) {
    this.rootView = rootView;
    this.gdprCheckBox = gdprCheckBox;
    this.gdprLayout = gdprLayout;
    this.gdprRationale = gdprRationale;
    this.gdprTitle = gdprTitle;
    this.gdprTxt = gdprTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroGdprBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroGdprBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params for the root come from parent when one is given. Attaching is left to the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.intro_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroGdprBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the check box and rationale are found but gdprTitle is absent, the break leaves id at
    // R.id.gdprTitle and gdprTxt is never looked up.
    missingId: {
      id = R.id.gdprCheckBox;
      CheckBox gdprCheckBox = rootView.findViewById(id);
      if (gdprCheckBox == null) {
        break missingId;
      }

      // Placed after the check box lookup, so a missing check box is reported before a wrong root
      // type can throw.
      LinearLayout gdprLayout = (LinearLayout) rootView;

      id = R.id.gdprRationale;
      TextView gdprRationale = rootView.findViewById(id);
      if (gdprRationale == null) {
        break missingId;
      }

      id = R.id.gdprTitle;
      TextView gdprTitle = rootView.findViewById(id);
      if (gdprTitle == null) {
        break missingId;
      }

      id = R.id.gdprTxt;
      TextView gdprTxt = rootView.findViewById(id);
      if (gdprTxt == null) {
        break missingId;
      }

      // Every field passed here has been checked or is the cast root, so none of them is null.
      return new IntroGdprBinding((LinearLayout) rootView, gdprCheckBox, gdprLayout, gdprRationale,
          gdprTitle, gdprTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
