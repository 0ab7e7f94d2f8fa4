/*
 * Gives typed access to the nav_header layout, whose RelativeLayout root holds one required child,
 * greenBlob. inflate builds the tree and passes its root to bind, which returns a binding only if
 * that child is present.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so bind accepts whatever widget carries this id without a cast.
   */
  @NonNull
  public final View greenBlob;

  private NavHeaderBinding(@NonNull RelativeLayout rootView, @NonNull View greenBlob) {
    this.rootView = rootView;
    this.greenBlob = greenBlob;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id bind can report as missing is greenBlob's; a root that is
    // not a RelativeLayout fails with ClassCastException.
    missingId: {
      id = R.id.greenBlob;
      View greenBlob = rootView.findViewById(id);
      if (greenBlob == null) {
        break missingId;
      }

      return new NavHeaderBinding((RelativeLayout) rootView, greenBlob);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
