/*
 * Binds the sent_message_list_item layout, exposing the message time and message body text views
 * under a RelativeLayout root. inflate creates the tree and passes it to bind, which looks up both
 * ids. The private constructor is reached only after both lookups succeed; otherwise bind throws,
 * naming the first one not found.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class SentMessageListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final TextView sentMessageBody;

  private SentMessageListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView messageTime, @NonNull TextView sentMessageBody) {
    this.rootView = rootView;
    this.messageTime = messageTime;
    this.sentMessageBody = sentMessageBody;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentMessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent is used only for layout params. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sent_message_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentMessageListItemBinding bind(@NonNull View rootView) {
    int id;
    // message_time is checked first, so if both views are absent only message_time is named in the
    // exception.
    missingId: {
      id = R.id.message_time;
      TextView messageTime = rootView.findViewById(id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.sent_message_body;
      TextView sentMessageBody = rootView.findViewById(id);
      if (sentMessageBody == null) {
        break missingId;
      }

      return new SentMessageListItemBinding((RelativeLayout) rootView, messageTime,
          sentMessageBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
