/*
 * Inflates the fragment_track_detail_leaderboard layout, or wraps a view built from it, and keeps
 * its LinearLayout root and one SuperRecyclerView. Both inflate overloads go through bind, which
 * throws if poilist is absent. The constructor runs only after that check.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.pelrenia.singletracker.R;

public final class FragmentTrackDetailLeaderboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The poilist id is also looked up by the POI binding. findViewById searches only inside the
   * given root, so the shared id does not clash.
   */
  @NonNull
  public final SuperRecyclerView poilist;

  private FragmentTrackDetailLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull SuperRecyclerView poilist) {
    this.rootView = rootView;
    this.poilist = poilist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackDetailLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackDetailLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_track_detail_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackDetailLeaderboardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id.
    int id;
    missingId: {
      id = R.id.poilist;
      // The assignment casts the found view. A view of another class under poilist throws
      // ClassCastException rather than taking the missing-view path.
      SuperRecyclerView poilist = rootView.findViewById(id);
      if (poilist == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new FragmentTrackDetailLeaderboardBinding((LinearLayout) rootView, poilist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
