/*
 * Binds the eleven child views of activity_strava_sync and its RelativeLayout root into one object
 * of final fields. inflate builds the view tree from that layout and hands it to bind, and bind
 * can also be called on its own on an existing tree. Lookups run in a fixed order, and the first
 * missing ID ends the search with an exception, so an object exists only when every view was
 * found.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityStravaSyncBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind casts the supplied view to RelativeLayout, so any other
   * root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button changeSettingsBtn;

  @NonNull
  public final RelativeLayout changeSettingsLayout;

  @NonNull
  public final ProgressBar stravaLoadingIndicator;

  @NonNull
  public final TextView stravaSyncDesc;

  @NonNull
  public final RelativeLayout stravaSyncLayout;

  /**
   * Typed as appcompat's SwitchCompat. A view of an unrelated class under this ID makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SwitchCompat stravaSyncSwitch;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final RelativeLayout syncFromLayout;

  @NonNull
  public final ImageView syncFromStatus;

  @NonNull
  public final RelativeLayout syncToLayout;

  @NonNull
  public final ImageView syncToStatus;

  private ActivityStravaSyncBinding(@NonNull RelativeLayout rootView,
      @NonNull Button changeSettingsBtn, @NonNull RelativeLayout changeSettingsLayout,
      @NonNull ProgressBar stravaLoadingIndicator, @NonNull TextView stravaSyncDesc,
      @NonNull RelativeLayout stravaSyncLayout, @NonNull SwitchCompat stravaSyncSwitch,
      @NonNull RelativeLayout switchLayout, @NonNull RelativeLayout syncFromLayout,
      @NonNull ImageView syncFromStatus, @NonNull RelativeLayout syncToLayout,
      @NonNull ImageView syncToStatus) {
    this.rootView = rootView;
    this.changeSettingsBtn = changeSettingsBtn;
    this.changeSettingsLayout = changeSettingsLayout;
    this.stravaLoadingIndicator = stravaLoadingIndicator;
    this.stravaSyncDesc = stravaSyncDesc;
    this.stravaSyncLayout = stravaSyncLayout;
    this.stravaSyncSwitch = stravaSyncSwitch;
    this.switchLayout = switchLayout;
    this.syncFromLayout = syncFromLayout;
    this.syncFromStatus = syncFromStatus;
    this.syncToLayout = syncToLayout;
    this.syncToStatus = syncToStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStravaSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout parameters from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStravaSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout root for bind rather than the parent.
    // Attaching, when requested, happens on the next lines instead.
    View root = inflater.inflate(R.layout.activity_strava_sync, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStravaSyncBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break below jumps past the constructor call to the throw after this block.
    missingId: {
      // id always holds the ID of the lookup in progress. If syncFromLayout is missing, the seven
      // earlier views are found, id equals R.id.syncFromLayout at the break, and that ID goes into
      // the message.
      id = R.id.changeSettingsBtn;
      Button changeSettingsBtn = rootView.findViewById(id);
      if (changeSettingsBtn == null) {
        break missingId;
      }

      id = R.id.changeSettingsLayout;
      RelativeLayout changeSettingsLayout = rootView.findViewById(id);
      if (changeSettingsLayout == null) {
        break missingId;
      }

      id = R.id.stravaLoadingIndicator;
      ProgressBar stravaLoadingIndicator = rootView.findViewById(id);
      if (stravaLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.stravaSyncDesc;
      TextView stravaSyncDesc = rootView.findViewById(id);
      if (stravaSyncDesc == null) {
        break missingId;
      }

      id = R.id.stravaSyncLayout;
      RelativeLayout stravaSyncLayout = rootView.findViewById(id);
      if (stravaSyncLayout == null) {
        break missingId;
      }

      id = R.id.stravaSyncSwitch;
      SwitchCompat stravaSyncSwitch = rootView.findViewById(id);
      if (stravaSyncSwitch == null) {
        break missingId;
      }

      id = R.id.switchLayout;
      RelativeLayout switchLayout = rootView.findViewById(id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.syncFromLayout;
      RelativeLayout syncFromLayout = rootView.findViewById(id);
      if (syncFromLayout == null) {
        break missingId;
      }

      id = R.id.syncFromStatus;
      ImageView syncFromStatus = rootView.findViewById(id);
      if (syncFromStatus == null) {
        break missingId;
      }

      id = R.id.syncToLayout;
      RelativeLayout syncToLayout = rootView.findViewById(id);
      if (syncToLayout == null) {
        break missingId;
      }

      id = R.id.syncToStatus;
      ImageView syncToStatus = rootView.findViewById(id);
      if (syncToStatus == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. syncFromStatus and syncToStatus are both
      // ImageView, so swapping them here would compile but bind each field to the other view.
      return new ActivityStravaSyncBinding((RelativeLayout) rootView, changeSettingsBtn,
          changeSettingsLayout, stravaLoadingIndicator, stravaSyncDesc, stravaSyncLayout,
          stravaSyncSwitch, switchLayout, syncFromLayout, syncFromStatus, syncToLayout,
          syncToStatus);
    }
    // The resource name looks like "com.pelrenia.singletracker:id/syncToStatus", so the message
    // points to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries no view reference, only the name of the first ID that could not be
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
