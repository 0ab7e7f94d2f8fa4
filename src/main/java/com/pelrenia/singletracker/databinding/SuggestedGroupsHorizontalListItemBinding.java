/*
 * Wraps the view tree of the suggested-group card layout in one object with typed references to
 * its avatar, city, country, member count, three member images, name and click area, so callers do
 * not have to look these views up again. Both inflate overloads build the tree from the layout
 * resource and pass its root to bind. bind finds every required child in a fixed order and only
 * then calls the private constructor, so a returned binding never holds a null view. All fields
 * are final and set once, so a binding keeps pointing at the views it was built from.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class SuggestedGroupsHorizontalListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView country;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final ImageView memberImg1;

  @NonNull
  public final ImageView memberImg2;

  @NonNull
  public final ImageView memberImg3;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout profileClickLayout;

  /**
   * Refers to the root card itself, the same object as rootView, rather than to a child found by
   * id.
   */
  @NonNull
  public final CardView suggestedGroupLayout;

  private SuggestedGroupsHorizontalListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView avatar, @NonNull TextView city, @NonNull TextView country,
      @NonNull TextView memberCount, @NonNull ImageView memberImg1, @NonNull ImageView memberImg2,
      @NonNull ImageView memberImg3, @NonNull TextView name,
      @NonNull LinearLayout profileClickLayout, @NonNull CardView suggestedGroupLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.city = city;
    this.country = country;
    this.memberCount = memberCount;
    this.memberImg1 = memberImg1;
    this.memberImg2 = memberImg2;
    this.memberImg3 = memberImg3;
    this.name = name;
    this.profileClickLayout = profileClickLayout;
    this.suggestedGroupLayout = suggestedGroupLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestedGroupsHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestedGroupsHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and the
    // returned root stays the item view rather than the parent.
    View root = inflater.inflate(R.layout.suggested_groups_horizontal_list_item, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here, so attaching requires a
      // real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestedGroupsHorizontalListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by name.
    int id;
    // Each break leaves the block with id still set to the lookup that failed, so only the first
    // missing view in this order is named; if both city and name are absent, the message names
    // city.
    missingId: {
      id = R.id.avatar;
      // findViewById also checks rootView itself, and a view that has this id but another class
      // makes the cast throw ClassCastException instead of reaching the null check.
      ImageView avatar = (ImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = (TextView) rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = (TextView) rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.memberCount;
      TextView memberCount = (TextView) rootView.findViewById(id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.memberImg1;
      ImageView memberImg1 = (ImageView) rootView.findViewById(id);
      if (memberImg1 == null) {
        break missingId;
      }

      id = R.id.memberImg2;
      ImageView memberImg2 = (ImageView) rootView.findViewById(id);
      if (memberImg2 == null) {
        break missingId;
      }

      id = R.id.memberImg3;
      ImageView memberImg3 = (ImageView) rootView.findViewById(id);
      if (memberImg3 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_click_layout;
      LinearLayout profileClickLayout = (LinearLayout) rootView.findViewById(id);
      if (profileClickLayout == null) {
        break missingId;
      }

      // No lookup is done here; a root that is not a CardView fails with ClassCastException at
      // this cast.
      CardView suggestedGroupLayout = (CardView) rootView;

      return new SuggestedGroupsHorizontalListItemBinding((CardView) rootView, avatar, city,
          country, memberCount, memberImg1, memberImg2, memberImg3, name, profileClickLayout,
          suggestedGroupLayout);
    }
    // getResourceName returns the qualified "package:id/entry" form, so the message carries a
    // readable view name instead of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
