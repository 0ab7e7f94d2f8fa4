/*
 * Drives a form screen that creates a new meetup, or edits one passed in the launching intent,
 * covering title, description, cover image, date, meeting point, trail and invitees. onCreate
 * reads the intent extras and pre-fills the form. Each field card switches between a value view
 * with a delete button and a plus card that opens a picker, and each picker writes its result back
 * into activity state. When the user presses create, createMeetupFromView merges that state with
 * the original meetupModel into a fresh MeetupModel. It sends the model to DataHandler as a create
 * when there is no key, or as an update when there is one; after a create it also invites the ids
 * in sendInviteList.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FollowsModel
import com.pelrenia.singletracker.data.models.GroupMemberModel
import com.pelrenia.singletracker.data.models.MapPointWorldModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import com.pelrenia.singletracker.fragments.MeetupSelectMeetingpointFragment
import com.pelrenia.singletracker.fragments.MeetupSelectTrackFragment
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import com.tbruyelle.rxpermissions.RxPermissions
import kotlinx.android.synthetic.main.activity_create_meetup.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import timber.log.Timber

/**
 * Implements the invite dialog's listener so FollowedPeopleFragment can report the current
 * selection (onMembersSelected) and the confirm press (inviteClicked).
 */
class CreateMeetupActivity : BaseActivity(), FollowedPeopleFragment.OnHeadlineSelectedListener {

    /**
     * The meetup being edited, or null when creating. Its key decides between the create and
     * update paths on submit, and its values are the fallbacks for any field not changed in this
     * session.
     */
    var meetupModel: MeetupModel? = null
    /**
     * Trail chosen for the meetup; its key becomes trackId on submit, and it is shown in the trail
     * card only when mapPointWorldModel is null.
     */
    var trailModel: TrailModel? = null
    /**
     * When present, the members of this group are preloaded as invitees and the key is copied into
     * the submitted model.
     */
    var groupKey: String? = null
    /**
     * User ids to invite after a create. ParticipantAdapter holds this same ArrayList, so changes
     * here show in the list after notifyDataSetChanged.
     */
    private var sendInviteList = arrayListOf<String>()
    /**
     * Latest selection reported by the invite dialog; it is merged into sendInviteList only when
     * inviteClicked fires.
     */
    private var inviteList = HashMap<String, GroupMemberModel>()
    /**
     * Handed to both picker dialogs and used for camera and marker moves; all calls on it are
     * null-safe, so they are skipped while it is null.
     */
    var map: GoogleMapFragment? = null

    /**
     * Backing field of datetime; it is set through that property's setter, or cleared directly by
     * the delete-date button.
     */
    private var _date: Date? = null

    /**
     * Local uri of a newly cropped cover. It is passed to createMeetup/updateMeetup alongside the
     * model, and a non-null value means a new image was picked in this session.
     */
    private var coverImage: Uri? = null
    /**
     * Remote cover url taken from the preselected trail or trail area; on submit it is used when
     * there is no new crop and no existing meetup image.
     */
    private var coverImageUrl: String? = null
    /**
     * Trail area for the meetup. It takes priority over trailModel in the trail card and supplies
     * trailAreaKey on submit.
     */
    var mapPointWorldModel: MapPointWorldModel? = null
    /**
     * Meeting point set in this session, either picked by the user or taken from the trail or
     * area; it overrides meetupModel's coordinates everywhere.
     */
    private var newMeetingpoint: LatLng? = null

    /**
     * These two are only assigned in edit mode; the listeners and the submit code use the
     * synthetic view references instead.
     */
    private var titleEdtText: TextInputEditText? = null
    private var descEdtText: TextInputEditText? = null

    private var participantAdapter: ParticipantAdapter? = null

