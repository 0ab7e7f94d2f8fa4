/*
 * Binds the loading result layout, whose root is a LinearLayout holding one required ProgressBar.
 * inflate creates the tree and bind finds the progress bar by ID, so a returned binding always has
 * a non-null progressBarViewMore, and getRoot gives back the same root.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentLoadingResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBarViewMore;

  private FragmentLoadingResultBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBarViewMore) {
    this.rootView = rootView;
    this.progressBarViewMore = progressBarViewMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView does that when requested, so attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_loading_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With a single lookup, the error message can only name this ID, in the form
      // com.pelrenia.singletracker:id/progress_bar_view_more.
      id = R.id.progress_bar_view_more;
      ProgressBar progressBarViewMore = rootView.findViewById(id);
      if (progressBarViewMore == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentLoadingResultBinding((LinearLayout) rootView, progressBarViewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
