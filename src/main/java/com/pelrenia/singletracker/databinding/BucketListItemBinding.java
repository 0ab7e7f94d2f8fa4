/*
 * Inflates or binds the bucket_list_item layout and keeps a CheckBox and three TextViews from it
 * under a RelativeLayout root. Each inflate overload ends in bind, which looks up the four
 * children in a fixed order and throws on the first one it cannot find. A returned binding
 * therefore always has every field set.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class BucketListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView sortNumberTxt;

  @NonNull
  public final TextView timeStamp;

  private BucketListItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView nameTextView, @NonNull TextView sortNumberTxt,
      @NonNull TextView timeStamp) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.nameTextView = nameTextView;
    this.sortNumberTxt = sortNumberTxt;
    this.timeStamp = timeStamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BucketListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BucketListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The addView call below adds the view only when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.bucket_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BucketListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The order of the lookups matters only for error reporting. For example, if the layout
      // lacks both checkbox and timeStamp, the exception names checkbox, because bind stops there.
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      // The ID is sort_number_txt, while the field is named sortNumberTxt. A rename in the layout
      // has to change this ID reference, not the field.
      id = R.id.sort_number_txt;
      TextView sortNumberTxt = rootView.findViewById(id);
      if (sortNumberTxt == null) {
        break missingId;
      }

      id = R.id.timeStamp;
      TextView timeStamp = rootView.findViewById(id);
      if (timeStamp == null) {
        break missingId;
      }

      // All four views were found. The cast needs the root to be a RelativeLayout.
      return new BucketListItemBinding((RelativeLayout) rootView, checkbox, nameTextView,
          sortNumberTxt, timeStamp);
    }
    // id holds the ID that broke out of the block, and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
