/*
 * Inflates the fragment_rating_2 layout, or wraps a view already inflated from it, and holds its
 * root LinearLayout and four child views as final fields. Both inflate overloads end in bind. bind
 * looks up each child by id and throws if one is absent, and only then calls the private
 * constructor, so every instance it returns holds non-null references.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentRating2Binding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rateHeader;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final AppCompatButton ratingSaveButton;

  @NonNull
  public final AppCompatEditText ratingText;

  private FragmentRating2Binding(@NonNull LinearLayout rootView, @NonNull TextView rateHeader,
      @NonNull RatingBar ratingBar, @NonNull AppCompatButton ratingSaveButton,
      @NonNull AppCompatEditText ratingText) {
    this.rootView = rootView;
    this.rateHeader = rateHeader;
    this.ratingBar = ratingBar;
    this.ratingSaveButton = ratingSaveButton;
    this.ratingText = ratingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRating2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the top element's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRating2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets the parent supply layout parameters while
    // this method controls attaching. If attachToParent is true and parent is null, addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_rating_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRating2Binding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id.
    int id;
    missingId: {
      id = R.id.rate_header;
      TextView rateHeader = rootView.findViewById(id);
      if (rateHeader == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_save_button;
      AppCompatButton ratingSaveButton = rootView.findViewById(id);
      if (ratingSaveButton == null) {
        break missingId;
      }

      id = R.id.rating_text;
      AppCompatEditText ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout. Another root type throws
      // ClassCastException here, after all four lookups have already passed.
      return new FragmentRating2Binding((LinearLayout) rootView, rateHeader, ratingBar,
          ratingSaveButton, ratingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
