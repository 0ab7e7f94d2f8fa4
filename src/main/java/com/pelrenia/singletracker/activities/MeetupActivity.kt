/*
 * Shows one meetup and lets the current user act on it. The meetup is loaded by key, then its feed
 * entry. Together they fill the header, date, description, location map, trail area or track, like
 * and comment counts, and the participant and pending-invite lists, and they wire every button.
 * The loaded models are kept in fields, and the click handlers, onMapReady and the menu actions
 * read those fields later, so all of them assume updateUI's callbacks have already run. Inviting
 * is a round trip: openInviteFragment shows FollowedPeopleFragment, which reports back through
 * onMembersSelected and then inviteClicked. Two inner adapters render user ids by fetching each
 * user's info and follow state per row.
 */
package com.pelrenia.singletracker.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.functions.FirebaseFunctionsException
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.FollowsModel
import com.pelrenia.singletracker.data.models.GroupMemberModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupFeedEntryModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.TrailAreaModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import com.pelrenia.singletracker.helpers.ShareHelper

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.activity_meetup.*

import rx.functions.Action1

import timber.log.Timber

/**
 * Also acts as the map-ready callback for the embedded map fragment and as the selection listener
 * for FollowedPeopleFragment.
 */
class MeetupActivity : BaseActivity(), OnMapReadyCallback, FollowedPeopleFragment.OnHeadlineSelectedListener {

