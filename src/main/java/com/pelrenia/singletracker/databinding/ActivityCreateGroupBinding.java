/*
 * Binds the create-group form layout, a ScrollView root plus nineteen views looked up by id, to
 * public fields. inflate creates the tree unattached, optionally attaches it to a parent, and
 * passes it to bind. bind looks up each view by id in alphabetical field order and either
 * constructs the binding or throws NullPointerException naming the first id it could not find.
 * scrollView is not looked up but is the root itself, so it and getRoot return the same object;
 * since the constructor is private, bind is the only way to build one.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrenia.singletracker.R;

public final class ActivityCreateGroupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView applicationLogo;

  @NonNull
  public final TextView createGroup;

  @NonNull
  public final TextInputLayout descriptionInput;

  @NonNull
  public final LinearLayout descriptionLayout;

  /**
   * Typed as plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerDesc;

  @NonNull
  public final MaterialButton inviteBtn;

  @NonNull
  public final TextInputLayout matTitleTxt;

  @NonNull
  public final MaterialButton pickImageBtn;

  @NonNull
  public final TextInputEditText postDescEdtTxt;

  @NonNull
  public final TextInputEditText postTitleEdtTxt;

  @NonNull
  public final TextView privacyHintTxt;

  @NonNull
  public final ImageView privacyLogo;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final CheckBox requireAppCheckBox;

  @NonNull
  public final TextView requireAppFillTxt;

  @NonNull
  public final TextView requireAppTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CheckBox setPrivateCheckBox;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final MaterialButton uploadBtn;

  /**
   * Takes twenty view parameters, many sharing a type; callers match them by position only.
   */
  private ActivityCreateGroupBinding(@NonNull ScrollView rootView,
      @NonNull ImageView applicationLogo, @NonNull TextView createGroup,
      @NonNull TextInputLayout descriptionInput, @NonNull LinearLayout descriptionLayout,
      @NonNull View dividerDesc, @NonNull MaterialButton inviteBtn,
      @NonNull TextInputLayout matTitleTxt, @NonNull MaterialButton pickImageBtn,
      @NonNull TextInputEditText postDescEdtTxt, @NonNull TextInputEditText postTitleEdtTxt,
      @NonNull TextView privacyHintTxt, @NonNull ImageView privacyLogo,
      @NonNull TextView privacyTitle, @NonNull CheckBox requireAppCheckBox,
      @NonNull TextView requireAppFillTxt, @NonNull TextView requireAppTitle,
      @NonNull ScrollView scrollView, @NonNull CheckBox setPrivateCheckBox,
      @NonNull LinearLayout titleLayout, @NonNull MaterialButton uploadBtn) {
    this.rootView = rootView;
    this.applicationLogo = applicationLogo;
    this.createGroup = createGroup;
    this.descriptionInput = descriptionInput;
    this.descriptionLayout = descriptionLayout;
    this.dividerDesc = dividerDesc;
    this.inviteBtn = inviteBtn;
    this.matTitleTxt = matTitleTxt;
    this.pickImageBtn = pickImageBtn;
    this.postDescEdtTxt = postDescEdtTxt;
    this.postTitleEdtTxt = postTitleEdtTxt;
    this.privacyHintTxt = privacyHintTxt;
    this.privacyLogo = privacyLogo;
    this.privacyTitle = privacyTitle;
    this.requireAppCheckBox = requireAppCheckBox;
    this.requireAppFillTxt = requireAppFillTxt;
    this.requireAppTitle = requireAppTitle;
    this.scrollView = scrollView;
    this.setPrivateCheckBox = setPrivateCheckBox;
    this.titleLayout = titleLayout;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the inflated root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the ScrollView root itself rather than parent;
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    if (attachToParent) {
      // parent must be non-null here; attachToParent set to true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Each lookup sets id first, so a break carries the failing id to the error below; only the
    // first missing view in order is reported.
    missingId: {
      id = R.id.applicationLogo;
      ImageView applicationLogo = rootView.findViewById(id);
      if (applicationLogo == null) {
        break missingId;
      }

      id = R.id.createGroup;
      TextView createGroup = rootView.findViewById(id);
      if (createGroup == null) {
        break missingId;
      }

      id = R.id.description_input;
      // The id constant here is description_input while the field is descriptionInput, so renaming
      // the layout id means changing this constant.
      TextInputLayout descriptionInput = rootView.findViewById(id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = rootView.findViewById(id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.dividerDesc;
      View dividerDesc = rootView.findViewById(id);
      if (dividerDesc == null) {
        break missingId;
      }

      id = R.id.inviteBtn;
      MaterialButton inviteBtn = rootView.findViewById(id);
      if (inviteBtn == null) {
        break missingId;
      }

      id = R.id.matTitleTxt;
      // matTitleTxt and postTitleEdtTxt are separate lookups of different types, TextInputLayout
      // and TextInputEditText, so each id must carry the matching view class.
      TextInputLayout matTitleTxt = rootView.findViewById(id);
      if (matTitleTxt == null) {
        break missingId;
      }

      id = R.id.pickImageBtn;
      MaterialButton pickImageBtn = rootView.findViewById(id);
      if (pickImageBtn == null) {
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

      id = R.id.privacyHintTxt;
      TextView privacyHintTxt = rootView.findViewById(id);
      if (privacyHintTxt == null) {
        break missingId;
      }

      id = R.id.privacyLogo;
      ImageView privacyLogo = rootView.findViewById(id);
      if (privacyLogo == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitle = rootView.findViewById(id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.requireAppCheckBox;
      // This CheckBox lookup, like setPrivateCheckBox, throws ClassCastException rather than the
      // missing-view error if the id holds another view type.
      CheckBox requireAppCheckBox = rootView.findViewById(id);
      if (requireAppCheckBox == null) {
        break missingId;
      }

      id = R.id.requireAppFillTxt;
      TextView requireAppFillTxt = rootView.findViewById(id);
      if (requireAppFillTxt == null) {
        break missingId;
      }

      id = R.id.requireAppTitle;
      TextView requireAppTitle = rootView.findViewById(id);
      if (requireAppTitle == null) {
        break missingId;
      }

      // The root is cast only here, after sixteen lookups, so a root that is not a ScrollView
      // raises ClassCastException only once all earlier views have been found.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.setPrivateCheckBox;
      CheckBox setPrivateCheckBox = rootView.findViewById(id);
      if (setPrivateCheckBox == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.uploadBtn;
      MaterialButton uploadBtn = rootView.findViewById(id);
      if (uploadBtn == null) {
        break missingId;
      }

      // rootView and scrollView are the same object passed twice; the arguments must follow the
      // constructor order, since swapping views of the same type still compiles.
      return new ActivityCreateGroupBinding((ScrollView) rootView, applicationLogo, createGroup,
          descriptionInput, descriptionLayout, dividerDesc, inviteBtn, matTitleTxt, pickImageBtn,
          postDescEdtTxt, postTitleEdtTxt, privacyHintTxt, privacyLogo, privacyTitle,
          requireAppCheckBox, requireAppFillTxt, requireAppTitle, scrollView, setPrivateCheckBox,
          titleLayout, uploadBtn);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
