/*
 * Gives typed access to the poi_list_item layout: distance, hint and name labels plus a track
 * image under a RelativeLayout root. inflate builds the tree and passes the root to bind. bind
 * resolves the four children by id in that order and returns an immutable binding, or throws a
 * NullPointerException naming the first child not found.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class PoiListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView nameTextView;

  /**
   * Typed as AppCompatImageView, so the layout's view with this id must be that class or a
   * subclass, otherwise bind's cast throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView trackImage;

  private PoiListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView distanceTextView, @NonNull TextView hint,
      @NonNull TextView nameTextView, @NonNull AppCompatImageView trackImage) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.hint = hint;
    this.nameTextView = nameTextView;
    this.trackImage = trackImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.poi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.distanceTextView;
      TextView distanceTextView = (TextView) rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      // R.id.hint is also looked up by ProfileListItemBinding; that works because findViewById
      // only searches within the given root.
      id = R.id.hint;
      TextView hint = (TextView) rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.trackImage;
      AppCompatImageView trackImage = (AppCompatImageView) rootView.findViewById(id);
      if (trackImage == null) {
        break missingId;
      }

      return new PoiListItemBinding((RelativeLayout) rootView, distanceTextView, hint,
          nameTextView, trackImage);
    }
    // For example, a layout that has the first two views but lacks nameTextView reports the
    // nameTextView id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
