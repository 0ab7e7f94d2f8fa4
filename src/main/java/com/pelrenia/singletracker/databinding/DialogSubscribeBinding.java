/*
 * Holds typed references to the views of the subscribe dialog layout, so callers reach them as
 * fields instead of repeated ID lookups. Both inflate overloads build the view tree from
 * R.layout.dialog_subscribe and pass its root to bind. bind looks up the nine child views by ID in
 * a fixed order and fails on the first one it cannot find. A successful bind yields an object
 * whose fields all point into one tree, headed by the RelativeLayout that getRoot returns.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DialogSubscribeBinding implements ViewBinding {
  /**
   * Top of the tree; bind casts the passed view to RelativeLayout, so a layout with another root
   * type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView learnMoreBtn;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView priceDetailsText;

  @NonNull
  public final TextView priceTagText;

  @NonNull
  public final Button subscribeBtn;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null.
   */
  private DialogSubscribeBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton closeBtn,
      @NonNull LinearLayout content, @NonNull TextView descriptionText,
      @NonNull TextView learnMoreBtn, @NonNull ProgressBar loadingIndicator,
      @NonNull TextView priceDetailsText, @NonNull TextView priceTagText,
      @NonNull Button subscribeBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.content = content;
    this.descriptionText = descriptionText;
    this.learnMoreBtn = learnMoreBtn;
    this.loadingIndicator = loadingIndicator;
    this.priceDetailsText = priceDetailsText;
    this.priceTagText = priceTagText;
    this.subscribeBtn = subscribeBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the inflater derive layout params from it, while passing false
    // keeps the returned view the inflated root rather than parent.
    View root = inflater.inflate(R.layout.dialog_subscribe, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the ID that was not found.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and reaching the throw
    // below; if close_btn is found but content is not, id is R.id.content on exit.
    missingId: {
      id = R.id.close_btn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.learn_more_btn;
      TextView learnMoreBtn = rootView.findViewById(id);
      if (learnMoreBtn == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.price_details_text;
      TextView priceDetailsText = rootView.findViewById(id);
      if (priceDetailsText == null) {
        break missingId;
      }

      id = R.id.price_tag_text;
      TextView priceTagText = rootView.findViewById(id);
      if (priceTagText == null) {
        break missingId;
      }

      id = R.id.subscribe_btn;
      Button subscribeBtn = rootView.findViewById(id);
      if (subscribeBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogSubscribeBinding((RelativeLayout) rootView, closeBtn, content,
          descriptionText, learnMoreBtn, loadingIndicator, priceDetailsText, priceTagText,
          subscribeBtn, titleText);
    }
    // Converts the numeric ID to its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
