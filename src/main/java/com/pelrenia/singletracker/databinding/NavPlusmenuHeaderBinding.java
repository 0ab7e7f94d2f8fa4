/*
 * Gives typed access to the nav_plusmenu_header layout, whose RelativeLayout root holds one
 * required ImageButton, menuCollapseBtn. inflate builds the tree and passes its root to bind,
 * which fails with a NullPointerException naming the button's id when it is absent.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class NavPlusmenuHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton menuCollapseBtn;

  private NavPlusmenuHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton menuCollapseBtn) {
    this.rootView = rootView;
    this.menuCollapseBtn = menuCollapseBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavPlusmenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavPlusmenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; when attachToParent is true
    // the root is added to the parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.nav_plusmenu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavPlusmenuHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuCollapseBtn;
      // findViewById searches the root and its descendants, so the button may sit at any depth; a
      // view with this id but another type fails the cast.
      ImageButton menuCollapseBtn = (ImageButton) rootView.findViewById(id);
      if (menuCollapseBtn == null) {
        break missingId;
      }

      return new NavPlusmenuHeaderBinding((RelativeLayout) rootView, menuCollapseBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
