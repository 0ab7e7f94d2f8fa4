/*
 * Binds the received_message_list_item layout, exposing the author name, avatar image, message
 * body and received-time views under a RelativeLayout root. Creation runs from inflate to bind to
 * the private constructor. bind checks the four ids in order and throws on the first one the tree
 * lacks, naming it by resource name.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class ReceivedMessageListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView messageBody;

  @NonNull
  public final TextView receivedMessageTime;

  private ReceivedMessageListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView authorName, @NonNull RoundedImageView avatar, @NonNull TextView messageBody,
      @NonNull TextView receivedMessageTime) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.avatar = avatar;
    this.messageBody = messageBody;
    this.receivedMessageTime = receivedMessageTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivedMessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceivedMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done separately. It must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.received_message_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceivedMessageListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which missing view gets reported. If both message_body and
    // received_message_time are absent, only message_body is named, because the block exits at the
    // first null.
    missingId: {
      id = R.id.author_name;
      TextView authorName = rootView.findViewById(id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.avatar;
      RoundedImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.message_body;
      TextView messageBody = rootView.findViewById(id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.received_message_time;
      TextView receivedMessageTime = rootView.findViewById(id);
      if (receivedMessageTime == null) {
        break missingId;
      }

      // Expects the root to be a RelativeLayout; any other root type throws ClassCastException
      // instead of the missing-view message.
      return new ReceivedMessageListItemBinding((RelativeLayout) rootView, authorName, avatar,
          messageBody, receivedMessageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
