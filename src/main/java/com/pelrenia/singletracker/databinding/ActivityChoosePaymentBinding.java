/*
 * Binds the payment choice layout to its four child views. inflate always inflates unattached and
 * adds the view to parent itself only when asked. bind then looks each view up by id in a fixed
 * order and returns a complete binding, or throws NullPointerException naming the first missing
 * id.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityChoosePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCardPayment;

  @NonNull
  public final ImageButton buttonMobilepay;

  @NonNull
  public final TextView paymentTypeTextView;

  @NonNull
  public final ListView ticketList;

  private ActivityChoosePaymentBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCardPayment, @NonNull ImageButton buttonMobilepay,
      @NonNull TextView paymentTypeTextView, @NonNull ListView ticketList) {
    this.rootView = rootView;
    this.buttonCardPayment = buttonCardPayment;
    this.buttonMobilepay = buttonMobilepay;
    this.paymentTypeTextView = paymentTypeTextView;
    this.ticketList = ticketList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the layout root instead of parent, which bind relies on
    // for its cast.
    View root = inflater.inflate(R.layout.activity_choose_payment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePaymentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the view that failed.
    missingId: {
      id = R.id.buttonCardPayment;
      Button buttonCardPayment = rootView.findViewById(id);
      if (buttonCardPayment == null) {
        break missingId;
      }

      id = R.id.buttonMobilepay;
      // The view under this id must be an ImageButton; findViewById's generic result is cast at
      // assignment, so any other view type throws ClassCastException.
      ImageButton buttonMobilepay = rootView.findViewById(id);
      if (buttonMobilepay == null) {
        break missingId;
      }

      id = R.id.paymentTypeTextView;
      TextView paymentTypeTextView = rootView.findViewById(id);
      if (paymentTypeTextView == null) {
        break missingId;
      }

      id = R.id.ticketList;
      ListView ticketList = rootView.findViewById(id);
      if (ticketList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and the arguments must follow the constructor order
      // exactly.
      return new ActivityChoosePaymentBinding((LinearLayout) rootView, buttonCardPayment,
          buttonMobilepay, paymentTypeTextView, ticketList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
