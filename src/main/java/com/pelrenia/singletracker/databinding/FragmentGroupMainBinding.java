/*
 * Holds typed references to the group main layout's image buttons, text views, linear layouts,
 * text input layouts and edit texts, a relative layout, a recycler view, a rounded image view and
 * two material buttons. inflate builds the view tree and hands its root to bind, which looks up
 * each of the twenty-six child views by ID beneath the root and passes them, with the root, to the
 * private constructor. Because construction only happens after every lookup succeeded, each public
 * field is non-null for the life of the binding, and callers reach the NestedScrollView root only
 * through getRoot.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class FragmentGroupMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the ViewBinding
   * contract to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton cancelDescription;

  @NonNull
  public final ImageButton cancelTitle;

  @NonNull
  public final TextView descriptionHint;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final MaterialButton editBtn;

  @NonNull
  public final ImageButton editDescription;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final ImageButton editTitle;

  @NonNull
  public final ImageButton editTrailArea;

  @NonNull
  public final RelativeLayout informationLayout;

  @NonNull
  public final MaterialButton leaveBtn;

  /**
   * A TextInputLayout, separate from the TextInputEditText fields below; bind looks each up by its
   * own ID and does not check how they are nested.
   */
  @NonNull
  public final TextInputLayout matDescriptionTxt;

  @NonNull
  public final TextInputLayout matTitleTxt;

  @NonNull
  public final TextView memberHint;

  @NonNull
  public final LinearLayout memberLayout;

  /**
   * The field name differs from its layout ID, members_list, so searching the layout for the field
   * name will not find it.
   */
  @NonNull
  public final RecyclerView membersList;

  @NonNull
  public final TextInputEditText postDescEdtTxt;

  @NonNull
  public final TextInputEditText postTitleEdtTxt;

  @NonNull
  public final TextView titleHint;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView trailAreaHint;

  /**
   * Typed as RoundedImageView; if the view with this ID is of another type, the assignment in bind
   * throws ClassCastException instead of the missing-ID error.
   */
  @NonNull
  public final RoundedImageView trailAreaImg;

  @NonNull
  public final LinearLayout trailAreaLayout;

  @NonNull
  public final TextView trailAreaName;

  /**
   * Only bind calls this, after every lookup returned a non-null view; arguments follow the field
   * order, so adding a view means editing the field list, this signature, the assignments and the
   * call in bind together.
   */
  private FragmentGroupMainBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton cancelDescription, @NonNull ImageButton cancelTitle,
      @NonNull TextView descriptionHint, @NonNull LinearLayout descriptionLayout,
      @NonNull TextView descriptionTxt, @NonNull MaterialButton editBtn,
      @NonNull ImageButton editDescription, @NonNull LinearLayout editLayout,
      @NonNull ImageButton editTitle, @NonNull ImageButton editTrailArea,
      @NonNull RelativeLayout informationLayout, @NonNull MaterialButton leaveBtn,
      @NonNull TextInputLayout matDescriptionTxt, @NonNull TextInputLayout matTitleTxt,
      @NonNull TextView memberHint, @NonNull LinearLayout memberLayout,
      @NonNull RecyclerView membersList, @NonNull TextInputEditText postDescEdtTxt,
      @NonNull TextInputEditText postTitleEdtTxt, @NonNull TextView titleHint,
      @NonNull LinearLayout titleLayout, @NonNull TextView titleTxt,
      @NonNull TextView trailAreaHint, @NonNull RoundedImageView trailAreaImg,
      @NonNull LinearLayout trailAreaLayout, @NonNull TextView trailAreaName) {
    // The binding holds the very view objects found in the tree, not copies.
    this.rootView = rootView;
    this.cancelDescription = cancelDescription;
    this.cancelTitle = cancelTitle;
    this.descriptionHint = descriptionHint;
    this.descriptionLayout = descriptionLayout;
    this.descriptionTxt = descriptionTxt;
    this.editBtn = editBtn;
    this.editDescription = editDescription;
    this.editLayout = editLayout;
    this.editTitle = editTitle;
    this.editTrailArea = editTrailArea;
    this.informationLayout = informationLayout;
    this.leaveBtn = leaveBtn;
    this.matDescriptionTxt = matDescriptionTxt;
    this.matTitleTxt = matTitleTxt;
    this.memberHint = memberHint;
    this.memberLayout = memberLayout;
    this.membersList = membersList;
    this.postDescEdtTxt = postDescEdtTxt;
    this.postTitleEdtTxt = postTitleEdtTxt;
    this.titleHint = titleHint;
    this.titleLayout = titleLayout;
    this.titleTxt = titleTxt;
    this.trailAreaHint = trailAreaHint;
    this.trailAreaImg = trailAreaImg;
    this.trailAreaLayout = trailAreaLayout;
    this.trailAreaName = trailAreaName;
  }

  /**
   * Returns the same root that was passed to bind, typed as NestedScrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent; the result is detached and its root has no layout
   * parameters from a container.
   */
  @NonNull
  public static FragmentGroupMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root itself rather than
    // the parent; attaching, if asked, is a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves this block and skips construction, landing on the shared error path below.
    missingId: {
      // Lookups run in field order and stop at the first null, so when several views are missing
      // only the earliest in this sequence is reported. Each findViewById searches the whole tree
      // under the root, so nesting depth does not matter.
      id = R.id.cancelDescription;
      ImageButton cancelDescription = rootView.findViewById(id);
      if (cancelDescription == null) {
        break missingId;
      }

      id = R.id.cancelTitle;
      ImageButton cancelTitle = rootView.findViewById(id);
      if (cancelTitle == null) {
        break missingId;
      }

      id = R.id.descriptionHint;
      TextView descriptionHint = rootView.findViewById(id);
      if (descriptionHint == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = rootView.findViewById(id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTxt;
      TextView descriptionTxt = rootView.findViewById(id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.editBtn;
      MaterialButton editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.editDescription;
      ImageButton editDescription = rootView.findViewById(id);
      if (editDescription == null) {
        break missingId;
      }

      id = R.id.editLayout;
      LinearLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.editTitle;
      ImageButton editTitle = rootView.findViewById(id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.editTrailArea;
      ImageButton editTrailArea = rootView.findViewById(id);
      if (editTrailArea == null) {
        break missingId;
      }

      id = R.id.informationLayout;
      RelativeLayout informationLayout = rootView.findViewById(id);
      if (informationLayout == null) {
        break missingId;
      }

      id = R.id.leaveBtn;
      MaterialButton leaveBtn = rootView.findViewById(id);
      if (leaveBtn == null) {
        break missingId;
      }

      id = R.id.matDescriptionTxt;
      TextInputLayout matDescriptionTxt = rootView.findViewById(id);
      if (matDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.matTitleTxt;
      TextInputLayout matTitleTxt = rootView.findViewById(id);
      if (matTitleTxt == null) {
        break missingId;
      }

      id = R.id.memberHint;
      TextView memberHint = rootView.findViewById(id);
      if (memberHint == null) {
        break missingId;
      }

      id = R.id.memberLayout;
      LinearLayout memberLayout = rootView.findViewById(id);
      if (memberLayout == null) {
        break missingId;
      }

      id = R.id.members_list;
      RecyclerView membersList = rootView.findViewById(id);
      if (membersList == null) {
        break missingId;
      }

      id = R.id.postDescEdtTxt;
      TextInputEditText postDescEdtTxt = rootView.findViewById(id);
      if (postDescEdtTxt == null) {
        break missingId;
      }

      id = R.id.postTitleEdtTxt;
      TextInputEditText postTitleEdtTxt = rootView.findViewById(id);
      if (postTitleEdtTxt == null) {
        break missingId;
      }

      id = R.id.titleHint;
      TextView titleHint = rootView.findViewById(id);
      if (titleHint == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = rootView.findViewById(id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.trailAreaHint;
      TextView trailAreaHint = rootView.findViewById(id);
      if (trailAreaHint == null) {
        break missingId;
      }

      id = R.id.trailAreaImg;
      RoundedImageView trailAreaImg = rootView.findViewById(id);
      if (trailAreaImg == null) {
        break missingId;
      }

      id = R.id.trailAreaLayout;
      LinearLayout trailAreaLayout = rootView.findViewById(id);
      if (trailAreaLayout == null) {
        break missingId;
      }

      id = R.id.trailAreaName;
      TextView trailAreaName = rootView.findViewById(id);
      if (trailAreaName == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a root of the wrong type surfaces
      // as ClassCastException only when every child ID was found.
      return new FragmentGroupMainBinding((NestedScrollView) rootView, cancelDescription,
          cancelTitle, descriptionHint, descriptionLayout, descriptionTxt, editBtn,
          editDescription, editLayout, editTitle, editTrailArea, informationLayout, leaveBtn,
          matDescriptionTxt, matTitleTxt, memberHint, memberLayout, membersList, postDescEdtTxt,
          postTitleEdtTxt, titleHint, titleLayout, titleTxt, trailAreaHint, trailAreaImg,
          trailAreaLayout, trailAreaName);
    }
    // getResourceName turns the integer ID into a readable name such as
    // "com.pelrenia.singletracker:id/leaveBtn". An ID unknown to these resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used for a missing view even though no null is dereferenced, so code
    // handling this failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
