/*
 * Binds the feed_create_post_list_item layout, whose root is a CardView, to an object that holds
 * the root plus an image, a button and two text views. Inflation goes through inflate, which
 * always finishes in bind. bind resolves each child by id and throws a NullPointerException naming
 * the first one it does not find.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FeedCreatePostListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * postBar is not a separate child: bind fills it with the root itself, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final CardView postBar;

  @NonNull
  public final Button postBarBtn;

  @NonNull
  public final TextView postBarContentsTextView;

  @NonNull
  public final TextView postBarHeadlineTextView;

  private FeedCreatePostListItemBinding(@NonNull CardView rootView, @NonNull ImageView avatar,
      @NonNull CardView postBar, @NonNull Button postBarBtn,
      @NonNull TextView postBarContentsTextView, @NonNull TextView postBarHeadlineTextView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.postBar = postBar;
    this.postBarBtn = postBarBtn;
    this.postBarContentsTextView = postBarContentsTextView;
    this.postBarHeadlineTextView = postBarHeadlineTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCreatePostListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCreatePostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent decide the root's layout params
    // without attaching it. Attaching happens below, so a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.feed_create_post_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCreatePostListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // The root itself serves as the post bar, so no lookup is made and id is left at
      // R.id.avatar. The next statement overwrites it, so a later failure still reports the view
      // that was actually missing.
      CardView postBar = (CardView) rootView;

      id = R.id.postBarBtn;
      Button postBarBtn = rootView.findViewById(id);
      if (postBarBtn == null) {
        break missingId;
      }

      id = R.id.postBarContentsTextView;
      TextView postBarContentsTextView = rootView.findViewById(id);
      if (postBarContentsTextView == null) {
        break missingId;
      }

      id = R.id.postBarHeadlineTextView;
      TextView postBarHeadlineTextView = rootView.findViewById(id);
      if (postBarHeadlineTextView == null) {
        break missingId;
      }

      return new FeedCreatePostListItemBinding((CardView) rootView, avatar, postBar, postBarBtn,
          postBarContentsTextView, postBarHeadlineTextView);
    }
    // getResourceName gives the full name in package:id/entry form. A missing postBarBtn therefore
    // yields a message ending in id/postBarBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
