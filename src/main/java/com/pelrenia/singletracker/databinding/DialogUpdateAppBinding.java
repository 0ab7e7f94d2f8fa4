/*
 * Binds the update-app dialog layout, whose root is a ConstraintLayout, to four child views: a
 * LinearLayout, the logo image, the update button and its text. Inflation goes through bind, which
 * checks each ID in turn and throws a NullPointerException naming the first view it cannot find.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DialogUpdateAppBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so the layout's top element must be of that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final Button updateBtn;

  @NonNull
  public final TextView updateText;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private DialogUpdateAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linear1, @NonNull ImageView logoView, @NonNull Button updateBtn,
      @NonNull TextView updateText) {
    this.rootView = rootView;
    this.linear1 = linear1;
    this.logoView = logoView;
    this.updateBtn = updateBtn;
    this.updateText = updateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_update_app, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it; the view is attached
    // after inflation so the method still returns this binding's root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateAppBinding bind(@NonNull View rootView) {
    int id;
    // If logoView is found but update_btn is not, the block exits with id equal to R.id.update_btn
    // and that name goes into the exception.
    missingId: {
      id = R.id.linear1;
      LinearLayout linear1 = rootView.findViewById(id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.logoView;
      ImageView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.update_btn;
      Button updateBtn = rootView.findViewById(id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.updateText;
      TextView updateText = rootView.findViewById(id);
      if (updateText == null) {
        break missingId;
      }

      return new DialogUpdateAppBinding((ConstraintLayout) rootView, linear1, logoView, updateBtn,
          updateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
