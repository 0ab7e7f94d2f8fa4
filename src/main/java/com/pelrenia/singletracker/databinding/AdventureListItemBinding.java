/*
 * Inflates or binds the adventure_list_item layout and keeps seven child views from it under a
 * RelativeLayout root: four TextViews and three AppCompatImageViews. Control always passes from
 * inflate to bind, which looks up each child once, stops at the first one it cannot find and
 * throws, or else returns a binding whose fields are all non-null. Callers then fill these views
 * through the fields.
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

public final class AdventureListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activatedAdventureText;

  @NonNull
  public final TextView adventureGenreText;

  /**
   * Typed as AppCompatImageView, so the view in the layout with this ID must be that class or a
   * subclass. The same holds for needleImageView and trackImage.
   */
  @NonNull
  public final AppCompatImageView adventureIconImageView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final AppCompatImageView needleImageView;

  @NonNull
  public final AppCompatImageView trackImage;

  private AdventureListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activatedAdventureText, @NonNull TextView adventureGenreText,
      @NonNull AppCompatImageView adventureIconImageView, @NonNull TextView distanceTextView,
      @NonNull TextView nameTextView, @NonNull AppCompatImageView needleImageView,
      @NonNull AppCompatImageView trackImage) {
    this.rootView = rootView;
    this.activatedAdventureText = activatedAdventureText;
    this.adventureGenreText = adventureGenreText;
    this.adventureIconImageView = adventureIconImageView;
    this.distanceTextView = distanceTextView;
    this.nameTextView = nameTextView;
    this.needleImageView = needleImageView;
    this.trackImage = trackImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdventureListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdventureListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. Attachment happens only through addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.adventure_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdventureListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      // Lookups follow the order of the constructor arguments. For example, if distanceTextView
      // and trackImage are both missing, the exception names distanceTextView, because the lookup
      // of trackImage is never reached.
      id = R.id.activatedAdventureText;
      TextView activatedAdventureText = rootView.findViewById(id);
      if (activatedAdventureText == null) {
        break missingId;
      }

      id = R.id.adventureGenreText;
      TextView adventureGenreText = rootView.findViewById(id);
      if (adventureGenreText == null) {
        break missingId;
      }

      id = R.id.adventureIconImageView;
      // findViewById is generic, so the assignment type is where the cast happens. A view with
      // this ID that is not an AppCompatImageView raises a ClassCastException instead of a break.
      AppCompatImageView adventureIconImageView = rootView.findViewById(id);
      if (adventureIconImageView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.needleImageView;
      AppCompatImageView needleImageView = rootView.findViewById(id);
      if (needleImageView == null) {
        break missingId;
      }

      id = R.id.trackImage;
      AppCompatImageView trackImage = rootView.findViewById(id);
      if (trackImage == null) {
        break missingId;
      }

      // All seven lookups have found a view by this point. The cast needs the root to be a
      // RelativeLayout.
      return new AdventureListItemBinding((RelativeLayout) rootView, activatedAdventureText,
          adventureGenreText, adventureIconImageView, distanceTextView, nameTextView,
          needleImageView, trackImage);
    }
    // Only reached by a break. id still names the failed lookup, and getResourceName turns it into
    // readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
