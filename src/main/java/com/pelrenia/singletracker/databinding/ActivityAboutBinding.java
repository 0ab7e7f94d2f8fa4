/*
 * Binds the about screen layout to its six child views. inflate creates the tree unattached,
 * optionally adds it to a parent, then passes it to bind. bind checks the ids in a fixed order, so
 * when several views are missing only the first is reported. The constructor is private, so every
 * instance comes from bind with all fields non-null.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aboutBottomImage;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewInfoText;

  @NonNull
  public final TextView versionTextView;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView aboutBottomImage, @NonNull ImageView imageView4,
      @NonNull TextView textView5, @NonNull TextView textView9, @NonNull TextView textViewInfoText,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.aboutBottomImage = aboutBottomImage;
    this.imageView4 = imageView4;
    this.textView5 = textView5;
    this.textView9 = textView9;
    this.textViewInfoText = textViewInfoText;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than parent, which bind
    // needs; parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out with id naming the missing view; reaching the return means all
    // six views were found.
    missingId: {
      id = R.id.about_bottom_image;
      ImageView aboutBottomImage = rootView.findViewById(id);
      if (aboutBottomImage == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textViewInfoText;
      TextView textViewInfoText = rootView.findViewById(id);
      if (textViewInfoText == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = rootView.findViewById(id);
      if (versionTextView == null) {
        break missingId;
      }

      // Arguments are matched by position and several share a type, so swapping two TextViews
      // would still compile but bind the wrong views.
      return new ActivityAboutBinding((RelativeLayout) rootView, aboutBottomImage, imageView4,
          textView5, textView9, textViewInfoText, versionTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers see a missing layout view as an unchecked error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
