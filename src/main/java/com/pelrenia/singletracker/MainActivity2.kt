/*
 * Main signed-in screen: one container swaps between a today feed, a rider list and a shared map
 * fragment, driven by three bottom buttons, with menu, detail and selection bottom sheets layered
 * over it. On creation it first compares a configured minimum app version with the installed one.
 * It then either opens sign-in or builds the map fragment, and once the map reports ready it
 * routes the launch intent and any dynamic link to meetup, adventure, group, post, profile or
 * rating screens. A successful login in onActivityResult repeats the same setup. mapFragment is
 * the shared state most routing paths use, and it is only assigned once a signed-in user is known.
 */
package com.pelrenia.singletracker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.pelrenia.singletracker.activities.BaseActivity
import com.pelrenia.singletracker.activities.CreateGroupActivity
import com.pelrenia.singletracker.activities.CreatePostActivity
import com.pelrenia.singletracker.activities.EventDetailsActivity
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.activities.ImagePickerActivity
import com.pelrenia.singletracker.activities.PaymentActivity
import com.pelrenia.singletracker.activities.PostActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.activities.RatingActivity
import com.pelrenia.singletracker.activities.RideActivity
import com.pelrenia.singletracker.activities.ResultActivity
import com.pelrenia.singletracker.activities.SearchActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.SqlLiteDbHandler
import com.pelrenia.singletracker.data.models.AdventureModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.Payment
import com.pelrenia.singletracker.data.models.ProfileRideModel
import com.pelrenia.singletracker.dialogs.UpdateAppDialog
import com.pelrenia.singletracker.fragments.AdventureModeListFragment
import com.pelrenia.singletracker.fragments.ArrangeRideDialogFragment
import com.pelrenia.singletracker.fragments.TodayFragment
import com.pelrenia.singletracker.fragments.UserProfileListFragment
import com.pelrenia.singletracker.services.FCMMessagingService
import com.pelrenia.singletracker.ui.adventure.AdventureModeView
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import com.tbruyelle.rxpermissions.RxPermissions
import kotlinx.android.synthetic.main.activity_main2.*
import org.json.JSONObject
import rx.SingleSubscriber
import rx.functions.Action1

