/*
 * Gives typed access to the paginated_scroll_button layout: a progress bar and a see-more button
 * under a LinearLayout root. inflate builds the tree and hands the root to bind. bind finds both
 * children by id, progress bar first, and throws a NullPointerException naming the first one
 * missing.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class PaginatedScrollButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view that bind finds under the progress_bar_view_more id.
   */
  @NonNull
  public final ProgressBar progressBarViewMore;

  @NonNull
  public final Button seeMoreBtn;

  private PaginatedScrollButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBarViewMore, @NonNull Button seeMoreBtn) {
    this.rootView = rootView;
    this.progressBarViewMore = progressBarViewMore;
    this.seeMoreBtn = seeMoreBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginatedScrollButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginatedScrollButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root comes back; attaching to the parent, if asked, is a
    // separate addView that requires a non-null parent.
    View root = inflater.inflate(R.layout.paginated_scroll_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginatedScrollButtonBinding bind(@NonNull View rootView) {
    int id;
    // If both views are missing, only the progress bar's id is reported, since the block exits at
    // the first null.
    missingId: {
      id = R.id.progress_bar_view_more;
      ProgressBar progressBarViewMore = (ProgressBar) rootView.findViewById(id);
      if (progressBarViewMore == null) {
        break missingId;
      }

      id = R.id.seeMoreBtn;
      Button seeMoreBtn = (Button) rootView.findViewById(id);
      if (seeMoreBtn == null) {
        break missingId;
      }

      return new PaginatedScrollButtonBinding((LinearLayout) rootView, progressBarViewMore,
          seeMoreBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
