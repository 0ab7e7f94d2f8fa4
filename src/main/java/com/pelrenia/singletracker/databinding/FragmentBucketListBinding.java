/*
 * Binds the fragment_bucket_list layout, whose only required child is the bucket_list
 * RecyclerView. inflate builds the tree, and bind checks that one child and wraps the FrameLayout
 * root.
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

public final class FragmentBucketListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bucketList;

  private FragmentBucketListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bucketList) {
    this.rootView = rootView;
    this.bucketList = bucketList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBucketListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBucketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is true this method adds it to
    // parent itself, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_bucket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBucketListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bucket_list;
      RecyclerView bucketList = rootView.findViewById(id);
      if (bucketList == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException even though
      // bucketList was found.
      return new FragmentBucketListBinding((FrameLayout) rootView, bucketList);
    }
    // With only one lookup, this error can only ever name bucket_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
