/*
 * Binds the fragment_adventure_mode_list layout to typed fields. The inflate overloads create the
 * view tree and pass its root to bind, which looks up seven children by id and builds the instance
 * only when all of them are present. bottomSheetAdventureMode is not looked up at all: it is the
 * root view itself, so that field and getRoot() return the same RelativeLayout. A missing child
 * stops bind with a NullPointerException that names the first absent id.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

public final class FragmentAdventureModeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheetAdventureMode;

  @NonNull
  public final MaterialButton btnAdventure;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final Button btnInfolet1;

  @NonNull
  public final Button btnInfolet2;

  @NonNull
  public final Button btnInfolet3;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final WebView webview;

  private FragmentAdventureModeListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetAdventureMode, @NonNull MaterialButton btnAdventure,
      @NonNull AppCompatImageButton btnClose, @NonNull Button btnInfolet1,
      @NonNull Button btnInfolet2, @NonNull Button btnInfolet3, @NonNull RecyclerView list,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.bottomSheetAdventureMode = bottomSheetAdventureMode;
    this.btnAdventure = btnAdventure;
    this.btnClose = btnClose;
    this.btnInfolet1 = btnInfolet1;
    this.btnInfolet2 = btnInfolet2;
    this.btnInfolet3 = btnInfolet3;
    this.list = list;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdventureModeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root stays unattached and gets no parent layout params, so the
    // caller must add getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdventureModeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. When attachToParent is true, parent must not be
    // null, because addView is called on it next.
    View root = inflater.inflate(R.layout.fragment_adventure_mode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdventureModeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This field has no lookup and no null check: the root is cast directly. A root of another
      // type therefore throws ClassCastException here, before any child is checked.
      RelativeLayout bottomSheetAdventureMode = (RelativeLayout) rootView;

      id = R.id.btnAdventure;
      // The lookups run in this order and stop at the first null. If both btnInfolet2 and list are
      // absent, only btnInfolet2's id is reported.
      MaterialButton btnAdventure = rootView.findViewById(id);
      if (btnAdventure == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnInfolet1;
      Button btnInfolet1 = rootView.findViewById(id);
      if (btnInfolet1 == null) {
        break missingId;
      }

      id = R.id.btnInfolet2;
      Button btnInfolet2 = rootView.findViewById(id);
      if (btnInfolet2 == null) {
        break missingId;
      }

      id = R.id.btnInfolet3;
      Button btnInfolet3 = rootView.findViewById(id);
      if (btnInfolet3 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same view, so at this point it cannot fail.
      return new FragmentAdventureModeListBinding((RelativeLayout) rootView,
          bottomSheetAdventureMode, btnAdventure, btnClose, btnInfolet1, btnInfolet2, btnInfolet3,
          list, webview);
    }
    // Reached only through a break, with id still holding the value of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
