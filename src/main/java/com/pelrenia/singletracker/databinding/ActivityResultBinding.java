/*
 * Binds the result screen layout: a CoordinatorLayout root holding a CardView and a Toolbar. Both
 * inflate methods route through bind, which looks up the two IDs in order and builds the object
 * only if both exist. A missing ID produces an exception naming it, so a returned binding never
 * has null fields.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityResultBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView sheetCard;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reachable only from bind, so both view fields are always set.
   */
  private ActivityResultBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView sheetCard,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.sheetCard = sheetCard;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields correct LayoutParams without attaching. attachToParent then
    // decides whether to add the root, and requires a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If sheetCard is absent, id still equals R.id.sheetCard when the break lands. The toolbar
    // lookup is skipped, and the message names sheetCard.
    missingId: {
      id = R.id.sheetCard;
      CardView sheetCard = rootView.findViewById(id);
      if (sheetCard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityResultBinding((CoordinatorLayout) rootView, sheetCard, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
