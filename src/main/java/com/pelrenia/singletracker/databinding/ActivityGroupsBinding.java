/*
 * Gives typed access to the four required views of the activity_groups layout, which has a
 * ConstraintLayout root. inflate builds the layout and delegates to bind. bind finds each view by
 * ID and, before any binding is built, fails with the resource name of the missing view.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrenia.singletracker.R;

public final class ActivityGroupsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputLayout searchField;

  @NonNull
  public final TextInputEditText searchFieldEditTxt;

  @NonNull
  public final LinearLayout searchLayout;

  /**
   * Reached only from bind, once all four views were found.
   */
  private ActivityGroupsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextInputLayout searchField,
      @NonNull TextInputEditText searchFieldEditTxt, @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchField = searchField;
    this.searchFieldEditTxt = searchFieldEditTxt;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater never does the attaching, so the inflated root comes back rather than the
    // parent. Attaching is done by addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order recycler_view, searchField, searchFieldEditTxt, searchLayout, and
    // the first one absent is the one reported.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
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

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // four views were found.
      return new ActivityGroupsBinding((ConstraintLayout) rootView, recyclerView, searchField,
          searchFieldEditTxt, searchLayout);
    }
    // id still holds the ID of the failed lookup when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
