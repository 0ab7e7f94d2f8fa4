/*
 * Inflates or wraps the fragment_arrange_ride_dialog layout and keeps a typed reference to its
 * FrameLayout root and to each of its sixteen required child views, which include text fields,
 * check boxes and buttons. Both inflate methods end in bind, and bind can also wrap a root that is
 * already inflated. bind is the only way to create an instance. It looks up the ids in a fixed
 * order and throws at the first one that is missing, so a binding is never returned with a null
 * field.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrenia.singletracker.R;

public final class FragmentArrangeRideDialogBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chooseParticipantsHint;

  @NonNull
  public final TextView dialogActionHint;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout groupMembersLayout;

  @NonNull
  public final MaterialButton inviteBtn;

  @NonNull
  public final ImageView inviteLogo;

  @NonNull
  public final TextView inviteTitle;

  @NonNull
  public final ImageView privacyLogo;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final CardView progressCard;

  @NonNull
  public final CheckBox setInviteBox;

  @NonNull
  public final CheckBox setPrivateCheckBox;

  @NonNull
  public final TextInputLayout textBody;

  @NonNull
  public final TextInputEditText titleEdtTxt;

  @NonNull
  public final LinearLayout toggleLayout;

  @NonNull
  public final MaterialButton uploadBtn;

  /**
   * Private, so bind is the only caller, and it passes only views it has already found; the
   * constructor stores them without checks.
   */
  private FragmentArrangeRideDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView chooseParticipantsHint, @NonNull TextView dialogActionHint,
      @NonNull TextView dialogTitle, @NonNull RelativeLayout groupMembersLayout,
      @NonNull MaterialButton inviteBtn, @NonNull ImageView inviteLogo,
      @NonNull TextView inviteTitle, @NonNull ImageView privacyLogo,
      @NonNull TextView privacyTitle, @NonNull CardView progressCard,
      @NonNull CheckBox setInviteBox, @NonNull CheckBox setPrivateCheckBox,
      @NonNull TextInputLayout textBody, @NonNull TextInputEditText titleEdtTxt,
      @NonNull LinearLayout toggleLayout, @NonNull MaterialButton uploadBtn) {
    this.rootView = rootView;
    this.chooseParticipantsHint = chooseParticipantsHint;
    this.dialogActionHint = dialogActionHint;
    this.dialogTitle = dialogTitle;
    this.groupMembersLayout = groupMembersLayout;
    this.inviteBtn = inviteBtn;
    this.inviteLogo = inviteLogo;
    this.inviteTitle = inviteTitle;
    this.privacyLogo = privacyLogo;
    this.privacyTitle = privacyTitle;
    this.progressCard = progressCard;
    this.setInviteBox = setInviteBox;
    this.setPrivateCheckBox = setPrivateCheckBox;
    this.textBody = textBody;
    this.titleEdtTxt = titleEdtTxt;
    this.toggleLayout = toggleLayout;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArrangeRideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArrangeRideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, with false so it does not
    // add the view; attaching is done separately.
    View root = inflater.inflate(R.layout.fragment_arrange_ride_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; the one-argument inflate always passes false with its null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArrangeRideDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Each step assigns id before calling findViewById. When a lookup returns null, the break
    // leaves this block with id still holding the failing id, and the code after the block reports
    // it. When several views are missing, only the earliest one in this order is named.
    missingId: {
      id = R.id.chooseParticipantsHint;
      // findViewById searches the root and all its descendants. The result is cast to the declared
      // type at assignment, so a view of another class under this id throws ClassCastException
      // instead of being reported as missing.
      TextView chooseParticipantsHint = rootView.findViewById(id);
      if (chooseParticipantsHint == null) {
        break missingId;
      }

      id = R.id.dialogActionHint;
      TextView dialogActionHint = rootView.findViewById(id);
      if (dialogActionHint == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.groupMembersLayout;
      RelativeLayout groupMembersLayout = rootView.findViewById(id);
      if (groupMembersLayout == null) {
        break missingId;
      }

      id = R.id.inviteBtn;
      MaterialButton inviteBtn = rootView.findViewById(id);
      if (inviteBtn == null) {
        break missingId;
      }

      id = R.id.inviteLogo;
      ImageView inviteLogo = rootView.findViewById(id);
      if (inviteLogo == null) {
        break missingId;
      }

      id = R.id.inviteTitle;
      TextView inviteTitle = rootView.findViewById(id);
      if (inviteTitle == null) {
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

      id = R.id.progressCard;
      CardView progressCard = rootView.findViewById(id);
      if (progressCard == null) {
        break missingId;
      }

      id = R.id.setInviteBox;
      CheckBox setInviteBox = rootView.findViewById(id);
      if (setInviteBox == null) {
        break missingId;
      }

      id = R.id.setPrivateCheckBox;
      CheckBox setPrivateCheckBox = rootView.findViewById(id);
      if (setPrivateCheckBox == null) {
        break missingId;
      }

      id = R.id.textBody;
      // The lookup expects the TextInputLayout wrapper here and the TextInputEditText separately
      // under titleEdtTxt, so each must carry its own id in the layout.
      TextInputLayout textBody = rootView.findViewById(id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.titleEdtTxt;
      TextInputEditText titleEdtTxt = rootView.findViewById(id);
      if (titleEdtTxt == null) {
        break missingId;
      }

      id = R.id.toggleLayout;
      LinearLayout toggleLayout = rootView.findViewById(id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.uploadBtn;
      MaterialButton uploadBtn = rootView.findViewById(id);
      if (uploadBtn == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; a root that is not a FrameLayout still
      // fails here with ClassCastException.
      return new FragmentArrangeRideDialogBinding((FrameLayout) rootView, chooseParticipantsHint,
          dialogActionHint, dialogTitle, groupMembersLayout, inviteBtn, inviteLogo, inviteTitle,
          privacyLogo, privacyTitle, progressCard, setInviteBox, setPrivateCheckBox, textBody,
          titleEdtTxt, toggleLayout, uploadBtn);
    }
    // getResourceName gives the name in the form package:id/entry. For example, a missing
    // uploadBtn gives a message ending in ":id/uploadBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so callers can use every field without null
    // checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
