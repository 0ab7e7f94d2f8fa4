/*
 * Binds the rating layout: a LinearLayout root with a row of three condition buttons, singular and
 * plural rating labels, a rating list and a submit button. inflate builds the view tree and
 * delegates to bind. bind finds the eight children by ID in order, throws on the first one that is
 * absent with its resource name, and otherwise passes them all to the private constructor. Callers
 * read the references from the public fields and the root from getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

public final class FragmentRating1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout conditionButtons;

  /**
   * The three condition buttons are typed as MaterialButton, and bind looks each up with that
   * type, so the views under these IDs must be MaterialButtons or bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton happyCondition;

  @NonNull
  public final MaterialButton neutralCondition;

  /**
   * Declared as Button, so a MaterialButton placed under this ID also binds, since MaterialButton
   * extends Button.
   */
  @NonNull
  public final Button ratingSubmitBtn;

  @NonNull
  public final MaterialButton sadCondition;

  @NonNull
  public final TextView textViewPluralRating;

  @NonNull
  public final TextView textViewSingularRating;

  @NonNull
  public final RecyclerView trackRatingList;

  private FragmentRating1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout conditionButtons, @NonNull MaterialButton happyCondition,
      @NonNull MaterialButton neutralCondition, @NonNull Button ratingSubmitBtn,
      @NonNull MaterialButton sadCondition, @NonNull TextView textViewPluralRating,
      @NonNull TextView textViewSingularRating, @NonNull RecyclerView trackRatingList) {
    this.rootView = rootView;
    this.conditionButtons = conditionButtons;
    this.happyCondition = happyCondition;
    this.neutralCondition = neutralCondition;
    this.ratingSubmitBtn = ratingSubmitBtn;
    this.sadCondition = sadCondition;
    this.textViewPluralRating = textViewPluralRating;
    this.textViewSingularRating = textViewSingularRating;
    this.trackRatingList = trackRatingList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRating1Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is not attached, and its layout params from the
    // XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRating1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than a parent because attachToRoot is false; parent only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_rating_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRating1Binding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Lookups run in the order listed; when the block is left by break, id keeps the value of the
    // lookup that failed.
    missingId: {
      id = R.id.condition_buttons;
      LinearLayout conditionButtons = rootView.findViewById(id);
      if (conditionButtons == null) {
        break missingId;
      }

      id = R.id.happyCondition;
      MaterialButton happyCondition = rootView.findViewById(id);
      if (happyCondition == null) {
        break missingId;
      }

      id = R.id.neutralCondition;
      MaterialButton neutralCondition = rootView.findViewById(id);
      if (neutralCondition == null) {
        break missingId;
      }

      id = R.id.rating_submitBtn;
      Button ratingSubmitBtn = rootView.findViewById(id);
      if (ratingSubmitBtn == null) {
        break missingId;
      }

      id = R.id.sadCondition;
      MaterialButton sadCondition = rootView.findViewById(id);
      if (sadCondition == null) {
        break missingId;
      }

      id = R.id.textViewPluralRating;
      TextView textViewPluralRating = rootView.findViewById(id);
      if (textViewPluralRating == null) {
        break missingId;
      }

      id = R.id.textViewSingularRating;
      TextView textViewSingularRating = rootView.findViewById(id);
      if (textViewSingularRating == null) {
        break missingId;
      }

      id = R.id.trackRatingList;
      RecyclerView trackRatingList = rootView.findViewById(id);
      if (trackRatingList == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the root is cast to LinearLayout
      // here.
      return new FragmentRating1Binding((LinearLayout) rootView, conditionButtons, happyCondition,
          neutralCondition, ratingSubmitBtn, sadCondition, textViewPluralRating,
          textViewSingularRating, trackRatingList);
    }
    // Turns the numeric id into its resource name, so an absent happyCondition, for example, is
    // reported by name rather than by integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
