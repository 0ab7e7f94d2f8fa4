/*
 * Binds the write-application dialog layout, a LinearLayout root holding a Material text input and
 * a Material button. inflate creates the tree from R.layout.dialog_write_application, and bind
 * looks up both views, throwing if either is absent.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pelrenia.singletracker.R;

public final class DialogWriteApplicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText applicationTxt;

  @NonNull
  public final MaterialButton applyBtn;

  /**
   * Reachable only through bind, which has already checked both views.
   */
  private DialogWriteApplicationBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText applicationTxt, @NonNull MaterialButton applyBtn) {
    this.rootView = rootView;
    this.applicationTxt = applicationTxt;
    this.applyBtn = applyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWriteApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWriteApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done separately below
    // so bind receives the inflated root.
    View root = inflater.inflate(R.layout.dialog_write_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteApplicationBinding bind(@NonNull View rootView) {
    int id;
    // A break from here means the lookup whose ID is currently in id returned null; applicationTxt
    // is checked before applyBtn.
    missingId: {
      id = R.id.applicationTxt;
      TextInputEditText applicationTxt = rootView.findViewById(id);
      if (applicationTxt == null) {
        break missingId;
      }

      id = R.id.applyBtn;
      MaterialButton applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogWriteApplicationBinding((LinearLayout) rootView, applicationTxt, applyBtn);
    }
    // The name comes from the app's resources, giving a readable ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
