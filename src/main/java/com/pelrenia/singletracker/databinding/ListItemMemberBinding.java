/*
 * Wraps the list_item_member layout, a RelativeLayout row with a name text, a profile image and a
 * role text. bind resolves those three ids and returns a holder, or throws naming the first
 * missing one; the inflate overloads create the tree and call bind.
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

public final class ListItemMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ImageView profileImg;

  @NonNull
  public final TextView roleTxt;

  private ListItemMemberBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameTxt,
      @NonNull ImageView profileImg, @NonNull TextView roleTxt) {
    this.rootView = rootView;
    this.nameTxt = nameTxt;
    this.profileImg = profileImg;
    this.roleTxt = roleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // This is detached inflation; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below, not inside inflate, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMemberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null among name_txt, profileImg and roleTxt breaks here with id naming it.
    missingId: {
      id = R.id.name_txt;
      TextView nameTxt = rootView.findViewById(R.id.name_txt);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.profileImg;
      ImageView profileImg = rootView.findViewById(R.id.profileImg);
      if (profileImg == null) {
        break missingId;
      }

      id = R.id.roleTxt;
      TextView roleTxt = rootView.findViewById(R.id.roleTxt);
      if (roleTxt == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups.
      return new ListItemMemberBinding((RelativeLayout) rootView, nameTxt, profileImg, roleTxt);
    }
    // For example, with roleTxt missing the message ends in id/roleTxt, from the full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
