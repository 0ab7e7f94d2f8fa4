/*
 * Inflates the fragment_result_sheet layout, or wraps a view already built from it, and keeps its
 * LinearLayout root and ten child views in final fields. The inflate overloads delegate to bind.
 * bind finds each child by id in a fixed order and throws on the first absent one. Only when all
 * ten are present does it construct the object, so no field is ever null on a returned instance.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentResultSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avgSpeed;

  /**
   * Declared as plain View, so a view of any class under the greenBlob id satisfies the lookup in
   * bind.
   */
  @NonNull
  public final View greenBlob;

  @NonNull
  public final TextView onTrackResult;

  @NonNull
  public final TextView resultDate;

  @NonNull
  public final TextView resultName;

  /**
   * Only the view reference is held. Adapter and layout manager setup happen wherever this binding
   * is used.
   */
  @NonNull
  public final RecyclerView resultView;

  @NonNull
  public final TextView speedResult;

  @NonNull
  public final TextView timeResult;

  @NonNull
  public final TextView totalDistance;

  @NonNull
  public final TextView totalTime;

  private FragmentResultSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView avgSpeed,
      @NonNull View greenBlob, @NonNull TextView onTrackResult, @NonNull TextView resultDate,
      @NonNull TextView resultName, @NonNull RecyclerView resultView,
      @NonNull TextView speedResult, @NonNull TextView timeResult,
      @NonNull TextView totalDistance, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.avgSpeed = avgSpeed;
    this.greenBlob = greenBlob;
    this.onTrackResult = onTrackResult;
    this.resultDate = resultDate;
    this.resultName = resultName;
    this.resultView = resultView;
    this.speedResult = speedResult;
    this.timeResult = timeResult;
    this.totalDistance = totalDistance;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResultSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout parameters unresolved until something adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResultSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attaching done by hand below.
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_result_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResultSheetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest. For
    // example, if resultDate and totalTime are both missing, id still holds R.id.resultDate when
    // the break leaves the block, and totalTime is never searched.
    missingId: {
      id = R.id.avgSpeed;
      // findViewById is generic, so the assignment casts the found view. A view of another class
      // under this id throws ClassCastException instead of returning null.
      TextView avgSpeed = rootView.findViewById(id);
      if (avgSpeed == null) {
        break missingId;
      }

      id = R.id.greenBlob;
      View greenBlob = rootView.findViewById(id);
      if (greenBlob == null) {
        break missingId;
      }

      id = R.id.onTrackResult;
      TextView onTrackResult = rootView.findViewById(id);
      if (onTrackResult == null) {
        break missingId;
      }

      id = R.id.resultDate;
      TextView resultDate = rootView.findViewById(id);
      if (resultDate == null) {
        break missingId;
      }

      id = R.id.resultName;
      TextView resultName = rootView.findViewById(id);
      if (resultName == null) {
        break missingId;
      }

      id = R.id.resultView;
      RecyclerView resultView = rootView.findViewById(id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.speedResult;
      TextView speedResult = rootView.findViewById(id);
      if (speedResult == null) {
        break missingId;
      }

      id = R.id.timeResult;
      TextView timeResult = rootView.findViewById(id);
      if (timeResult == null) {
        break missingId;
      }

      id = R.id.totalDistance;
      TextView totalDistance = rootView.findViewById(id);
      if (totalDistance == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = rootView.findViewById(id);
      if (totalTime == null) {
        break missingId;
      }

      return new FragmentResultSheetBinding((LinearLayout) rootView, avgSpeed, greenBlob,
          onTrackResult, resultDate, resultName, resultView, speedResult, timeResult, totalDistance,
          totalTime);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the layout's id name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
