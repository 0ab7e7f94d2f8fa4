/*
 * Gives typed access to the views of the payment layout, so callers do not repeat id lookups. Both
 * inflate overloads end in bind, and callers can also call bind directly on a view tree they
 * already have. bind finds every required child by id and creates the object only when all four
 * are present. The object keeps nothing but these view references, and the constructor sets each
 * one once.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBackPayment;

  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final TextView lblPaymentTitle;

  @NonNull
  public final FrameLayout paymentFragmentContainer;

  private ActivityPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnBackPayment, @NonNull RelativeLayout buttonContainer,
      @NonNull TextView lblPaymentTitle, @NonNull FrameLayout paymentFragmentContainer) {
    this.rootView = rootView;
    this.btnBackPayment = btnBackPayment;
    this.buttonContainer = buttonContainer;
    this.lblPaymentTitle = lblPaymentTitle;
    this.paymentFragmentContainer = paymentFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit that parent. The false flag
    // keeps the root detached, so attaching happens only in the branch below. Through the
    // one-argument overload, parent is null and the root gets no parent-derived params.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before it searches. A break out of this labeled block therefore leaves id
    // holding the first view, in the order below, that the tree lacks. A lookup finds a match on
    // rootView itself or on any of its descendants.
    missingId: {
      id = R.id.btnBackPayment;
      ImageButton btnBackPayment = rootView.findViewById(id);
      if (btnBackPayment == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      RelativeLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.lblPaymentTitle;
      TextView lblPaymentTitle = rootView.findViewById(id);
      if (lblPaymentTitle == null) {
        break missingId;
      }

      id = R.id.payment_fragment_container;
      FrameLayout paymentFragmentContainer = rootView.findViewById(id);
      if (paymentFragmentContainer == null) {
        break missingId;
      }

      // This cast requires the bound root to be a RelativeLayout; a root of any other type throws
      // ClassCastException.
      return new ActivityPaymentBinding((RelativeLayout) rootView, btnBackPayment, buttonContainer,
          lblPaymentTitle, paymentFragmentContainer);
    }
    // getResourceName returns the package:type/entry form. A missing back button, for example,
    // produces a message ending in id/btnBackPayment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
