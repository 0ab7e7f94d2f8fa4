/*
 * Binds the layout named in inflate: a LinearLayout root holding a logo image, two text views and
 * a button. inflate builds the tree and hands the root to bind. bind casts the root, then looks up
 * the four children in turn and throws naming the first one absent. Callers then reach the button
 * and texts through the fields.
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
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class IntroStravaSyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, cast in bind, so it and getRoot refer to one view.
   */
  @NonNull
  public final LinearLayout stravaSyncLayout;

  @NonNull
  public final ImageView stravaSyncLogo;

  @NonNull
  public final TextView stravaSyncRationale;

  /**
   * Declared as Button, so the view carrying this id must be a Button or a subclass. Otherwise the
   * assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final Button stravaSyncSettingsBtn;

  @NonNull
  public final TextView stravaSyncTitle;

  private IntroStravaSyncBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout stravaSyncLayout, @NonNull ImageView stravaSyncLogo,
      @NonNull TextView stravaSyncRationale, @NonNull Button stravaSyncSettingsBtn,
      @NonNull TextView stravaSyncTitle) {
    this.rootView = rootView;
    this.stravaSyncLayout = stravaSyncLayout;
    this.stravaSyncLogo = stravaSyncLogo;
    this.stravaSyncRationale = stravaSyncRationale;
    this.stravaSyncSettingsBtn = stravaSyncSettingsBtn;
    this.stravaSyncTitle = stravaSyncTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroStravaSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroStravaSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_strava_sync, parent, false);
    // A true attachToParent requires a non-null parent; the root is added after any children the
    // parent already has.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run logo, rationale, button, title. If the button is missing, id holds
   * R.id.stravaSyncSettingsBtn at the break and the title is never searched.
   */
  @NonNull
  public static IntroStravaSyncBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root cast comes first and is not guarded by a null check, so a wrong root type throws
      // ClassCastException before any child is looked up.
      LinearLayout stravaSyncLayout = (LinearLayout) rootView;

      id = R.id.stravaSyncLogo;
      ImageView stravaSyncLogo = rootView.findViewById(id);
      if (stravaSyncLogo == null) {
        break missingId;
      }

      id = R.id.stravaSyncRationale;
      TextView stravaSyncRationale = rootView.findViewById(id);
      if (stravaSyncRationale == null) {
        break missingId;
      }

      id = R.id.stravaSyncSettingsBtn;
      Button stravaSyncSettingsBtn = rootView.findViewById(id);
      if (stravaSyncSettingsBtn == null) {
        break missingId;
      }

      id = R.id.stravaSyncTitle;
      TextView stravaSyncTitle = rootView.findViewById(id);
      if (stravaSyncTitle == null) {
        break missingId;
      }

      // The root is cast again; it is the same object already stored in stravaSyncLayout.
      return new IntroStravaSyncBinding((LinearLayout) rootView, stravaSyncLayout, stravaSyncLogo,
          stravaSyncRationale, stravaSyncSettingsBtn, stravaSyncTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
