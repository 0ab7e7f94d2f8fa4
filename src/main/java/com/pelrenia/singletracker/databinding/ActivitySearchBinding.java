/*
 * Holds direct references to the views of the activity_search layout, so callers can reach them
 * without repeated lookups. A caller gets an instance from one of the inflate overloads, which
 * build the layout and pass the result to bind, or calls bind directly on a view tree that already
 * exists. bind looks up all eleven child views by resource ID in a fixed order and builds the
 * object only when every one is found; otherwise it throws. Every field is final, so the
 * references never change after construction.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrenia.singletracker.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. bind casts the view it is given to
   * RelativeLayout, so a layout whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView adventuresCard;

  @NonNull
  public final LinearLayout btnBar;

  @NonNull
  public final MaterialCardView groupsCard;

  @NonNull
  public final MaterialCardView meetupsCard;

  @NonNull
  public final TextView noResultTxt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView ridersCard;

  @NonNull
  public final TextInputLayout searchField;

  @NonNull
  public final TextInputEditText searchFieldEditTxt;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final MaterialCardView trailsCard;

  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView adventuresCard, @NonNull LinearLayout btnBar,
      @NonNull MaterialCardView groupsCard, @NonNull MaterialCardView meetupsCard,
      @NonNull TextView noResultTxt, @NonNull ProgressBar progressBar,
      @NonNull MaterialCardView ridersCard, @NonNull TextInputLayout searchField,
      @NonNull TextInputEditText searchFieldEditTxt, @NonNull RecyclerView searchRecyclerView,
      @NonNull MaterialCardView trailsCard) {
    this.rootView = rootView;
    this.adventuresCard = adventuresCard;
    this.btnBar = btnBar;
    this.groupsCard = groupsCard;
    this.meetupsCard = meetupsCard;
    this.noResultTxt = noResultTxt;
    this.progressBar = progressBar;
    this.ridersCard = ridersCard;
    this.searchField = searchField;
    this.searchFieldEditTxt = searchFieldEditTxt;
    this.searchRecyclerView = searchRecyclerView;
    this.trailsCard = trailsCard;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers get the
   * layout's own type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true the inflater returns
    // the parent instead of the layout root, and bind needs the root. Passing parent still lets
    // the root receive layout parameters that suit that parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for every failed lookup: any break skips the
    // constructor call and falls through to the exception below.
    missingId: {
      // id is set before each lookup so that on a break it still holds the ID that was not found.
      // For example, if btnBar is absent, the block is left with id equal to R.id.btnBar, and the
      // adventuresCard already found is discarded.
      id = R.id.adventuresCard;
      MaterialCardView adventuresCard = rootView.findViewById(id);
      if (adventuresCard == null) {
        break missingId;
      }

      id = R.id.btnBar;
      LinearLayout btnBar = rootView.findViewById(id);
      if (btnBar == null) {
        break missingId;
      }

      id = R.id.groupsCard;
      MaterialCardView groupsCard = rootView.findViewById(id);
      if (groupsCard == null) {
        break missingId;
      }

      id = R.id.meetupsCard;
      MaterialCardView meetupsCard = rootView.findViewById(id);
      if (meetupsCard == null) {
        break missingId;
      }

      id = R.id.noResultTxt;
      TextView noResultTxt = rootView.findViewById(id);
      if (noResultTxt == null) {
        break missingId;
      }

      // The lookup uses the underscore ID progress_bar, so the layout must keep that name even
      // though the field is progressBar.
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ridersCard;
      MaterialCardView ridersCard = rootView.findViewById(id);
      if (ridersCard == null) {
        break missingId;
      }

      id = R.id.searchField;
      TextInputLayout searchField = rootView.findViewById(id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.searchFieldEditTxt;
      TextInputEditText searchFieldEditTxt = rootView.findViewById(id);
      if (searchFieldEditTxt == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = rootView.findViewById(id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.trailsCard;
      MaterialCardView trailsCard = rootView.findViewById(id);
      if (trailsCard == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. Only the first missing view in
      // this order is reported; views after it are never checked.
      return new ActivitySearchBinding((RelativeLayout) rootView, adventuresCard, btnBar, groupsCard,
          meetupsCard, noResultTxt, progressBar, ridersCard, searchField, searchFieldEditTxt,
          searchRecyclerView, trailsCard);
    }
    // Converts the numeric ID into its resource name so the message says which view is missing,
    // for example "com.pelrenia.singletracker:id/trailsCard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