    /**
     * Set on each emission of DataHandler.getMeetup in updateUI; read by the menu actions, join,
     * share, invite and onMapReady.
     */
    private var meetupModel: MeetupModel? = null
    private var trailAreaModel: TrailAreaModel? = null
    /**
     * Only set when the meetup has no trailAreaKey but does have a trackId; the navigation pin
     * label and the trail-area click read it.
     */
    private var trailModel: TrailModel? = null
    /**
     * The social feed entry paired with the meetup; like() and dislike() change its likes count
     * locally.
     */
    private var feedEntryModel: MeetupFeedEntryModel? = null
    private var participantsAdapter: ParticipantsAdapter? = null
    private var pendingInvitesAdapter: InvitesAdapter? = null
    private var googleMapFragment: SupportMapFragment? = null
    private var meetupKey: String? = null
    private var svHud: SVProgressHUD? = null
    /**
     * User ids taken from the keys of meetup.participants; refilled in place on each updateUI
     * emission and shared with participantsAdapter.
     */
    private val participantsList = ArrayList<String>()
    /**
     * Feed-entry participants who are not in participantsList, i.e. invited but not joined; shared
     * with pendingInvitesAdapter.
     */
    private val pendingInvitesList = ArrayList<String>()
    /**
     * Latest selection from the invite picker, replaced as a whole by onMembersSelected.
     */
    private var inviteList = HashMap<String, GroupMemberModel>()
    /**
     * Ids already passed to inviteToMeetup during this screen's life; it grows with each
     * inviteClicked and is cleared whenever updateUI's feed-entry callback runs again.
     */
    private val sendInviteList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meetup)

        // Accepts either a plain "meetupKey" extra or a parcelled meetup under "meetup". If both
        // are absent the key stays null and updateUI does nothing, leaving the inflated layout as
        // it is.
        meetupKey = intent.getStringExtra("meetupKey") ?: intent.getParcelableExtra<MeetupModel>("meetup")?.key
        updateUI()
    }


    /**
     * The whole screen is built inside two nested subscriptions, because the feed entry is looked
     * up by the meetup's key. Each emission of either observable reruns the body: it reassigns
     * fields, rebuilds adapters and replaces every click listener. All subscriptions go into
     * unSubOnDestroyBag.
     */
    private fun updateUI() {
        meetupKey?.let {
            unSubOnDestroyBag.add(DataHandler.getMeetup(it, false).subscribe({ meetup ->
                meetupModel = meetup
                unSubOnDestroyBag.add(DataHandler.getMeetupFeedEntry(meetup.key).subscribe({ feedEntry ->


                    feedEntryModel = feedEntry
                    // The header shows the feed entry's author name and avatar rather than fields
                    // of the meetup itself.
                    userName.text = feedEntry.byName

                    Glide.with(this)
                            .load(feedEntry.byImageUrl)
                            .circleCrop()
                            .error(ContextCompat.getDrawable(this, R.drawable.ic_error_outline_black_24dp))
                            .into(findViewById<ImageView>(R.id.profile_avatar))


                    titleTxt.text = meetup.name

                    // A timestamp of 0 marks a meetup without a date. The Long is treated as epoch
                    // milliseconds and formatted three times: "dd" gives a two-digit day, "MMMM"
                    // the full month name in the default locale, and "HH:mm" a 24-hour time.
                    if (meetup.timestamp != 0L) {

                        dayView.text = SimpleDateFormat("dd", Locale.getDefault()).format(meetup.timestamp).toString()
                        monthView.text = SimpleDateFormat("MMMM", Locale.getDefault()).format(meetup.timestamp).toString()
                        timeView.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(meetup.timestamp).toString()
                    } else {
                        // With no date the day field is hidden and the month and time fields carry
                        // the two explanatory strings instead.
                        dayView.visibility = View.GONE
                        monthView.text = getString(R.string.meetup_feed_entry_no_date_time_title)
                        timeView.text = getString(R.string.meetup_feed_entry_no_date_time_text)
                    }
                    // Without a meetup image URL the imageView keeps whatever the layout gives it.
                    if (feedEntry.meetupImageUrl != null) {
                        Glide.with(this)
                                .load(feedEntry.meetupImageUrl)
                                .into(findViewById<ImageView>(R.id.imageView))
                    }

                    if (meetup.description.isEmpty()) {
                        descriptionLayout.visibility = View.GONE
                    } else {
                        descriptionTxt.text = meetup.description
                        descriptionLayout.visibility = View.VISIBLE
                    }

                    // Join is offered only when the current user is not a key in
                    // meetup.participants and is not the owner.
                    if (meetup.participants[UserController.getCurrentUser().userId] == null && !loggedInUserIsOwner()) {
                        joinBtn.visibility = View.VISIBLE
                    } else {
                        joinBtn.visibility = View.GONE
                    }

                    // The liked state picks both the tint and which of like() or dislike() the
                    // button calls. Those two methods then swap the listener themselves, so the
                    // button keeps alternating without another query.
                    unSubOnDestroyBag.add(DataHandler.hasUserLikedEntry(feedEntry.key).subscribe({ isLiked ->
                        if (isLiked) {
                            likeBtn.setImageTintList(ContextCompat.getColorStateList(this, R.color.tilt_green))
                            likeBtn.setOnClickListener { dislike() }
                        } else {
                            likeBtn.setImageTintList(ContextCompat.getColorStateList(this, R.color.tilt_grey))
                            likeBtn.setOnClickListener { like() }
                        }
                    }, {
                        LogAction().call(it)
                    }))


                    updateLikeCommentTxt(feedEntry)

                    // The map fragment is only looked up and asked for a map when the meetup has a
                    // location; onMapReady then reads meetupModel again to place the marker.
                    if (meetup.location != null) {
                        googleMapFragment = supportFragmentManager.findFragmentById(R.id.google_map) as SupportMapFragment?
                        googleMapFragment!!.getMapAsync(this)
                        // Geocoder.getFromLocation is a synchronous lookup asking for at most one
                        // result. An IOException becomes null, so the location text is then set to
                        // null and the layout is still shown.
                        val gcd = Geocoder(this, Locale.getDefault())
                        val addresses: List<Address>? = try {
                            gcd.getFromLocation(meetup.latitude, meetup.longitude, 1)
                        } catch (e: IOException) {
                            null
                        }
                        // Shows the first address line of the first result. For example, a result
                        // whose first line is a street and city puts exactly that line in
                        // locationTxt.
                        val cityName = addresses?.firstOrNull()?.getAddressLine(0)
                        locationTxt.text = cityName
                        locationLayout.visibility = View.VISIBLE
                    } else {
                        locationLayout.visibility = View.GONE
                    }

                    // An area key takes priority over a track id. With neither, the trail section
                    // is hidden. With only a track, the track's name is shown and the label
                    // switches to the trail wording.
                    if (meetup.trailAreaKey.isNullOrBlank()) {

                        if (meetup.trackId.isNullOrBlank()) {
                            trailAreaLayout.visibility = View.GONE
                        } else { //load track instead
                            unSubOnDestroyBag.add(DataHandler.getTrackById(meetup.trackId!!).subscribe({ track ->
                                trailModel = track
                                trailAreaTxt.text = track.name
                                trailAreaLayout.visibility = View.VISIBLE
                                trailAreaTxtLabel.text = getString(R.string.meetup_trail_label)
                            }, {
                                LogAction().call(it)
                            }))
                        }
                    } else {
                        unSubOnDestroyBag.add(DataHandler.getTrailAreaModel(meetup.trailAreaKey!!).subscribe({ trailArea ->
                            trailAreaModel = trailArea
                            trailAreaTxt.text = trailArea.name
                            trailAreaLayout.visibility = View.VISIBLE
                        }, {
                            LogAction().call(it)
                        }))
                    }

                    // Rebuilt in place so the adapters, which keep references to these same list
                    // objects, see the new contents.
                    participantsList.clear()
                    for ((userId, _) in meetup.participants) {
                        participantsList.add(userId)
                    }

                    // Pending invites are the feed entry's participants minus the actual
                    // participants. For example, meetup participants {a, b} and feed participants
                    // [a, b, c] give pendingInvitesList [c].
                    pendingInvitesList.clear()
                    for (user in feedEntry.participants) {
                        if(!participantsList.contains(user)) {
                            pendingInvitesList.add(user)
                        }
                    }

                    // Cleared so that the next inviteClicked only resends selections made after
                    // this reload.
                    sendInviteList.clear()

                    participantsCount.text = participantsList.size.toString()
                    invitesCount.text = pendingInvitesList.size.toString()

                    // New adapters are created on every emission rather than notified, so a reload
                    // always redraws both lists from scratch.
                    participantsRecyclerView.layoutManager = LinearLayoutManager(this)
                    participantsAdapter = ParticipantsAdapter(participantsList)
                    participantsRecyclerView.adapter = participantsAdapter

                    invitesRecyclerView.layoutManager = LinearLayoutManager(this)
                    pendingInvitesAdapter = InvitesAdapter(pendingInvitesList)
                    invitesRecyclerView.adapter = pendingInvitesAdapter

                    participantsLayout.visibility = View.VISIBLE

                    // Only users already in participantsList may invite others; the owner sees the
                    // button only if listed there too.
                    if (participantsList.contains(UserController.getCurrentUser().userId)) {
                        inviteBtn.visibility = View.VISIBLE
                    } else {
                        inviteBtn.visibility = View.GONE
                    }

                    backBtn.setOnClickListener { finish() }

                    joinBtn.setOnClickListener { joinAction() }

                    inviteBtn.setOnClickListener {
                        openInviteFragment()
                    }

                    menuBtn.setOnClickListener { v ->
                        val pm = PopupMenu(this, v)
                        pm.inflate(R.menu.menu_meetup)

                        // Leave is for participants who are not the owner, and edit and delete are
                        // for the owner only. Share stays visible to everyone.
                        pm.menu.findItem(R.id.menu_leave_meetup).isVisible = participantsList.contains(UserController.getCurrentUser().userId) && UserController.getCurrentUser().userId != meetup.ownerId
                        pm.menu.findItem(R.id.menu_edit_meetup).isVisible = UserController.getCurrentUser().userId == meetup.ownerId
                        pm.menu.findItem(R.id.menu_delete_meetup).isVisible = UserController.getCurrentUser().userId == meetup.ownerId

                        pm.setOnMenuItemClickListener { item ->
                            when (item?.itemId) {

                                R.id.menu_share_meetup -> share()

                                R.id.menu_edit_meetup -> editMeetupAction()

                                R.id.menu_delete_meetup -> deleteMeetupAction()

                                R.id.menu_leave_meetup -> leaveMeetupAction()

                            }
                            // Returning false reports the click as not consumed; the actions above
                            // have already run by then.
                            false
                        }

                        pm.show()
                    }


                    // With no groupKey the avatar opens the owner's profile; otherwise it opens
                    // the group. Either way the target is fetched at click time, not preloaded.
                    if (meetup.groupKey.isNullOrEmpty()) { //No group
                        profile_avatar.setOnClickListener {
                            unSubOnDestroyBag.add(DataHandler.getUserInfo(meetup.ownerId!!).subscribe({ user ->
                                val intent = Intent(this, ProfileActivity::class.java)
                                val args = Bundle()
                                args.putParcelable("userProfile", user)
                                intent.putExtras(args)
                                startActivity(intent)
                            }, LogAction()))
                        }
                    } else {
                        profile_avatar.setOnClickListener {
                            unSubOnDestroyBag.add(DataHandler.getGroup(meetup.groupKey!!).subscribe({ group ->
                                val intent = Intent(this, GroupActivity::class.java)
                                val args = Bundle()
                                args.putParcelable(GroupModel.GROUP_MODEL_NAME, group)
                                intent.putExtras(args)
                                startActivity(intent)
                            }, LogAction()))
                        }
                    }

                    // Reads feedEntryModel when clicked, so it passes the latest entry, including
                    // any local like-count change.
                    commentBtn.setOnClickListener { openComments(feedEntryModel!!) }
                    navigateToMeetup.setOnClickListener {
                        // The part in parentheses is the pin label. It comes from trailModel,
                        // or from trailAreaModel when no track is set.
                        val gmmIntentUri = Uri.parse("geo:0,0?q=${meetup.latitude},${meetup.longitude}(${trailModel?.name ?: trailAreaModel?.name ?: ""})")
                        // Example: latitude 59.9, longitude 10.7 and an area named "Ridge" give
                        // "geo:0,0?q=59.9,10.7(Ridge)"; with no track or area the parentheses are
                        // empty.
                        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                        mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // When no installed app handles the geo URI, the ActivityNotFoundException
                        // is only logged and nothing is shown to the user.
                        try {
                            startActivity(mapIntent)
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e, "No app to open the meetup location")
                        }
                    }

                    trailAreaLayout.setOnClickListener {
                        // An area opens directly. A track first needs its own trail area loaded,
                        // then opens the area screen with that track preselected under
                        // "selectedTrail". With neither model nothing happens, which matches the
                        // layout being hidden in that case.
                        when {
                            trailAreaModel != null -> { //Area
                                val intent = Intent(this, TrailAreaActivity::class.java)
                                intent.putExtra("trailArea", trailAreaModel)
                                startActivity(intent)
                            }
                            trailModel != null -> { //Track
                                unSubOnDestroyBag.add(DataHandler.getTrailAreaModel(trailModel!!.trailAreaKey).subscribe({ trailArea ->
                                    val intent = Intent(this, TrailAreaActivity::class.java)
                                    intent.putExtra("trailArea", trailArea)
                                    intent.putExtra("selectedTrail", trailModel)
                                    startActivity(intent)
                                }, { e ->
                                    Timber.e(e, "Error in getTrailAreaModel():")
                                }))
                            }
                            else -> {
                            }
                        }

                    }

                }, {
                    LogAction().call(it)
                }))

            }, LogAction()))
        }
    }

    /**
     * Returns false when there is no current user, and also while meetupModel is still null, since
     * a null ownerId then never equals the user id.
     */
    private fun loggedInUserIsOwner(): Boolean {
        if (UserController.getCurrentUser() == null) {
            return false
        }
        return this.meetupModel?.ownerId == UserController.getCurrentUser().userId
    }

    /**
     * Shows a blocking HUD, asks DataHandler to join, and dismisses the HUD on the success,
     * failure and error paths alike. On success the user is dropped from pendingInvitesList and
     * the join button is hidden.
     */
    private fun joinAction() {
        //Join meetup
        val svHud = SVProgressHUD(this)
        svHud.showWithStatus("Joining meetup", SVProgressHUD.SVProgressHUDMaskType.Clear)

        unSubOnDestroyBag.add(DataHandler.joinMeetup(meetupModel?.key).subscribe({ isSuccess ->
            if (isSuccess) {
                svHud.dismiss()
                if(pendingInvitesList.contains(UserController.getCurrentUser().userId)) {
                    pendingInvitesList.remove(UserController.getCurrentUser().userId)
                }
                joinBtn.visibility = View.GONE
            } else {
                svHud.dismiss()
                Toast.makeText(this, "Sorry, an error occurred while joining meetup", Toast.LENGTH_SHORT).show()
            }
        }, {
            LogAction().call(it)
            svHud.dismiss()
            Toast.makeText(this, "Sorry, an error occurred while joining meetup", Toast.LENGTH_SHORT).show()
        }))
    }

    private fun share() {
        val sharer = ShareHelper()
        // The share link comes from the meetup's toURL(), with its name as the title; ShareHelper
        // handles the rest.
        sharer.shareLinkAndMakeDynamic(this, Uri.parse(meetupModel?.toURL()), meetupModel?.name)
    }

    /**
     * Reuses the create screen in edit mode by passing the current model under "meetup".
     */
    private fun editMeetupAction() {
        val intent = Intent(this, CreateMeetupActivity::class.java)
        val args = Bundle()
        args.putParcelable("meetup", meetupModel)
        intent.putExtras(args)
        startActivity(intent)
    }

    private fun deleteMeetupAction() {

        // Started or completed meetups cannot be deleted; the user gets an explanatory error
        // instead of the confirm dialog.
        if (meetupModel!!.isStarted() || meetupModel!!.isCompleted()) {
            showError(resources.getString(R.string.meetup_cant_delete_error_title), resources.getString(R.string.meetup_cant_delete_error_description))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.delete_meetup_title))
            builder.setMessage(resources.getString(R.string.delete_meetup_text))
            builder.setCancelable(true)

            builder.setPositiveButton(resources.getString(R.string.action_delete)) { _, _ ->
                val svHud = SVProgressHUD(this)
                svHud.showWithStatus(resources.getString(R.string.meetup_deleting))
                // Results are posted through runOnUiThread because the thread the callback runs on
                // is not fixed here. On success the screen closes, otherwise an error dialog
                // explains the failure.
                unSubOnDestroyBag.add(DataHandler.deleteMeetup(meetupModel?.key).subscribe({ isDeleted ->
                    runOnUiThread {
                        svHud.dismiss()
                        if (isDeleted) {
                            finish()
                        } else {
                            showError(resources.getString(R.string.meetup_delete_error_title), resources.getString(R.string.meetup_delete_error_description))
                        }
                    }
                }, {
                    LogAction().call(it)
                    runOnUiThread {
                        svHud.dismiss()
                        showError(resources.getString(R.string.meetup_delete_error_title), resources.getString(R.string.meetup_delete_error_description))
                    }
                }))

            }

            builder.setNegativeButton(resources.getString(R.string.meetup_cancel)) { dialog, _ ->
                dialog.cancel()
            }

            builder.create().show()
        }
    }

    /**
     * Same confirm, HUD and runOnUiThread pattern as delete, but without the started or completed
     * check. Leaving successfully closes the screen.
     */
    private fun leaveMeetupAction() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.leave_meetup_title))
        builder.setMessage(resources.getString(R.string.leave_meetup_text))
        builder.setCancelable(true)

        builder.setPositiveButton(resources.getString(R.string.action_leave)) { _, _ ->
            val svHud = SVProgressHUD(this)
            svHud.showWithStatus(resources.getString(R.string.meetup_leaving))
            unSubOnDestroyBag.add(DataHandler.leaveMeetup(meetupModel?.key).subscribe({ isLeft ->
                runOnUiThread {
                    svHud.dismiss()
                    if (isLeft) {
                        finish()
                    } else {
                        showError(resources.getString(R.string.meetup_leave_error_title), resources.getString(R.string.meetup_leave_error_description))
                    }
                }
            }, {
                LogAction().call(it)
                runOnUiThread {
                    svHud.dismiss()
                    showError(resources.getString(R.string.meetup_leave_error_title), resources.getString(R.string.meetup_leave_error_description))
                }
            }))

        }

        builder.setNegativeButton(resources.getString(R.string.meetup_cancel)) { dialog, _ ->
            dialog.cancel()
        }

        builder.create().show()
    }

    /**
     * Does nothing if the meetup or its location is still null when the map becomes ready.
     */
    override fun onMapReady(googleMap: GoogleMap) {

        this.meetupModel?.let { m ->

            m.location?.let {

                // Scroll is disabled so the small embedded map stays centred on the marker; the
                // camera jumps to it at zoom level 15.
                googleMap.uiSettings.isScrollGesturesEnabled = false
                googleMap.addMarker(MarkerOptions()
                        .position(it))

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 15f))
            }
        }
    }

    /**
     * The feed entry is passed under the key "meetup", which FeedCommentsActivity reads.
     */
    private fun openComments(meetup: MeetupFeedEntryModel) {
        val commentsIntent = Intent(this, FeedCommentsActivity::class.java)
        val args = Bundle()
        args.putParcelable("meetup", meetup)
        commentsIntent.putExtras(args)
        commentsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(commentsIntent)
    }

    /**
     * Optimistic like: the tint and listener flip at once, and the count goes up locally, for
     * example from 2 to 3, without waiting for DataHandler. The return value of likeGroupPost is
     * not used, so the local count is not rolled back if the server call fails.
     */
    fun like() {
        val post = feedEntryModel

        likeBtn.setOnClickListener { dislike() }

        likeBtn.setImageTintList(ContextCompat.getColorStateList(this, R.color.tilt_green))

        DataHandler.likeGroupPost(post!!.key)

        feedEntryModel?.likes = feedEntryModel?.likes!! + 1
        updateLikeCommentTxt(feedEntryModel!!)
    }

    /**
     * The mirror of like(): the tint goes grey, the listener goes back to like(), and the local
     * count drops by one, for example from 3 to 2.
     */
    private fun dislike() {
        val post = feedEntryModel
        likeBtn.setOnClickListener { like() }

        likeBtn.setImageTintList(ContextCompat.getColorStateList(this, R.color.tilt_grey))

        DataHandler.removeLikeGroupPost(post!!.key)
        feedEntryModel?.likes = feedEntryModel?.likes!! - 1
        feedEntryModel?.let { updateLikeCommentTxt(it) }

    }


    /**
     * Sets both texts and their click targets, then decides visibility. With 0 comments and 0
     * likes, only the comments text shows. With 0 comments and 3 likes, only the likes text shows.
     * With 2 comments and 3 likes, both show and the likes text gets a leading ", " so it reads as
     * a continuation of the comments text.
     */
    private fun updateLikeCommentTxt(meetupFeedEntry: MeetupFeedEntryModel) {

        comments_txt.text = getString(R.string.commentsBtnTxt, meetupFeedEntry.commentAmount.toString())
        likes_txt.text = getString(R.string.likeBtnTxt, meetupFeedEntry.likes.toString())

        comments_txt.setOnClickListener { openComments(meetupFeedEntry) }
        likes_txt.setOnClickListener { openLikes() }

        if (meetupFeedEntry.commentAmount == 0 && meetupFeedEntry.likes != 0) {
            comments_txt.visibility = View.GONE
        } else {
            comments_txt.visibility = View.VISIBLE
        }


        if (meetupFeedEntry.likes == 0) {
            likes_txt.visibility = View.GONE
        } else {
            if (meetupFeedEntry.commentAmount != 0) {
                likes_txt.text = ", " + getString(R.string.likeBtnTxt, meetupFeedEntry.likes.toString())
            }
            likes_txt.visibility = View.VISIBLE
        }
    }

    /**
     * Loads the users who liked the entry and shows them in FollowedPeopleFragment. No selection
     * listener is set here, so this is a plain list with no invite callbacks.
     */
    private fun openLikes() {

        val entry = feedEntryModel!!

        unSubOnDestroyBag.add(DataHandler.getUsersLikedEntry(entry.key).subscribe({ userList ->
            val userList1 = userList as ArrayList<Any>

            val Opening = FollowedPeopleFragment(userList1)
            Opening.show(this.supportFragmentManager, "")
        }, {
            LogAction().call(it)
        }))
    }

    /**
     * Collects every followed user emitted by getUserFollowed into userList. When the stream
     * completes, the HUD is dismissed, anyone already invited, pending or participating is
     * removed, and the picker is shown. The HUD is held in the field so the error path can dismiss
     * it too.
     */
    private fun openInviteFragment() {
        //Open the fragment with selectable users here
        svHud = SVProgressHUD(this)
        svHud!!.show()

        val userList = ArrayList<Any>()

        unSubOnDestroyBag.add(DataHandler.getUserFollowed(UserController.getCurrentUser().userId).doOnCompleted {
            svHud!!.dismiss()
            //This method gets called after loading completes without errors
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // The fragment is given userList before the removals below, and those removals run on
            // that same list object before show() is called.
            val invite = FollowedPeopleFragment(userList)
            invite.setOnHeadlineSelectedListener(this)

            if(sendInviteList.isNotEmpty()) {
                for (u in sendInviteList) {
                    // Every item is cast to FollowsModel and compared by key. For example,
                    // followed [a, b, c, d], participants [a] and pending [b] leave [c, d].
                    userList.removeAll { users -> sendInviteList.contains((users as FollowsModel).key) }
                }
            }

            if(pendingInvitesList.isNotEmpty()) {
                for (u in pendingInvitesList) {
                    userList.removeAll { users -> pendingInvitesList.contains((users as FollowsModel).key) }
                }
            }

            if(participantsList.isNotEmpty()) {
                for (u in participantsList) {
                    userList.removeAll { users -> participantsList.contains((users as FollowsModel).key) }
                }
            }

            // If filtering leaves nobody, the picker is skipped and a "no followers" error dialog
            // appears instead.
            if (userList.isNotEmpty()) {
                invite.show(fragmentTransaction, "invite")
            } else {
                showError(getString(R.string.create_meetup_no_followers_error_title), getString(R.string.create_meetup_no_followers_error_msg))
            }


        }.subscribe({ user ->
            userList.add(user)
        }, {
            svHud?.dismiss()
            LogAction().call(it)
        }))
    }

    /**
     * Called by the picker each time the selection changes; the map's keys are user ids.
     */
    override fun onMembersSelected(memberArray: HashMap<String, GroupMemberModel>) { //found the users that have been selected
        inviteList = memberArray
    }

    /**
     * Adds each selected id that is not already in sendInviteList, maps to a non-null member and
     * is not the current user. It then sends the whole accumulated list. For example,
     * sendInviteList [x] and a selection {x, y, self} give [x, y], and both ids are sent again.
     */
    override fun inviteClicked() { //send the invites here
        val loggedInUser = UserController.getCurrentUser().userId

        inviteList.keys.forEach {
            if (!sendInviteList.contains(it) && inviteList[it] != null && it != loggedInUser) {
                sendInviteList.add(it)
            }
        }

        unSubOnDestroyBag.add(DataHandler.inviteToMeetup(meetupModel?.key, sendInviteList).subscribe({ isSent ->
            if (!isSent) {
                Toast.makeText(this, "Something went wrong while inviting to meetup", Toast.LENGTH_SHORT).show()
            }
        }, LogAction()))
    }


    /**
     * One row per pending-invite user id. Each bind starts two new subscriptions: one for name and
     * avatar, one for follow state.
     */
    inner class InvitesAdapter(private val list: ArrayList<String>) : RecyclerView.Adapter<InvitesViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitesViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_meetup_participant, parent, false)
            return InvitesViewHolder(view)
        }

        override fun onBindViewHolder(holder: InvitesViewHolder, position: Int) {
            val item = list[position]

            unSubOnDestroyBag.add(DataHandler.getUserInfo(item).subscribe({ user ->
                holder.bind(user.userPicture, user.name)
            }, LogAction()))

            // The follow button is hidden on the current user's own row. Otherwise a followed user
            // gets a grey border, lighter text and a no-op click. An unfollowed user gets a black
            // border, darker text and a click that follows.
            val userFollowed = DataHandler.getFollowUser(item);
            unSubOnDestroyBag.add(
                    userFollowed.subscribe(Action1 {
                        if (item != UserController.getCurrentUser().userId) {
                            holder.followBtn?.visibility = View.VISIBLE
                            if (it) {
                                //User is being followed
                                holder.followBtn?.foreground = ContextCompat.getDrawable(applicationContext, R.drawable.cardview_border_grey)
                                holder.followBtnText?.setTextColor(Color.rgb(183, 183, 183))
                                holder.followBtnText?.text = "Following"
                                holder.followBtn?.setOnClickListener {
                                }
                            } else {
                                //User isnt being followed
                                holder.followBtn?.foreground = ContextCompat.getDrawable(applicationContext, R.drawable.cardview_border_black)
                                holder.followBtnText?.setTextColor(Color.rgb(89, 89, 89))
                                holder.followBtnText?.text = "Follow"
                                holder.followBtn?.setOnClickListener {

                                    val svHud = SVProgressHUD(this@MeetupActivity)

                                    svHud.showWithStatus("following rider", SVProgressHUD.SVProgressHUDMaskType.ClearCancel)

                                    // followUser returns a task. On success the row switches to
                                    // the followed look. On failure the exception is cast to
                                    // FirebaseFunctionsException, and the same HUD reshows the
                                    // best available text: details first, then message, then the
                                    // error code's name.
                                    DataHandler.followUser(item).addOnFailureListener {
                                        svHud.dismiss()
                                        val e = it as FirebaseFunctionsException
                                        val message = e.details?.toString() ?: e.message ?: e.code.name
                                        // The HUD is reused as a dismissible message box, with its
                                        // progress bar hidden so only the text is visible.
                                        svHud.showWithProgress(message, SVProgressHUD.SVProgressHUDMaskType.BlackCancel)
                                        svHud.progressBar.visibility = View.GONE //Hide mini progressbar
                                    }
                                            .addOnSuccessListener {
                                                svHud.dismiss()

                                                holder.followBtn?.foreground = ContextCompat.getDrawable(applicationContext, R.drawable.cardview_border_grey)
                                                holder.followBtnText?.setTextColor(Color.rgb(183, 183, 183))
                                                holder.followBtnText?.text = "Following"
                                                holder.followBtn?.setOnClickListener {
                                                }
                                            }


                                }
                            }
                        } else {

                            holder.followBtn?.visibility = View.GONE

                        }
                    }, LogAction())
            )
        }

        override fun getItemCount(): Int {
            return list.size
        }

    }

    /**
     * Looks up the row's views once in init so that binds do not search the view tree again.
     */
    inner class InvitesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView? = null
        private var nameField: TextView? = null
        var followBtn: CardView? = null
        var followBtnText: TextView? = null

        init {
            imageView = itemView.findViewById(R.id.profileAvatar)
            nameField = itemView.findViewById(R.id.nameField)
            followBtn = itemView.findViewById(R.id.cardView)
            followBtnText = itemView.findViewById(R.id.followBtnText)
        }

        /**
         * Null name or image are passed straight to the TextView and to Glide; the error drawable
         * covers a failed image load.
         */
        fun bind(image: String?, name: String?) {
            nameField?.text = name

            imageView?.let {
                Glide.with(it.context)
                        .load(image)
                        .circleCrop()
                        .error(ContextCompat.getDrawable(applicationContext, R.drawable.ic_error_outline_black_24dp))
                        .into(it)
            }
        }

    }

    /**
     * Same row layout and follow logic as InvitesAdapter, but over participantsList.
     */
    inner class ParticipantsAdapter(private val list: ArrayList<String>) : RecyclerView.Adapter<ParticipantsViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantsViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_meetup_participant, parent, false)
            return ParticipantsViewHolder(view)
        }

        override fun onBindViewHolder(holder: ParticipantsViewHolder, position: Int) {
            val item = list[position]

            unSubOnDestroyBag.add(DataHandler.getUserInfo(item).subscribe({ user ->
                holder.bind(user.userPicture, user.name)
            }, LogAction()))

            val userFollowed = DataHandler.getFollowUser(item);
            unSubOnDestroyBag.add(
                    userFollowed.subscribe(Action1 {
                        if (item != UserController.getCurrentUser().userId) {
                            holder.followBtn?.visibility = View.VISIBLE
                            if (it) {
                                //User is being followed
                                holder.followBtn?.foreground = ContextCompat.getDrawable(applicationContext, R.drawable.cardview_border_grey)
                                holder.followBtnText?.setTextColor(Color.rgb(183, 183, 183))
                                holder.followBtnText?.text = "Following"
                                holder.followBtn?.setOnClickListener {
                                }
                            } else {
                                //User isnt being followed
                                holder.followBtn?.foreground = ContextCompat.getDrawable(applicationContext, R.drawable.cardview_border_black)
                                holder.followBtnText?.setTextColor(Color.rgb(89, 89, 89))
                                holder.followBtnText?.text = "Follow"
                                holder.followBtn?.setOnClickListener {

                                    val svHud = SVProgressHUD(this@MeetupActivity)

                                    svHud.showWithStatus("following rider", SVProgressHUD.SVProgressHUDMaskType.ClearCancel)

                                    DataHandler.followUser(item).addOnFailureListener {
                                        svHud.dismiss()
                                        val e = it as FirebaseFunctionsException
                                        val message = e.details?.toString() ?: e.message ?: e.code.name
                                        svHud.showWithProgress(message, SVProgressHUD.SVProgressHUDMaskType.BlackCancel)
                                        svHud.progressBar.visibility = View.GONE //Hide mini progressbar
                                    }
                                            .addOnSuccessListener {
                                                svHud.dismiss()

                                                holder.followBtn?.foreground = ContextCompat.getDrawable(applicationContext, R.drawable.cardview_border_grey)
                                                holder.followBtnText?.setTextColor(Color.rgb(183, 183, 183))
                                                holder.followBtnText?.text = "Following"
                                                holder.followBtn?.setOnClickListener {
                                                }
                                            }


                                }
                            }
                        } else {

                            holder.followBtn?.visibility = View.GONE

                        }
                    }, LogAction())
            )
        }

        override fun getItemCount(): Int {
            return list.size
        }

    }

    inner class ParticipantsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView? = null
        private var nameField: TextView? = null
        var followBtn: CardView? = null
        var followBtnText: TextView? = null

        init {
            imageView = itemView.findViewById(R.id.profileAvatar)
            nameField = itemView.findViewById(R.id.nameField)
            followBtn = itemView.findViewById(R.id.cardView)
            followBtnText = itemView.findViewById(R.id.followBtnText)
        }

        /**
         * Unlike InvitesViewHolder.bind, this one declares its parameters non-null.
         */
        fun bind(image: String, name: String) {
            nameField?.text = name

            imageView?.let {
                Glide.with(it.context)
                        .load(image)
                        .circleCrop()
                        .error(ContextCompat.getDrawable(applicationContext, R.drawable.ic_error_outline_black_24dp))
                        .into(it)
            }
        }

    }
}