class MainActivity2 : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds this activity so lambdas, intents and alert builders can use it as their Context
     * without qualifying this.
     */
    var context: MainActivity2 = this

    /**
     * One-shot handler for the Payment that PaymentActivity returns; onActivityResult calls it
     * once and then clears it, so a later payment result is ignored unless a new handler is set.
     */
    var paymentCallback: Action1<Payment>? = null

    /**
     * Mirrors whether detail_sheet is in STATE_HIDDEN; it is kept current by the bottom-sheet
     * callback registered at the end of onCreate.
     */
    var detailSheetIsHidden: Boolean = false
    /**
     * Queried again on every read, so it reflects the current setting; only the GPS provider
     * counts, so network-only location still reads as disabled.
     */
    private val isGPSEnabled: Boolean
        get() {
            val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    /**
     * A single map fragment instance reused by the trails button, deep links and meetup display;
     * it stays null until a signed-in user exists.
     */
    var mapFragment: GoogleMapFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        // The config JSON carries major and minor, and optionally patch, while currentAppVersion
        // is indexed as [major, minor, patch]; getInt throws if a key is missing.
        val minAppVersion = DataHandler.getConfigMinAppVersion() as JSONObject
        val currentAppVersion = DataHandler.getCurrentAppVersion()
        // A higher major, or the same major with a higher minor, forces the update dialog.
        // Example: minimum 2.3.0 against installed 2.2.9 gives minor 3 > 2, so it is forced. A
        // minimum of 2.2.5 against 2.2.4 only reaches the optional branch below.
        if (minAppVersion.getInt("major") > currentAppVersion[0].toInt()
                || minAppVersion.getInt("major") == currentAppVersion[0].toInt() && minAppVersion.getInt("minor") > currentAppVersion[1].toInt()
        ) {
            UpdateAppDialog().show(supportFragmentManager, "UpdateAppDialog")
        } else if (minAppVersion.length() > 2
                && minAppVersion.getInt("major") == currentAppVersion[0].toInt()
                && minAppVersion.getInt("minor") == currentAppVersion[1].toInt()
                && minAppVersion.getInt("patch") > currentAppVersion[2].toInt()
        ) {
            val optionalUpdateAlertDialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.optional_update_dialog_title))
                    .setMessage(getString(R.string.optional_update_dialog_message))
                    .setPositiveButton(getString(R.string.optional_update_dialog_positive_button))
                    { _, _ ->
                        try {
                            // The market: scheme opens the store app directly; if nothing on the
                            // device handles it, the catch opens the same listing in a browser.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelrenia.singletracker")))
                        } catch (ex: android.content.ActivityNotFoundException) {
                            /* No Google Play Store app on the device, open the browser */
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrenia.singletracker")))
                        }
                    }
                    .setNegativeButton(getString(R.string.optional_update_dialog_cancel_button))
                    { _, _ -> }
                    .create()
            optionalUpdateAlertDialog.show()
        }

        // Without a user, only sign-in starts here; map setup, the GPS check and intent routing
        // then happen in onActivityResult after a successful login.
        if (UserController.getCurrentUser() == null) {
            openLoginWindow()
        } else {
            mapFragment = GoogleMapFragment()
            // The map fragment receives the same start-ride button this activity shows and hides.
            mapFragment!!.quickRideFab = startRideFab
            // Intent and dynamic-link routing wait for the map to be ready, because both can place
            // markers, zoom, or open details on the map fragment.
            mapFragment!!.mapReady().subscribe {
                handleIntent()
                handleDynamicLinks()
            }

            hideMenuSheet()

            // The container is empty only on a fresh start; after recreation the fragment manager
            // has already restored a fragment, so Today is not added a second time. If the
            // restored fragment is not the map, the ride button is hidden.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, TodayFragment(), "today").addToBackStack("today").commit()
                todayBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
            } else if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is GoogleMapFragment) {
                startRideFab.hide()
            }

            if (!isGPSEnabled) {
                // The only button opens system location settings; the activity keeps running
                // whether or not the user turns GPS on.
                AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.gps_disabled_msg)
                        .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivity(intent)
                        }.show()
            }
        }

        setSupportActionBar(menuToolBar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        menuActionBtn.setOnClickListener { showMenuSheet() }

        startRideFab.setOnClickListener {
            // A quick ride starts only with fine location already granted; otherwise permission is
            // requested under REQUEST_LOCATION_PERMISSION and this click starts nothing.
            if (ActivityCompat.checkSelfPermission(this.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startQuickRide()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        REQUEST_LOCATION_PERMISSION)
            }
        }

        ridersBtn.setOnClickListener {
            // Pushes a back-stack entry named "presence" whose name equals the fragment tag;
            // onBackPressed relies on this match to find and re-attach the fragment.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, UserProfileListFragment.newInstance(), "presence").addToBackStack("presence").commit()

            // Each tab first greys all tabs and hides the FAB and toolbar, then highlights itself.
            uncheckButtons()
            ridersBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
        }

        trailsBtn.setOnClickListener {
            // Reuses the same mapFragment instance under tag and back-stack name "map";
            // onBackPressed uses that name to decide when to show the ride button again.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, mapFragment!!, "map").addToBackStack("map").commit()

            uncheckButtons()
            trailsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
        }

        todayBtn.setOnClickListener {
            // Unlike the other tabs, this records no back-stack entry, so a back press afterwards
            // pops whichever entry was recorded before.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, TodayFragment(), "today").commit()

            uncheckButtons()
            todayBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
        }

        nav_menu.setNavigationItemSelectedListener(this)
        // The navigation header has its own collapse button that closes the menu sheet.
        val header = nav_menu.getHeaderView(0)
        val menuCollapseBtn = header.findViewById<ImageButton>(R.id.menuCollapseBtn)
        menuCollapseBtn.setOnClickListener { hideMenuSheet() }

        val adventureModeView = findViewById<AdventureModeView>(R.id.adventureModeTop)
        adventureModeView.config(this)

        // Runs on every creation, including the signed-out path, so rides left in local storage
        // are retried each time the screen starts.
        uploadLostRides()

        val bottomSheet = findViewById<CardView>(R.id.detail_sheet)
        val behavior = ((bottomSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior
        (behavior as BottomSheetBehavior<*>).setBottomSheetCallback ( object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                detailSheetIsHidden = newState == BottomSheetBehavior.STATE_HIDDEN
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

    }

    /**
     * Resets every tab to grey and hides both the ride button and the toolbar; callers restore the
     * one tab or control that should stay visible.
     */
    fun uncheckButtons() {
        ridersBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
        trailsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
        todayBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
        startRideFab.hide()
        menuToolBar.visibility = View.GONE
    }

    /**
     * Back is resolved in priority order: active adventure mode first, then an open sheet fragment
     * in fragment_container3, then the normal tab back stack. Reordering these branches would let
     * the tab stack pop while a sheet or adventure list is still showing.
     */
    override fun onBackPressed() {
        greetingText.visibility = View.GONE
        // Adventure mode counts as active while adventureModeTop has a view model, which
        // startAdventureMode sets and stopAdventureMode clears; only the adventure list fragment
        // ends the mode on back.
        if (adventureModeTop.viewModel != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container2)
            if (fragment is AdventureModeListFragment) {
                stopAdventureMode()
                supportFragmentManager.beginTransaction().remove(fragment).commit()
                supportFragmentManager.popBackStack()
            } else {
                super.onBackPressed()
            }
        } else if (supportFragmentManager.findFragmentById(R.id.fragment_container3) != null) {
            //Bottom sheet is open and handle it
            val fragment3 = supportFragmentManager.findFragmentById(R.id.fragment_container3)
            supportFragmentManager.beginTransaction().remove(fragment3!!).commitAllowingStateLoss() // This prevents IllegalStateException: Can not perform this action after onSaveInstanceState.
            supportFragmentManager.popBackStack()
            // Brings the detail sheet back expanded and the ride button visible, undoing what
            // openDetailSelection changed.
            hideDetailSelection()

        } else {
            // Tabs are greyed before the pop, and the remaining top entry then decides what comes
            // back. Example: with entries today, presence, map, back removes map, the top becomes
            // presence, the ride button stays hidden and the presence fragment is attached. Only a
            // "map" entry gets its tab re-highlighted.
            uncheckButtons()
            super.onBackPressed()

            //restore buttons
            if (supportFragmentManager.backStackEntryCount != 0) {
                val backStackEntry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
                if (backStackEntry.name == "map") {
                    startRideFab.show()
                    trailsBtn.setTextColor(ContextCompat.getColor(context, R.color.menuTxtWhite))

                } else {
                    startRideFab.hide()
                }
                // The lookup works because back-stack names and fragment tags are the same strings
                // in the tab transactions; when no fragment carries the name as its tag, nothing
                // is attached.
                val fragment = supportFragmentManager.findFragmentByTag(backStackEntry.name)
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                }
            } else {
                // An empty back stack closes the main screen.
                finish()
            }

        }
    }

    fun showMeetup(meetup: MeetupModel) {
        // Runs on the UI thread because it is called from data-loading callbacks.
        runOnUiThread {

            val fm = supportFragmentManager
            // If the map is not on screen, the trails click is replayed and
            // executePendingTransactions commits it at once, so the fragment tagged "map" exists
            // before it is looked up and used.
            if (fm.findFragmentById(R.id.fragment_container) !is GoogleMapFragment) {
                trailsBtn.callOnClick()
                fm.executePendingTransactions()
                mapFragment = fm.findFragmentByTag("map")!! as GoogleMapFragment
            }

            if (mapFragment != null) {
                // zoomTo takes a list, so the single meetup is wrapped in one.
                val meetupWrapper = listOf(meetup)

                mapFragment?.addMeetupToMap(meetup)
                mapFragment?.zoomTo(meetupWrapper)
            }
            // The details sheet opens collapsed even when mapFragment is null, in which case no
            // marker or zoom is applied.
            GoogleMapFragment.openMeetupDetails(meetup, null, fm, mapFragment, BottomSheetBehavior.STATE_COLLAPSED, null)
        }
    }

    /**
     * The meetup id is taken directly or, when an invite id is given, read from the loaded event
     * invite. A failed meetup load still opens details with an empty MeetupModel.
     */
    fun showMeetup(meetupKey: String?, inviteId: String?) {
        val elseWrapper: (meetupId: String?) -> Unit = {
            DataHandler.getMeetup(it)
                    .subscribe(object : SingleSubscriber<MeetupModel>() {
                        override fun onError(error: Throwable) {
                            val emptyMeetup = MeetupModel()
                            showMeetup(emptyMeetup)
                        }

                        override fun onSuccess(meetupModel: MeetupModel) {
                            showMeetup(meetupModel)
                        }
                    })
        }
        if (inviteId == null) {
            elseWrapper(meetupKey)
        } else {
            DataHandler.getEventInvite(inviteId).subscribe { eventInvite ->
                elseWrapper(eventInvite.meetupId)
            }
        }
    }

    private fun showGroup(groupModel: GroupModel, postId: String? = null) {
        val intent = Intent(context, GroupActivity::class.java)
        intent.putExtra(GroupModel.CREATOR.GROUP_MODEL_NAME, groupModel)
        if (postId != null)
            intent.putExtra(GroupModel.CREATOR.GROUP_MODEL_POST, postId)
        context.startActivity(intent)
    }

    /**
     * Same id resolution as showMeetup(String?, String?), but a load error is swallowed, so a
     * failed load opens nothing.
     */
    internal fun showMeetupMsg(meetupId: String?, inviteId: String?) {
        val action: (meetupId: String?) -> Unit = {
            DataHandler.getMeetup(it).subscribe(object : SingleSubscriber<MeetupModel>() {
                override fun onError(error: Throwable) {}

                override fun onSuccess(meetupModel: MeetupModel?) {
                    showMeetup(meetupModel!!)
                }
            })
        }
        if (inviteId == null) {
            action(meetupId)
        } else {
            DataHandler.getEventInvite(inviteId).subscribe { eventInvite ->
                action(eventInvite.meetupId)
            }
        }
    }

    /**
     * Works in two independent stages. First come parcelled extras: meetupModel returns early,
     * while adventureModel and meetupId fall through. Then the action, data and notification
     * extras are checked. It is called from the map-ready callbacks and from onNewIntent.
     */
    internal fun handleIntent() {
        if (intent.hasExtra("meetupModel")) {
            val meetup = intent.getParcelableExtra<Parcelable>("meetupModel")!!
            showMeetup(meetup as MeetupModel)
            trailsBtn.setTextColor(ContextCompat.getColor(this, R.color.menuTxtWhite))
            return
        } else if (intent.hasExtra("adventureModel")) {
            val adventureModel = intent.getParcelableExtra<AdventureModel>("adventureModel")

            // A missing adventureStatus flag defaults to true, so the active-adventure details
            // open.
            val isActive = intent.getBooleanExtra("adventureStatus", true)

            if (isActive) {
                GoogleMapFragment.openActiveAdventureDetails(adventureModel, supportFragmentManager, mapFragment)
            } else {
                GoogleMapFragment.openAdventureDetails(adventureModel, supportFragmentManager, mapFragment)
            }
        } else if (intent.hasExtra("meetupId")) {
            showMeetup(intent.getStringExtra("meetupId"), null)
        }

        val extras = intent.extras
        val action = intent.action
        val data = intent.data

        // Only VIEW or MAIN intents that carry data are treated as deep links; the notification
        // action comes next, and any other intent falls to the click_action extras.
        if ((action == Intent.ACTION_VIEW || action == Intent.ACTION_MAIN) && data != null) {
            handleDeepLink(data)
        } else if (FCMMessagingService.NOTIFICATION_ACTION == action) {
            val notification_action = intent?.getStringExtra(FCMMessagingService.NOTIFICATION_ACTION)
            if (notification_action != null && notification_action == FCMMessagingService.NOTIFICATION_ACTION_MEETUP_IS_STARTING_SOON) {
                val manager = NotificationManagerCompat.from(applicationContext)
                // Cancels the notification posted with id 0 and then broadcasts
                // ACTION_CLOSE_SYSTEM_DIALOGS to close the notification shade before the meetup
                // opens.
                manager.cancel(0)

                val meetupId = intent?.getStringExtra(FCMMessagingService.NOTIFICATION_MEETUP_ID)
                val closeNotificationDialogIntent = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                applicationContext.sendBroadcast(closeNotificationDialogIntent)
                showMeetup(meetupId, null)
            }

        } else {
            //FCM Messages
            if (extras != null) {
                val clickAction = extras.get("click_action")
                // These four click actions all open the meetup by meetUpID with the loading
                // fallback. newMeetUpMessage uses showMeetupMsg, which opens nothing on a load
                // error.
                if (clickAction == "meetupIsStartingSoon"
                        || clickAction == "meetupParticipantChange"
                        || clickAction == "rememberToInvite"
                        || clickAction == "inviteYourFriends") {

                    showMeetup(extras.get("meetUpID").toString(), null)
                } else if (clickAction == "newMeetUpMessage") {
                    showMeetupMsg(extras.get("meetUpID").toString(), null)
                } else if (clickAction == "openGroup") {
                    val key = extras.get(FCMMessagingService.NOTIFICATION_GROUP_KEY) as String
                    // single() takes the one emitted group; the activity opens only for a non-null
                    // model.
                    DataHandler.getGroup(key).single().subscribe { groupModel ->
                        if (groupModel != null)
                            showGroup(groupModel)
                    }
                } else if (clickAction == "newGroupPost") {
                    val key = extras.get(FCMMessagingService.NOTIFICATION_GROUP_KEY) as String
                    val post_key = extras.get(FCMMessagingService.NOTIFICATION_GROUP_POST_KEY)
                    DataHandler.getGroup(key).single().subscribe { groupModel ->
                        if (groupModel != null)
                            showGroup(groupModel, post_key as String)
                    }
                } else if (clickAction == "rideReady") {
                    // A missing ride key means the rating screen is not opened.
                    val rideId = extras.get(FCMMessagingService.NOTIFICATION_RIDE_KEY) as String?
                    if (rideId != null) {
                        val i = Intent(this, RatingActivity::class.java)
                        i.putExtra("rideId", rideId)
                        // This request code is routed to finishAndShowResults in onActivityResult.
                        startActivityForResult(i, RideActivity.FINISH_REQUEST_CODE)
                    }
                } else if (clickAction == "feedEntryComment") {
                    // The local intent shadows the activity's intent property inside this
                    // callback.
                    DataHandler.getPost(extras.get("feedEntryKey") as String?).single().subscribe { postModel ->
                        val intent = Intent(this, PostActivity::class.java)
                        intent.putExtra("post", postModel)
                        startActivity(intent)
                    }
                } else if(clickAction == "openProfile") {
                    val intent = Intent(context, ProfileActivity::class.java)
                    // The profile loads first and is put in the bundle before the activity starts;
                    // load errors are swallowed, so nothing opens.
                    val bundle = Bundle()
                    DataHandler.getUserInfo(extras.getString("profileKey")).toSingle().subscribe({ userProfile ->
                        bundle.putParcelable("userProfile", userProfile)
                        intent.putExtras(bundle)
                        startActivity(intent)
                     }, {  })
                }
            }

        }
    }

    /**
     * Results are routed by request code, so each code used by this activity must stay distinct:
     * login, ride finish, image picker, 2001 for trail selection, and payment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == LOGIN_REQUEST_CODE) {
            // The response is read before the result check so a failed attempt can report its
            // error.
            val response = IdpResponse.fromResultIntent(data)

            if (resultCode == Activity.RESULT_OK) {
                val currentUser = FirebaseAuth.getInstance().currentUser
                // Registers the signed-in user first, then repeats onCreate's signed-in setup: map
                // fragment, map-ready routing, menu sheet and initial Today fragment.
                UserController.userLoggedIn(currentUser)

                mapFragment = GoogleMapFragment()
                mapFragment!!.quickRideFab = startRideFab
                mapFragment!!.mapReady().subscribe {
                    handleIntent()
                    handleDynamicLinks()
                }

                hideMenuSheet()

                if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.fragment_container, TodayFragment(), "today").addToBackStack("today").commit()
                    todayBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                } else if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is GoogleMapFragment) {
                    startRideFab.hide()
                }

                // take(1) uses only the first permission result. Unlike the onCreate check, OK
                // here finishes the activity instead of opening settings.
                RxPermissions.getInstance(context).request(Manifest.permission.ACCESS_FINE_LOCATION).take(1).subscribe { _ ->
                    if (!isGPSEnabled) {
                        AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.gps_disabled_msg)
                                .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                                    dialogInterface.dismiss()
                                    finish()
                                }.show()
                    }
                }
            } else {
                // On failure, sign-in reopens at once. The error dialog and log appear only when a
                // response came back, and OK on that dialog finishes this activity.
                openLoginWindow()
                if (response != null) {
                    AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(resultCode.toString() + " : " + response.error?.toString())
                            .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                finish()
                            }.show()
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.log("E/TAG: " + response.error)
                }
            }
        } else if (requestCode == RideActivity.FINISH_REQUEST_CODE) {
            // Both a finished ride and a rating started from a rideReady notification come back
            // here and end this screen.
            finishAndShowResults(data)
        } else if (requestCode == ImagePickerActivity.IMAGEPICKER_REQUEST_CODE) {
            // The new feed item is fetched only when Today is the fragment on screen and the
            // picker returned OK with a feedEntryKey.
            val todayFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

            if (todayFragment is TodayFragment && resultCode == Activity.RESULT_OK) {
                val feedEntryKey = data?.getStringExtra("feedEntryKey")

                if (feedEntryKey != null) {
                    todayFragment.getFeedItem(feedEntryKey)
                }
            }
        } else if (data != null && requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // The returned trackId preselects the trail in the arrange-ride dialog.
            val trailKey = data.getStringExtra("trackId")
            openArrangeRideDialog(trailKey)
        } else if (data != null && requestCode == PaymentActivity.PAYMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val payment = data.getSerializableExtra(PaymentActivity.PAYMENT_REQUEST_DATA) as Payment
            if (paymentCallback != null) {
                // The handler is cleared right after use so it fires once per request.
                paymentCallback!!.call(payment)
                paymentCallback = null
            }
        }
    }

    /**
     * Opens the results screen when a ProfileRideModel is present under PROFILERIDE_RESULT_KEY,
     * then always finishes this activity, even with no data.
     */
    private fun finishAndShowResults(data: Intent?) {
        val extras = data?.extras
        if (extras != null) {
            val profileRide = extras.getParcelable<ProfileRideModel>("PROFILERIDE_RESULT_KEY")
            if (profileRide != null) {
                ResultActivity.open(this, profileRide)
            }
        }
        finish()
    }

    internal fun handleDynamicLinks() {
        // Listeners are bound to this activity, so they stop with it; a resolved link goes through
        // the same handleDeepLink path as VIEW intents, and failures are only printed.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    // Get deep link from result (may be null if no link is found)

                    val deepLink = pendingDynamicLinkData?.link
                    if (deepLink != null) {
                        handleDeepLink(deepLink)
                    }
                }
                .addOnFailureListener(this) { e -> println("Dynamic Link: " + e.toString()) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //Set the new intent to this activity
        setIntent(intent)
        handleIntent()
    }

    private fun handleDeepLink(data: Uri) {
        val lambda: () -> Unit = {
            val code = 999 //Code I'm free to choose
            val newMeetup = MeetupModel()
            val list = data.pathSegments
            val last = list.lastOrNull()

            if (list.size == 3) {
                val adventureModel = AdventureModel()
                val meetupModel = MeetupModel()
                var adventureId: String? = null
                var meetupId: String? = null
                when (list[1]) {
                    "adventures" -> adventureId = last
                    "meetups" -> meetupId = last
                }
                adventureModel.key = adventureId
                newMeetup.adventureId = adventureId
                meetupModel.key = meetupId
                when (list[1]) {
                    "adventures" -> GoogleMapFragment.openAdventureDetails(adventureModel, supportFragmentManager, mapFragment)
                    "meetups" -> {
                        // The map is committed at once with executePendingTransactions so it is
                        // attached before meetup details open on it.
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container, mapFragment!!).addToBackStack("map").commit()
                        uncheckButtons()
                        supportFragmentManager.executePendingTransactions()
                        GoogleMapFragment.openMeetupDetails(meetupModel, null, supportFragmentManager, mapFragment, BottomSheetBehavior.STATE_COLLAPSED, null)
                    }
                }
            } else {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, mapFragment!!).addToBackStack("map").commit()
                uncheckButtons()
                supportFragmentManager.executePendingTransactions()
                // This opens only when mapFragment has a current location.
                mapFragment!!.currentLocation?.let { EventDetailsActivity.open(this, newMeetup, it, code) }
            }
        }

        // Deep links are handled only for a signed-in user; otherwise the sign-in screen opens in
        // their place.
        if (UserController.getCurrentUser() == null) {
            openLoginWindow()
        } else {
            lambda()
        }
    }

    /**
     * Sign-in offers email, Google and Facebook with Smart Lock off; the result returns to
     * onActivityResult under LOGIN_REQUEST_CODE.
     */
    fun openLoginWindow() {
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.login_theme)
                        .setLogo(R.drawable.ic_mtb_utd_logo)
                        .setAvailableProviders(
                                listOf(AuthUI.IdpConfig.EmailBuilder().build(), AuthUI.IdpConfig.GoogleBuilder().build(), AuthUI.IdpConfig.FacebookBuilder().build()))
                        .build(), LOGIN_REQUEST_CODE)
    }

    /**
     * trailKey becomes an argument only when given, so the menu entry opens the dialog with no
     * trail preselected.
     */
    private fun openArrangeRideDialog(trailKey: String? = null) {
        val dialogFragment = ArrangeRideDialogFragment()
        if (trailKey != null) {
            val args = Bundle()
            args.putString("trailKey", trailKey)
            dialogFragment.arguments = args
        }
        dialogFragment.show(supportFragmentManager, "123")
    }

    private fun startQuickRide() {
        SingleTrackerApplication.startRide(this, null, false)
    }

    /**
     * Setting the view model is what marks adventure mode active for onBackPressed. With no
     * arguments, the openDetailSheet call resolves to the overload without defaults, which expands
     * the sheet.
     */
    fun startAdventureMode(adventureModel: AdventureModel) {
        adventureModeTop.viewModel = (adventureModel)
        openDetailSheet()
        mapFragment?.setMyLocationButtonPadding(resources.getDimensionPixelSize(R.dimen.adventure_mode_padding))
    }

    /**
     * Reverses startAdventureMode: clears the view model and markers, and returns the camera to
     * the map's saved target and zoom only when a target exists. It then hides the detail sheet
     * and removes the extra button padding.
     */
    fun stopAdventureMode() {
        val adventureModeView = findViewById<AdventureModeView>(R.id.adventureModeTop)
        adventureModeView.viewModel = (null)
        mapFragment?.removeMarkers()
        mapFragment?.adventureModeActive = false
        if (mapFragment?.target != null)
            mapFragment?.moveCamera(mapFragment?.target!!, false, mapFragment?.zoom!!)
        hideDetailSheet()
        mapFragment?.setMyLocationButtonPadding(0)
    }

    // Sheets
    private fun hideMenuSheet() {
        val bottomSheet = findViewById<FrameLayout>(R.id.menu_sheet)
        val behavior = ((bottomSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior

        (behavior as BottomSheetBehavior<*>).setHideable(true)
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun showMenuSheet() {
        val bottomSheet = findViewById<FrameLayout>(R.id.menu_sheet)
        val behavior = ((bottomSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior

        (behavior as BottomSheetBehavior<*>).state = BottomSheetBehavior.STATE_EXPANDED
        // With collapse skipped, dragging the expanded menu down goes straight to hidden.
        behavior.setSkipCollapsed(true)
    }

    fun showDetailSheet() {
        // Posted to the UI thread so background callbacks can call it; hideability is left
        // unchanged.
        runOnUiThread {
            val detailSheet = findViewById<CardView>(R.id.detail_sheet)
            val behavior = ((detailSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Both state and hideability are set together. A call without arguments picks the
     * zero-argument openDetailSheet below, not these defaults.
     */
    fun openDetailSheet(behaviorState: Int = BottomSheetBehavior.STATE_COLLAPSED, hideAble: Boolean = false) {
        val detailSheet = findViewById<CardView>(R.id.detail_sheet)
        val behavior = ((detailSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        behavior.setHideable(hideAble)
        behavior.state = behaviorState
    }

    /**
     * Swaps the two cards: the selection card hides and the detail sheet expands without being
     * hideable. The ride button returns and the meeting-point image and greeting text disappear.
     */
    fun hideDetailSelection() {
        val detailSelection = findViewById<CardView>(R.id.detail_selection)
        val behaviorDetailSelection = ((detailSelection.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        behaviorDetailSelection.setHideable(true)
        behaviorDetailSelection.state = BottomSheetBehavior.STATE_HIDDEN

        val detailSheet = findViewById<CardView>(R.id.detail_sheet)
        val behaviorDetailSheet = ((detailSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        behaviorDetailSheet.setHideable(false)
        behaviorDetailSheet.state = BottomSheetBehavior.STATE_EXPANDED

        val startRideFab = findViewById<FloatingActionButton>(R.id.startRideFab)
        startRideFab.show()

        val imgMeetingPoint = findViewById<ImageView>(R.id.imgMeetingPoint)
        imgMeetingPoint.visibility = View.INVISIBLE

        greetingText.visibility = View.GONE
    }

    /**
     * Mirror of hideDetailSelection; the meeting-point image appears only when requested.
     */
    fun openDetailSelection(showMeetingLocationMarker: Boolean = false) {
        val detailSelection = findViewById<CardView>(R.id.detail_selection)
        val bottomSheetBehavior = ((detailSelection.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        bottomSheetBehavior.setHideable(false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val detailSheet = findViewById<CardView>(R.id.detail_sheet)
        val detailSheetBehavior = ((detailSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        detailSheetBehavior.setHideable(true)
        detailSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        val startRideFab = findViewById<FloatingActionButton>(R.id.startRideFab)
        startRideFab.hide()

        if (showMeetingLocationMarker) {
            val imgMeetingPoint = findViewById<ImageView>(R.id.imgMeetingPoint)
            imgMeetingPoint.visibility = View.VISIBLE
        }
    }

    /**
     * Collapses without changing hideability, so the sheet stays on screen at its peek height.
     */
    fun closeDetailSheet() {
        val detailSheet = findViewById<CardView>(R.id.detail_sheet)
        val behavior = ((detailSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun openDetailSheet() {
        val detailSheet = findViewById<CardView>(R.id.detail_sheet)
        val behavior = ((detailSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hideDetailSheet() {
        val detailSheet = findViewById<CardView>(R.id.detail_sheet)
        val behavior = ((detailSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        behavior.setHideable(true)
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun changeDetailSheetState(behaviorState: Int = BottomSheetBehavior.STATE_COLLAPSED){
        val detailSheet = findViewById<CardView>(R.id.detail_sheet)
        val behavior = ((detailSheet.layoutParams) as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        // The sheet is made non-hideable before the new state is applied.
        behavior.setHideable(false)
        behavior.state = behaviorState
    }

    /**
     * Records the suppressListener choice from the most recent showTextOverlay call.
     */
    private var suppressGreetingTextListener = false
    /**
     * The overlay is hidden again on back press and in hideDetailSelection.
     */
    fun showTextOverlay(textId: Int, suppressListener: Boolean = true) {
        suppressGreetingTextListener = suppressListener
        findViewById<TextView>(R.id.greetingText).setText(textId)
        greetingText.visibility = View.VISIBLE
        greetingText.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every selection, handled or not, closes the menu sheet; returning true displays the item
        // as selected.
        when (item.itemId) {
            R.id.nav_create_meetup -> openArrangeRideDialog()
            R.id.nav_create_group -> {
                // Group creation starts only from the dialog's positive button; the dialog has no
                // cancel button.
                val alertDialog = AlertDialog.Builder(this)
                        .setTitle(getString(R.string.temp_group_dialog_title))
                        .setMessage(getString(R.string.temp_group_dialog_message))
                        .setPositiveButton(getString(R.string.temp_group_dialog_positive_btn))
                        { _, _ ->
                            startActivity(Intent(this, CreateGroupActivity::class.java))
                        }
                        .create()
                alertDialog.show()
            }
            R.id.nav_create_post -> {
                val createPostIntent = Intent(this, CreatePostActivity::class.java)
                startActivity(createPostIntent)
            }
            R.id.nav_search -> {
                val searchIntent = Intent(this, SearchActivity::class.java)
                startActivity(searchIntent)
            }
        }
        hideMenuSheet()
        return true
    }

    private fun uploadLostRides() {
        // Rides stored in the local SQLite database are uploaded along with their count, and the
        // database is emptied on each upload emission.
        val db = SqlLiteDbHandler(this)

        val rides = db.ridesInDb
        if (rides != null) {
            DataHandler.uploadSqlLiteRides(rides, rides.size)
                    .subscribe { db.emptyDb() }
        }
    }

    /**
     * REQUEST_LOCATION_PERMISSION is public and LOGIN_REQUEST_CODE private; neither may reuse
     * another request code routed in onActivityResult.
     */
    companion object {
        const val REQUEST_LOCATION_PERMISSION = 3001
        private const val LOGIN_REQUEST_CODE = 1001
    }
}
