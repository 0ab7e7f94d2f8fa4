/*
 * Binds the views of the view_adventure_mode layout, whose root is a RelativeLayout, to typed
 * public fields. Both inflate methods create the layout and hand the root to bind, which also
 * accepts a view inflated elsewhere. bind looks up twelve ids in field order and takes one more
 * field, view, straight from the root. If any lookup returns null, bind throws a
 * NullPointerException naming that id; otherwise the private constructor stores every view in a
 * final field.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ViewAdventureModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adventureCompletionImg;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout poiCount;

  @NonNull
  public final TextView poiCounter;

  @NonNull
  public final LinearLayout todoTxt;

  @NonNull
  public final LinearLayout trailCount;

  @NonNull
  public final TextView trailCounter;

  /**
   * The root itself, filled by a cast in bind, so it is the same object getRoot() returns.
   */
  @NonNull
  public final RelativeLayout view;

  @NonNull
  public final LinearLayout voucherCount;

  @NonNull
  public final TextView voucherCounter;

  /**
   * A RelativeLayout found by id under the root, distinct from the view field, which is the root.
   */
  @NonNull
  public final RelativeLayout wrapper;

  /**
   * Private, and bind calls it only after all twelve lookups have succeeded.
   */
  private ViewAdventureModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adventureCompletionImg, @NonNull Button btnClose,
      @NonNull LinearLayout container, @NonNull TextView lblTitle, @NonNull LinearLayout poiCount,
      @NonNull TextView poiCounter, @NonNull LinearLayout todoTxt, @NonNull LinearLayout trailCount,
      @NonNull TextView trailCounter, @NonNull RelativeLayout view,
      @NonNull LinearLayout voucherCount, @NonNull TextView voucherCounter,
      @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.adventureCompletionImg = adventureCompletionImg;
    this.btnClose = btnClose;
    this.container = container;
    this.lblTitle = lblTitle;
    this.poiCount = poiCount;
    this.poiCounter = poiCounter;
    this.todoTxt = todoTxt;
    this.trailCount = trailCount;
    this.trailCounter = trailCounter;
    this.view = view;
    this.voucherCount = voucherCount;
    this.voucherCounter = voucherCounter;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdventureModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent, so it is not attached and has no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdventureModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return the parent, so false is used, and attaching
    // is done below.
    View root = inflater.inflate(R.layout.view_adventure_mode, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdventureModeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the message can name it if the search fails.
    int id;
    // A break from any check jumps past the return to the throw at the end.
    missingId: {
      id = R.id.adventure_completion_img;
      // The result of the generic findViewById is cast at this assignment, so a view with a
      // matching id but another class throws a ClassCastException.
      ImageView adventureCompletionImg = rootView.findViewById(id);
      if (adventureCompletionImg == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = rootView.findViewById(id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.poi_count;
      LinearLayout poiCount = rootView.findViewById(id);
      if (poiCount == null) {
        break missingId;
      }

      id = R.id.poi_counter;
      TextView poiCounter = rootView.findViewById(id);
      if (poiCounter == null) {
        break missingId;
      }

      id = R.id.todoTxt;
      LinearLayout todoTxt = rootView.findViewById(id);
      if (todoTxt == null) {
        break missingId;
      }

      id = R.id.trail_count;
      LinearLayout trailCount = rootView.findViewById(id);
      if (trailCount == null) {
        break missingId;
      }

      id = R.id.trail_counter;
      TextView trailCounter = rootView.findViewById(id);
      if (trailCounter == null) {
        break missingId;
      }

      // Only a cast with no search, so it cannot reach the missing-id path; a root of another
      // class fails here with a ClassCastException.
      RelativeLayout view = (RelativeLayout) rootView;

      // Checks stop at the first null, so with both voucher_count and wrapper absent, only
      // voucher_count is reported.
      id = R.id.voucher_count;
      LinearLayout voucherCount = rootView.findViewById(id);
      if (voucherCount == null) {
        break missingId;
      }

      id = R.id.voucher_counter;
      TextView voucherCounter = rootView.findViewById(id);
      if (voucherCounter == null) {
        break missingId;
      }

      id = R.id.wrapper;
      RelativeLayout wrapper = rootView.findViewById(id);
      if (wrapper == null) {
        break missingId;
      }

      // Reached only when all twelve lookups return non-null views.
      return new ViewAdventureModeBinding((RelativeLayout) rootView, adventureCompletionImg, btnClose,
          container, lblTitle, poiCount, poiCounter, todoTxt, trailCount, trailCounter, view,
          voucherCount, voucherCounter, wrapper);
    }
    // id is left at the failed lookup's value, which this turns into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
