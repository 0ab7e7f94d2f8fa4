/*
 * Inflates the fragment_track_detail_map layout, or wraps a view built from it, and holds its
 * RelativeLayout root and one ImageButton. inflate delegates to bind. bind throws a
 * NullPointerException naming openCloseMap when that view is absent, and otherwise builds the
 * binding, so the button field is never null.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentTrackDetailMapBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as RelativeLayout. The cast in bind enforces that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton openCloseMap;

  private FragmentTrackDetailMapBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton openCloseMap) {
    this.rootView = rootView;
    this.openCloseMap = openCloseMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackDetailMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackDetailMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. With attachToParent true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_track_detail_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackDetailMapBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id.
    int id;
    missingId: {
      id = R.id.openCloseMap;
      // An ImageButton lookup also accepts its subclasses. A view of any other class under this id
      // throws ClassCastException.
      ImageButton openCloseMap = rootView.findViewById(id);
      if (openCloseMap == null) {
        break missingId;
      }

      return new FragmentTrackDetailMapBinding((RelativeLayout) rootView, openCloseMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
