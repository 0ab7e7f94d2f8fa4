/*
 * Binds the feed_group_list_item layout, rooted at a MaterialCardView, to an object that exposes
 * six child views as final fields. The inflate methods create the view tree and pass its root to
 * bind, which is also the entry point for a view already inflated elsewhere. bind resolves the
 * children in a fixed order and builds the object only when every one of them exists.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class FeedGroupListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView groupImg;

  @NonNull
  public final AppCompatImageButton groupInfoBtn;

  @NonNull
  public final AppCompatTextView groupName;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView localeTxt;

  @NonNull
  public final TextView memberCountTxt;

  private FeedGroupListItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView groupImg,
      @NonNull AppCompatImageButton groupInfoBtn, @NonNull AppCompatTextView groupName,
      @NonNull LinearLayout infoLayout, @NonNull TextView localeTxt,
      @NonNull TextView memberCountTxt) {
    this.rootView = rootView;
    this.groupImg = groupImg;
    this.groupInfoBtn = groupInfoBtn;
    this.groupName = groupName;
    this.infoLayout = infoLayout;
    this.localeTxt = localeTxt;
    this.memberCountTxt = memberCountTxt;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and the root is attached afterwards with
    // addView. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedGroupListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so if memberCount_txt alone is missing, the five earlier
    // lookups succeed and the exception names memberCount_txt. If several views are absent, only
    // the first in this order is reported.
    missingId: {
      id = R.id.groupImg;
      ImageView groupImg = rootView.findViewById(id);
      if (groupImg == null) {
        break missingId;
      }

      id = R.id.groupInfoBtn;
      // findViewById returns whatever type the variable declares, checked only at the assignment.
      // If the view with this id is not an AppCompatImageButton, a ClassCastException is thrown
      // here instead of the missing-view exception.
      AppCompatImageButton groupInfoBtn = rootView.findViewById(id);
      if (groupInfoBtn == null) {
        break missingId;
      }

      id = R.id.group_name;
      AppCompatTextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.locale_txt;
      TextView localeTxt = rootView.findViewById(id);
      if (localeTxt == null) {
        break missingId;
      }

      id = R.id.memberCount_txt;
      TextView memberCountTxt = rootView.findViewById(id);
      if (memberCountTxt == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after all six lookups pass, so a wrong root type
      // surfaces only when every child is present.
      return new FeedGroupListItemBinding((MaterialCardView) rootView, groupImg, groupInfoBtn,
          groupName, infoLayout, localeTxt, memberCountTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
