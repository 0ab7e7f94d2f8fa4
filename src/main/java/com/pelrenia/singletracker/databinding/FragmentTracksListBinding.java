/*
 * Gives typed, direct access to the eleven named views of the fragment_tracks_list layout plus its
 * LinearLayout root. Either inflate overload builds the view tree from the layout resource and
 * passes its root to bind. bind finds each required id under that root and only then calls the
 * private constructor. A lookup that returns null ends binding with an exception naming that id,
 * so no partly filled instance is returned.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

/**
 * Every public field is final and is set only after its lookup found a view, so code holding an
 * instance needs no null checks on the fields.
 */
public final class FragmentTracksListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdventure;

  @NonNull
  public final Button btnMeetups;

  @NonNull
  public final MaterialButton btnNearby;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final TextView countMeetupsTextView;

  @NonNull
  public final TextView countTrailsTextView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatButton searchButton;

  @NonNull
  public final AppCompatEditText searchText;

  @NonNull
  public final LinearLayout sheetTop;

  @NonNull
  public final FrameLayout topPanel;

  /**
   * Private, so bind is the only way to create an instance; it stores the references as given and
   * checks nothing itself.
   */
  private FragmentTracksListBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdventure,
      @NonNull Button btnMeetups, @NonNull MaterialButton btnNearby,
      @NonNull AppCompatImageButton closeButton, @NonNull TextView countMeetupsTextView,
      @NonNull TextView countTrailsTextView, @NonNull RecyclerView list,
      @NonNull AppCompatButton searchButton, @NonNull AppCompatEditText searchText,
      @NonNull LinearLayout sheetTop, @NonNull FrameLayout topPanel) {
    this.rootView = rootView;
    this.btnAdventure = btnAdventure;
    this.btnMeetups = btnMeetups;
    this.btnNearby = btnNearby;
    this.closeButton = closeButton;
    this.countMeetupsTextView = countMeetupsTextView;
    this.countTrailsTextView = countTrailsTextView;
    this.list = list;
    this.searchButton = searchButton;
    this.searchText = searchText;
    this.sheetTop = sheetTop;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentTracksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTracksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters for that
    // parent while addView below does the attaching; a true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_tracks_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the addView, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, but its root must be a LinearLayout; another root
   * type fails the cast at the constructor call with a ClassCastException, after the lookups.
   */
  @NonNull
  public static FragmentTracksListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnAdventure;
      Button btnAdventure = rootView.findViewById(id);
      if (btnAdventure == null) {
        break missingId;
      }

      id = R.id.btnMeetups;
      Button btnMeetups = rootView.findViewById(id);
      if (btnMeetups == null) {
        break missingId;
      }

      id = R.id.btnNearby;
      MaterialButton btnNearby = rootView.findViewById(id);
      if (btnNearby == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.countMeetupsTextView;
      TextView countMeetupsTextView = rootView.findViewById(id);
      if (countMeetupsTextView == null) {
        break missingId;
      }

      id = R.id.countTrailsTextView;
      TextView countTrailsTextView = rootView.findViewById(id);
      if (countTrailsTextView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The resource id is search_button while the field is searchButton, so an error for this
      // view names search_button.
      id = R.id.search_button;
      AppCompatButton searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchText;
      AppCompatEditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.sheetTop;
      LinearLayout sheetTop = rootView.findViewById(id);
      if (sheetTop == null) {
        break missingId;
      }

      id = R.id.topPanel;
      FrameLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      return new FragmentTracksListBinding((LinearLayout) rootView, btnAdventure, btnMeetups,
          btnNearby, closeButton, countMeetupsTextView, countTrailsTextView, list, searchButton,
          searchText, sheetTop, topPanel);
    }
    // getResourceName gives "package:type/entry". For example, an absent R.id.search_button yields
    // "com.pelrenia.singletracker:id/search_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, the exception needs no throws clause and reaches the caller of inflate or
    // bind directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
