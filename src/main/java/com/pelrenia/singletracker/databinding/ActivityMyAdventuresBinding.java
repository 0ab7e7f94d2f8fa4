/*
 * Holds typed, non-null references to the seven views of the R.layout.activity_my_adventures
 * layout besides its RelativeLayout root. Inflate builds the tree and hands it to bind, which
 * checks each id in turn. Bind throws a NullPointerException naming the first missing one, and
 * otherwise calls the private constructor, so every field of an instance is set.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityMyAdventuresBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView adventureList;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final CardView listContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Private, so instances come only from bind, after each view has been checked for null.
   */
  private ActivityMyAdventuresBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView adventureList, @NonNull AppCompatButton btnBack,
      @NonNull RelativeLayout buttonContainer, @NonNull TextView lblDescription,
      @NonNull TextView lblTitle, @NonNull CardView listContainer,
      @NonNull ProgressBar loadingIndicator) {
    this.rootView = rootView;
    this.adventureList = adventureList;
    this.btnBack = btnBack;
    this.buttonContainer = buttonContainer;
    this.lblDescription = lblDescription;
    this.lblTitle = lblTitle;
    this.listContainer = listContainer;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAdventuresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only for layout params and never attaches; the root is added here
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityMyAdventuresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_adventures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if only loadingIndicator is missing, the first six lookups pass, id holds
   * R.id.loadingIndicator at the break, and the message names that entry.
   */
  @NonNull
  public static ActivityMyAdventuresBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.adventureList;
      RecyclerView adventureList = rootView.findViewById(id);
      if (adventureList == null) {
        break missingId;
      }

      id = R.id.btnBack;
      AppCompatButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      RelativeLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = rootView.findViewById(id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = rootView.findViewById(id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.listContainer;
      CardView listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityMyAdventuresBinding((RelativeLayout) rootView, adventureList, btnBack,
          buttonContainer, lblDescription, lblTitle, listContainer, loadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even if later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
