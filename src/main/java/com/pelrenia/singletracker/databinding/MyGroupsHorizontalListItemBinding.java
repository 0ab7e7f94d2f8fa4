/*
 * Gives typed access to the avatar image, name label and profileClickLayout container of the
 * my_groups_horizontal_list_item layout, whose root is a LinearLayout. Inflation always goes
 * through bind. bind resolves the three children by id in that order and throws a
 * NullPointerException naming the first missing one instead of returning a partly filled binding.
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
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class MyGroupsHorizontalListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout profileClickLayout;

  private MyGroupsHorizontalListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatar, @NonNull TextView name,
      @NonNull LinearLayout profileClickLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.profileClickLayout = profileClickLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyGroupsHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyGroupsHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the new root; attaching happens only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.my_groups_horizontal_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyGroupsHorizontalListItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the constructor call, so a binding only exists when all three
    // children were found.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = (ImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profileClickLayout;
      LinearLayout profileClickLayout = (LinearLayout) rootView.findViewById(id);
      if (profileClickLayout == null) {
        break missingId;
      }

      return new MyGroupsHorizontalListItemBinding((LinearLayout) rootView, avatar, name,
          profileClickLayout);
    }
    // Converts the numeric id into its resource name, such as com.pelrenia.singletracker:id/name,
    // for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
