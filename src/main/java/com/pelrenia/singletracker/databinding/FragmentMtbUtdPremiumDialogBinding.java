/*
 * Binds the fragment_mtb_utd_premium_dialog layout, a FrameLayout root with two MaterialButtons,
 * an ImageView and a TextView. inflate creates the tree and passes the root to bind. bind looks up
 * the four children in order and throws NullPointerException naming the first one that is missing.
 * A successful bind yields an object whose final fields hold those views for the lifetime of the
 * instance.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

public final class FragmentMtbUtdPremiumDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is declared as MaterialButton, so the view under moreInfoButton must be that class or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final MaterialButton moreInfoButton;

  @NonNull
  public final ImageView mtbUtdLogo;

  @NonNull
  public final MaterialButton okBtn;

  @NonNull
  public final TextView whyTxt;

  private FragmentMtbUtdPremiumDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton moreInfoButton, @NonNull ImageView mtbUtdLogo,
      @NonNull MaterialButton okBtn, @NonNull TextView whyTxt) {
    this.rootView = rootView;
    this.moreInfoButton = moreInfoButton;
    this.mtbUtdLogo = mtbUtdLogo;
    this.okBtn = okBtn;
    this.whyTxt = whyTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMtbUtdPremiumDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so its layout_ attributes create no layout params
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMtbUtdPremiumDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view. When requested, attaching is done below,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mtb_utd_premium_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMtbUtdPremiumDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This is checked first: if moreInfoButton is absent, the block is left at once and no other
      // id is tried.
      id = R.id.moreInfoButton;
      MaterialButton moreInfoButton = rootView.findViewById(id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.mtbUtdLogo;
      ImageView mtbUtdLogo = rootView.findViewById(id);
      if (mtbUtdLogo == null) {
        break missingId;
      }

      id = R.id.okBtn;
      MaterialButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.whyTxt;
      TextView whyTxt = rootView.findViewById(id);
      if (whyTxt == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, even after all four
      // children were found.
      return new FragmentMtbUtdPremiumDialogBinding((FrameLayout) rootView, moreInfoButton,
          mtbUtdLogo, okBtn, whyTxt);
    }
    // The message gives the full resource name of the last id assigned, which is the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
