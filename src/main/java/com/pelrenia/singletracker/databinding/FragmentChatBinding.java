/*
 * Binds the fragment_chat layout: a RelativeLayout root whose tree contains a Button, a ListView,
 * an EditText and a LinearLayout. The inflate overloads build the tree and call bind, which looks
 * up these four views in order. bind throws on the first missing one, so every field of a returned
 * instance is set.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ListView commentsListView;

  @NonNull
  public final EditText edittextChatbox;

  @NonNull
  public final LinearLayout layoutChatbox;

  private FragmentChatBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonChatboxComment, @NonNull ListView commentsListView,
      @NonNull EditText edittextChatbox, @NonNull LinearLayout layoutChatbox) {
    this.rootView = rootView;
    this.buttonChatboxComment = buttonChatboxComment;
    this.commentsListView = commentsListView;
    this.edittextChatbox = edittextChatbox;
    this.layoutChatbox = layoutChatbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays unattached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. With attachToParent true it must be non-null,
    // because addView is called on it next.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each block records the id before its lookup, so a break leaves id on the view that was
      // absent. For example, a layout lacking edittext_chatbox passes the first two checks and
      // reports edittext_chatbox.
      id = R.id.button_chatbox_comment;
      Button buttonChatboxComment = rootView.findViewById(id);
      if (buttonChatboxComment == null) {
        break missingId;
      }

      id = R.id.comments_list_view;
      ListView commentsListView = rootView.findViewById(id);
      if (commentsListView == null) {
        break missingId;
      }

      id = R.id.edittext_chatbox;
      EditText edittextChatbox = rootView.findViewById(id);
      if (edittextChatbox == null) {
        break missingId;
      }

      id = R.id.layout_chatbox;
      LinearLayout layoutChatbox = rootView.findViewById(id);
      if (layoutChatbox == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise this cast throws ClassCastException.
      return new FragmentChatBinding((RelativeLayout) rootView, buttonChatboxComment,
          commentsListView, edittextChatbox, layoutChatbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
