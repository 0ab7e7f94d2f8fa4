/*
 * Wraps the list_item_meetup layout, a RelativeLayout row with an icon, three labels and three
 * RoundedImageView layers. The inflate overloads create the tree and defer to bind. bind resolves
 * seven ids in order and returns a holder only when all are present; otherwise it throws, naming
 * the first missing id.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class ListItemMeetupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final TextView lblMeetup;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblTrack;

  @NonNull
  public final RoundedImageView trackImg;

  @NonNull
  public final RoundedImageView trackOverlay;

  @NonNull
  public final RoundedImageView trackOverlayColor;

  private ListItemMeetupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgIcon, @NonNull TextView lblMeetup, @NonNull TextView lblName,
      @NonNull TextView lblTrack, @NonNull RoundedImageView trackImg,
      @NonNull RoundedImageView trackOverlay, @NonNull RoundedImageView trackOverlayColor) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lblMeetup = lblMeetup;
    this.lblName = lblName;
    this.lblTrack = lblTrack;
    this.trackImg = trackImg;
    this.trackOverlay = trackOverlay;
    this.trackOverlayColor = trackOverlayColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMeetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the row is returned detached, and layout_ attributes on
    // its root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMeetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so attaching stays under the branch below; parent is still used for
    // layout params, and addView on a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_meetup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMeetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups follow; whichever first returns null breaks to the throw with id naming it, so
    // at most one missing view is reported per call.
    missingId: {
      id = R.id.imgIcon;
      AppCompatImageView imgIcon = rootView.findViewById(R.id.imgIcon);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblMeetup;
      TextView lblMeetup = rootView.findViewById(R.id.lblMeetup);
      if (lblMeetup == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = rootView.findViewById(R.id.lblName);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblTrack;
      TextView lblTrack = rootView.findViewById(R.id.lblTrack);
      if (lblTrack == null) {
        break missingId;
      }

      id = R.id.track_img;
      RoundedImageView trackImg = rootView.findViewById(R.id.track_img);
      if (trackImg == null) {
        break missingId;
      }

      id = R.id.track_overlay;
      RoundedImageView trackOverlay = rootView.findViewById(R.id.track_overlay);
      if (trackOverlay == null) {
        break missingId;
      }

      id = R.id.track_overlay_color;
      RoundedImageView trackOverlayColor = rootView.findViewById(R.id.track_overlay_color);
      if (trackOverlayColor == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here; a root of another type throws
      // ClassCastException after all seven lookups succeed.
      return new ListItemMeetupBinding((RelativeLayout) rootView, imgIcon, lblMeetup, lblName,
          lblTrack, trackImg, trackOverlay, trackOverlayColor);
    }
    // For example, when lblTrack is absent but imgIcon, lblMeetup and lblName were found, id is
    // R.id.lblTrack and the message ends with its full resource name, id/lblTrack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
