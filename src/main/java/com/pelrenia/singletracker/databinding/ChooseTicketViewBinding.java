/*
 * Inflates or binds the choose_ticket_view layout, whose root is ClickableRelativeLayout from the
 * app's ui package. It keeps six child views as final fields: four TextViews, a LinearLayout and a
 * RadioButton. Both inflate overloads pass the inflated root to bind. bind resolves the six IDs in
 * a fixed order and either returns a binding with every field set or throws, naming the first ID
 * it could not find.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.ClickableRelativeLayout;

public final class ChooseTicketViewBinding implements ViewBinding {
  /**
   * Typed as ClickableRelativeLayout, so getRoot returns that class. Code that uses its own
   * members gets them without a cast.
   */
  @NonNull
  private final ClickableRelativeLayout rootView;

  @NonNull
  public final TextView discountedValueTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView ticketNameTextView;

  @NonNull
  public final TextView validTextView;

  private ChooseTicketViewBinding(@NonNull ClickableRelativeLayout rootView,
      @NonNull TextView discountedValueTextView, @NonNull LinearLayout linearLayout,
      @NonNull TextView priceTextView, @NonNull RadioButton radioButton,
      @NonNull TextView ticketNameTextView, @NonNull TextView validTextView) {
    this.rootView = rootView;
    this.discountedValueTextView = discountedValueTextView;
    this.linearLayout = linearLayout;
    this.priceTextView = priceTextView;
    this.radioButton = radioButton;
    this.ticketNameTextView = ticketNameTextView;
    this.validTextView = validTextView;
  }

  @Override
  @NonNull
  public ClickableRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseTicketViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseTicketViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView only when asked keeps both
    // paths the same. A null parent is fine unless attachment is requested.
    View root = inflater.inflate(R.layout.choose_ticket_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseTicketViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      // Lookups run in constructor-argument order. If radioButton and validTextView are both
      // absent, the error names radioButton, since bind stops at the first failure.
      id = R.id.discountedValueTextView;
      TextView discountedValueTextView = rootView.findViewById(id);
      if (discountedValueTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.radioButton;
      // If the view with this ID is not a RadioButton, the assignment throws a ClassCastException
      // instead of breaking to the missing-view path.
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.ticketNameTextView;
      TextView ticketNameTextView = rootView.findViewById(id);
      if (ticketNameTextView == null) {
        break missingId;
      }

      id = R.id.validTextView;
      TextView validTextView = rootView.findViewById(id);
      if (validTextView == null) {
        break missingId;
      }

      // All six lookups found their views by this point. The cast needs the layout's root to be a
      // ClickableRelativeLayout.
      return new ChooseTicketViewBinding((ClickableRelativeLayout) rootView,
          discountedValueTextView, linearLayout, priceTextView, radioButton, ticketNameTextView,
          validTextView);
    }
    // id still holds the ID of the failed lookup, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
