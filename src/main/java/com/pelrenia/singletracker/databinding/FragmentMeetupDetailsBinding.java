/*
 * Binds the meetup-details layout to typed references whose root is a LinearLayout. inflate turns
 * the layout resource into a view tree, attaches it to a parent if asked, and passes the root to
 * bind. bind casts the root, looks up every child view by its resource ID in a fixed order, and
 * calls the private constructor only once all of them are found. The constructor stores each view
 * in a public final field. After that the object never changes, and callers read views straight
 * from those fields or take the whole tree from getRoot.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.meetup.MeetupDatetimeView;
import com.pelrenia.singletracker.ui.meetup.MeetupOptionsView;
import com.pelrenia.singletracker.ui.meetup.MeetupTextInput;
import com.pelrenia.singletracker.ui.meetup.MeetupTrackView;
import com.pelrenia.singletracker.ui.meetup.MeetupTypeInput;

/**
 * The constructor is private, so instances come only from bind, and bind has already null-checked
 * every view, so no field is null after construction.
 */
public final class FragmentMeetupDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object here as it does for bottomSheetAdventure.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by ID: bind uses the root view itself for this field, so it and rootView point
   * at one LinearLayout, and a change made through either field acts on the same view.
   */
  @NonNull
  public final LinearLayout bottomSheetAdventure;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final MaterialButton btnCreate;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final AppCompatButton btnInvite;

  @NonNull
  public final Button btnJoin;

  @NonNull
  public final MaterialButton btnLeave;

  @NonNull
  public final Button btnSelectMeetingpoint;

  @NonNull
  public final RelativeLayout createContainer;

  @NonNull
  public final RelativeLayout dateAndEditContainer;

  /**
   * Typed as MeetupDatetimeView, so the view under this ID in the layout must be that class or a
   * subclass; otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MeetupDatetimeView datetimeView;

  @NonNull
  public final RelativeLayout deleteContainer;

  @NonNull
  public final MeetupTextInput descriptionInput;

  /**
   * distanceView, durationView and isPublicView share the MeetupOptionsView type but are separate
   * views under separate IDs, so code must pick the right field by name.
   */
  @NonNull
  public final MeetupOptionsView distanceView;

  @NonNull
  public final MeetupOptionsView durationView;

  @NonNull
  public final RelativeLayout editAndDoneContainer;

  @NonNull
  public final MeetupOptionsView isPublicView;

  @NonNull
  public final RelativeLayout joinAndOnMyWayContainer;

  @NonNull
  public final RelativeLayout latLngContainer;

  @NonNull
  public final TextView lblDate;

  @NonNull
  public final TextView lblGroup;

  @NonNull
  public final TextView lblMeetingPointLatitude;

  @NonNull
  public final TextView lblMeetingPointLatitudeTitle;

  @NonNull
  public final TextView lblMeetingPointLongitude;

  @NonNull
  public final TextView lblMeetingPointLongitudeTitle;

  @NonNull
  public final TextView lblMeetingPointTitle;

  /**
   * The lowercase p in Meetingpoint differs from lblMeetingPointTitle. The field name matches its
   * resource ID exactly, as btnSelectMeetingpoint does, so code must use this spelling.
   */
  @NonNull
  public final TextView lblMeetingpointNotSelected;

  @NonNull
  public final TextView lblOrganizer;

  @NonNull
  public final TextView lblParticipants;

  @NonNull
  public final TextView lblParticipantsTitle;

  @NonNull
  public final RelativeLayout leaveContainer;

  /**
   * Looked up under the resource ID meetup_meeting_point_layout. The field name is the camel-case
   * form of that ID, while every other field here has the same name as its ID.
   */
  @NonNull
  public final ConstraintLayout meetupMeetingPointLayout;

  @NonNull
  public final MeetupTextInput nameInput;

  @NonNull
  public final LinearLayout organizerLayout;

  @NonNull
  public final ConstraintLayout participantsContainer;

  @NonNull
  public final ProgressBar participantsIndicator;

  @NonNull
  public final AppCompatImageView topCornerImage;

  @NonNull
  public final TextView topCornerItemText;

  @NonNull
  public final MeetupTrackView trackView;

  @NonNull
  public final LinearLayout typeContainer;

  @NonNull
  public final MeetupTypeInput typeView;

  /**
   * Only stores references; all lookups and null checks happen in bind. Parameters must stay in
   * the same order as the argument list in bind: many share a type, such as the RelativeLayout
   * containers and the TextView labels, so a swapped pair would still compile but bind fields to
   * the wrong views.
   */
  private FragmentMeetupDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetAdventure, @NonNull AppCompatImageButton btnClose,
      @NonNull MaterialButton btnCreate, @NonNull MaterialButton btnDelete,
      @NonNull AppCompatButton btnDone, @NonNull AppCompatButton btnEdit,
      @NonNull AppCompatButton btnInvite, @NonNull Button btnJoin, @NonNull MaterialButton btnLeave,
      @NonNull Button btnSelectMeetingpoint, @NonNull RelativeLayout createContainer,
      @NonNull RelativeLayout dateAndEditContainer, @NonNull MeetupDatetimeView datetimeView,
      @NonNull RelativeLayout deleteContainer, @NonNull MeetupTextInput descriptionInput,
      @NonNull MeetupOptionsView distanceView, @NonNull MeetupOptionsView durationView,
      @NonNull RelativeLayout editAndDoneContainer, @NonNull MeetupOptionsView isPublicView,
      @NonNull RelativeLayout joinAndOnMyWayContainer, @NonNull RelativeLayout latLngContainer,
      @NonNull TextView lblDate, @NonNull TextView lblGroup,
      @NonNull TextView lblMeetingPointLatitude, @NonNull TextView lblMeetingPointLatitudeTitle,
      @NonNull TextView lblMeetingPointLongitude, @NonNull TextView lblMeetingPointLongitudeTitle,
      @NonNull TextView lblMeetingPointTitle, @NonNull TextView lblMeetingpointNotSelected,
      @NonNull TextView lblOrganizer, @NonNull TextView lblParticipants,
      @NonNull TextView lblParticipantsTitle, @NonNull RelativeLayout leaveContainer,
      @NonNull ConstraintLayout meetupMeetingPointLayout, @NonNull MeetupTextInput nameInput,
      @NonNull LinearLayout organizerLayout, @NonNull ConstraintLayout participantsContainer,
      @NonNull ProgressBar participantsIndicator, @NonNull AppCompatImageView topCornerImage,
      @NonNull TextView topCornerItemText, @NonNull MeetupTrackView trackView,
      @NonNull LinearLayout typeContainer, @NonNull MeetupTypeInput typeView) {
    this.rootView = rootView;
    this.bottomSheetAdventure = bottomSheetAdventure;
    this.btnClose = btnClose;
    this.btnCreate = btnCreate;
    this.btnDelete = btnDelete;
    this.btnDone = btnDone;
    this.btnEdit = btnEdit;
    this.btnInvite = btnInvite;
    this.btnJoin = btnJoin;
    this.btnLeave = btnLeave;
    this.btnSelectMeetingpoint = btnSelectMeetingpoint;
    this.createContainer = createContainer;
    this.dateAndEditContainer = dateAndEditContainer;
    this.datetimeView = datetimeView;
    this.deleteContainer = deleteContainer;
    this.descriptionInput = descriptionInput;
    this.distanceView = distanceView;
    this.durationView = durationView;
    this.editAndDoneContainer = editAndDoneContainer;
    this.isPublicView = isPublicView;
    this.joinAndOnMyWayContainer = joinAndOnMyWayContainer;
    this.latLngContainer = latLngContainer;
    this.lblDate = lblDate;
    this.lblGroup = lblGroup;
    this.lblMeetingPointLatitude = lblMeetingPointLatitude;
    this.lblMeetingPointLatitudeTitle = lblMeetingPointLatitudeTitle;
    this.lblMeetingPointLongitude = lblMeetingPointLongitude;
    this.lblMeetingPointLongitudeTitle = lblMeetingPointLongitudeTitle;
    this.lblMeetingPointTitle = lblMeetingPointTitle;
    this.lblMeetingpointNotSelected = lblMeetingpointNotSelected;
    this.lblOrganizer = lblOrganizer;
    this.lblParticipants = lblParticipants;
    this.lblParticipantsTitle = lblParticipantsTitle;
    this.leaveContainer = leaveContainer;
    this.meetupMeetingPointLayout = meetupMeetingPointLayout;
    this.nameInput = nameInput;
    this.organizerLayout = organizerLayout;
    this.participantsContainer = participantsContainer;
    this.participantsIndicator = participantsIndicator;
    this.topCornerImage = topCornerImage;
    this.topCornerItemText = topCornerItemText;
    this.trackView = trackView;
    this.typeContainer = typeContainer;
    this.typeView = typeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives the ViewBinding contract its root: the LinearLayout holding the whole bound tree.
    return rootView;
  }

  @NonNull
  public static FragmentMeetupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching. The root then gets no layout params from a parent, and
    // the caller must add the returned root to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. The third
    // argument is false, so the inflater never attaches, and attaching happens at most once, just
    // below.
    View root = inflater.inflate(R.layout.fragment_meetup_details, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    // The view is added before bind runs, so bind sees the same tree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if a required view is missing, and by then the root may already be
    // inside parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required IDs, not only one from inflate. The root must
   * be a LinearLayout, or the first cast throws ClassCastException before any lookup.
   */
  @NonNull
  public static FragmentMeetupDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: a failed lookup breaks out of it, skips the return and reaches the throw
    // below, with id still holding the ID that failed. Example: if btnClose and btnCreate are
    // found but btnDelete is not, id is R.id.btnDelete when the block is left.
    missingId: {
      // The root itself fills this slot, so it needs no lookup and no null check.
      LinearLayout bottomSheetAdventure = (LinearLayout) rootView;

      // id is set before each lookup so a null result reports exactly this ID. findViewById
      // searches the root and all its descendants.
      id = R.id.btnClose;
      AppCompatImageButton btnClose = rootView.findViewById(R.id.btnClose);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      MaterialButton btnCreate = rootView.findViewById(R.id.btnCreate);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      MaterialButton btnDelete = rootView.findViewById(R.id.btnDelete);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDone;
      AppCompatButton btnDone = rootView.findViewById(R.id.btnDone);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatButton btnEdit = rootView.findViewById(R.id.btnEdit);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnInvite;
      AppCompatButton btnInvite = rootView.findViewById(R.id.btnInvite);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.btnJoin;
      // Declared as plain Button, so any Button subclass under this ID binds. Stricter types, such
      // as MaterialButton for btnLeave, need that class or a subclass.
      Button btnJoin = rootView.findViewById(R.id.btnJoin);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btnLeave;
      MaterialButton btnLeave = rootView.findViewById(R.id.btnLeave);
      if (btnLeave == null) {
        break missingId;
      }

      id = R.id.btnSelectMeetingpoint;
      Button btnSelectMeetingpoint = rootView.findViewById(R.id.btnSelectMeetingpoint);
      if (btnSelectMeetingpoint == null) {
        break missingId;
      }

      id = R.id.createContainer;
      RelativeLayout createContainer = rootView.findViewById(R.id.createContainer);
      if (createContainer == null) {
        break missingId;
      }

      id = R.id.dateAndEditContainer;
      RelativeLayout dateAndEditContainer = rootView.findViewById(R.id.dateAndEditContainer);
      if (dateAndEditContainer == null) {
        break missingId;
      }

      id = R.id.datetimeView;
      MeetupDatetimeView datetimeView = rootView.findViewById(R.id.datetimeView);
      if (datetimeView == null) {
        break missingId;
      }

      id = R.id.deleteContainer;
      RelativeLayout deleteContainer = rootView.findViewById(R.id.deleteContainer);
      if (deleteContainer == null) {
        break missingId;
      }

      id = R.id.descriptionInput;
      MeetupTextInput descriptionInput = rootView.findViewById(R.id.descriptionInput);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.distanceView;
      MeetupOptionsView distanceView = rootView.findViewById(R.id.distanceView);
      if (distanceView == null) {
        break missingId;
      }

      id = R.id.durationView;
      MeetupOptionsView durationView = rootView.findViewById(R.id.durationView);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.editAndDoneContainer;
      RelativeLayout editAndDoneContainer = rootView.findViewById(R.id.editAndDoneContainer);
      if (editAndDoneContainer == null) {
        break missingId;
      }

      id = R.id.isPublicView;
      MeetupOptionsView isPublicView = rootView.findViewById(R.id.isPublicView);
      if (isPublicView == null) {
        break missingId;
      }

      id = R.id.joinAndOnMyWayContainer;
      RelativeLayout joinAndOnMyWayContainer = rootView.findViewById(R.id.joinAndOnMyWayContainer);
      if (joinAndOnMyWayContainer == null) {
        break missingId;
      }

      id = R.id.latLngContainer;
      RelativeLayout latLngContainer = rootView.findViewById(R.id.latLngContainer);
      if (latLngContainer == null) {
        break missingId;
      }

      id = R.id.lblDate;
      TextView lblDate = rootView.findViewById(R.id.lblDate);
      if (lblDate == null) {
        break missingId;
      }

      id = R.id.lblGroup;
      TextView lblGroup = rootView.findViewById(R.id.lblGroup);
      if (lblGroup == null) {
        break missingId;
      }

      id = R.id.lblMeetingPointLatitude;
      TextView lblMeetingPointLatitude = rootView.findViewById(R.id.lblMeetingPointLatitude);
      if (lblMeetingPointLatitude == null) {
        break missingId;
      }

      id = R.id.lblMeetingPointLatitudeTitle;
      TextView lblMeetingPointLatitudeTitle = rootView.findViewById(R.id.lblMeetingPointLatitudeTitle);
      if (lblMeetingPointLatitudeTitle == null) {
        break missingId;
      }

      id = R.id.lblMeetingPointLongitude;
      TextView lblMeetingPointLongitude = rootView.findViewById(R.id.lblMeetingPointLongitude);
      if (lblMeetingPointLongitude == null) {
        break missingId;
      }

      id = R.id.lblMeetingPointLongitudeTitle;
      TextView lblMeetingPointLongitudeTitle = rootView.findViewById(R.id.lblMeetingPointLongitudeTitle);
      if (lblMeetingPointLongitudeTitle == null) {
        break missingId;
      }

      id = R.id.lblMeetingPointTitle;
      TextView lblMeetingPointTitle = rootView.findViewById(R.id.lblMeetingPointTitle);
      if (lblMeetingPointTitle == null) {
        break missingId;
      }

      id = R.id.lblMeetingpointNotSelected;
      TextView lblMeetingpointNotSelected = rootView.findViewById(R.id.lblMeetingpointNotSelected);
      if (lblMeetingpointNotSelected == null) {
        break missingId;
      }

      id = R.id.lblOrganizer;
      TextView lblOrganizer = rootView.findViewById(R.id.lblOrganizer);
      if (lblOrganizer == null) {
        break missingId;
      }

      id = R.id.lblParticipants;
      TextView lblParticipants = rootView.findViewById(R.id.lblParticipants);
      if (lblParticipants == null) {
        break missingId;
      }

      id = R.id.lblParticipantsTitle;
      TextView lblParticipantsTitle = rootView.findViewById(R.id.lblParticipantsTitle);
      if (lblParticipantsTitle == null) {
        break missingId;
      }

      id = R.id.leaveContainer;
      RelativeLayout leaveContainer = rootView.findViewById(R.id.leaveContainer);
      if (leaveContainer == null) {
        break missingId;
      }

      id = R.id.meetup_meeting_point_layout;
      // Uses the underscore ID noted at the field; renaming it in the layout means changing both
      // the constant here and the one in the id assignment above.
      ConstraintLayout meetupMeetingPointLayout = rootView.findViewById(R.id.meetup_meeting_point_layout);
      if (meetupMeetingPointLayout == null) {
        break missingId;
      }

      id = R.id.nameInput;
      MeetupTextInput nameInput = rootView.findViewById(R.id.nameInput);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.organizerLayout;
      LinearLayout organizerLayout = rootView.findViewById(R.id.organizerLayout);
      if (organizerLayout == null) {
        break missingId;
      }

      id = R.id.participantsContainer;
      ConstraintLayout participantsContainer = rootView.findViewById(R.id.participantsContainer);
      if (participantsContainer == null) {
        break missingId;
      }

      id = R.id.participantsIndicator;
      ProgressBar participantsIndicator = rootView.findViewById(R.id.participantsIndicator);
      if (participantsIndicator == null) {
        break missingId;
      }

      id = R.id.topCornerImage;
      AppCompatImageView topCornerImage = rootView.findViewById(R.id.topCornerImage);
      if (topCornerImage == null) {
        break missingId;
      }

      id = R.id.topCornerItemText;
      TextView topCornerItemText = rootView.findViewById(R.id.topCornerItemText);
      if (topCornerItemText == null) {
        break missingId;
      }

      id = R.id.trackView;
      MeetupTrackView trackView = rootView.findViewById(R.id.trackView);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.typeContainer;
      LinearLayout typeContainer = rootView.findViewById(R.id.typeContainer);
      if (typeContainer == null) {
        break missingId;
      }

      id = R.id.typeView;
      // Last lookup; if it succeeds, every parameter passed to the constructor is known to be
      // non-null.
      MeetupTypeInput typeView = rootView.findViewById(R.id.typeView);
      if (typeView == null) {
        break missingId;
      }

      // Reached only when no lookup failed. rootView is cast again for the root field, so rootView
      // and bottomSheetAdventure end up as the same object.
      return new FragmentMeetupDetailsBinding((LinearLayout) rootView, bottomSheetAdventure,
          btnClose, btnCreate, btnDelete, btnDone, btnEdit, btnInvite, btnJoin, btnLeave,
          btnSelectMeetingpoint, createContainer, dateAndEditContainer, datetimeView,
          deleteContainer, descriptionInput, distanceView, durationView, editAndDoneContainer,
          isPublicView, joinAndOnMyWayContainer, latLngContainer, lblDate, lblGroup,
          lblMeetingPointLatitude, lblMeetingPointLatitudeTitle, lblMeetingPointLongitude,
          lblMeetingPointLongitudeTitle, lblMeetingPointTitle, lblMeetingpointNotSelected,
          lblOrganizer, lblParticipants, lblParticipantsTitle, leaveContainer,
          meetupMeetingPointLayout, nameInput, organizerLayout, participantsContainer,
          participantsIndicator, topCornerImage, topCornerItemText, trackView, typeContainer,
          typeView);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the message
    // names the missing view. This line is reached only through a break, and every break comes
    // after id was assigned.
    String missingId = rootView.getResources().getResourceName(id);
    // One exception per call, naming only the first missing ID in lookup order, even if later
    // views are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
