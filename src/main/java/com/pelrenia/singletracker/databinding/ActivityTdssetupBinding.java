/*
 * Holds references to the fifteen child views of activity_tdssetup and its RelativeLayout root,
 * one final field each. The inflate overloads build the view tree from that layout and pass it to
 * bind, which finds each view by ID in a fixed order. bind constructs the object only when all
 * fifteen are present; the first missing one causes an exception naming its ID. One field uses the
 * app's own TextViewIndicator class, so this class depends on that type as well as on platform and
 * androidx widgets.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.TextViewIndicator;

public final class ActivityTdssetupBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. bind's cast means the layout root must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionTextView;

  @NonNull
  public final AppCompatImageButton clearTilt01Button;

  @NonNull
  public final AppCompatTextView contactName;

  @NonNull
  public final AppCompatTextView contactNumber;

  @NonNull
  public final ProgressBar contactProgressBar;

  @NonNull
  public final AppCompatTextView heading;

  @NonNull
  public final AppCompatButton selectContactButton;

  @NonNull
  public final LinearLayout sensorView;

  @NonNull
  public final ImageView tilt01BatIndicator;

  @NonNull
  public final TextView tilt01BatPercentTextView;

  /**
   * The view under this ID must be a TextViewIndicator or a subclass. A view of any other class
   * there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextViewIndicator tilt01ConnectionIndicator;

  @NonNull
  public final ImageView tilt01SensorImageView;

  @NonNull
  public final AppCompatImageView tiltLogo;

  @NonNull
  public final AppCompatTextView tiltStatusTextview;

  /**
   * This is androidx.appcompat.widget.Toolbar, not android.widget.Toolbar. The two classes are
   * unrelated, so the layout must use the androidx one for bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityTdssetupBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionTextView,
      @NonNull AppCompatImageButton clearTilt01Button, @NonNull AppCompatTextView contactName,
      @NonNull AppCompatTextView contactNumber, @NonNull ProgressBar contactProgressBar,
      @NonNull AppCompatTextView heading, @NonNull AppCompatButton selectContactButton,
      @NonNull LinearLayout sensorView, @NonNull ImageView tilt01BatIndicator,
      @NonNull TextView tilt01BatPercentTextView,
      @NonNull TextViewIndicator tilt01ConnectionIndicator, @NonNull ImageView tilt01SensorImageView,
      @NonNull AppCompatImageView tiltLogo, @NonNull AppCompatTextView tiltStatusTextview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionTextView = actionTextView;
    this.clearTilt01Button = clearTilt01Button;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
    this.contactProgressBar = contactProgressBar;
    this.heading = heading;
    this.selectContactButton = selectContactButton;
    this.sensorView = sensorView;
    this.tilt01BatIndicator = tilt01BatIndicator;
    this.tilt01BatPercentTextView = tilt01BatPercentTextView;
    this.tilt01ConnectionIndicator = tilt01ConnectionIndicator;
    this.tilt01SensorImageView = tilt01SensorImageView;
    this.tiltLogo = tiltLogo;
    this.tiltStatusTextview = tiltStatusTextview;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root handed to bind, typed as RelativeLayout instead of View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, leaving placement of the root to the caller.
   */
  @NonNull
  public static ActivityTdssetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTdssetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept at false so that inflate returns the layout root that bind expects. The parent still
    // supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_tdssetup, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTdssetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup that returns null breaks out of this block, so the constructor runs only if
    // none did.
    missingId: {
      // id is updated before each lookup. If contactNumber is absent, id still holds
      // R.id.contactNumber when the break runs, and the exception names that entry rather than any
      // of the three views already found.
      id = R.id.actionTextView;
      TextView actionTextView = rootView.findViewById(id);
      if (actionTextView == null) {
        break missingId;
      }

      id = R.id.clearTilt01Button;
      AppCompatImageButton clearTilt01Button = rootView.findViewById(id);
      if (clearTilt01Button == null) {
        break missingId;
      }

      id = R.id.contactName;
      AppCompatTextView contactName = rootView.findViewById(id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      AppCompatTextView contactNumber = rootView.findViewById(id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.contactProgressBar;
      ProgressBar contactProgressBar = rootView.findViewById(id);
      if (contactProgressBar == null) {
        break missingId;
      }

      id = R.id.heading;
      AppCompatTextView heading = rootView.findViewById(id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.selectContactButton;
      AppCompatButton selectContactButton = rootView.findViewById(id);
      if (selectContactButton == null) {
        break missingId;
      }

      id = R.id.sensorView;
      LinearLayout sensorView = rootView.findViewById(id);
      if (sensorView == null) {
        break missingId;
      }

      id = R.id.tilt01BatIndicator;
      ImageView tilt01BatIndicator = rootView.findViewById(id);
      if (tilt01BatIndicator == null) {
        break missingId;
      }

      id = R.id.tilt01BatPercentTextView;
      TextView tilt01BatPercentTextView = rootView.findViewById(id);
      if (tilt01BatPercentTextView == null) {
        break missingId;
      }

      // The same ID scheme is kept here as for the other tilt01 views, so renaming one in the
      // layout also means changing its lookup line.
      id = R.id.tilt01ConnectionIndicator;
      TextViewIndicator tilt01ConnectionIndicator = rootView.findViewById(id);
      if (tilt01ConnectionIndicator == null) {
        break missingId;
      }

      id = R.id.tilt01SensorImageView;
      ImageView tilt01SensorImageView = rootView.findViewById(id);
      if (tilt01SensorImageView == null) {
        break missingId;
      }

      id = R.id.tiltLogo;
      AppCompatImageView tiltLogo = rootView.findViewById(id);
      if (tiltLogo == null) {
        break missingId;
      }

      id = R.id.tiltStatusTextview;
      AppCompatTextView tiltStatusTextview = rootView.findViewById(id);
      if (tiltStatusTextview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Java checks these arguments only by position and type. contactName, contactNumber, heading
      // and tiltStatusTextview are all AppCompatTextView, so any swap among them compiles and
      // binds the wrong views.
      return new ActivityTdssetupBinding((RelativeLayout) rootView, actionTextView,
          clearTilt01Button, contactName, contactNumber, contactProgressBar, heading,
          selectContactButton, sensorView, tilt01BatIndicator, tilt01BatPercentTextView,
          tilt01ConnectionIndicator, tilt01SensorImageView, tiltLogo, tiltStatusTextview, toolbar);
    }
    // getResourceName turns the integer into a name such as "com.pelrenia.singletracker:id/toolbar"
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for the first missing ID only; views later in the lookup order are not checked once
    // one fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
