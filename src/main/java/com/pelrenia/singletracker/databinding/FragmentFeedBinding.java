/*
 * Binds the fragment_feed layout: a LinearLayout root whose tree contains a RecyclerView, a
 * NestedScrollView, a ProgressBar, a LinearLayout and a TextInputEditText. Callers either inflate
 * through one of the overloads, both of which end in bind, or call bind on an existing tree. bind
 * checks the five views in a fixed order and throws on the first one missing, so a returned
 * instance has every field non-null.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pelrenia.singletracker.R;

public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final NestedScrollView fragmentScrollView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextInputEditText searchTxt;

  private FragmentFeedBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView feedList,
      @NonNull NestedScrollView fragmentScrollView, @NonNull ProgressBar loadingIndicator,
      @NonNull LinearLayout searchLayout, @NonNull TextInputEditText searchTxt) {
    this.rootView = rootView;
    this.feedList = feedList;
    this.fragmentScrollView = fragmentScrollView;
    this.loadingIndicator = loadingIndicator;
    this.searchLayout = searchLayout;
    this.searchTxt = searchTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The root is added to parent below only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findViewById searches the whole tree under rootView, not just its direct children, so
      // these views may sit at any depth.
      id = R.id.feed_list;
      RecyclerView feedList = rootView.findViewById(id);
      if (feedList == null) {
        break missingId;
      }

      id = R.id.fragmentScrollView;
      NestedScrollView fragmentScrollView = rootView.findViewById(id);
      if (fragmentScrollView == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchTxt;
      // A view with this id but a class other than TextInputEditText makes the generic
      // findViewById throw ClassCastException before the null check is reached.
      TextInputEditText searchTxt = rootView.findViewById(id);
      if (searchTxt == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new FragmentFeedBinding((LinearLayout) rootView, feedList, fragmentScrollView,
          loadingIndicator, searchLayout, searchTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
