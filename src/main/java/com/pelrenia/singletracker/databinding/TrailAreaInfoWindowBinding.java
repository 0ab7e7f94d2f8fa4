/*
 * Binds the trail area info window card: a CardView root with an area image, a conquered-status
 * text, a details layout, snippet and title texts, and a visits text. The inflate overloads build
 * the card from the trail_area_info_window layout and pass the root to bind. bind resolves the six
 * children in order and throws on the first one that is missing. Only when all six are found does
 * the private constructor store them in final fields, so code filling the window can write to each
 * view directly.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class TrailAreaInfoWindowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView areaImage;

  @NonNull
  public final TextView conqueredStatusTxt;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView snippetTxt;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView visitsTxt;

  private TrailAreaInfoWindowBinding(@NonNull CardView rootView, @NonNull ImageView areaImage,
      @NonNull TextView conqueredStatusTxt, @NonNull LinearLayout detailsLayout,
      @NonNull TextView snippetTxt, @NonNull TextView titleTxt, @NonNull TextView visitsTxt) {
    this.rootView = rootView;
    this.areaImage = areaImage;
    this.conqueredStatusTxt = conqueredStatusTxt;
    this.detailsLayout = detailsLayout;
    this.snippetTxt = snippetTxt;
    this.titleTxt = titleTxt;
    this.visitsTxt = visitsTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailAreaInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the card's layout_ attributes unresolved and returns a view that is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrailAreaInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the card as the returned root; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.trail_area_info_window, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailAreaInfoWindowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by name.
    int id;
    // Lookups go from areaImage to visitsTxt, so when several views are absent, the earliest one
    // in that order is named; for example, if detailsLayout and titleTxt are both missing,
    // detailsLayout is reported.
    missingId: {
      id = R.id.areaImage;
      ImageView areaImage = (ImageView) rootView.findViewById(id);
      if (areaImage == null) {
        break missingId;
      }

      id = R.id.conqueredStatusTxt;
      TextView conqueredStatusTxt = (TextView) rootView.findViewById(id);
      if (conqueredStatusTxt == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      // A view with this id that is not a LinearLayout makes the cast throw ClassCastException
      // rather than reaching the null check.
      LinearLayout detailsLayout = (LinearLayout) rootView.findViewById(id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.snippetTxt;
      TextView snippetTxt = (TextView) rootView.findViewById(id);
      if (snippetTxt == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = (TextView) rootView.findViewById(id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.visitsTxt;
      TextView visitsTxt = (TextView) rootView.findViewById(id);
      if (visitsTxt == null) {
        break missingId;
      }

      // A root that is not a CardView fails at this cast with ClassCastException.
      return new TrailAreaInfoWindowBinding((CardView) rootView, areaImage, conqueredStatusTxt,
          detailsLayout, snippetTxt, titleTxt, visitsTxt);
    }
    // getResourceName converts the integer id left by the failed lookup into its qualified
    // resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
