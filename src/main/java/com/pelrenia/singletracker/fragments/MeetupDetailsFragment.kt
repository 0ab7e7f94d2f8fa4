/*
 * Shows one meetup in a detail panel, lets its owner create or edit it, and lets the current user
 * join, leave, accept an invite or invite people they follow. The meetupModel field is the shared
 * state that drives everything. onViewCreated renders it through updateView.
 * subscribeToLiveUpdates copies fresh server values into that same instance and renders again.
 * editingDone copies the edited view values back into it, and createMeetupAction or
 * updateMeetupAction then sends it through DataHandler. Behaviour depends on the host:
 * MainActivity2 provides a detail sheet and a shared map, while CreateMeetupActivity gets dialogs
 * instead. cleanup drops the Rx subscriptions held in fields, re-enables marker clicks and moves
 * the marker back; it runs from both onDestroyView and closeAction.
 */
package com.pelrenia.singletracker.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.bigkoo.svprogresshud.SVProgressHUD
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.pelrenia.singletracker.MainActivity2
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.CreateMeetupActivity
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FollowsModel
import com.pelrenia.singletracker.data.models.GroupMemberModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MapPointWorldModel
import com.pelrenia.singletracker.data.models.MeetupFeedEntryModel
import com.pelrenia.singletracker.data.models.MeetupInviteModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.data.models.UserProfileModel
import com.pelrenia.singletracker.dialogs.MapDialogFragment
import com.pelrenia.singletracker.helpers.ShareHelper
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import com.pelrenia.singletracker.ui.meetup.MeetupDatetimeView
import com.pelrenia.singletracker.ui.meetup.MeetupOptionsView
import com.pelrenia.singletracker.ui.meetup.MeetupTextInput
import com.pelrenia.singletracker.ui.meetup.MeetupTrackView
import com.pelrenia.singletracker.ui.meetup.MeetupTypeInput
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import rx.Subscription
import rx.functions.Action1

/**
 * The class implements FollowedPeopleFragment's callbacks, so the invite picker opened by
 * showInviteActivity can report chosen people through onMembersSelected and inviteClicked. Callers
 * set meetupModel, and optionally groupModel, inviteId and map, before the view is created,
 * because onViewCreated reads them straight away.
 */
class MeetupDetailsFragment : Fragment(), FollowedPeopleFragment.OnHeadlineSelectedListener {


    /**
     * This is the meetup being shown. A null or empty key means it has not been saved yet, which
     * puts the screen into create mode. It is written out in onSaveInstanceState and read back in
     * onCreate. Once the view exists, many helpers dereference it with !!, so it must be set by
     * then.
     */
    var meetupModel: MeetupModel? = null
    /**
     * When this is non-null the meetup is treated as a group meetup: editingDone forces it to
     * private and setEditingMode hides the public option.
     */
    var groupModel: GroupModel? = null
    var meetupFeedEntryModel: MeetupFeedEntryModel? = null
    /**
     * Holds the key of a pending invite for the current user. It is set by the caller or by
     * updateParticipantsAndInvites when a matching invite arrives. While the user has not joined
     * and the meetup is not completed, it turns the join button into an accept-invite button.
     */
    var inviteId: String? = null
    /**
     * True while the owner is editing. While it is set, live updates refresh only the
     * participants, so values the user has typed are not overwritten by server data.
     */
    private var isEditingMeetup: Boolean = false
    /**
     * This is the map shared with the host. Marker clicks on it are suppressed while editing, and
     * the meetup's marker may be moved temporarily to a picked point.
     */
    var map: GoogleMapFragment? = null
    /**
     * Holds a meeting point picked during editing that is not stored yet. Wherever a location is
     * shown or used it takes priority over the model's saved location. editingDone copies it into
     * latitude and longitude, then resets it to null.
     */
    private var newMeetingpoint: LatLng? = null
    /**
     * Every stored subscription is unsubscribed before it is replaced and again in cleanup, so
     * callbacks stop reaching the view once it is gone.
     */
    private var meetupSubscription: Subscription? = null
    private var inviteSubscription: Subscription? = null
    private var trackSubscription: Subscription? = null
    private var groupSubscription: Subscription? = null
    internal var followerSubscription: Subscription? = null
    var preInviteStrings = ArrayList<String>()
    /**
     * Participant profiles keyed by profile key. fetchParticipants fills the map and
     * updateParticipantsAndInvites renders it; HashMap iteration order decides the listing order.
     */
    internal var participants = HashMap<String, UserProfileModel>()
    /**
     * Open invites taken from the live invite subscription; they are listed after the
     * participants.
     */
    internal var invites = ArrayList<MeetupInviteModel>()
    /**
     * People offered in the invite picker. showInviteActivity removes the owner from this list,
     * and inviteClicked removes everyone just invited.
     */
    internal var followersArray = ArrayList<FollowsModel>()


    /**
     * Running cleanup on every view destruction means no stored subscription keeps calling
     * requireView on a view that no longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        this.cleanup()
    }

    /**
     * This is called from onDestroyView and from closeAction, so it can run twice for the same
     * view. Calling RxJava's Subscription.unsubscribe again on an already unsubscribed
     * subscription has no further effect.
     */
    private fun cleanup() {

        // Re-enable clicks on marker.
        if (this.map != null) {
            // setEditingMode suppressed marker clicks while editing; leaving the screen must undo
            // that.
            this.map!!.suppressMarkerClicks = false
        }

        // Drop all subscriptions.
        if (this.meetupSubscription != null) {
            this.meetupSubscription!!.unsubscribe()
        }

        if (this.inviteSubscription != null) {
            this.inviteSubscription!!.unsubscribe()
        }

        if (this.followerSubscription != null) {
            this.followerSubscription!!.unsubscribe()
        }

        this.trackSubscription?.unsubscribe()
        this.groupSubscription?.unsubscribe()

        // Move the marker back to where it was in case it was changed
        // while we were editing the time or location.
        if (this.meetupModel?.markerId != null && this.meetupModel?.location != null && this.map != null) {
            // The confirm callback in selectMeetingpointAction moves the marker to the pending
            // point. This line puts it back on the saved location, so a point that was picked but
            // never saved does not stay on the map.
            this.map!!.moveMarker(this.meetupModel!!.markerId!!, this.meetupModel!!.location!!)
        }
    }

