/*
 * Binds the fragment_meetups_list_dialog layout, a FrameLayout root with one required RecyclerView
 * child. inflate builds the tree and calls bind, which either wraps the list and root in a new
 * instance or throws when the list id is absent.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentMeetupsListDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView meetupsList;

  private FragmentMeetupsListDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView meetupsList) {
    this.rootView = rootView;
    this.meetupsList = meetupsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetupsListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must place getRoot into its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetupsListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_meetups_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetupsListDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.meetupsList;
      RecyclerView meetupsList = rootView.findViewById(id);
      if (meetupsList == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here. Unlike the RelativeLayout
      // bindings, the root has no public field of its own and is reached only through getRoot.
      return new FragmentMeetupsListDialogBinding((FrameLayout) rootView, meetupsList);
    }
    // This is reached only after meetupsList was null, and the message names that id in full
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
