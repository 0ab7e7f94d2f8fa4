/*
 * Gives typed, non-null handles to the views of the R.layout.activity_meetup layout, so callers
 * reach them as fields instead of repeating id lookups. Control runs from either inflate overload,
 * which builds the view tree from that layout, into bind. Bind looks up every required id under
 * the root and only then calls the private constructor. Because bind is the only path to the
 * constructor, and it stops at the first missing view with a NullPointerException naming it, every
 * instance has all of its fields set. The views belong to the tree returned by getRoot; this class
 * only keeps references to them.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

/**
 * Implements ViewBinding so generic code can get at the root through getRoot. The class and all
 * its fields are final, so the set of views an instance points to is fixed once bind has
 * succeeded.
 */
public final class ActivityMeetupBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as RelativeLayout because bind casts the view it receives
   * to that class; getRoot hands out this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton commentBtn;

  @NonNull
  public final TextView commentsTxt;

  @NonNull
  public final TextView dayView;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final RelativeLayout imageRelativeLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button inviteBtn;

  @NonNull
  public final TextView invitesCount;

  @NonNull
  public final RecyclerView invitesRecyclerView;

  @NonNull
  public final TextView invitesTxt;

  /**
   * Declared as CardView although named like a button; the view with this id must be a CardView or
   * a subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView joinBtn;

  @NonNull
  public final ImageButton likeBtn;

  @NonNull
  public final TextView likesTxt;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView locationTxt;

  /**
   * Only the container view is held here; any fragment shown inside it is not reachable through
   * this binding.
   */
  @NonNull
  public final FragmentContainerView mapView;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final TextView monthView;

  @NonNull
  public final MaterialCardView moreActionsCard;

  @NonNull
  public final TextView navigateToMeetup;

  @NonNull
  public final TextView participantsCount;

  @NonNull
  public final LinearLayout participantsLayout;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  @NonNull
  public final TextView participantsTxt;

  @NonNull
  public final LinearLayout pendingInvitesLayout;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final TextView role;

  @NonNull
  public final LinearLayout textBody;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final LinearLayout trailAreaLayout;

  @NonNull
  public final TextView trailAreaTxt;

  @NonNull
  public final TextView trailAreaTxtLabel;

  @NonNull
  public final TextView userName;

  /**
   * Private, so only bind can create an instance, after it has checked that each argument is
   * non-null. It only stores the references in matching fields, taking them in the same order bind
   * passes them.
   */
  private ActivityMeetupBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backBtn,
      @NonNull ImageButton commentBtn, @NonNull TextView commentsTxt, @NonNull TextView dayView,
      @NonNull LinearLayout descriptionLayout, @NonNull TextView descriptionTxt,
      @NonNull RelativeLayout imageRelativeLayout, @NonNull ImageView imageView,
      @NonNull Button inviteBtn, @NonNull TextView invitesCount,
      @NonNull RecyclerView invitesRecyclerView, @NonNull TextView invitesTxt,
      @NonNull CardView joinBtn, @NonNull ImageButton likeBtn, @NonNull TextView likesTxt,
      @NonNull ProgressBar loadingIcon, @NonNull LinearLayout locationLayout,
      @NonNull TextView locationTxt, @NonNull FragmentContainerView mapView,
      @NonNull ImageButton menuBtn, @NonNull TextView monthView,
      @NonNull MaterialCardView moreActionsCard, @NonNull TextView navigateToMeetup,
      @NonNull TextView participantsCount, @NonNull LinearLayout participantsLayout,
      @NonNull RecyclerView participantsRecyclerView, @NonNull TextView participantsTxt,
      @NonNull LinearLayout pendingInvitesLayout, @NonNull AppCompatImageView profileAvatar,
      @NonNull TextView role, @NonNull LinearLayout textBody, @NonNull TextView timeView,
      @NonNull TextView titleTxt, @NonNull RelativeLayout topBar,
      @NonNull LinearLayout trailAreaLayout, @NonNull TextView trailAreaTxt,
      @NonNull TextView trailAreaTxtLabel, @NonNull TextView userName) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.commentBtn = commentBtn;
    this.commentsTxt = commentsTxt;
    this.dayView = dayView;
    this.descriptionLayout = descriptionLayout;
    this.descriptionTxt = descriptionTxt;
    this.imageRelativeLayout = imageRelativeLayout;
    this.imageView = imageView;
    this.inviteBtn = inviteBtn;
    this.invitesCount = invitesCount;
    this.invitesRecyclerView = invitesRecyclerView;
    this.invitesTxt = invitesTxt;
    this.joinBtn = joinBtn;
    this.likeBtn = likeBtn;
    this.likesTxt = likesTxt;
    this.loadingIcon = loadingIcon;
    this.locationLayout = locationLayout;
    this.locationTxt = locationTxt;
    this.mapView = mapView;
    this.menuBtn = menuBtn;
    this.monthView = monthView;
    this.moreActionsCard = moreActionsCard;
    this.navigateToMeetup = navigateToMeetup;
    this.participantsCount = participantsCount;
    this.participantsLayout = participantsLayout;
    this.participantsRecyclerView = participantsRecyclerView;
    this.participantsTxt = participantsTxt;
    this.pendingInvitesLayout = pendingInvitesLayout;
    this.profileAvatar = profileAvatar;
    this.role = role;
    this.textBody = textBody;
    this.timeView = timeView;
    this.titleTxt = titleTxt;
    this.topBar = topBar;
    this.trailAreaLayout = trailAreaLayout;
    this.trailAreaTxt = trailAreaTxt;
    this.trailAreaTxtLabel = trailAreaTxtLabel;
    this.userName = userName;
  }

  /**
   * Returns the view given to bind; when inflate was called without attaching, this is the view a
   * caller must still place on screen itself.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActivityMeetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout params are built for that parent, and
   * always passes false for attaching. It then adds the root itself when attachToParent is true,
   * which needs a non-null parent, since parent.addView on null throws a NullPointerException.
   */
  @NonNull
  public static ActivityMeetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meetup, parent, false);
    // The root is added to parent before bind checks any view, so if bind then throws, the root
    // stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout and which contains each id listed below,
   * whether this class inflated it or not; findViewById searches the root and all its descendants,
   * so the ids may sit at any depth. For example, if likeBtn is missing, the lookups from backBtn
   * through likesTxt succeed and id is left holding R.id.likeBtn. The message then reads Missing
   * required view with ID: followed by the name in package:type/entry form, such as
   * com.pelrenia.singletracker:id/likeBtn.
   */
  @NonNull
  public static ActivityMeetupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // A break from this labeled block skips the return, so the code after the block runs only when
    // some lookup came back null.
    missingId: {
      // Id is set before each lookup, so when a break happens it names the view that was just
      // searched for.
      id = R.id.backBtn;
      // The result is cast to the declared type; a view found under this id but of another class
      // throws ClassCastException here instead of being reported as missing.
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.commentBtn;
      ImageButton commentBtn = rootView.findViewById(id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.commentsTxt;
      TextView commentsTxt = rootView.findViewById(id);
      if (commentsTxt == null) {
        break missingId;
      }

      id = R.id.dayView;
      TextView dayView = rootView.findViewById(id);
      if (dayView == null) {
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

      id = R.id.imageRelativeLayout;
      RelativeLayout imageRelativeLayout = rootView.findViewById(id);
      if (imageRelativeLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.inviteBtn;
      Button inviteBtn = rootView.findViewById(id);
      if (inviteBtn == null) {
        break missingId;
      }

      id = R.id.invitesCount;
      TextView invitesCount = rootView.findViewById(id);
      if (invitesCount == null) {
        break missingId;
      }

      id = R.id.invitesRecyclerView;
      RecyclerView invitesRecyclerView = rootView.findViewById(id);
      if (invitesRecyclerView == null) {
        break missingId;
      }

      id = R.id.invitesTxt;
      TextView invitesTxt = rootView.findViewById(id);
      if (invitesTxt == null) {
        break missingId;
      }

      id = R.id.joinBtn;
      CardView joinBtn = rootView.findViewById(id);
      if (joinBtn == null) {
        break missingId;
      }

      id = R.id.likeBtn;
      ImageButton likeBtn = rootView.findViewById(id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.likesTxt;
      TextView likesTxt = rootView.findViewById(id);
      if (likesTxt == null) {
        break missingId;
      }

      id = R.id.loadingIcon;
      ProgressBar loadingIcon = rootView.findViewById(id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.locationTxt;
      TextView locationTxt = rootView.findViewById(id);
      if (locationTxt == null) {
        break missingId;
      }

      id = R.id.mapView;
      FragmentContainerView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      ImageButton menuBtn = rootView.findViewById(id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.monthView;
      TextView monthView = rootView.findViewById(id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.moreActionsCard;
      MaterialCardView moreActionsCard = rootView.findViewById(id);
      if (moreActionsCard == null) {
        break missingId;
      }

      id = R.id.navigateToMeetup;
      TextView navigateToMeetup = rootView.findViewById(id);
      if (navigateToMeetup == null) {
        break missingId;
      }

      id = R.id.participantsCount;
      TextView participantsCount = rootView.findViewById(id);
      if (participantsCount == null) {
        break missingId;
      }

      id = R.id.participantsLayout;
      LinearLayout participantsLayout = rootView.findViewById(id);
      if (participantsLayout == null) {
        break missingId;
      }

      id = R.id.participantsRecyclerView;
      RecyclerView participantsRecyclerView = rootView.findViewById(id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      id = R.id.participantsTxt;
      TextView participantsTxt = rootView.findViewById(id);
      if (participantsTxt == null) {
        break missingId;
      }

      id = R.id.pendingInvitesLayout;
      LinearLayout pendingInvitesLayout = rootView.findViewById(id);
      if (pendingInvitesLayout == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      AppCompatImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = rootView.findViewById(id);
      if (role == null) {
        break missingId;
      }

      id = R.id.textBody;
      LinearLayout textBody = rootView.findViewById(id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = rootView.findViewById(id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.trailAreaLayout;
      LinearLayout trailAreaLayout = rootView.findViewById(id);
      if (trailAreaLayout == null) {
        break missingId;
      }

      id = R.id.trailAreaTxt;
      TextView trailAreaTxt = rootView.findViewById(id);
      if (trailAreaTxt == null) {
        break missingId;
      }

      id = R.id.trailAreaTxtLabel;
      TextView trailAreaTxtLabel = rootView.findViewById(id);
      if (trailAreaTxtLabel == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast throws ClassCastException if the
      // root is some other kind of view. Arguments must follow the constructor's parameter order:
      // many neighbours share the TextView type, so a swap would still compile.
      return new ActivityMeetupBinding((RelativeLayout) rootView, backBtn, commentBtn, commentsTxt,
          dayView, descriptionLayout, descriptionTxt, imageRelativeLayout, imageView, inviteBtn,
          invitesCount, invitesRecyclerView, invitesTxt, joinBtn, likeBtn, likesTxt, loadingIcon,
          locationLayout, locationTxt, mapView, menuBtn, monthView, moreActionsCard, navigateToMeetup,
          participantsCount, participantsLayout, participantsRecyclerView, participantsTxt,
          pendingInvitesLayout, profileAvatar, role, textBody, timeView, titleTxt, topBar,
          trailAreaLayout, trailAreaTxt, trailAreaTxtLabel, userName);
    }
    // Resolves the numeric id to its resource name through rootView's resources, so the message
    // names the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull promise; only the first
    // missing id is reported, even when later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
