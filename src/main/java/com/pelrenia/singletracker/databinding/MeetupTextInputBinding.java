/*
 * Gives typed access to a meetup text input: a title, an EditText inside a text container and a
 * RelativeLayout named greenLine, all under a RelativeLayout root. inflate produces the layout and
 * bind fetches the four children by id. bind throws on the first missing child, so a returned
 * binding never has a null field.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class MeetupTextInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout greenLine;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RelativeLayout textContainer;

  @NonNull
  public final EditText tfText;

  private MeetupTextInputBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout greenLine, @NonNull TextView lblTitle,
      @NonNull RelativeLayout textContainer, @NonNull EditText tfText) {
    this.rootView = rootView;
    this.greenLine = greenLine;
    this.lblTitle = lblTitle;
    this.textContainer = textContainer;
    this.tfText = tfText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetupTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetupTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps the returned binding rooted at this layout rather than the parent. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.meetup_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetupTextInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.greenLine;
      RelativeLayout greenLine = rootView.findViewById(id);
      if (greenLine == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = rootView.findViewById(id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.textContainer;
      RelativeLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tfText;
      // The typed assignment casts the result, so an id on a view that is not an EditText throws
      // ClassCastException.
      EditText tfText = rootView.findViewById(id);
      if (tfText == null) {
        break missingId;
      }

      return new MeetupTextInputBinding((RelativeLayout) rootView, greenLine, lblTitle,
          textContainer, tfText);
    }
    // For example, a layout without textContainer leaves id at that container's id, and tfText is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
