/*
 * Binds the menu item layout, whose LinearLayout root holds a single TextViewIndicator, and
 * exposes that indicator as a final field. inflate builds the tree from the layout resource and
 * hands the root to bind, which checks that the indicator exists before it constructs the binding.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.TextViewIndicator;

public final class TdsMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewIndicator actionTdsConnectionDot;

  private TdsMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewIndicator actionTdsConnectionDot) {
    this.rootView = rootView;
    this.actionTdsConnectionDot = actionTdsConnectionDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attaching is done separately below, so
    // the binding always wraps the item root itself.
    View root = inflater.inflate(R.layout.tds_menu_item, parent, false);
    // Passing true together with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsMenuItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.action_tds_connection_dot;
      // If a view with this id exists but is not a TextViewIndicator, the cast throws
      // ClassCastException.
      TextViewIndicator actionTdsConnectionDot = (TextViewIndicator) rootView.findViewById(id);
      if (actionTdsConnectionDot == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException.
      return new TdsMenuItemBinding((LinearLayout) rootView, actionTdsConnectionDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
