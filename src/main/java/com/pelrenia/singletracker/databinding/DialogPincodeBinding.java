/*
 * Wraps a keypad dialog layout whose root is a LinearLayout and keeps twenty of its descendant
 * views in final fields. These are ten digit buttons, close and delete buttons, four dot images, a
 * keyboard container and three labels. Both inflate overloads build the tree from
 * R.layout.dialog_pincode, attach it if asked, and give the root to bind. bind finds every
 * expected id in a fixed order before the private constructor runs, so a returned binding has no
 * null field. The class reads nothing from the views beyond finding them.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DialogPincodeBinding implements ViewBinding {
  /**
   * Private, reachable through getRoot. bind casts the incoming view to LinearLayout, so any other
   * root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btn0 through btn9 are separate AppCompatButton fields, not an array. bind looks them up in
   * ascending order from btn0 to btn9.
   */
  @NonNull
  public final AppCompatButton btn0;

  @NonNull
  public final AppCompatButton btn1;

  @NonNull
  public final AppCompatButton btn2;

  @NonNull
  public final AppCompatButton btn3;

  @NonNull
  public final AppCompatButton btn4;

  @NonNull
  public final AppCompatButton btn5;

  @NonNull
  public final AppCompatButton btn6;

  @NonNull
  public final AppCompatButton btn7;

  @NonNull
  public final AppCompatButton btn8;

  @NonNull
  public final AppCompatButton btn9;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatButton btnDelete;

  /**
   * imgDot1 through imgDot4 are four separate image views. bind looks them up in order after the
   * delete button.
   */
  @NonNull
  public final AppCompatImageView imgDot1;

  @NonNull
  public final AppCompatImageView imgDot2;

  @NonNull
  public final AppCompatImageView imgDot3;

  @NonNull
  public final AppCompatImageView imgDot4;

  @NonNull
  public final LinearLayout keyboardContainer;

  @NonNull
  public final TextView lblCashier;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView lblVoucher;

  /**
   * Only assigns the references it is given. Every argument has already passed a null check in
   * bind, which is the sole caller.
   */
  private DialogPincodeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btn0,
      @NonNull AppCompatButton btn1, @NonNull AppCompatButton btn2, @NonNull AppCompatButton btn3,
      @NonNull AppCompatButton btn4, @NonNull AppCompatButton btn5, @NonNull AppCompatButton btn6,
      @NonNull AppCompatButton btn7, @NonNull AppCompatButton btn8, @NonNull AppCompatButton btn9,
      @NonNull AppCompatImageButton btnClose, @NonNull AppCompatButton btnDelete,
      @NonNull AppCompatImageView imgDot1, @NonNull AppCompatImageView imgDot2,
      @NonNull AppCompatImageView imgDot3, @NonNull AppCompatImageView imgDot4,
      @NonNull LinearLayout keyboardContainer, @NonNull TextView lblCashier,
      @NonNull TextView lblTitle, @NonNull TextView lblVoucher) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.imgDot1 = imgDot1;
    this.imgDot2 = imgDot2;
    this.imgDot3 = imgDot3;
    this.imgDot4 = imgDot4;
    this.keyboardContainer = keyboardContainer;
    this.lblCashier = lblCashier;
    this.lblTitle = lblTitle;
    this.lblVoucher = lblVoucher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPincodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPincodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build LayoutParams for the root. Attachment stays false,
    // so the returned view is the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.dialog_pincode, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPincodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // findViewById checks rootView and its descendants. Any lookup that returns null breaks out of
    // this block with id still set to that lookup's id. Later lookups never run, so only the first
    // absent view in this order is reported.
    missingId: {
      // The digit buttons come first, in order 0 to 9. If btn4 is absent, btn0 through btn3 are
      // found, and the error names btn4.
      id = R.id.btn0;
      AppCompatButton btn0 = rootView.findViewById(id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      AppCompatButton btn1 = rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      AppCompatButton btn2 = rootView.findViewById(id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      AppCompatButton btn3 = rootView.findViewById(id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      AppCompatButton btn4 = rootView.findViewById(id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      AppCompatButton btn5 = rootView.findViewById(id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      AppCompatButton btn6 = rootView.findViewById(id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      AppCompatButton btn7 = rootView.findViewById(id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      AppCompatButton btn8 = rootView.findViewById(id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      AppCompatButton btn9 = rootView.findViewById(id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AppCompatButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.imgDot1;
      AppCompatImageView imgDot1 = rootView.findViewById(id);
      if (imgDot1 == null) {
        break missingId;
      }

      id = R.id.imgDot2;
      AppCompatImageView imgDot2 = rootView.findViewById(id);
      if (imgDot2 == null) {
        break missingId;
      }

      id = R.id.imgDot3;
      AppCompatImageView imgDot3 = rootView.findViewById(id);
      if (imgDot3 == null) {
        break missingId;
      }

      id = R.id.imgDot4;
      AppCompatImageView imgDot4 = rootView.findViewById(id);
      if (imgDot4 == null) {
        break missingId;
      }

      // The keyboard container and the three labels come last; reaching the return needs all
      // twenty lookups to succeed.
      id = R.id.keyboardContainer;
      LinearLayout keyboardContainer = rootView.findViewById(id);
      if (keyboardContainer == null) {
        break missingId;
      }

      id = R.id.lblCashier;
      TextView lblCashier = rootView.findViewById(id);
      if (lblCashier == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = rootView.findViewById(id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lblVoucher;
      TextView lblVoucher = rootView.findViewById(id);
      if (lblVoucher == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even after every child was
      // found.
      return new DialogPincodeBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3, btn4, btn5,
          btn6, btn7, btn8, btn9, btnClose, btnDelete, imgDot1, imgDot2, imgDot3, imgDot4,
          keyboardContainer, lblCashier, lblTitle, lblVoucher);
    }
    // Example: if only lblVoucher is missing, id equals R.id.lblVoucher. The message ends with its
    // resource name in package:id/lblVoucher form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
