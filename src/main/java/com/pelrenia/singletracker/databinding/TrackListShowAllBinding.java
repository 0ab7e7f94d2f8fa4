/*
 * Binds the list header layout: a LinearLayout root with two AppCompatTextView children, one for
 * the status title and one for empty-list text. The inflate overloads build the tree from the
 * track_list_show_all layout and hand it to bind. bind checks listEmptyTxt first and then
 * listStatusTitle, and it constructs the binding only when both are present.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class TrackListShowAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView listEmptyTxt;

  @NonNull
  public final AppCompatTextView listStatusTitle;

  private TrackListShowAllBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView listEmptyTxt, @NonNull AppCompatTextView listStatusTitle) {
    this.rootView = rootView;
    this.listEmptyTxt = listEmptyTxt;
    this.listStatusTitle = listStatusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackListShowAllBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied and the view is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackListShowAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the optional attach below keeps the returned root
    // as this header.
    View root = inflater.inflate(R.layout.track_list_show_all, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackListShowAllBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by name.
    int id;
    // If both text views are missing, listEmptyTxt is reported because it is looked up first.
    missingId: {
      id = R.id.listEmptyTxt;
      AppCompatTextView listEmptyTxt = (AppCompatTextView) rootView.findViewById(id);
      if (listEmptyTxt == null) {
        break missingId;
      }

      id = R.id.listStatusTitle;
      AppCompatTextView listStatusTitle = (AppCompatTextView) rootView.findViewById(id);
      if (listStatusTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException.
      return new TrackListShowAllBinding((LinearLayout) rootView, listEmptyTxt, listStatusTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