    /**
     * The key meetup must match the one onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        // Add the meetup to a savedState bundle.
        outState.putParcelable("meetup", meetupModel)

        // Always call the base.
        super.onSaveInstanceState(outState)
    }

    /**
     * When saved state exists, the restored model replaces whatever the caller set. Without saved
     * state, the caller's model is kept unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restore the meetup if one was saved.
        if (savedInstanceState != null) this.meetupModel =
            savedInstanceState.getParcelable<MeetupModel>("meetup")
    }

    /**
     * This only inflates the layout. All wiring happens in onViewCreated, because the helpers
     * there rely on requireView and the view only exists after this method returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_meetup_details, container, false)
    }

    /**
     * The order matters. Listeners are bound first; then updateView renders the model and
     * subscribeToLiveUpdates starts following the server. The invite prompt comes last, once the
     * join button has been configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init action handlers
        this.setButtonClickListeners()

        // Setup the trackView.
        view.findViewById<MeetupTrackView>(R.id.trackView).trail = null
        // An empty string, the literal text null, and a missing id all count as no track.
        if (this.meetupModel?.trackId == "" || this.meetupModel?.trackId == "null" || this.meetupModel?.trackId == null) {
            view.findViewById<MeetupTrackView>(R.id.trackView).visibility = View.GONE
        }

        // Hide empty text fields.
        if (meetupModel?.description == "") {
            view.findViewById<MeetupTextInput>(R.id.descriptionInput).visibility = View.GONE
        }

        // Setup the view.
        this.updateView()
        this.subscribeToLiveUpdates()


        // Handle different meetup types.
        if (this.meetupModel?.key == null &&
            Settings.getAvailableMeetupTypes().contains(MeetupModel.TYPE_TRAILBUILDER)
        ) {
            // The type picker appears only for a meetup without a key, and only when the
            // trail-building type is among the available types. Picking a type writes it to the
            // model and redraws the header icon and text at once.
            view.findViewById<MeetupTypeInput>(R.id.typeView).visibility = View.VISIBLE
            view.findViewById<MeetupTypeInput>(R.id.typeView).typeChangedAction = { type ->
                this.meetupModel?.type = type
                this.updateTopIconAndText()
            }
        } else {
            view.findViewById<MeetupTypeInput>(R.id.typeView).visibility = View.GONE
        }

        // Check for invite.
        if (this.meetupModel != null &&
            this.inviteId != null &&
            this.loggedInUserIsParticipating() == false &&
            this.meetupModel!!.isCompleted() == false
        ) {

            // Check if we already have an inviteId, that means we were invited.
            val view = requireView().findViewById<Button>(R.id.btnJoin)
            // This branch runs only when an invite id is known, the user has not joined, and the
            // meetup is not completed. Accepting calls the same joinAction as the join button.
            view.text =
                resources.getString(R.string.meetup_accept_invite).uppercase(Locale.getDefault())

            // Warn User.
            val dialogBuilder = AlertDialog.Builder(requireContext())
            dialogBuilder.setTitle(resources.getString(R.string.meetup_accept_invite_title))
            // The format string receives the meetup name and its date formatted with the
            // meetup_date_format pattern.
            dialogBuilder.setMessage(
                String.format(
                    resources.getString(R.string.meetup_accept_invite_description),
                    this.meetupModel?.name,
                    this.meetupModel?.getFormattedDateString(
                        this.resources.getString(R.string.meetup_date_format)
                    )
                )
            )

            dialogBuilder.setCancelable(true)
            dialogBuilder.setPositiveButton(
                resources.getString(R.string.yes)
            ) { dialog, _id ->
                this.joinAction()
                dialog.cancel()
            }
            dialogBuilder.setNegativeButton(resources.getString(R.string.no)) { dialog, _ ->
                dialog.cancel()
            }
            val alert = dialogBuilder.create()
            alert.show()
        }
    }

    /**
     * Renders the whole model into the view. It is called again on each live update, so it
     * replaces the group and track subscriptions instead of adding new ones. It returns early when
     * there is no model.
     */
    private fun updateView() {
        if (this.meetupModel == null) {
            return
        }

        // Show meetup type and status.
        this.updateTopIconAndText()

        // Update buttons.
        this.showHideButtons()

        if (this.meetupModel!!.groupKey != null) {

            // Show group label.
            this.groupSubscription?.unsubscribe()
            // Each emission from getGroup rewrites the group label. For example, a group named
            // Trail Crew shows as GROUP - TRAIL CREW, upper-cased with the root locale.
            this.groupSubscription = DataHandler.getGroup(this.meetupModel!!.groupKey)
                .subscribe { groupModel: GroupModel ->

                    requireView().findViewById<TextView>(R.id.lblGroup).text =
                        ("Group - " + groupModel.name).uppercase(Locale.ROOT)

                    requireView().findViewById<TextView>(R.id.lblGroup).visibility = View.VISIBLE
                }
        } else {
            requireView().findViewById<TextView>(R.id.lblGroup).visibility = View.GONE
        }

        // Show the time and if the meetup is started or finished.
        var dateString: String? = null
        // dateString stays null when the meetup has no date. In that case the label shows the
        // no-time-set text, unless the meetup is started or completed.
        if (this.meetupModel!!.getDate() != null) {
            dateString = this.meetupModel!!.getFormattedDateString(null, requireActivity())
        }

        // The colour is reset to grey first, so a label that was red or green from an earlier
        // render does not keep that colour.
        requireView().findViewById<TextView>(R.id.lblDate)
            .setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.meetup_dark_grey)
            )
        // Completed is checked before started, so a meetup that reports both shows as completed.
        // An unsaved meetup never shows either state and always reaches the last branch.
        if (this.meetupModel!!.key.isNullOrEmpty() == false && this.meetupModel!!.isCompleted()) {
            requireView().findViewById<TextView>(R.id.lblDate).text =
                resources.getString(R.string.meetup_completed, dateString).uppercase(
                    Locale.getDefault()
                )
            requireView().findViewById<TextView>(R.id.lblDate)
                .setTextColor(
                    ContextCompat.getColor(requireActivity(), R.color.tilt_red)
                )
        } else if (this.meetupModel!!.key.isNullOrEmpty() == false && this.meetupModel!!.isStarted()) {
            requireView().findViewById<TextView>(R.id.lblDate).text =
                resources.getString(R.string.meetup_started, dateString).uppercase(
                    Locale.getDefault()
                )
            requireView().findViewById<TextView>(R.id.lblDate)
                .setTextColor(
                    ContextCompat.getColor(requireActivity(), R.color.meetup_green)
                )
        } else {
            if (dateString == null) {
                requireView().findViewById<TextView>(R.id.lblDate).text =
                    this.resources.getText(R.string.meetup_no_time_set)
            } else {
                requireView().findViewById<TextView>(R.id.lblDate).text = dateString
            }
        }

        // Show all fields.
        requireView().findViewById<MeetupTextInput>(R.id.nameInput).text = this.meetupModel!!.name
        requireView().findViewById<MeetupTextInput>(R.id.descriptionInput).text =
            this.meetupModel!!.description
        // Hides the description when it is null or empty. The check in onViewCreated only covers
        // an exact empty string.
        if (this.meetupModel?.description.isNullOrEmpty()) {
            requireView().findViewById<MeetupTextInput>(R.id.descriptionInput).visibility =
                View.GONE
        }

        this.trackSubscription?.unsubscribe()
        // getTrackObserver can return null. In that case nothing is subscribed and the track view
        // keeps whatever trail it had; on an error the trail is cleared.
        this.trackSubscription = this.meetupModel!!.getTrackObserver()
            ?.subscribe(
                { trail: TrailModel? ->
                    // Show the track of the meetup.
                    requireView().findViewById<MeetupTrackView>(R.id.trackView).trail = trail
                },
                { _: Throwable ->
                    requireView().findViewById<MeetupTrackView>(R.id.trackView).trail = null
                }
            )
        this.updateMeetingPoint()

        // The date view receives parentFragmentManager through config before its datetime is
        // assigned.
        requireView().findViewById<MeetupDatetimeView>(R.id.datetimeView)
            .config(this.parentFragmentManager)
        // A null date is passed on unchanged, and the view is then hidden just below.
        requireView().findViewById<MeetupDatetimeView>(R.id.datetimeView).datetime =
            this.meetupModel!!.getDate()

        if (this.meetupModel!!.getDate() == null) {
            requireView().findViewById<MeetupDatetimeView>(R.id.datetimeView).visibility = View.GONE
        }

        // The public option is switched to a true/false choice before the model's value is set on
        // it.
        requireView().findViewById<MeetupOptionsView>(R.id.isPublicView).useTrueFalseOptions()
        requireView().findViewById<MeetupOptionsView>(R.id.isPublicView).setValue(
            this.meetupModel!!.getPublic())

        // Show / hide editable fields.
        if (this.meetupModel!!.key.isNullOrEmpty()) {
            this.setEditingMode(true)
            requireView().findViewById<ConstraintLayout>(R.id.participantsContainer).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.deleteContainer).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.createContainer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.createContainer).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.typeContainer).visibility = View.GONE
        }

        // Show Leave meetup action.
        requireView().findViewById<RelativeLayout>(R.id.leaveContainer).visibility =
            if (!loggedInUserIsOwner() && loggedInUserIsParticipating()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Only a saved meetup has server data to follow; for an unsaved one nothing is subscribed.
     * Both subscriptions are replaced on each call, so calling again does not duplicate callbacks.
     */
    internal fun subscribeToLiveUpdates() {
        if (this.meetupModel?.key != null && this.meetupModel?.key != "") {

            // Get the relevant objects.
            this.meetupSubscription?.unsubscribe()
            this.inviteSubscription?.unsubscribe()
            this.meetupSubscription = DataHandler.getMeetup(this.meetupModel!!.key, false)
                .subscribe { meetupModelLive: MeetupModel ->

                    // If we are editing, just update the tint color etc.
                    if (this.isEditingMeetup) {
                        this.meetupModel?.participants = meetupModelLive.participants

                        this.fetchParticipants()
                        this.updateTopIconAndText()

                        return@subscribe
                    }

                    // Update the model.
                    this.meetupModel?.name = meetupModelLive.name
                    this.meetupModel?.description = meetupModelLive.description
                    this.meetupModel?.ownerId = meetupModelLive.ownerId
                    this.meetupModel?.setPublic(meetupModelLive.getPublic())
                    this.meetupModel?.trackId = meetupModelLive.trackId
                    this.meetupModel?.participants = meetupModelLive.participants
                    this.meetupModel?.timestamp = meetupModelLive.timestamp
                    this.meetupModel?.latitude = meetupModelLive.latitude
                    this.meetupModel?.longitude = meetupModelLive.longitude

                    // Move marker to updated location.
                    if (this.map != null && meetupModelLive.latitude != 0.0 && meetupModelLive.longitude != 0.0) {
                        this.map!!.moveCamera(LatLng(meetupModelLive.latitude, meetupModelLive.longitude))
                    }

                    this.meetupModel?.tintColor = meetupModelLive.tintColor
                    this.meetupModel?.type = meetupModelLive.type

                    // Update the view.
                    this.updateView()
                    // The view is rendered before participants are fetched, so the header and
                    // fields update without waiting for the profile lookups.
                    this.fetchParticipants()
                }

            // Each emission replaces the whole invite list, and the participant list is drawn
            // again together with it.
            this.inviteSubscription = DataHandler.getMeetupInvites(this.meetupModel?.key)
                .subscribe(
                    { meetupInvites: List<MeetupInviteModel> ->
                        this.invites = ArrayList<MeetupInviteModel>(meetupInvites)
                        this.updateParticipantsAndInvites()
                    },
                    { error: Throwable -> error.printStackTrace() }
                )
        }
    }

    /**
     * Builds the header tag text and a marker-style icon from the model's tint colour and type.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so tintColor
     * must hold a valid colour string.
     */
    private fun updateTopIconAndText() {
        if (this.meetupModel == null) {
            return
        }

        // The base color for the pins when not highlighted.
        val tint = Color.parseColor(this.meetupModel!!.tintColor)

        // Set the type and color.
        var tagText = (if (this.meetupModel!!.getPublic()) {
            getString(R.string.public_txt)
        } else {
            getString(R.string.private_txt)
        }) + " "
        this.requireView()
            .findViewById<TextView>(R.id.top_corner_item_text)
            .setTextColor(tint)

        this.requireView().findViewById<TextView>(R.id.top_corner_item_text).text =
            tagText + if (this.meetupModel!!.type == MeetupModel.TYPE_TRAILBUILDER) {

                getString(R.string.meetup_type_trailwork)

            } else {

                getString(R.string.meetup_type_general)
            }

        // Draw the tinted type pin on top of the blob.
        val markerImage = Color.parseColor(this.meetupModel!!.tintColor)
        val marker = ContextCompat.getDrawable(requireContext(), R.drawable.ic_pin_blob)!!
        val markerIcon = ContextCompat.getDrawable(
            requireContext(),
            if (this.meetupModel!!.type == MeetupModel.TYPE_TRAILBUILDER) {
                R.drawable.ic_meetup_pin_trail_work
            } else {
                R.drawable.ic_meetup_pin
            }
        )!!

        // Only the pin icon is tinted; the blob underneath keeps its own colours.
        DrawableCompat.setTint(markerIcon, markerImage)

        // The bitmap takes the pin icon's intrinsic size, and the blob is stretched to the same
        // bounds and drawn first, with the tinted pin on top. For a 48 by 48 icon, both drawables
        // fill the same 48 by 48 bitmap.
        val canvas = Canvas()
        val bitmap =
            Bitmap.createBitmap(
                markerIcon.intrinsicWidth,
                markerIcon.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )

        canvas.setBitmap(bitmap)
        marker.setBounds(0, 0, markerIcon.intrinsicWidth, markerIcon.intrinsicHeight)
        marker.draw(canvas)

        markerIcon.setBounds(0, 0, markerIcon.intrinsicWidth, markerIcon.intrinsicHeight)
        markerIcon.draw(canvas)

        requireView().findViewById<AppCompatImageView>(R.id.top_corner_image).setImageBitmap(bitmap)
    }

    /*
     * Event handlers
     */

    fun setButtonClickListeners() {

        // Button Click Listeners
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose)
            .setOnClickListener({ this.closeAction() })
        // The done and create buttons both call editingDone, which chooses between creating and
        // updating based on whether the meetup key is empty.
        requireView().findViewById<AppCompatButton>(R.id.btnEdit)
            .setOnClickListener({ this.setEditingMode(true) })
        requireView().findViewById<AppCompatButton>(R.id.btnDone)
            .setOnClickListener({ this.editingDone() })
        requireView().findViewById<MaterialButton>(R.id.btnCreate)
            .setOnClickListener({ this.editingDone() })
        requireView().findViewById<Button>(R.id.btnJoin)
            .setOnClickListener({ this.joinAction() })
        // While editing, this button opens the meeting point picker. Otherwise it collapses the
        // sheet and zooms the map to this meetup alone; without a model it does nothing.
        requireView().findViewById<Button>(R.id.btnSelectMeetingpoint).setOnClickListener {
            if (this.isEditingMeetup) {
                this.selectMeetingpointAction()
                return@setOnClickListener
            }

            val list: ArrayList<MeetupModel> = ArrayList()
            val meetup = this.meetupModel ?: return@setOnClickListener
            list.add(meetup)
            this.collapseView()
            if (this.map != null) {
                map?.zoomTo(list)
            }
        }
        requireView().findViewById<MaterialButton>(R.id.btnLeave)
            .setOnClickListener({ this.leaveMeetupAction() })
        requireView().findViewById<MaterialButton>(R.id.btnDelete)
            .setOnClickListener({ this.deleteMeetupAction() })
        // The track selection button sits inside the track view, so it is looked up through that
        // view.
        requireView().findViewById<MeetupTrackView>(R.id.trackView).findViewById<Button>(R.id.btnSelectTrack)
            .setOnClickListener({ this.selectTrackAction() })
        // The invite button opens the followed-people picker; the list it offers is built from
        // followersArray.
        requireView().findViewById<AppCompatButton>(R.id.btnInvite).setOnClickListener {
            this.showInviteActivity()
        }

    }

    /**
     * What this does depends on the host. In MainActivity2 it collapses the sheet and zooms the
     * shared map to the meetup. In CreateMeetupActivity it opens a map dialog centred on the
     * pending point, or else the saved location, or else the last known GPS position. With no
     * location at all it only shows an error.
     */
    fun showMeetingPoint() {

        // Check if we have a new location to go to or a saved one.
        if (this.newMeetingpoint == null && this.meetupModel?.location == null) {
            showError(
                "No Meetingpoint",
                "This meetup does not have a meeting point yet."
            )
            return
        }


        if (getActivity() is MainActivity2) {

            val list: ArrayList<MeetupModel> = ArrayList()

            val meetup = this.meetupModel ?: return
            list.add(meetup)
            this.collapseView()
            if (this.map != null) {
                map?.zoomTo(list)
            }
        } else if (getActivity() is CreateMeetupActivity) {
            var location = this.newMeetingpoint
            if (location == null) {
                location = this.meetupModel?.location
            }

            // Without a location, center the dialog on the last known position.
            if (location == null) {
                // This dialog is built from coordinates only, without the meetup, and appears only
                // after getLastKnownLocation emits a position.
                GPSController.getLastKnownLocation(this.context)
                    .subscribe { myLocation: Location ->
                        val mapDialog: MapDialogFragment =
                            MapDialogFragment.newInstance(myLocation.latitude, myLocation.longitude)
                        mapDialog.map = GoogleMapFragment()
                        mapDialog.show(childFragmentManager, "dialog")
                    }
            } else {
                // With a known location the dialog also receives the meetup model along with the
                // centre coordinates.
                val mapDialog: MapDialogFragment = MapDialogFragment.newInstance(
                    location.latitude, location.longitude, this.meetupModel

                )
                mapDialog.map = GoogleMapFragment()
                mapDialog.show(childFragmentManager, "dialog")
            }

        }


    }

    /**
     * Does nothing when the fragment is not attached to an activity. The link comes from the
     * meetup's toURL and is titled with its name.
     */
    fun share() {
        val currentActivity = this.getActivity()
        if (currentActivity != null) {
            val helper: ShareHelper = ShareHelper()
            helper.shareLinkAndMakeDynamic(
                currentActivity, Uri.parse(meetupModel?.toURL()),
                meetupModel?.name
            )
        }
    }

    /**
     * Only MainActivity2 has a detail sheet to close; other hosts are left unchanged.
     */
    fun collapseView() {
        val currentActivity = this.activity
        if (currentActivity != null && currentActivity is MainActivity2) {
            currentActivity.closeDetailSheet()
        }
    }

    /**
     * Loads a profile for every participant key and renders them. If participants were already
     * shown, each arriving profile redraws the list at once. On a first load the progress
     * indicator is shown, and the list is drawn once every lookup has completed or failed, counted
     * by invitesFetched. For example, with three participants where one lookup fails, the list is
     * drawn after the third terminal event and shows two names.
     */
    private fun fetchParticipants() {

        // Skip if there are no participants.
        val oldParticipantsPresent = this.participants.size != 0

        // An explicitly empty participant map shows the no-participants text in bold and returns
        // before the participants map is cleared.
        if (meetupModel?.participants != null && meetupModel?.participants!!.size == 0) {

            // Clear participants array.
            requireView().findViewById<TextView>(R.id.lblParticipants).setTypeface(
                requireView().findViewById<TextView>(R.id.lblParticipants).getTypeface(),
                Typeface.BOLD
            )

            requireView().findViewById<TextView>(R.id.lblParticipants).text =
                this.resources.getString(
                    R.string.meetup_detail_participants_none
                )

            return
        }

        // Show indicator and clear the participants.
        this.participants.clear()
        if (oldParticipantsPresent == false) {
            requireView().findViewById<ProgressBar>(R.id.participantsIndicator).visibility =
                View.VISIBLE
        }

        // Loop through the participants and subscribe.
        var invitesFetched = 0

        // Each profile lookup is subscribed here without keeping the subscription in a field.
        meetupModel?.participants?.forEach { (profileKey, _) ->
            val profileObservable = DataHandler.getUserInfo(
                profileKey
            )

            profileObservable.subscribe(
                { userProfile: UserProfileModel ->
                    this.participants[profileKey] = userProfile

                    // Refresh right away when participants were already shown.
                    if (oldParticipantsPresent) {
                        this.updateParticipantsAndInvites()
                    }
                },
                { error: Throwable ->
                    error.printStackTrace()
                    // A failed lookup still counts as handled, so the indicator goes away and the
                    // list is drawn even when some profiles cannot be loaded.
                    invitesFetched++

                    // Show the list once every participant is handled.
                    if (invitesFetched == this.meetupModel?.participants?.size) {
                        requireView().findViewById<ProgressBar>(R.id.participantsIndicator).visibility =
                            View.GONE
                        this.updateParticipantsAndInvites()
                    }
                },
                {
                    invitesFetched++

                    // Show the list once every participant is loaded.
                    if (invitesFetched == this.meetupModel?.participants?.size) {
                        requireView().findViewById<ProgressBar>(R.id.participantsIndicator).visibility =
                            View.GONE
                        this.updateParticipantsAndInvites()
                    }
                }
            )
        }
    }

    /**
     * Only the owner sees the meeting point section; for everyone else it is hidden and nothing
     * more is updated. A pending pick takes priority over the saved coordinates.
     */
    internal fun updateMeetingPoint() {
        if (this.meetupModel == null) {
            return
        }

        if (UserController.getCurrentUser()?.userId != meetupModel?.ownerId) {
            requireView().findViewById<ConstraintLayout>(R.id.meetup_meeting_point_layout).visibility =
                View.GONE

            return
        }

        // Update the label / button with Meetingpoint.
        val location = this.newMeetingpoint?.latitude ?: this.meetupModel?.latitude
        val locationLngString = this.newMeetingpoint?.longitude ?: this.meetupModel?.longitude
        // With neither a saved nor a pending point, the coordinate labels are made invisible and
        // the not-selected text is shown instead.
        if (this.meetupModel?.location == null && this.newMeetingpoint == null) {
            if (this.isEditingMeetup || UserController.getCurrentUser()?.userId == this.meetupModel?.ownerId) {
                requireView().findViewById<RelativeLayout>(R.id.latLngContainer).visibility =
                    View.INVISIBLE

                requireView().findViewById<TextView>(R.id.lblMeetingpointNotSelected).visibility =
                    View.VISIBLE
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.latLngContainer).visibility =
                View.VISIBLE

            requireView().findViewById<TextView>(R.id.lblMeetingpointNotSelected).visibility =
                View.INVISIBLE

            val lat = location.toString()
            val lng = locationLngString.toString()

            // Each coordinate is cut to at most 10 characters. For example, 47.123456789 shows as
            // 47.1234567, while a short value such as 7.25 is left whole because the limit is
            // capped at the string length.
            requireView().findViewById<TextView>(R.id.lblMeetingPointLatitude).text = lat
                .substring(0, (10).coerceAtMost(lat.length))

            requireView().findViewById<TextView>(R.id.lblMeetingPointLongitude).text = lng
                .substring(0, (10).coerceAtMost(lng.length))
        }
    }

    /**
     * Opens an external map app at the meetup using a geo URI. For example, latitude 46.5,
     * longitude 7.25 and the name Ride give geo:0,0?q=46.5,7.25(Ride). Without a model it does
     * nothing.
     */
    fun navigateToClick() {
        if (this.meetupModel != null) {

            val geoUri: String = "geo:0,0?q=" +
                    java.lang.Double.toString(this.meetupModel!!.latitude) +
                    "," + java.lang.Double.toString(this.meetupModel!!.longitude) +
                    "(" + this.meetupModel!!.name + ")"
            val mapIntent: Intent = Intent(
                Intent.ACTION_VIEW, Uri.parse(geoUri)
            )

            mapIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // When no installed app handles geo URIs, startActivity throws
            // ActivityNotFoundException; it is only logged and the user sees nothing.
            try {
                startActivity(mapIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /*
     * Private methods
     */

    private fun showHideButtons() {
        // Sets every button and editable section for the current model, login state and editing
        // state. It is called from updateView, setEditingMode and after joining, and returns early
        // without a model.
        if (this.meetupModel == null) {
            return
        }

        // Update the edit button visibility.
        requireView().findViewById<AppCompatButton>(R.id.btnEdit).visibility =
            if (this.loggedInUserIsOwner() && !this.isEditingMeetup) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        // Update the edit done button visibility.
        requireView().findViewById<AppCompatButton>(R.id.btnDone).visibility =
            if (this.loggedInUserIsOwner() && this.isEditingMeetup) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        // Update the join message.
        requireView().findViewById<Button>(R.id.btnJoin).text =
            this.resources.getString(
                if (this.loggedInUserIsParticipating()) {
                    R.string.meetup_detail_participants_joined
                } else {
                    R.string.meetup_join
                }
            )

        // Handle button ui changes if you are in a meetup.
        requireView().findViewById<Button>(R.id.btnJoin).background =
            ContextCompat.getDrawable(
                requireActivity(),
                if (this.loggedInUserIsParticipating()) {
                    R.drawable.btn_border_green_filled
                } else {
                    R.drawable.btn_border_green
                }
            )

        // A joined user gets white text on the filled green background; otherwise the green colour
        // state list matches the outlined background.
        if (this.loggedInUserIsParticipating()) {
            requireView().findViewById<Button>(R.id.btnJoin)
                .setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        } else {
            requireView().findViewById<Button>(R.id.btnJoin).setTextColor(
                ContextCompat.getColorStateList(
                    requireActivity(), R.color.btn_border_green_text
                )
            )
        }

        // Disable after join.
        requireView().findViewById<Button>(R.id.btnJoin).isEnabled =
            !this.loggedInUserIsParticipating()

        // Show after its loaded.
        requireView().findViewById<Button>(R.id.btnJoin).visibility = View.VISIBLE

        // Offer to accept a pending invite.
        if (this.inviteId != null && this.loggedInUserIsParticipating() == false && this.meetupModel!!.isCompleted() == false) {
            requireView().findViewById<Button>(R.id.btnJoin).text =
                resources.getString(R.string.meetup_accept_invite)
        }

        // The container shows for saved meetups when the user participates or the meetup is not
        // completed. As a result, a completed meetup still shows it to its participants.
        requireView().findViewById<RelativeLayout>(R.id.joinAndOnMyWayContainer).visibility =
            if ((this@MeetupDetailsFragment.meetupModel?.key.isNullOrEmpty() == false && (this.loggedInUserIsParticipating() || this.meetupModel?.isCompleted() == false))) {
                View.VISIBLE
            } else {
                View.GONE
            }

        requireView().findViewById<AppCompatButton>(R.id.btnInvite).visibility =
            if (this.loggedInUserIsParticipating() && !this.isEditingMeetup) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        // Hide empty description label.
        requireView().findViewById<MeetupTextInput>(R.id.descriptionInput).visibility =
            if (requireView().findViewById<MeetupTextInput>(R.id.descriptionInput).text.isEmpty() &&
                !this.isEditingMeetup
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // Show / hide date input.
        requireView().findViewById<MeetupDatetimeView>(R.id.datetimeView).visibility =
            if (this.isEditingMeetup) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Show / hide location input.
        requireView().findViewById<ConstraintLayout>(R.id.meetup_meeting_point_layout).visibility =
            if (this.isEditingMeetup) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Show / hide durationView.
        requireView().findViewById<MeetupOptionsView>(R.id.durationView).visibility =
            if (this.isEditingMeetup) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Show / hide isPublicView.
        requireView().findViewById<MeetupOptionsView>(R.id.isPublicView).visibility =
            if (this.isEditingMeetup) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The progress view is dismissed when the update emits a value or fails. Editing mode is left
     * only when the update emits a value.
     */
    private fun updateMeetupAction() {
        val pgDialog = SVProgressHUD(this.context)
        pgDialog.showWithStatus(this.resources.getString(R.string.meetup_updating))

        // Update the meetup.
        DataHandler.updateMeetup(this.meetupModel)
            .subscribe(
                {
                    pgDialog.dismiss()
                    this.setEditingMode(false)
                },
                { error: Throwable ->
                    error.printStackTrace()
                    // On failure the edited values stay in meetupModel and the user remains in
                    // editing mode, so Done can be pressed again.
                    pgDialog.dismiss()
                }
            )
    }

    /**
     * Creating requires a meeting point. Without a location, the user is offered the picker
     * instead and nothing is created.
     */
    private fun createMeetupAction() {
        // Ensure that a meetingpoint has been set.
        if (this.meetupModel?.location == null) {
            val dialogBuilder = AlertDialog.Builder(requireContext())
            dialogBuilder.setTitle(
                this.resources.getString(R.string.meetup_detail_missing_meetingpoint_title)
            )

            dialogBuilder.setMessage(
                this.resources.getString(R.string.meetup_detail_missing_meetingpoint_text)
            )

            dialogBuilder.setCancelable(true)
            dialogBuilder.setPositiveButton(this.resources.getString(R.string.yes)) { dialog, _id ->
                this.selectMeetingpointAction()
                dialog.cancel()
            }

            dialogBuilder.setNegativeButton(this.resources.getString(R.string.no)) { dialog, _ ->
                dialog.cancel()
            }
            dialogBuilder.create().show()
            return
        }

        val pgDialog = SVProgressHUD(this.context)
        // The progress view is dismissed on the emitted value, on completion and on error, so it
        // goes away however the observable ends.
        pgDialog.show()

        // Create the meetup.
        DataHandler.createMeetup(this.meetupModel)
            .doOnCompleted { pgDialog.dismiss() }
            .subscribe(
                {
                    pgDialog.dismiss()
                    // A successful create closes the screen; in MainActivity2 that also runs
                    // cleanup.
                    this.closeAction()
                },
                Action1<Throwable?> {
                    pgDialog.dismiss()

                    val title = resources.getString(R.string.meetup_create_error_title)
                    val description = resources.getString(R.string.meetup_create_error_description)
                    this.showError(title, description)
                }
            )
    }

    /**
     * Requires meetupModel to be set. A false result from joinMeetup shows an error, while true
     * only changes the button text at once. The progress view is dismissed and the buttons
     * recomputed on completion or error, not on each emitted value.
     */
    fun joinAction() {
        val pgDialog = SVProgressHUD(this.context)
        pgDialog.showWithStatus(resources.getString(R.string.meetup_joining))

        DataHandler.joinMeetup(this.meetupModel!!.key)
            .subscribe(
                {
                    if (it == false) {
                        showError(
                            resources.getString(R.string.meetup_join_error_title),
                            resources.getString(R.string.meetup_join_error_description)
                        )
                    } else {
                        // Update the join message.
                        requireView().findViewById<Button>(R.id.btnJoin).text =
                            resources.getString(R.string.meetup_detail_participants_joined)
                    }
                },
                { error: Throwable ->
                    error.printStackTrace()
                    pgDialog.dismiss()
                    this.showHideButtons()
                },
                {
                    pgDialog.dismiss()
                    this.showHideButtons()
                }
            )
    }

    /**
     * A meetup that has started or is completed cannot be deleted; an error is shown instead and
     * no dialog appears.
     */
    fun deleteMeetupAction() {
        if (this.meetupModel!!.isStarted() ||
            this.meetupModel!!.isCompleted()
        ) {
            // Refuse to delete meetup as its active.
            showError(
                resources.getString(R.string.meetup_cant_delete_error_title),
                resources.getString(R.string.meetup_cant_delete_error_description)
            )

            return
        }

        // The dialogBuilder
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(
            this.resources.getString(R.string.delete_meetup_title)
        )

        dialogBuilder.setMessage(
            this.resources.getString(R.string.delete_meetup_text)
        )

        dialogBuilder.setCancelable(true)
        dialogBuilder.setPositiveButton(
            this.resources.getString(R.string.action_delete)
        ) { _, _ ->
            DataHandler.deleteMeetup(this.meetupModel!!.key)
                .subscribe({ this.closeAction() }, { error: Throwable -> error.printStackTrace() })
        }

        dialogBuilder.setNegativeButton(this.resources.getString(R.string.meetup_cancel)) { dialog, _ ->
            dialog.cancel()
        }
        val alert = dialogBuilder.create()
        alert.show()
    }

    /**
     * Asks for confirmation before leaving. On success nothing is done in this method, and the
     * view is left as it is.
     */
    private fun leaveMeetupAction() {
        // The dialogBuilder
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(
            this.resources.getString(R.string.leave_meetup_title)
        )

        dialogBuilder.setMessage(
            this.resources.getString(R.string.leave_meetup_text)
        )
        dialogBuilder.setCancelable(true)
        dialogBuilder.setPositiveButton(
            this.resources.getString(R.string.action_leave)
        ) { _, _ ->
            DataHandler.leaveMeetup(this.meetupModel!!.key)
                .subscribe({ }, { error: Throwable -> error.printStackTrace() })
        }

        dialogBuilder.setNegativeButton(this.resources.getString(R.string.meetup_cancel)) { dialog, _ ->
            dialog.cancel()
        }
        val alert = dialogBuilder.create()
        alert.show()
    }

    /**
     * In MainActivity2 the sheet is hidden and cleanup is called here directly rather than waiting
     * for onDestroyView. Other hosts finish the activity, and destroying the fragment's view then
     * reaches onDestroyView, which runs cleanup.
     */
    internal fun closeAction() {

        val currentActivity = this.activity
        if (currentActivity is MainActivity2) {
            currentActivity.hideDetailSheet()
            this.cleanup()
        } else if (currentActivity != null) {
            currentActivity.finish()
        }
    }

    /**
     * Copies the edited view values into meetupModel, then creates or updates. The track id is
     * taken from the track view's trail, so a cleared trail sets it to null.
     */
    private fun editingDone() {

        // Update name, description and track.
        this.meetupModel?.name = this.requireView().findViewById<MeetupTextInput>(R.id.nameInput).text
        this.meetupModel?.description =
            this.requireView().findViewById<MeetupTextInput>(R.id.descriptionInput).text
        // Reading the track view directly means a track confirmed in the picker is stored only
        // when Done is pressed.
        this.meetupModel?.trackId = this.requireView().findViewById<MeetupTrackView>(R.id.trackView).trail?.key

        // Update the meetup timestamp if present.
        if (this.requireView().findViewById<MeetupDatetimeView>(R.id.datetimeView).datetime != null) {
            val time: Long =
                this.requireView().findViewById<MeetupDatetimeView>(R.id.datetimeView).datetime!!
                    .time
            // A cleared date view leaves the existing timestamp unchanged, because only a non-null
            // datetime is copied.
            this.meetupModel?.timestamp = time
        }

        // Update the meetup public status.
        // Meetups attached to groups should be private.
        if (this.groupModel != null) {
            this.meetupModel?.setPublic(false)
        } else {
            this.meetupModel?.setPublic(
                requireView().findViewById<MeetupOptionsView>(R.id.isPublicView).getValue())
        }

        // Update the meetingpoint, but check for null first
        // as the user might not have selected a location to store.
        if (this.newMeetingpoint != null) {
            this.meetupModel?.latitude = this.newMeetingpoint!!.latitude
            this.meetupModel?.longitude = this.newMeetingpoint!!.longitude
            // It is cleared once copied, so a later edit starts from the saved location. cleanup
            // then moves the marker to the model location, which is now this point.
            this.newMeetingpoint = null
        }

        if (this.meetupModel?.trackId == null) {
            requireView().findViewById<MeetupTrackView>(R.id.trackView).visibility = View.GONE
        }

        if (this.meetupModel?.description == "") {
            requireView().findViewById<MeetupTextInput>(R.id.descriptionInput).visibility = View.GONE
        }

        // Handle updates vs creations separately
        // as creation has a meetingpoint validation.
        if (this.meetupModel?.key.isNullOrEmpty()) {
            // The type is read from the picker only for new meetups; saved meetups keep the type
            // they already have.
            this.meetupModel?.type = requireView().findViewById<MeetupTypeInput>(R.id.typeView).selectedType
            createMeetupAction()
        } else {
            this.updateMeetupAction()
        }
    }

    /**
     * Opens the meeting point picker. First it moves the camera to the pending point, or else to
     * the saved location, and passes the same point to the picker as its starting position.
     */
    private fun selectMeetingpointAction() {
        if (newMeetingpoint != null && this.map != null) {
            this.map!!.moveCamera(this.newMeetingpoint!!, true)
        } else if (this.meetupModel?.location != null && this.map != null) {
            this.map!!.moveCamera(this.meetupModel?.location!!, true)
        }

        val selectFrag = MeetupSelectMeetingpointFragment()
        selectFrag.map = this.map

        if (this.newMeetingpoint != null) {
            selectFrag.latLng = this.newMeetingpoint
        } else {
            selectFrag.latLng = this.meetupModel?.location
        }

        // Handle the confirmed meetingpoint.
        selectFrag.meetingpointConfirmedAction = { latLongObject: LatLng ->
            this.newMeetingpoint = latLongObject
            this.updateMeetingPoint()

            // Move the temporary marker to the newly selected location.
            if (this.meetupModel?.markerId != null && this.map != null && this.meetupModel != null) {
                this.map!!.moveMarker(this.meetupModel?.markerId!!, newMeetingpoint!!)
            }
        }

        // Add / replace the current fragment.
        if (this.map?.activity is MainActivity2) {
            val mainActivity = (this.map?.activity) as MainActivity2

            mainActivity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.rootFrame, selectFrag)
                .addToBackStack(null).commit()

            // Open the detail sheet.
            mainActivity.openDetailSelection(true)
        } else if (this.activity is CreateMeetupActivity) {
            val transaction = parentFragmentManager.beginTransaction()
            selectFrag.show(transaction, "dialog")
        }
    }

    /**
     * Opens the track picker with the camera on the current trail and that trail preselected. The
     * confirm callback updates the track view, and may update the meeting point when none is set.
     */
    private fun selectTrackAction() {
        val currentTrail = this.requireView().findViewById<MeetupTrackView>(R.id.trackView).trail
        if (currentTrail?.location != null && this.map != null) {
            this.map!!.moveCamera(currentTrail.location!!, true)
        }

        val selectFrag = MeetupSelectTrackFragment()
        selectFrag.map = this.map
        selectFrag.trailModel =
            this.requireView().findViewById<MeetupTrackView>(R.id.trackView).trail

        // Handle the confirmed track.
        selectFrag.trackConfirmedAction = { model: MapPointWorldModel? ->
            // The picker confirms a trail area's map point; the trail shown stays if it lies there.
            val trail = selectFrag.trailModel?.takeIf { it.trailAreaKey == model?.refKey }

            // Set the created trackView.
            this.requireView().findViewById<MeetupTrackView>(R.id.trackView).trail = trail

            if (this.requireView().findViewById<MeetupTrackView>(R.id.trackView).trail != null) {
                // Update the meetup location if we have no location currently.
                if (this.meetupModel?.location == null &&
                    this.newMeetingpoint == null &&
                    trail?.location != null
                ) {

                    // Only latitude and longitude are set and newMeetingpoint stays null, so the
                    // trail's position becomes the meeting point saved on the next editingDone.
                    this.meetupModel?.latitude = trail.location!!.latitude
                    this.meetupModel?.longitude = trail.location!!.longitude
                    this.updateMeetingPoint()
                }
            }
        }

        // Add / replace the current fragment.
        val transaction = this.activity?.supportFragmentManager?.beginTransaction()
        if (this.activity is MainActivity2) {
            transaction?.replace(R.id.rootFrame, selectFrag)?.addToBackStack(null)?.commit()

            // Open the detail sheet.
            var mainActivity: MainActivity2 = (this.activity) as MainActivity2
            mainActivity.openDetailSelection()
        } else if (transaction != null) {
            selectFrag.show(transaction, "dialog")
        }

    }

    /**
     * Switches between read-only and editing. It sets the flag first, because showHideButtons and
     * the visibility checks below read it.
     */
    internal fun setEditingMode(editing: Boolean) {
        this.isEditingMeetup = editing

        // Re-enable clicks on markers when in readonly.
        if (this.map != null) {
            // Marker clicks are suppressed while editing and re-enabled when editing ends.
            this.map!!.suppressMarkerClicks = editing
        }

        // Handle edit / done buttons.
        if (this.isEditingMeetup) {
            this.requireView().findViewById<AppCompatButton>(R.id.btnEdit).visibility = View.INVISIBLE
            this.requireView().findViewById<AppCompatButton>(R.id.btnDone).visibility = View.VISIBLE
            this.requireView().findViewById<AppCompatButton>(R.id.btnInvite).visibility = View.INVISIBLE
        } else {
            this.requireView().findViewById<AppCompatButton>(R.id.btnEdit).visibility = View.VISIBLE
            this.requireView().findViewById<AppCompatButton>(R.id.btnDone).visibility = View.INVISIBLE

            this.requireView().findViewById<AppCompatButton>(R.id.btnInvite).visibility =
                if (this.loggedInUserIsParticipating()) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }

        // Update the buttons.
        this.showHideButtons()

        // Set all the subviews to editing mode.
        this.requireView().findViewById<MeetupTextInput>(R.id.nameInput).setMode(editing)
        this.requireView().findViewById<MeetupTextInput>(R.id.descriptionInput).setMode(editing)
        this.requireView().findViewById<MeetupTrackView>(R.id.trackView).setMode(editing)
        this.requireView().findViewById<MeetupDatetimeView>(R.id.datetimeView).setMode(editing)
        this.requireView().findViewById<MeetupOptionsView>(R.id.distanceView).setMode(editing)
        this.requireView().findViewById<MeetupOptionsView>(R.id.durationView).setMode(editing)

        // No public setting for groups.
        if (this.groupModel != null) {
            this.requireView().findViewById<MeetupOptionsView>(R.id.isPublicView).visibility =
                View.GONE
        } else {
            this.requireView().findViewById<MeetupOptionsView>(R.id.isPublicView).setMode(editing)
        }

        // Show / Hide edit containers.
        if (this.meetupModel?.key.isNullOrEmpty()) {
            this.requireView().findViewById<ConstraintLayout>(R.id.participantsContainer).visibility =
                View.GONE
        } else {
            this.requireView().findViewById<ConstraintLayout>(R.id.participantsContainer).visibility =
                View.VISIBLE
        }

        // Delete is offered only while editing a saved meetup.
        if (this.isEditingMeetup && !this.meetupModel?.key.isNullOrEmpty()) {
            this.requireView().findViewById<RelativeLayout>(R.id.deleteContainer).visibility =
                View.VISIBLE
        } else {
            this.requireView().findViewById<RelativeLayout>(R.id.deleteContainer).visibility =
                View.GONE
        }

        // Hide empty fields when not editing.
        if (this.meetupModel != null) {

            // Hide empty text fields.
            if (this.meetupModel?.description.isNullOrEmpty() && !editing) {
                this.requireView().findViewById<MeetupTextInput>(R.id.descriptionInput).visibility =
                    View.GONE
            }

            // Hide empty datetime view.
            if (this.meetupModel?.getDate() == null && !editing) {
                this.requireView().findViewById<MeetupDatetimeView>(R.id.datetimeView).visibility =
                    View.GONE
            }

            // Hide empty location view.
            if ((this.meetupModel?.latitude!!.isNaN() && this.meetupModel?.longitude!!.isNaN()) &&
                !editing
            ) {

                this.requireView().findViewById<ConstraintLayout>(R.id.meetup_meeting_point_layout).visibility =
                    View.GONE
            }
        }
    }

    /*
     * Helpers
     */

    private fun loggedInUserIsOwner(): Boolean {
        // Check for login at first.
        if (UserController.getCurrentUser() == null) {
            return false
        }

        return this.meetupModel!!.ownerId == UserController.getCurrentUser()?.userId
    }

    /**
     * The participants map is keyed by user id and holds a timestamp that appendParticipant shows
     * as the join time. A user counts as participating when their id has a non-null entry. It
     * requires meetupModel to be set.
     */
    internal fun loggedInUserIsParticipating(): Boolean {
        // Check for login at first.
        val user = (UserController.getCurrentUser() ?: return false)

        // Check if he's in the meetup already.
        return this.meetupModel!!.participants[user.userId] != null
    }

    /**
     * Posts the dialog with runOnUiThread, so Rx callbacks on other threads can call it. When the
     * fragment is detached nothing is shown.
     */
    internal fun showError(title: String, description: String) {

        val currentActivity = this.activity
        currentActivity?.runOnUiThread {
            // No longer loading, show error popup.
            val dialogBuilder = AlertDialog.Builder(this.context!!)
            dialogBuilder.setTitle(title)

            dialogBuilder.setMessage(description)
            dialogBuilder.setCancelable(true)
            dialogBuilder.setPositiveButton(
                resources.getString(R.string.meetup_ok)
            ) { dialog, _ ->
                dialog.dismiss()
            }

            val alert = dialogBuilder.create()
            alert.show()
        }
    }


    /**
     * Builds the participant and invite listing as one styled text. It also detects an invite
     * addressed to the current user, stores its key in inviteId and switches the join button text
     * if the user has not joined yet.
     */
    internal fun updateParticipantsAndInvites() {
        val participantString = SpannableStringBuilder()

        // Append participants.
        this.participants.forEach { (_, participant) ->
            this.appendParticipant(participantString, participant)
            participantString.append("\n\n")
        }

        // Append invites.
        this.invites.forEach { invitee ->
            this.appendInvitedPerson(participantString, invitee)
            participantString.append("\n\n")

            // Check if the person is ourself.
            // We show a special button to do this too.
            if (invitee.profileKey == UserController.getCurrentUser()?.userId) {
                inviteId = invitee.key

                if (this.loggedInUserIsParticipating() == false) {
                    requireView().findViewById<Button>(R.id.btnJoin).text =
                        this.resources.getString(R.string.meetup_accept_invite)
                }
            }
        }

        // Snip the extra \n\n if there is one.
        if (participantString.length > 2) {
            // Removes the last two characters, which are the separator appended after the final
            // entry. For example, a single entry ANNA then a line break then JOINED, followed by
            // two line breaks, loses those two line breaks. An empty builder is left as is.
            participantString.replace(participantString.length - 2, participantString.length, "")
        }

        // Set the entries.
        requireView().findViewById<TextView>(R.id.lblParticipants)
            .setText(participantString, TextView.BufferType.SPANNABLE)
    }

    /**
     * Adds one participant as a name line and a status line. The owner's name gets the organizer
     * tag, and the owner is also shown in the organizer label.
     */
    private fun appendParticipant(
        participantString: SpannableStringBuilder,
        participantModel: UserProfileModel
    ) {
        // Prepare a date formatter.
        val formatter = SimpleDateFormat(
            this.resources.getString(R.string.meetup_detail_participating_and_on_my_way_format),
            Locale.getDefault()
        )

        // Line 1 - The users name, add Organizer in brackets if owner of the meetup.
        var pt1: String = participantModel.name

        // Line 2 - Joined or joined and on my way plus timestamp if available.
        var pt2 = this.resources.getString(
            R.string.meetup_detail_participants_joined
        )

        // Set organizer.
        if (this.meetupModel?.ownerId == participantModel.getUserID()) {
            val organizerString = this.resources.getString(
                R.string.meetup_detail_participants_organizer
            )

            pt1 = pt1 + "\n(" + organizerString + ")"

            this.requireView().findViewById<TextView>(R.id.lblOrganizer).text =
                "$organizerString - ${participantModel.name}".uppercase(
                    Locale.getDefault()
                )

            this.requireView().findViewById<TextView>(R.id.lblOrganizer).visibility = View.VISIBLE
        }

        // Append timestamp when available.
        val timestamp = this.meetupModel!!.participants[participantModel.getUserID()]
        if (timestamp != null) {
            pt2 += (", " + formatter.format(Date(timestamp)))
        }

        // Add the line to the builder.
        this.styleandAppendParticipantOrInvitedPerson(
            participantString,
            pt1.uppercase(Locale.getDefault()),
            pt2.uppercase(Locale.getDefault())
        )
    }

    /**
     * Adds one invite as a name line and a status line made of the invited text and the invite's
     * creation time, formatted with the same pattern used for participants.
     */
    private fun appendInvitedPerson(
        participantString: SpannableStringBuilder,
        participantModel: MeetupInviteModel
    ) {
        // Prepare a date formatter.
        val formatter = SimpleDateFormat(
            this.resources.getString(R.string.meetup_detail_participating_and_on_my_way_format),
            Locale.getDefault()
        )

        // Line 1 - The users name.
        val pt1: String = participantModel.name

        // Line 2 - Invited and timestamp.
        val pt2: String = this.resources.getString(
            R.string.meetup_detail_participants_invited
        ) + ", " + formatter.format(Date(participantModel.createdTimestamp))

        // Add the line to the builder.
        this.styleandAppendParticipantOrInvitedPerson(
            participantString,
            pt1.uppercase(Locale.getDefault()),
            pt2.uppercase(Locale.getDefault())
        )
    }

    /**
     * Appends pt1, a line break and pt2, then colours and shrinks everything after pt1. For
     * example, with 20 characters already present, pt1 ANNA and pt2 JOINED, the spans run from 24
     * to 31, covering the line break and JOINED.
     */
    private fun styleandAppendParticipantOrInvitedPerson(
        participantString: SpannableStringBuilder, pt1: String, pt2: String
    ) {
        val startIdx: Int = participantString.length
        val finalString = pt1 + "\n" + pt2

        // Append the string.
        participantString.append(finalString)

        // Style 2nd line (status).
        participantString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.meetup_green)),
            startIdx + pt1.length, startIdx + finalString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        participantString.setSpan(
            AbsoluteSizeSpan(10, true), startIdx + pt1.length, startIdx + finalString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Keys of people chosen in the invite picker. The list grows across onMembersSelected calls
     * until inviteClicked sends it.
     */
    private var sendInviteList = ArrayList<String>()

    /**
     * Selections accumulate across calls until the invites are sent. Duplicates and null members
     * are skipped.
     */
    override fun onMembersSelected(memberArray: HashMap<String, GroupMemberModel>) {
        for (index in memberArray.keys) {
            if (sendInviteList.contains(index) || memberArray[index] == null) continue
            sendInviteList.add(index)

        }
    }

    /**
     * Sends all collected keys in one inviteToMeetup call, then removes those people from
     * followersArray so the picker does not offer them again. Failures are only logged, and the
     * people are removed from followersArray anyway. Without a model nothing is sent and the
     * selection is kept.
     */
    override fun inviteClicked() {
        if (meetupModel != null) {
            DataHandler.inviteToMeetup(this.meetupModel?.key, sendInviteList)
                .subscribe({ }, { error: Throwable -> error.printStackTrace() })
            for (member in sendInviteList) {
                val iterator = followersArray.iterator()
                while (iterator.hasNext()) {
                    val catalog: FollowsModel = iterator.next()
                    if (member == catalog.key) {
                        iterator.remove()
                    }
                }
            }
            // A new list is assigned instead of clearing the old one, so the list object already
            // passed to inviteToMeetup keeps its contents.
            sendInviteList = ArrayList<String>()
        }
    }

    /**
     * Removes the owner from the candidates before opening the picker. When nobody is left, it
     * shows an error that depends on whether the user participates. A participation check happens
     * only in that empty case.
     */
    fun showInviteActivity() {

        // Remove the organizer from the invite list
        val iterator = followersArray.iterator()
        while (iterator.hasNext()) {
            val catalog: FollowsModel = iterator.next()
            if (catalog.key == meetupModel?.ownerId) {
                iterator.remove()
            }
        }

        if (followersArray.size > 0) {
            val followedPeopleFragment =
                FollowedPeopleFragment(followersArray as ArrayList<Any>)
            followedPeopleFragment.setOnHeadlineSelectedListener(this)
            followedPeopleFragment.show(childFragmentManager, "")
        } else {
            if (loggedInUserIsParticipating() == false) {
                showError(
                    "Not Participating",
                    "To invite friends to the meetup. You need to participate first"
                )
                return
            }
            showError(
                "No one to invite",
                "You have either invited everyone you follow or dont follow anyone"
            )
        }
    }


}
