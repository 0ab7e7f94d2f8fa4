/*
 * Binds a layout whose root view is itself a MaterialButton, so there are no child lookups; bind
 * only checks the root for null and casts it.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

public final class DialogBtnBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private DialogBtnBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The button, not the parent, must reach bind, so attachment is left to the addView below.
    View root = inflater.inflate(R.layout.dialog_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBtnBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a MaterialButton throws ClassCastException here. The check above makes a
    // null root fail with the message rootView instead.
    return new DialogBtnBinding((MaterialButton) rootView);
  }
}
