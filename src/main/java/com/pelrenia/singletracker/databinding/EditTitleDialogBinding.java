/*
 * Binds the edit-title dialog layout, a ConstraintLayout root with cancel and submit buttons, an
 * EditText and a TextView. Inflation from R.layout.edit_title_dialog goes through bind, which
 * finds the four views by ID in order and throws a NullPointerException naming the first absent
 * one.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class EditTitleDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EditText edtComment;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private EditTitleDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonSubmit, @NonNull EditText edtComment,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSubmit = buttonSubmit;
    this.edtComment = edtComment;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTitleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTitleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, while parent, if non-null, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.edit_title_dialog, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTitleDialogBinding bind(@NonNull View rootView) {
    int id;
    // If buttonCancel and buttonSubmit are found but edt_comment is not, the block exits with id
    // equal to R.id.edt_comment.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.edt_comment;
      EditText edtComment = rootView.findViewById(id);
      if (edtComment == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new EditTitleDialogBinding((ConstraintLayout) rootView, buttonCancel, buttonSubmit,
          edtComment, textView);
    }
    // Turns that ID into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
