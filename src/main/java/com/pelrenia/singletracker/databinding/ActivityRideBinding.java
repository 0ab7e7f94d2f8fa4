/*
 * Binds the ride screen layout, a RelativeLayout root with fourteen required child views. These
 * include several text views, a floating action button, a Toolbar and a TextViewIndicator. Callers
 * either inflate the layout here or pass an existing root to bind. bind looks up each ID in a
 * fixed order and builds the object only if all are present. The first ID that is not found stops
 * the search, and bind throws an exception that names it.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.TextViewIndicator;

/**
 * Its fields are final and filled only by the private constructor. Once built, the object's views
 * are fixed, even if the view tree is later changed.
 */
public final class ActivityRideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView distanceTextViewDesc;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppCompatButton helpMeButton;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView statusBar;

  @NonNull
  public final ImageView tilt01BatIndicator;

  /**
   * Typed as TextViewIndicator, so the lookup in bind casts to that class. A plain TextView with
   * the same ID would throw ClassCastException there.
   */
  @NonNull
  public final TextViewIndicator tilt01ConnectionIndicator;

  @NonNull
  public final AppCompatImageView tiltLogo;

  @NonNull
  public final AppCompatTextView tiltStateTextView;

  @NonNull
  public final AppCompatTextView tiltStatusTextview;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView timeTextViewDesc;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Several parameters share a type: TextView four times, AppCompatTextView twice, RelativeLayout
   * twice. The order of arguments at the call in bind therefore matters even though the compiler
   * cannot check it.
   */
  private ActivityRideBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView distanceTextView, @NonNull TextView distanceTextViewDesc,
      @NonNull FloatingActionButton fab, @NonNull AppCompatButton helpMeButton,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView statusBar,
      @NonNull ImageView tilt01BatIndicator, @NonNull TextViewIndicator tilt01ConnectionIndicator,
      @NonNull AppCompatImageView tiltLogo, @NonNull AppCompatTextView tiltStateTextView,
      @NonNull AppCompatTextView tiltStatusTextview, @NonNull TextView timeTextView,
      @NonNull TextView timeTextViewDesc, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.distanceTextViewDesc = distanceTextViewDesc;
    this.fab = fab;
    this.helpMeButton = helpMeButton;
    this.relativeLayout = relativeLayout;
    this.statusBar = statusBar;
    this.tilt01BatIndicator = tilt01BatIndicator;
    this.tilt01ConnectionIndicator = tilt01ConnectionIndicator;
    this.tiltLogo = tiltLogo;
    this.tiltStateTextView = tiltStateTextView;
    this.tiltStatusTextview = tiltStatusTextview;
    this.timeTextView = timeTextView;
    this.timeTextViewDesc = timeTextViewDesc;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so bind always receives the layout's own root, not the
   * parent. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ride, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first. Any break therefore reports the exact ID whose view was absent,
    // and later IDs are never checked.
    missingId: {
      id = R.id.distanceTextView;
      TextView distanceTextView = rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextViewDesc;
      TextView distanceTextViewDesc = rootView.findViewById(id);
      if (distanceTextViewDesc == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.helpMeButton;
      AppCompatButton helpMeButton = rootView.findViewById(id);
      if (helpMeButton == null) {
        break missingId;
      }

      // This RelativeLayout is a child found by ID, distinct from the root RelativeLayout that
      // getRoot returns.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.statusBar;
      TextView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // The resource ID tilt_0_1_batIndicator maps to the field tilt01BatIndicator. Underscores
      // are dropped and the following letter is capitalised, so search for the underscore form
      // when tracing the layout.
      id = R.id.tilt_0_1_batIndicator;
      ImageView tilt01BatIndicator = rootView.findViewById(id);
      if (tilt01BatIndicator == null) {
        break missingId;
      }

      id = R.id.tilt_0_1_connectionIndicator;
      TextViewIndicator tilt01ConnectionIndicator = rootView.findViewById(id);
      if (tilt01ConnectionIndicator == null) {
        break missingId;
      }

      id = R.id.tiltLogo;
      AppCompatImageView tiltLogo = rootView.findViewById(id);
      if (tiltLogo == null) {
        break missingId;
      }

      id = R.id.tiltStateTextView;
      AppCompatTextView tiltStateTextView = rootView.findViewById(id);
      if (tiltStateTextView == null) {
        break missingId;
      }

      id = R.id.tiltStatusTextview;
      AppCompatTextView tiltStatusTextview = rootView.findViewById(id);
      if (tiltStatusTextview == null) {
        break missingId;
      }

      // The same mapping applies here: time_TextView becomes timeTextView. This is why the name
      // differs from timeTextViewDesc's ID only in its underscore.
      id = R.id.time_TextView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.timeTextViewDesc;
      TextView timeTextViewDesc = rootView.findViewById(id);
      if (timeTextViewDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityRideBinding((RelativeLayout) rootView, distanceTextView,
          distanceTextViewDesc, fab, helpMeButton, relativeLayout, statusBar, tilt01BatIndicator,
          tilt01ConnectionIndicator, tiltLogo, tiltStateTextView, tiltStatusTextview, timeTextView,
          timeTextViewDesc, toolbar);
    }
    // For example, if fab is missing, id equals R.id.fab at this point. The exception message then
    // ends with fab's package:id/fab resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
