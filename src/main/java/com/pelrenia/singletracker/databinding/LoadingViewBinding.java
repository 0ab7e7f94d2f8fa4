/*
 * Wraps a loading layout with a ProgressBar and a text label under a RelativeLayout root, found by
 * id in bind after inflate creates the layout.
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
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar5;

  @NonNull
  public final TextView textView;

  private LoadingViewBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar5,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.progressBar5 = progressBar5;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps the returned binding rooted at the loading layout. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progressBar5;
      ProgressBar progressBar5 = rootView.findViewById(id);
      if (progressBar5 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Both ids were found. The root cast throws ClassCastException if the layout root is not a
      // RelativeLayout.
      return new LoadingViewBinding((RelativeLayout) rootView, progressBar5, textView);
    }
    // id is progressBar5's id if that lookup failed and textView's otherwise, since the first miss
    // ends the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
