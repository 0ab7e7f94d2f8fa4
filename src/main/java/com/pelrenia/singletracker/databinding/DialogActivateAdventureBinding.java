/*
 * Wraps a dialog layout whose root is a LinearLayout and keeps six of its child views in final
 * fields, so callers look each one up only once. Both inflate overloads build the view tree from
 * R.layout.dialog_activate_adventure, attach it if asked, and hand the root to bind. bind finds
 * each expected id in a fixed order and passes the views to the private constructor. Instances
 * come only from these static methods, and every field of a returned instance is non-null.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DialogActivateAdventureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActivateAdventureBuy;

  @NonNull
  public final Button btnActivateAdventureEnterCode;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final TextView lblActivateAdventureBuyTitle;

  @NonNull
  public final TextView lblActivateAdventureTitle;

  @NonNull
  public final LinearLayout linearLayout3;

  private DialogActivateAdventureBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnActivateAdventureBuy, @NonNull Button btnActivateAdventureEnterCode,
      @NonNull AppCompatImageButton btnClose, @NonNull TextView lblActivateAdventureBuyTitle,
      @NonNull TextView lblActivateAdventureTitle, @NonNull LinearLayout linearLayout3) {
    this.rootView = rootView;
    this.btnActivateAdventureBuy = btnActivateAdventureBuy;
    this.btnActivateAdventureEnterCode = btnActivateAdventureEnterCode;
    this.btnClose = btnClose;
    this.lblActivateAdventureBuyTitle = lblActivateAdventureBuyTitle;
    this.lblActivateAdventureTitle = lblActivateAdventureTitle;
    this.linearLayout3 = linearLayout3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivateAdventureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivateAdventureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams for the root from the
    // layout's attributes. Attachment is done by addView below instead of by the inflater. With
    // attachment on, inflate would return the parent, and bind would then search and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.dialog_activate_adventure, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivateAdventureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // findViewById checks rootView itself and then its descendants. The first lookup that returns
    // null leaves this labelled block with id still holding that view's id, so only the first
    // missing view is reported. The later String named missingId does not clash with the label,
    // because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.btnActivateAdventureBuy;
      Button btnActivateAdventureBuy = rootView.findViewById(id);
      if (btnActivateAdventureBuy == null) {
        break missingId;
      }

      id = R.id.btnActivateAdventureEnterCode;
      Button btnActivateAdventureEnterCode = rootView.findViewById(id);
      if (btnActivateAdventureEnterCode == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.lblActivateAdventureBuyTitle;
      TextView lblActivateAdventureBuyTitle = rootView.findViewById(id);
      if (lblActivateAdventureBuyTitle == null) {
        break missingId;
      }

      id = R.id.lblActivateAdventureTitle;
      TextView lblActivateAdventureTitle = rootView.findViewById(id);
      if (lblActivateAdventureTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the given
      // root is not a LinearLayout.
      return new DialogActivateAdventureBinding((LinearLayout) rootView, btnActivateAdventureBuy,
          btnActivateAdventureEnterCode, btnClose, lblActivateAdventureBuyTitle,
          lblActivateAdventureTitle, linearLayout3);
    }
    // Example: if both buy and enter-code buttons are found but btnClose is not, id equals
    // R.id.btnClose. getResourceName turns it into a package:id/btnClose string that is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
