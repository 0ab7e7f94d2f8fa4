/*
 * Binds the chat screen layout to its five child views. inflate creates the tree unattached,
 * optionally adds it to a parent, and passes it to bind. bind looks up each view by id and either
 * builds the binding or throws for the first missing one. The resource ids use underscores while
 * the fields use camel case, so the lookup depends on the id constants, not on the field names.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChatboxSend;

  @NonNull
  public final Toolbar chatToolbar;

  @NonNull
  public final EditText edittextChatbox;

  @NonNull
  public final LinearLayout layoutChatbox;

  @NonNull
  public final ListView messagesView;

  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull Button buttonChatboxSend,
      @NonNull Toolbar chatToolbar, @NonNull EditText edittextChatbox,
      @NonNull LinearLayout layoutChatbox, @NonNull ListView messagesView) {
    this.rootView = rootView;
    this.buttonChatboxSend = buttonChatboxSend;
    this.chatToolbar = chatToolbar;
    this.edittextChatbox = edittextChatbox;
    this.layoutChatbox = layoutChatbox;
    this.messagesView = messagesView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root so bind can cast it; parent only
    // supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // A break exits with id left at the view not found; success returns inside the block, so the
    // code after it runs only on failure.
    missingId: {
      id = R.id.button_chatbox_send;
      Button buttonChatboxSend = rootView.findViewById(id);
      if (buttonChatboxSend == null) {
        break missingId;
      }

      id = R.id.chatToolbar;
      Toolbar chatToolbar = rootView.findViewById(id);
      if (chatToolbar == null) {
        break missingId;
      }

      id = R.id.edittext_chatbox;
      EditText edittextChatbox = rootView.findViewById(id);
      if (edittextChatbox == null) {
        break missingId;
      }

      id = R.id.layout_chatbox;
      // layoutChatbox is a child LinearLayout found by id, separate from the root LinearLayout
      // held in rootView.
      LinearLayout layoutChatbox = rootView.findViewById(id);
      if (layoutChatbox == null) {
        break missingId;
      }

      id = R.id.messages_view;
      ListView messagesView = rootView.findViewById(id);
      if (messagesView == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayout, or it throws ClassCastException.
      return new ActivityChatBinding((LinearLayout) rootView, buttonChatboxSend, chatToolbar,
          edittextChatbox, layoutChatbox, messagesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
