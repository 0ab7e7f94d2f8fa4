/*
 * Wraps a dialog layout whose root is a RelativeLayout and keeps twenty-two of its descendant
 * views in final fields. These include five CardView and TextView pairs, several amount views, and
 * controls such as close, donate, skip and a progress bar. Both inflate overloads build the tree
 * from R.layout.dialog_donate, attach it if asked, and pass the root to bind. bind checks every
 * expected id in a fixed order before any instance is made, so a returned binding never holds a
 * null field. Callers reach the root only through getRoot.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DialogDonateBinding implements ViewBinding {
  /**
   * Private, exposed through getRoot. bind casts the given view to RelativeLayout, so a root of
   * another type fails before construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout amountBox;

  @NonNull
  public final LinearLayout amountButtonsLayout;

  @NonNull
  public final TextView amountOrgName;

  @NonNull
  public final RelativeLayout amountRideLayout;

  @NonNull
  public final TextView amountSignOff;

  @NonNull
  public final TextView amountTextView;

  /**
   * btn1 through btn5 are CardViews, each paired with the TextView field declared right after it.
   * bind also looks them up in this interleaved card-then-text order.
   */
  @NonNull
  public final CardView btn1;

  @NonNull
  public final TextView btn1Text;

  @NonNull
  public final CardView btn2;

  @NonNull
  public final TextView btn2Text;

  @NonNull
  public final CardView btn3;

  @NonNull
  public final TextView btn3Text;

  @NonNull
  public final CardView btn4;

  @NonNull
  public final TextView btn4Text;

  @NonNull
  public final CardView btn5;

  @NonNull
  public final TextView btn5Text;

  @NonNull
  public final ImageButton closebtn;

  @NonNull
  public final Button donatebtn;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView rationaleText;

  @NonNull
  public final TextView skipBtn;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Stores references only; no view is copied or checked here, because bind has already rejected
   * any null lookup.
   */
  private DialogDonateBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout amountBox,
      @NonNull LinearLayout amountButtonsLayout, @NonNull TextView amountOrgName,
      @NonNull RelativeLayout amountRideLayout, @NonNull TextView amountSignOff,
      @NonNull TextView amountTextView, @NonNull CardView btn1, @NonNull TextView btn1Text,
      @NonNull CardView btn2, @NonNull TextView btn2Text, @NonNull CardView btn3,
      @NonNull TextView btn3Text, @NonNull CardView btn4, @NonNull TextView btn4Text,
      @NonNull CardView btn5, @NonNull TextView btn5Text, @NonNull ImageButton closebtn,
      @NonNull Button donatebtn, @NonNull ProgressBar loadingIndicator,
      @NonNull TextView rationaleText, @NonNull TextView skipBtn, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.amountBox = amountBox;
    this.amountButtonsLayout = amountButtonsLayout;
    this.amountOrgName = amountOrgName;
    this.amountRideLayout = amountRideLayout;
    this.amountSignOff = amountSignOff;
    this.amountTextView = amountTextView;
    this.btn1 = btn1;
    this.btn1Text = btn1Text;
    this.btn2 = btn2;
    this.btn2Text = btn2Text;
    this.btn3 = btn3;
    this.btn3Text = btn3Text;
    this.btn4 = btn4;
    this.btn4Text = btn4Text;
    this.btn5 = btn5;
    this.btn5Text = btn5Text;
    this.closebtn = closebtn;
    this.donatebtn = donatebtn;
    this.loadingIndicator = loadingIndicator;
    this.rationaleText = rationaleText;
    this.skipBtn = skipBtn;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDonateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDonateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build LayoutParams for the root. Attachment always
    // stays false here, so the inflater returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_donate, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDonateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // findViewById checks rootView and then its descendants, returning the first match. Any null
    // result jumps out of this block with id still set to the failing lookup. Ids after the
    // failing one are never checked, so if several views are missing, only the earliest in this
    // order is named.
    missingId: {
      id = R.id.amountBox;
      LinearLayout amountBox = rootView.findViewById(id);
      if (amountBox == null) {
        break missingId;
      }

      id = R.id.amountButtonsLayout;
      LinearLayout amountButtonsLayout = rootView.findViewById(id);
      if (amountButtonsLayout == null) {
        break missingId;
      }

      id = R.id.amountOrgName;
      TextView amountOrgName = rootView.findViewById(id);
      if (amountOrgName == null) {
        break missingId;
      }

      id = R.id.amountRideLayout;
      RelativeLayout amountRideLayout = rootView.findViewById(id);
      if (amountRideLayout == null) {
        break missingId;
      }

      id = R.id.amountSignOff;
      TextView amountSignOff = rootView.findViewById(id);
      if (amountSignOff == null) {
        break missingId;
      }

      id = R.id.amountTextView;
      TextView amountTextView = rootView.findViewById(id);
      if (amountTextView == null) {
        break missingId;
      }

      // From here the lookups alternate card and label. A layout with btn1 but no btn1Text fails
      // on R.id.btn1Text before btn2 is searched.
      id = R.id.btn1;
      CardView btn1 = rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn1Text;
      TextView btn1Text = rootView.findViewById(id);
      if (btn1Text == null) {
        break missingId;
      }

      id = R.id.btn2;
      CardView btn2 = rootView.findViewById(id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn2Text;
      TextView btn2Text = rootView.findViewById(id);
      if (btn2Text == null) {
        break missingId;
      }

      id = R.id.btn3;
      CardView btn3 = rootView.findViewById(id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn3Text;
      TextView btn3Text = rootView.findViewById(id);
      if (btn3Text == null) {
        break missingId;
      }

      id = R.id.btn4;
      CardView btn4 = rootView.findViewById(id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn4Text;
      TextView btn4Text = rootView.findViewById(id);
      if (btn4Text == null) {
        break missingId;
      }

      id = R.id.btn5;
      CardView btn5 = rootView.findViewById(id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn5Text;
      TextView btn5Text = rootView.findViewById(id);
      if (btn5Text == null) {
        break missingId;
      }

      id = R.id.closebtn;
      ImageButton closebtn = rootView.findViewById(id);
      if (closebtn == null) {
        break missingId;
      }

      id = R.id.donatebtn;
      Button donatebtn = rootView.findViewById(id);
      if (donatebtn == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.rationaleText;
      TextView rationaleText = rootView.findViewById(id);
      if (rationaleText == null) {
        break missingId;
      }

      id = R.id.skipBtn;
      TextView skipBtn = rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-two views were found.
      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout,
      // even when every child was found.
      return new DialogDonateBinding((RelativeLayout) rootView, amountBox, amountButtonsLayout,
          amountOrgName, amountRideLayout, amountSignOff, amountTextView, btn1, btn1Text, btn2,
          btn2Text, btn3, btn3Text, btn4, btn4Text, btn5, btn5Text, closebtn, donatebtn,
          loadingIndicator, rationaleText, skipBtn, topBar);
    }
    // Example: if the layout lacks only loadingIndicator, every earlier lookup succeeds, and id
    // equals R.id.loadingIndicator at the break. The message then ends with that id's resource
    // name in package:id/loadingIndicator form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
