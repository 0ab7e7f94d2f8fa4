/*
 * Binds the rating_track_item layout: a RelativeLayout root holding a track image, a name text
 * view, a status bar LinearLayout and three MaterialButtons for happy, neutral and sad. inflate
 * builds the tree and delegates to bind. bind resolves the six children by id in a fixed order and
 * constructs the holder only when all are found. The first id that finds nothing is turned into
 * its resource name and thrown inside a NullPointerException.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class RatingTrackItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton happyStatusBtn;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final MaterialButton neutralStatusBtn;

  @NonNull
  public final MaterialButton sadStatusBtn;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final RoundedImageView trackImage;

  private RatingTrackItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton happyStatusBtn, @NonNull TextView nameTextView,
      @NonNull MaterialButton neutralStatusBtn, @NonNull MaterialButton sadStatusBtn,
      @NonNull LinearLayout statusBar, @NonNull RoundedImageView trackImage) {
    this.rootView = rootView;
    this.happyStatusBtn = happyStatusBtn;
    this.nameTextView = nameTextView;
    this.neutralStatusBtn = neutralStatusBtn;
    this.sadStatusBtn = sadStatusBtn;
    this.statusBar = statusBar;
    this.trackImage = trackImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingTrackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingTrackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, because attachToRoot is false; the optional attach
    // happens below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.rating_track_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingTrackItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives failure a single exit: each null result breaks out with id still set
    // to the view just sought. For example, if status_Bar is absent, the exception names
    // status_Bar even though the four views before it were found.
    missingId: {
      id = R.id.happyStatusBtn;
      MaterialButton happyStatusBtn = rootView.findViewById(id);
      if (happyStatusBtn == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.neutralStatusBtn;
      MaterialButton neutralStatusBtn = rootView.findViewById(id);
      if (neutralStatusBtn == null) {
        break missingId;
      }

      id = R.id.sadStatusBtn;
      MaterialButton sadStatusBtn = rootView.findViewById(id);
      if (sadStatusBtn == null) {
        break missingId;
      }

      id = R.id.status_Bar;
      LinearLayout statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.trackImage;
      RoundedImageView trackImage = rootView.findViewById(id);
      if (trackImage == null) {
        break missingId;
      }

      return new RatingTrackItemBinding((RelativeLayout) rootView, happyStatusBtn, nameTextView,
          neutralStatusBtn, sadStatusBtn, statusBar, trackImage);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
