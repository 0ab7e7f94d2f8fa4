/*
 * Inflates or wraps the activity_story_feed_layout view tree and keeps a typed reference to its
 * ConstraintLayout root and to each of its seventeen required child views. Both inflate methods
 * end in bind, and bind can also be called directly on a root that is already inflated. bind is
 * the only way to build an instance. It walks the ids in a fixed order and throws at the first one
 * it cannot find, so a binding that is returned always has every field set.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class ActivityStoryFeedLayoutBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it holds the very view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final Button buttonChatboxComment;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ListView commentsListView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText edittextChatbox;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final CardView imageCountCard;

  @NonNull
  public final RelativeLayout imageRelativeLayout;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final LinearLayout layoutChatbox;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialCardView postBody;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after it has found every view, so the constructor just stores its
   * arguments without checking them.
   */
  private ActivityStoryFeedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull Button buttonChatboxComment,
      @NonNull ImageButton closeBtn, @NonNull ListView commentsListView,
      @NonNull RelativeLayout contentView, @NonNull TextView dateTxt,
      @NonNull TextView description, @NonNull EditText edittextChatbox,
      @NonNull TextView imageCount, @NonNull CardView imageCountCard,
      @NonNull RelativeLayout imageRelativeLayout, @NonNull ViewPager imageViewPager,
      @NonNull LinearLayout layoutChatbox, @NonNull ProgressBar loadingIcon,
      @NonNull TextView name, @NonNull MaterialCardView postBody, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttonChatboxComment = buttonChatboxComment;
    this.closeBtn = closeBtn;
    this.commentsListView = commentsListView;
    this.contentView = contentView;
    this.dateTxt = dateTxt;
    this.description = description;
    this.edittextChatbox = edittextChatbox;
    this.imageCount = imageCount;
    this.imageCountCard = imageCountCard;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageViewPager = imageViewPager;
    this.layoutChatbox = layoutChatbox;
    this.loadingIcon = loadingIcon;
    this.name = name;
    this.postBody = postBody;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryFeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryFeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only so it can build layout params, and false keeps it from
    // adding the view itself; adding is decided in the next step.
    View root = inflater.inflate(R.layout.activity_story_feed_layout, parent, false);
    // A true flag requires a non-null parent, because addView is called on it with no check; the
    // one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryFeedLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // id is assigned before each findViewById call. A null result breaks out of this labeled block
    // with id still naming the view that failed, and the code after the block turns it into the
    // error message.
    missingId: {
      id = R.id.avatar;
      // findViewById looks through the root and all its descendants. The result is cast to the
      // declared type at assignment, so a view of another class under this id throws
      // ClassCastException.
      AppCompatImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.button_chatbox_comment;
      Button buttonChatboxComment = rootView.findViewById(id);
      if (buttonChatboxComment == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.commentsListView;
      ListView commentsListView = rootView.findViewById(id);
      if (commentsListView == null) {
        break missingId;
      }

      id = R.id.contentView;
      RelativeLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.date_txt;
      TextView dateTxt = rootView.findViewById(id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edittext_chatbox;
      EditText edittextChatbox = rootView.findViewById(id);
      if (edittextChatbox == null) {
        break missingId;
      }

      id = R.id.imageCount;
      TextView imageCount = rootView.findViewById(id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.imageCountCard;
      CardView imageCountCard = rootView.findViewById(id);
      if (imageCountCard == null) {
        break missingId;
      }

      id = R.id.imageRelativeLayout;
      RelativeLayout imageRelativeLayout = rootView.findViewById(id);
      if (imageRelativeLayout == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      ViewPager imageViewPager = rootView.findViewById(id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.layout_chatbox;
      LinearLayout layoutChatbox = rootView.findViewById(id);
      if (layoutChatbox == null) {
        break missingId;
      }

      id = R.id.loadingIcon;
      ProgressBar loadingIcon = rootView.findViewById(id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.post_body;
      MaterialCardView postBody = rootView.findViewById(id);
      if (postBody == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only if none of the seventeen lookups broke out; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityStoryFeedLayoutBinding((ConstraintLayout) rootView, avatar,
          buttonChatboxComment, closeBtn, commentsListView, contentView, dateTxt, description,
          edittextChatbox, imageCount, imageCountCard, imageRelativeLayout, imageViewPager,
          layoutChatbox, loadingIcon, name, postBody, title);
    }
    // Turns the numeric id into a name of the form package:id/entry. For example, a missing name
    // view gives a message ending in ":id/name".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here ensures no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
