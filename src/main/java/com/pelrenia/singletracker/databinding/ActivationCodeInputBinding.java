/*
 * Wraps the activation code input layout. inflate builds the view tree and hands it to bind, which
 * looks up each required child by id. bind either returns a binding holding all of them or throws,
 * naming the first one it could not find.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pelrenia.singletracker.R;

public final class ActivationCodeInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText activationCodeText;

  @NonNull
  public final TextView textView14;

  private ActivationCodeInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText activationCodeText, @NonNull TextView textView14) {
    this.rootView = rootView;
    this.activationCodeText = activationCodeText;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that bind receives the layout's own root; parent
    // only supplies layout parameters, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.activation_code_input, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationCodeInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Any break leaves the block with id still set to the view that was not found, and control
    // falls through to the error below.
    missingId: {
      id = R.id.activationCodeText;
      TextInputEditText activationCodeText = rootView.findViewById(id);
      if (activationCodeText == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException rather than the missing-view error.
      return new ActivationCodeInputBinding((LinearLayout) rootView, activationCodeText, textView14);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