    private var svHud: SVProgressHUD? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_meetup)

        // Any of these extras may be absent; each block below runs only for the extras that are
        // present.
        meetupModel = intent.getParcelableExtra("meetup")
        trailModel = intent.getParcelableExtra("trail")
        groupKey = intent.getStringExtra("groupKey")
        mapPointWorldModel = intent.getParcelableExtra("mapPointWorldModel")

        // A preselected trail supplies the cover url and the default meeting point.
        trailModel?.let {
            it.imageUrl?.let { url ->
                coverImageUrl = url
                Glide.with(this).load(url).into(coverImageView)
                coverImageView.visibility = View.VISIBLE
                deleteCoverBtn.visibility = View.VISIBLE
                plusCardCover.visibility = View.GONE
            }

            updateTrailField()

            newMeetingpoint = it.location
            updateMeetingPoint()
        }

        // The area's cover arrives asynchronously, but its coordinates are applied at once. If
        // both a trail and an area are passed, this block runs second, so the area's point
        // replaces the trail's.
        mapPointWorldModel?.let {
            unSubOnDestroyBag.add(
                DataHandler.getTrailAreaModel(it.refKey)
                    .subscribe({ areaModel ->
                        areaModel.imageUrl?.let { url ->
                            Glide.with(this).load(url).into(coverImageView)
                            coverImageView.visibility = View.VISIBLE
                            deleteCoverBtn.visibility = View.VISIBLE
                            plusCardCover.visibility = View.GONE

                            coverImageUrl = url
                        }
                    }, { t: Throwable? -> Timber.e(t, "error in getTrailAreaModel in create Meetup:") })
            )

            updateTrailField()

            newMeetingpoint = it.latLng
            updateMeetingPoint()
        }

        // Edit mode fills the form from the existing meetup. It runs after the trail and area
        // blocks, so those fields only show its values when they were not already set above.
        meetupModel?.let {

            createMeetupHeadline.text = resources.getString(R.string.edit_meetup_headline)

            publicSwitch.isChecked = it.getPublic()

            titleEdtText = findViewById(R.id.meetupTitleEdtTxt)
            titleEdtText?.setText(it.name)

            deleteTitleBtn.visibility = View.VISIBLE

            if (!it.description.isNullOrEmpty()) {
                descEdtText = findViewById(R.id.meetupDescriptionEdtTxt)
                descEdtText?.setText(it.description)

                deleteDescBtn.visibility = View.VISIBLE
            }

            // The existing url is shown but not copied to coverImageUrl; on submit it is kept
            // through meetupModel.imageUrl instead.
            it.imageUrl?.let { url ->
                Glide.with(this).load(url).into(coverImageView)
                coverImageView.visibility = View.VISIBLE
                deleteCoverBtn.visibility = View.VISIBLE
                plusCardCover.visibility = View.GONE
            }

            // A timestamp of 0 means no date is set, which is also the value the delete-date
            // button writes. Format.format accepts the Long as milliseconds.
            if (it.timestamp != 0L) {
                val sdf = SimpleDateFormat("EEEE, MMM d yyyy, HH:mm", Locale.getDefault())

                dateTextView.text = sdf.format(it.timestamp).toString()

                dateTextView.visibility = View.VISIBLE
                deleteDateBtn.visibility = View.VISIBLE
                plusCardDate.visibility = View.GONE
            }

            // A trail area key takes priority. Otherwise a trackId loads the trail. Either way the
            // trail card is refreshed when the async result arrives.
            if (it.trailAreaKey.isNullOrBlank()) {
                if (!it.trackId.isNullOrEmpty()) {
                    unSubOnDestroyBag.add(
                        DataHandler.getTrackById(it.trackId).subscribe { trail ->
                            trailModel = trail
                            updateTrailField()
                        }
                    )
                }
            } else {
                unSubOnDestroyBag.add(
                    DataHandler.getMapPointWorldModelByRefKey(it.trailAreaKey).subscribe({ areaModel ->
                        mapPointWorldModel = areaModel
                        updateTrailField()
                    }, { error: Throwable? ->
                        Timber.e(error, "Error in getMapPointWorldModelByRefKey:")
                    }
                    ))
            }

            // Shows meetupModel's location, unless a trail or area block above already set
            // newMeetingpoint.
            updateMeetingPoint()

            // The invite section is hidden when editing, because invites are sent only by the
            // create branch of createMeetupFromView.
            invite_layout.visibility = View.GONE
            part_divider.visibility = View.GONE

            createBtn.text = resources.getString(R.string.edit_meetup_button_text)
        }

        setupListeners()

        meetupParticipantRecyclerView.layoutManager = LinearLayoutManager(this)
        participantAdapter = ParticipantAdapter(sendInviteList)
        meetupParticipantRecyclerView.adapter = participantAdapter

        // Each group member other than the current user whose role is "member" or "owner" is
        // preloaded as an invitee. Example: owner A, member B, me as member, C with another role
        // gives [A, B].
        groupKey?.let { key ->
            unSubOnDestroyBag.add(DataHandler.getGroupMembers(key).subscribe {
                it.forEach {
                    if (it.key != UserController.getCurrentUser().userId && it.role == "member" ||  it.key != UserController.getCurrentUser().userId && it.role == "owner" ) {
                        sendInviteList.add(it.key)
                    }
                }
                participantAdapter?.notifyDataSetChanged()
            })
            createMeetupRecyclerView.visibility = View.VISIBLE
        }

        // The title watcher is only attached in setupListeners, after the edit-mode setText, so
        // the initial button state has to be set here by hand.
        if (findViewById<TextInputEditText>(R.id.meetupTitleEdtTxt).text.isNullOrBlank()) {
            findViewById<Button>(R.id.createBtn).isEnabled = false
            findViewById<Button>(R.id.createBtn).setBackgroundColor(this.resources.getColor(R.color.menuTxtGrey))
        } else {
            findViewById<Button>(R.id.createBtn).isEnabled = true
            findViewById<Button>(R.id.createBtn).setBackgroundColor(this.resources.getColor(R.color.colorAccent))
        }
    }

    private fun setupListeners() {
        backBtn.setOnClickListener {
            finish()
        }

        // Clearing the text fires the title watcher, which disables the create button.
        deleteTitleBtn.setOnClickListener {
            meetupTitleEdtTxt.text?.clear()
            deleteTitleBtn.visibility = View.INVISIBLE
        }

        meetupTitleEdtTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The trim drops characters up to ' ' (spaces and control characters), so a title
                // of only spaces keeps the button disabled. The delete button is only ever shown
                // here, never hidden.
                if (!s.toString().trim { it <= ' ' }.isBlank()) {
                    deleteTitleBtn.visibility = View.VISIBLE
                    findViewById<Button>(R.id.createBtn).isEnabled = true
                    findViewById<Button>(R.id.createBtn).setBackgroundColor(resources.getColor(R.color.colorAccent))
                } else {
                    findViewById<Button>(R.id.createBtn).isEnabled = false
                    findViewById<Button>(R.id.createBtn).setBackgroundColor(resources.getColor(R.color.menuTxtGrey))
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        deleteDescBtn.setOnClickListener {
            meetupDescriptionEdtTxt.text?.clear()
            deleteDescBtn.visibility = View.INVISIBLE
        }

        meetupDescriptionEdtTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing can only reveal the delete button; it is hidden only by the delete
                // handler.
                if (!s.toString().trim { it <= ' ' }.isBlank()) {
                    deleteDescBtn.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // The cropper is started from the permission subscription with a 4:3 rectangle; its result
        // comes back in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        plusCardCover.setOnClickListener {
            RxPermissions.getInstance(this)
                .request(android.Manifest.permission.CAMERA)
                .subscribe { granted ->
                    CropImage.activity()
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setAspectRatio(4, 3)
                        .start(this)
                }
        }

        // All three image sources are cleared, so the image branch in createMeetupFromView finds
        // nothing and sends no imageUrl.
        deleteCoverBtn.setOnClickListener {
            coverImage = null
            coverImageUrl = null
            meetupModel?.imageUrl = null

            updateCoverImageField()
        }

        plusCardDate.setOnClickListener {
            selectDateAndTime()
        }

        // Writing 0L matches the no-date convention used in onCreate and in the timestamp fallback
        // on submit.
        deleteDateBtn.setOnClickListener {
            _date = null
            meetupModel?.timestamp = 0L
            dateTextView.text = ""
            dateTextView.visibility = View.GONE
            deleteDateBtn.visibility = View.INVISIBLE
            plusCardDate.visibility = View.VISIBLE
        }

        plusCardLocation.setOnClickListener {
            selectMeetingpointAction()
        }

        // With newMeetingpoint null, submit falls back to meetupModel's coordinates, so these NaN
        // values are what gets sent for an edited meetup.
        deleteLocationBtn.setOnClickListener {
            newMeetingpoint = null
            meetupModel?.latitude = Double.NaN
            meetupModel?.longitude = Double.NaN
            locationTextView.text = ""
            locationTextView.visibility = View.GONE
            deleteLocationBtn.visibility = View.INVISIBLE
            plusCardLocation.visibility = View.VISIBLE
        }

        plusCardTrail.setOnClickListener {
            selectTrailAction()
        }

        // Both trail sources and the ids on meetupModel are cleared, so the submit fallbacks for
        // trackId and trailAreaKey find nothing to copy.
        deleteTrailBtn.setOnClickListener {
            trailModel = null
            mapPointWorldModel = null
            meetupModel?.trackId = null
            meetupModel?.trailAreaKey = null

            updateTrailField()
        }

        plusCardInvite.setOnClickListener {
            openInviteFragment()
            createMeetupRecyclerView.visibility = View.VISIBLE
        }

        // Reuses each delete button's handler, so discard stays in step with any change made to
        // them. It also resets visibility to public and clears the invitees.
        discardBtn.setOnClickListener {
            publicSwitch.isChecked = true
            deleteTitleBtn.callOnClick()
            deleteDescBtn.callOnClick()
            deleteCoverBtn.callOnClick()
            deleteDateBtn.callOnClick()
            deleteLocationBtn.callOnClick()
            deleteTrailBtn.callOnClick()

            sendInviteList.clear()
            participantAdapter?.notifyDataSetChanged()
            createMeetupRecyclerView.visibility = View.GONE
        }

        createBtn.setOnClickListener {
            createMeetupFromView()
        }
    }

    /**
     * Builds a new model field by field. Each field prefers the value set in this session and
     * falls back to meetupModel.
     */
    private fun createMeetupFromView() {
        val submitModel = MeetupModel()

        // The key is copied only when editing, and its presence selects the update branch below.
        meetupModel?.key?.let {
            submitModel.key = it
        }

        groupKey?.let {
            submitModel.groupKey = it
        }

        mapPointWorldModel?.let {
            submitModel.trailAreaKey = it.refKey
        }

        submitModel.setPublic(publicSwitch.isChecked)
        submitModel.name = meetupTitleEdtTxt.text.toString()
        submitModel.description = meetupDescriptionEdtTxt.text.toString()

        // Image precedence: an existing meetup url is kept unless a new crop exists; otherwise
        // coverImageUrl is used. Example: editing with url U and no new crop sends U; with a new
        // crop and no trail url, imageUrl stays unset and the uri goes along as coverImage.
        if (coverImage == null && meetupModel?.imageUrl != null) {
            meetupModel?.imageUrl?.let {
                submitModel.imageUrl = it
            }
        } else if (coverImageUrl != null) {
            submitModel.imageUrl = coverImageUrl
        }

        // Timestamp: the picked date in milliseconds, otherwise the edited meetup's value,
        // otherwise 0 for no date.
        _date?.let {
            submitModel.timestamp = it.getTime()
        } ?: run {
            if (meetupModel != null)
                submitModel.timestamp = meetupModel!!.timestamp
            else
                submitModel.timestamp = 0L
        }

        // When neither a new point nor meetupModel exists, the coordinates keep MeetupModel's
        // defaults.
        newMeetingpoint?.let {
            submitModel.latitude = it.latitude
            submitModel.longitude = it.longitude
        } ?: run {
            meetupModel?.let {
                submitModel.latitude = it.latitude
                submitModel.longitude = it.longitude
            }
        }

        trailModel?.let {
            submitModel.trackId = it.key
        } ?: run {
            meetupModel?.let {
                submitModel.trackId = it.trackId
            }
        }

        // Overwrites the area key set earlier with the same value, or falls back to the edited
        // meetup's key when no area is selected.
        mapPointWorldModel?.let {
            submitModel.trailAreaKey = it.refKey
        } ?: run {
            meetupModel?.let {
                submitModel.trailAreaKey = it.trailAreaKey
            }
        }

        // A fresh HUD is made on each submit; every branch below dismisses it.
        svHud = SVProgressHUD(this)

        Timber.d("\nkey: ${submitModel.key} " +
                "\ntitle: ${submitModel.name} " +
                "\ndescription: ${submitModel.description} " +
                "\nimageUrl submit model: ${submitModel.imageUrl} " +
                "\ncoverImage: $coverImage " +
                "\nimageUrl meetupModel: ${meetupModel?.imageUrl} " +
                "\ndate: ${submitModel.timestamp} " +
                "\nlocation: ${submitModel.location} " +
                "\ntrail: ${submitModel.trackId} " +
                "\npublic: ${submitModel.getPublic()} " +
                "\nsendInviteList: $sendInviteList")

        // No key means a new meetup.
        if (submitModel.key == null) {
            svHud?.showWithStatus("Creating meetup", SVProgressHUD.SVProgressHUDMaskType.Clear)

            // The title is checked again here, even though the button is disabled for blank
            // titles; a blank title only shows a toast.
            if (!submitModel.name.isNullOrBlank()) {
                // createMeetup emits the new key, and a blank key is treated as a failure.
                DataHandler.createMeetup(submitModel, coverImage).subscribe({ key ->

                    if (!key.isNullOrBlank()) {
                        // Invites need the new key, so they are sent only after the create
                        // succeeds.
                        if (sendInviteList.isNotEmpty()) {
                            // On true the new meetup opens; on false the screen just closes. On an
                            // error below, the meetup still opens, because it was already created.
                            DataHandler.inviteToMeetup(key, sendInviteList).subscribe({ success ->
                                if (success == true) {
                                    svHud!!.dismiss()
                                    Toast.makeText(this, "Meetup created", Toast.LENGTH_SHORT).show()
                                    val intent = Intent(this, MeetupActivity::class.java)
                                    intent.putExtra("meetupKey", key)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    svHud!!.dismiss()
                                    Toast.makeText(this, "Something went wrong while inviting to meetup", Toast.LENGTH_SHORT).show()
                                    finish()
                                }

                            }, { t: Throwable? ->
                                t?.printStackTrace()
                                svHud!!.dismiss()
                                Toast.makeText(this, "Something went wrong while inviting to meetup", Toast.LENGTH_SHORT).show()
                                val intent = Intent(this, MeetupActivity::class.java)
                                intent.putExtra("meetupKey", key)
                                startActivity(intent)
                                finish()
                            })
                        } else {
                            svHud!!.dismiss()
                            Toast.makeText(this, "Meetup created", Toast.LENGTH_SHORT).show()
                            val intent = Intent(this, MeetupActivity::class.java)
                            intent.putExtra("meetupKey", key)
                            startActivity(intent)
                            finish()
                        }

                    } else {
                        svHud!!.dismiss()
                        Toast.makeText(this, "Something went wrong while creating meetup", Toast.LENGTH_SHORT).show()
                        finish()
                    }

                }, { t: Throwable? ->
                    t?.printStackTrace()
                    svHud!!.dismiss()
                    Toast.makeText(this, "Something went wrong while creating meetup", Toast.LENGTH_SHORT).show()
                })
            } else {
                svHud!!.dismiss()
                Toast.makeText(this, resources.getString(R.string.missingTitleTxt), Toast.LENGTH_SHORT).show()
            }

        } else {
            // Editing sends no invites; the invite section was hidden in onCreate.
            svHud?.showWithStatus("Updating meetup", SVProgressHUD.SVProgressHUDMaskType.Clear)

            if (!submitModel.name.isNullOrBlank()) {
                DataHandler.updateMeetup(submitModel, coverImage).subscribe({ success ->
                    if (success == true) {
                        svHud!!.dismiss()
                        Toast.makeText(this, "Meetup updated", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        svHud!!.dismiss()
                        Toast.makeText(this, "Something went wrong while updating meetup", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }, { t: Throwable? ->
                    t?.printStackTrace()
                    svHud!!.dismiss()
                    Toast.makeText(this, "Something went wrong while updating meetup", Toast.LENGTH_SHORT).show()
                })
            } else {
                svHud!!.dismiss()
                Toast.makeText(this, resources.getString(R.string.missingTitleTxt), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A pick result is forwarded into the crop screen with the same 4:3
        // rectangle.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val imageUri = CropImage.getPickImageResultUriContent(this, data)

            // When read permission is needed, the request is made and the crop is not started on
            // this path.
            var requirePermissions = false
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request read permission for the picked image
                requirePermissions = true
                requestPermissions(
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE
                )
            }

            if (!requirePermissions) {
                CropImage.activity(imageUri)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setAspectRatio(4, 3)
                    .start(this)
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A cancelled crop leaves the previous cover state as it was.
            val result = CropImage.getActivityResult(data)

            if (resultCode == Activity.RESULT_OK) {
                coverImage = result?.uriContent

                // The image is loaded first; updateCoverImageField then makes the view visible
                // because coverImage is now non-null.
                val coverImageView: ImageView? = findViewById(R.id.coverImageView)
                coverImageView?.let {
                    Glide.with(this).load(coverImage).into(it)
                    updateCoverImageField()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The card state depends only on coverImage. A cover known only by url, as set in onCreate, is
     * shown by that code and is hidden here once coverImage is null.
     */
    private fun updateCoverImageField() {
        if (coverImage != null) {
            coverImageView.visibility = View.VISIBLE
            deleteCoverBtn.visibility = View.VISIBLE
            plusCardCover.visibility = View.GONE
        } else {
            coverImageView.visibility = View.GONE
            deleteCoverBtn.visibility = View.INVISIBLE
            plusCardCover.visibility = View.VISIBLE
        }
    }

    /**
     * Opens a 24-hour date-time dialog whose labels are upper-cased with Locale.ROOT; a positive
     * press goes through the datetime setter, which also refreshes the date card.
     */
    private fun selectDateAndTime() {
        val dateTimeFragment = SwitchDateTimeDialogFragment.newInstance(
                resources.getString(R.string.meetup_select_date_title).uppercase(Locale.ROOT),
                resources.getString(R.string.meetup_select_date_save).uppercase(Locale.ROOT),
                resources.getString(R.string.meetup_select_date_cancel).uppercase(Locale.ROOT)
        )

        dateTimeFragment.set24HoursMode(true)

        dateTimeFragment.startAtCalendarView()

        // The minimum is now when the existing date is in the future, otherwise the old date
        // itself, so an already past date can be kept. Example: a date set for yesterday gives a
        // minimum of yesterday.
        datetime?.let {
            dateTimeFragment.setDefaultDateTime(it)
            if (it.after(Date())) {
                dateTimeFragment.setMinimumDateTime(Date())
            }
            else {
                dateTimeFragment.setMinimumDateTime(it)
            }
        } ?: run {
            // If the first call throws a RuntimeException, it is logged and the same call is made
            // once more.
            try {
                dateTimeFragment.setDefaultDateTime(Date())
            } catch (e: RuntimeException) {
                Timber.e(e)
                dateTimeFragment.setDefaultDateTime(Date())
            }
            dateTimeFragment.setMinimumDateTime(Date())
        }

        dateTimeFragment.setOnButtonClickListener(object : SwitchDateTimeDialogFragment.OnButtonClickListener {
            override fun onPositiveButtonClick(date: Date) {
                datetime = date
            }

            // A cancel leaves the current date unchanged.
            override fun onNegativeButtonClick(date: Date) {
            }
        })

        dateTimeFragment.show(supportFragmentManager, "datetime_dialog")
    }

    /**
     * Reads and writes _date; the setter also switches the date card between the formatted text
     * and the plus card.
     */
    var datetime: Date?
        get() = _date
        set(value) {
            this._date = value
            if (value != null) {
                dateTextView.text = getFormattedDateString(resources.getString(R.string.create_meetup_datetime_format))
                dateTextView.visibility = View.VISIBLE
                deleteDateBtn.visibility = View.VISIBLE
                plusCardDate.visibility = View.GONE
            } else {
                dateTextView.visibility = View.GONE
                deleteDateBtn.visibility = View.GONE
                plusCardDate.visibility = View.VISIBLE
            }
        }

    /**
     * Formats with the default locale. The setter calls it only after storing a non-null value, so
     * the !! holds on that path.
     */
    private fun getFormattedDateString(format: String = "dd.MM.yyyy"): String {
        val sdf = SimpleDateFormat(format)
        return sdf.format(_date!!)
    }

    /**
     * Centres the map on the current point and opens the picker seeded with it; a confirmed point
     * is stored, shown, and moves the meetup's marker when it has one.
     */
    private fun selectMeetingpointAction() {
        newMeetingpoint?.let {
            map?.moveCamera(it, true)
        } ?: run {
            if (meetupModel?.location != null)
                map?.moveCamera(this.meetupModel?.location!!, true)
        }

        val fragment = MeetupSelectMeetingpointFragment()
        fragment.map = map
        newMeetingpoint?.let {
            fragment.latLng = it
        } ?: run {
            fragment.latLng = meetupModel?.location
        }

        fragment.meetingpointConfirmedAction = { latLng ->
            newMeetingpoint = latLng
            updateMeetingPoint()

            meetupModel?.markerId?.let {
                map?.moveMarker(it, latLng)
            }
        }

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragment.show(transaction, "dialog")
    }

    /**
     * Shows the meeting point card when any point exists; with none, the views are left as they
     * are. The text reads the trail-start label when the point exactly equals the area's
     * coordinates, otherwise each coordinate cut to 10 characters, e.g. 47.376886612 becomes
     * "47.3768866".
     */
    private fun updateMeetingPoint() {
        if (meetupModel?.location != null || newMeetingpoint != null) {
            locationTextView.visibility = View.VISIBLE
            deleteLocationBtn.visibility = View.VISIBLE
            plusCardLocation.visibility = View.GONE

            // When newMeetingpoint is null, the condition above guarantees meetupModel has a
            // location, so these strings are real coordinates.
            val latString = newMeetingpoint?.let {
                it.latitude.toString()
            } ?: run {
                meetupModel?.latitude.toString()
            }

            val lngString = newMeetingpoint?.let {
                it.longitude.toString()
            } ?: run {
                meetupModel?.longitude.toString()
            }

            if (mapPointWorldModel != null && mapPointWorldModel!!.latitude.equals(latString.toDouble()) && mapPointWorldModel!!.longitude.equals(lngString.toDouble())) {
                locationTextView.text = resources.getString(R.string.meetup_trail_start_meetingpoint)
            } else {
                locationTextView.text = latString.substring(0, min(10, latString.length)) + ", " + lngString.substring(0, min(10, lngString.length))
            }
        }
    }

    /**
     * When editing a meetup with a trackId, the trail is loaded asynchronously to move the camera
     * and becomes trailModel. The picker is seeded with the current area.
     */
    private fun selectTrailAction() {
        meetupModel?.trackId?.let {
            val trackId = this.meetupModel?.trackId!!
            unSubOnDestroyBag.add(DataHandler.getTrackById(trackId).subscribe { track ->

                track.location?.let {
                    map?.moveCamera(it, true)
                }

                this.trailModel = track
            })
        }

        val fragment = MeetupSelectTrackFragment()
        fragment.map = map
        fragment.mapPointWorldModel = mapPointWorldModel

        // A confirmed area refreshes the trail card, and it becomes the meeting point only if none
        // has been chosen yet.
        fragment.trackConfirmedAction = {
            this.mapPointWorldModel = it

            if (mapPointWorldModel != null) {
                updateTrailField()

                if (newMeetingpoint == null) {
                    newMeetingpoint = mapPointWorldModel!!.latLng
                    updateMeetingPoint()
                }
            }
        }

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragment.show(transaction, "dialog")
    }

    /**
     * The area title takes priority over the trail title; with neither set, the plus card shows.
     */
    private fun updateTrailField() {
        mapPointWorldModel?.let {
            trailTextView.visibility = View.VISIBLE
            deleteTrailBtn.visibility = View.VISIBLE
            plusCardTrail.visibility = View.GONE
            trailTextView.text = it.title
        } ?: run {
            if (trailModel != null) {
                trailTextView.visibility = View.VISIBLE
                deleteTrailBtn.visibility = View.VISIBLE
                plusCardTrail.visibility = View.GONE
                trailTextView.text = trailModel!!.title
            } else {
                trailTextView.visibility = View.GONE
                deleteTrailBtn.visibility = View.INVISIBLE
                plusCardTrail.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Collects followed users as the stream emits them, then on completion drops anyone already in
     * sendInviteList. Example: followed [A, B, C] with [B] already invited opens the dialog with
     * [A, C]; if nobody is left, an error is shown instead. On a stream error the HUD is dismissed
     * and no dialog opens.
     */
    private fun openInviteFragment() {
        this.svHud = SVProgressHUD(this)
        svHud!!.show()
        var followingsList = arrayListOf<FollowsModel>()

        DataHandler.getUserFollowed(UserController.getCurrentUser().userId)
                .doOnCompleted {
                    svHud!!.dismiss()
                    val fragmentManager = supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()

                    val fragment = FollowedPeopleFragment(followingsList)
                    fragment.setOnHeadlineSelectedListener(this)

                    if (sendInviteList.isNotEmpty()) {
                        for (send in sendInviteList) {
                            val iterator = followingsList.iterator()
                            while (iterator.hasNext()) {
                                val follows = iterator.next()
                                if (sendInviteList.contains(follows.key)) {
                                    iterator.remove()
                                }
                            }
                        }
                    }

                    if (followingsList.isNotEmpty()) {
                        fragment.show(transaction, "invite")
                    } else {
                        showError(getString(R.string.create_meetup_no_followers_error_title), getString(R.string.create_meetup_no_followers_error_msg))
                    }
                }
                .subscribe({
                    followingsList.add(it)
                }, { t: Throwable? ->
                    svHud!!.dismiss()
                    Timber.e(t, "error in getUserFollowed in create Meetup:")
                })
    }

    /**
     * Replaces, rather than merges, the previous selection.
     */
    override fun onMembersSelected(memberArray: HashMap<String, GroupMemberModel>) {
        inviteList = memberArray
    }

    /**
     * Appends each selected id that is not yet invited, has a non-null member and is not the
     * current user, keeping the existing order. Example: [A] plus a selection of {A, B, me} gives
     * [A, B].
     */
    override fun inviteClicked() {
        val authUid = UserController.getCurrentUser().userId

        for (key in inviteList.keys) {
            if (!sendInviteList.contains(key) && inviteList[key] != null) {
                if (key != authUid) {
                    sendInviteList.add(key)
                }
            }
        }

        Timber.d(sendInviteList.toString())
        participantAdapter?.notifyDataSetChanged()

    }

    /**
     * The list passed in is sendInviteList itself, so any change to it shows after a notify.
     */
    inner class ParticipantAdapter(private val list: ArrayList<String>) : RecyclerView.Adapter<ParticipantViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_create_meetup_invite, parent, false)
            return ParticipantViewHolder(view)
        }

        /**
         * Each bind starts its own user-info request and fills the row when the reply arrives.
         */
        override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
            // get followers name and image
            DataHandler.getUserInfo(list[position]).subscribe { model ->
                val name = model.name
                val image = model.userPicture
                holder.bind(image, name)
            }

            // remove member from list onClick
            holder.removeBtn?.setOnClickListener {
                // Removes by the position captured at bind time, then notifies the range so later
                // rows rebind with their new positions. The list is hidden once it is empty.
                list.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, list.size)
                // list is the same object as sendInviteList, so this assignment keeps the same
                // reference.
                sendInviteList = list
                Timber.d(sendInviteList.toString())

                if (list.isEmpty()) {
                    createMeetupRecyclerView.visibility = View.GONE
                }
            }
        }

        override fun getItemCount() = list.size
    }

    /**
     * Looks up its views once per row; each may be null, and bind checks them before use.
     */
    inner class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var nameField: TextView? = itemView.findViewById(R.id.nameField)
        var imageView: ImageView? = itemView.findViewById(R.id.profileAvatar)
        var removeBtn: ImageButton? = itemView.findViewById(R.id.removeBtn)

        /**
         * Sets the name and loads the avatar circle-cropped with Glide.
         */
        fun bind(image: String, name: String) {
            nameField?.let { it.text = name }
            imageView?.let {
                Glide.with(it.context)
                    .load(image)
                    .circleCrop()
                    .into(it)
            }
        }
    }

}
