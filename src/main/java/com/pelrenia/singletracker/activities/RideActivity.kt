/*
 * Runs the screen shown during an active ride: it starts or reattaches to RideService, draws the
 * ride on a map, and shows elapsed time, distance and the tilt sensor's state.
 * RideService.INSTANCE is read directly for locations, the trail and ending the ride, while local
 * "BROADCAST_UPDATE" broadcasts drive the periodic UI refresh. Each broadcast also restarts a
 * five-second watchdog, so a stalled service surfaces as a dialog. When online, the user can
 * attach the ride to an upcoming calendar meetup, and other participants are linked to the rider
 * by two-point polylines. Ending the ride either goes through RatingActivity and then
 * ResultActivity, or deletes a ride that is too short.
 */
package com.pelrenia.singletracker.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bigkoo.svprogresshud.SVProgressHUD
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.SingleTrackerApplication
import com.pelrenia.singletracker.controllers.BLEController
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.CalendarEventModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.ProfileRideModel
import com.pelrenia.singletracker.data.models.RideModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.helpers.DistanceFormatter
import com.pelrenia.singletracker.services.RideService
import com.pelrenia.singletracker.ui.TextViewIndicator
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.slf4j.LoggerFactory

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class RideActivity : BaseActivity() {

    companion object {

        /**
         * Request code for RatingActivity, started by endRide; onActivityResult finishes this
         * screen whenever a result comes back with this code, whatever its result code.
         */
        const val FINISH_REQUEST_CODE = 1010
        /**
         * Boolean intent extra read by processIntent; when true the help screen opens with
         * skipCount false.
         */
        const val TILT_DETECTED = "tiltDetected"
        /**
         * Boolean intent extra read by processIntent; when true endRide runs, which still asks the
         * user before anything is ended.
         */
        const val SHOULD_STOP = "processIntent"
        const val EXTRA_SHOW_START_CONFIRMATION = "showConfirmationDialog"
    }

    /**
     * Holds the ride returned by RideService.endRide; its key goes to RatingActivity or to
     * DataHandler.deleteRide.
     */
    private var rideModel: RideModel? = null

    /**
     * Pending five-second timer from setWatchdog; it is replaced on every UI broadcast and
     * unsubscribed in onDestroy.
     */
    private var watchDog: Subscription? = null

    /**
     * Map polyline id of the rider's own track; null until createOrUpdateTrail first adds the
     * line, after which the same line is updated in place.
     */
    private var trailId: String? = null

    /**
     * Trail chosen by getTrack in onCreate and drawn highlighted when no adventure key was passed.
     */
    private var trail: TrailModel? = null

    /**
     * Null until the map fragment reports ready, so broadcasts received earlier update the text
     * fields but draw nothing.
     */
    private var googleMapFragment: GoogleMapFragment? = null

    /**
     * Upcoming calendar meetups, filled by the onNext of getCalendarMeetups and read when that
     * stream completes to build the selection dialog.
     */
    private var events: ArrayList<CalendarEventModel> = ArrayList()

    private val logger = LoggerFactory.getLogger(RideService::class.java)

    /**
     * Handles each "BROADCAST_UPDATE" from the service: redraws map lines, re-arms the watchdog
     * and refreshes the time, distance and tilt-state texts. Missing extras count as zero.
     */
    private val updateUIReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val totalSeconds = intent.getLongExtra("EXTRA_SECONDS", 0)
            val totalDistance = intent.getDoubleExtra("EXTRA_TOTAL_DISTANCE", 0.0)

            logger.trace("onReceive called: totalDistance = $totalDistance totalSeconds = $totalSeconds")

            // Both redraws read RideService.INSTANCE directly and do not use the broadcast's
            // extras.
            googleMapFragment?.let {
                createOrUpdateTrail(it)
                createOrUpdateMeetupPolyLines(it)
            }

            // Cancelling the old timer before starting a new one means the stopped-service dialog
            // appears only if five seconds pass without any broadcast.
            watchDog?.unsubscribe()
            setWatchdog()

            // Splits a seconds count into clock fields, e.g. 3725 gives 1 hour, 62 % 60 = 2
            // minutes and 5 seconds, shown as 01:02:05. Hours are not wrapped, so 100000 seconds
            // shows 27:46:40.
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600

            findViewById<TextView>(R.id.timeTextView)
                    .text = String.format("%02d:%02d:%02d", hours, minutes, seconds)

            findViewById<TextView>(R.id.distanceTextView).text = DistanceFormatter.formatDist(totalDistance.toFloat())

            val tiltRideStateValue = intent.getIntExtra("EXTRA_TILT_RIDE_STATE", 0)

            // A value matching none of the five states leaves the previous text in place.
            when (tiltRideStateValue) {
                RideService.TILT_STATE_NO_DATA -> {
                    findViewById<AppCompatTextView>(R.id.tiltStateTextView).setText(R.string.tilt_status_no_data)
                }
                RideService.TILT_STATE_BIKING -> {
                    findViewById<AppCompatTextView>(R.id.tiltStateTextView).setText(R.string.tilt_status_biking)
                }
                RideService.TILT_STATE_PAUSED -> {
                    findViewById<AppCompatTextView>(R.id.tiltStateTextView).setText(R.string.tilt_status_paused)
                }
                RideService.TILT_STATE_IMPACT -> {
                    findViewById<AppCompatTextView>(R.id.tiltStateTextView).setText(R.string.tilt_status_impact)
                }
                RideService.TILT_STATE_CRASHED -> {
                    findViewById<AppCompatTextView>(R.id.tiltStateTextView).setText(R.string.tilt_status_crached)
                }
            }

        }
    }

    private var adventureKey: String? = null

    /**
     * Maps a meetup participant's user id to the id of the polyline drawn from the rider to that
     * participant; cleared in onResume.
     */
    private val meetupPolyLines = HashMap<String?, String?>()

    /**
     * Sets up the ride screen in a fixed order: arms the watchdog, wires buttons, registers the
     * receiver, prepares the map, starts the service if needed, handles the launch intent, then
     * subscribes to tilt device status and, when online, offers meetups.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride)

        // Armed before the service is started, so the service has five seconds from creation to
        // send its first broadcast.
        setWatchdog()

        val rideActivity = this

        // Help button flow: with a last known location, it shows a confirmation whose OK button
        // counts down and opens the help screen on its own. Without a location nothing happens,
        // and errors are turned into a null location.
        findViewById<AppCompatButton>(R.id.helpMeButton).setOnClickListener {

            GPSController.getLastKnownLocation(rideActivity)
                    .onErrorReturn { null }
                    .subscribe { location: Location? ->
                        if (location != null) {
                            val handler = Handler(Looper.getMainLooper())

                            // Single-element arrays let the Runnable below change the count and
                            // the cancel flag captured from this scope.
                            val countdown = intArrayOf(15)
                            val isCancelled = booleanArrayOf(false)

                            val dialog = AlertDialog.Builder(rideActivity)
                                    .setTitle(R.string.call_help_title)
                                    .setMessage(R.string.callHelpMessage)
                                    .setPositiveButton(getOKButtonText(countdown[0])) { _, _ ->
                                        openHelpDialog(true)
                                    }
                                    .setNegativeButton(android.R.string.cancel) { _, _ -> isCancelled[0] = true }
                                    .show()

                            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            // Counts the OK button down once a second and opens the help screen when it reaches the end
                            val callback = object : Runnable {
                                override fun run() {
                                    if (isCancelled[0]) {
                                        handler.removeCallbacks(this)
                                        return
                                    }
                                    // From 15 the button goes 14, 13 … down to 1 one second apart.
                                    // On the tick after showing 1, about 15 seconds after the
                                    // dialog opened, the dialog closes and help opens without the
                                    // user's confirmation.
                                    if (countdown[0] > 1) {
                                        countdown[0]--
                                        handler.postDelayed(this, 1000L)
                                        positiveButton.setText(getOKButtonText(countdown[0]))
                                    } else {
                                        dialog.dismiss()
                                        openHelpDialog(true)
                                        handler.removeCallbacks(this)
                                    }
                                }
                            }

                            // Any dismissal, by either button or by the countdown itself, removes
                            // the pending tick so no help screen opens after the dialog is gone.
                            dialog.setOnDismissListener { handler.removeCallbacks(callback) }
                            handler.postDelayed(callback, 1000L)
                        }
                    }
        }

        // The adventure key switches the map into adventure mode below and is passed on to
        // RideService by startService.
        adventureKey = intent.getStringExtra("adventureKey")

        // The floating button and the back button both go through endRide, so the ride always ends
        // through the same confirmation dialogs.
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { endRide() }

        findViewById<FloatingActionButton>(R.id.fab).show()

        setSupportActionBar(findViewById<Toolbar?>(R.id.toolbar))

        // Registered here and unregistered in onDestroy, so updates arrive for the whole life of
        // this activity, including while it is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                updateUIReceiver,
                IntentFilter("BROADCAST_UPDATE")
        )

        title = ""

        // Read before startService, so a running service's trail takes precedence over the one in
        // the launch intent.
        trail = getTrack()

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as GoogleMapFragment

        // Tells the map fragment to follow the user's location while the ride runs.
        mapFragment.followUserLocation = true

        // Runs once the map is ready. It draws either the adventure's content or the highlighted
        // trail, adds the rider's own track, then centres on the last known location.
        mapFragment
                .mapReady()
                .subscribe({ map ->

                    googleMapFragment = map

                    try {
                        // A latitude of exactly 0.0 counts as absent. The camera moves to the
                        // passed coordinates only in adventure mode.
                        if (intent.getDoubleExtra("lat", 0.0) != 0.0) {
                            val lat = intent.getDoubleExtra("lat", 0.0)
                            val lon = intent.getDoubleExtra("long", 0.0)
                            val coordinates = com.google.android.gms.maps.model.LatLng(lat, lon)
                            if (adventureKey != null) {
                                map?.moveCamera(coordinates, true)
                            }
                        }

                        adventureKey?.let {
                            map?.adventureModeActive = true
                            // Each adventure content item is loaded separately: trail-type items
                            // are drawn as tracks, and every other item is added as a point of
                            // interest.
                            DataHandler
                                    .getAdventureItemContent(it)
                                    .subscribe({ adventureItemContent ->
                                        for (adventureItemContentModel in adventureItemContent) {
                                            if (adventureItemContentModel.isTrailType) {
                                                DataHandler
                                                        .getTrackById(adventureItemContentModel.refKey)
                                                        .subscribe { loadedTrail -> map?.drawTrack(loadedTrail, null, false, false, false, false, true) }
                                            } else {
                                                DataHandler
                                                        .getPoiById(adventureItemContentModel.refKey)
                                                        .subscribe { poiModel ->
                                                            (map as GoogleMapFragment).addPoiToMap(
                                                                    poiModel,
                                                                    adventureItemContentModel,
                                                                    null
                                                            )
                                                        }
                                            }
                                        }
                                    }) { it.printStackTrace() }
                        } ?: run {
                            // Reached only when there is no adventure key.
                            if (trail != null) {
                                googleMapFragment?.drawTrackHighlighted(trail!!)
                            }
                        }

                        // Adds the rider's track right away, without waiting for the first
                        // broadcast.
                        createOrUpdateTrail(map)
                    } catch (e: Exception) {
                    }

                    // Fetched after the drawing above, so when a location arrives the camera ends
                    // up there, even after the adventure-mode move.
                    GPSController.getLastKnownLocation(rideActivity)
                            .onErrorReturn { null }
                            .subscribe { location: Location? ->
                                if (location != null) {
                                    googleMapFragment?.moveCamera(com.google.android.gms.maps.model.LatLng(location.latitude, location.longitude), false)
                                }
                            }

                }, LogAction())

        // On every creation where the app is not exempt from battery optimisation, the system
        // dialog asking for the exemption is opened.
        try {

            val packageName = applicationContext.packageName

            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent()

                intent.action = android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")

                startActivity(intent)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        // Starts the service only if it is not already running, so reopening this screen during a
        // ride reattaches without starting a second ride.
        if (!RideService.IS_RUNNING) {
            startService()
            logger.trace("RideService Started")
        }

        // Handles stop and tilt flags carried by the launch intent; later intents arrive through
        // onNewIntent.
        processIntent(intent)

        // Battery level for tilt device 1, passed straight to the indicator as its image level;
        // set to 0 while the device is reconnecting.
        unSubOnDestroyBag.add(
            SingleTrackerApplication.getInstance().bleController.getBatteryLevel(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    findViewById<ImageView>(R.id.tilt01BatIndicator).setImageLevel(it)
                }, LogAction())
        )

        unSubOnDestroyBag.add(
            SingleTrackerApplication.getInstance().bleController.getDeviceStatus(BLEController.TILT_DEVICE_01)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Connected shows connected. Connecting shows connecting and empties the battery
                    // indicator. Not set up clears the text, and other values change nothing.
                    when (it) {
                        BLEController.DEVICE_CONNECTED -> {
                            findViewById<AppCompatTextView>(R.id.tilt_status_textview).setText(R.string.connected)
                        }
                        BLEController.DEVICE_CONNECTING -> {
                            findViewById<ImageView>(R.id.tilt01BatIndicator).setImageLevel(0)
                            findViewById<AppCompatTextView>(R.id.tilt_status_textview).setText(R.string.connecting)
                        }
                        BLEController.DEVICE_NOT_SETUP -> {
                            findViewById<AppCompatTextView>(R.id.tilt_status_textview).text = ""
                        }
                    }
                }, LogAction()))

        // The meetup offer runs only with a cellular, Wi-Fi or Ethernet network. The status bar
        // stays visible while the query runs.
        if (isOnline(this)) {
            findViewById<TextView>(R.id.statusBar).visibility = View.VISIBLE

            // Queries the current user's calendar meetups from now on, on the IO scheduler. The
            // dialog is built in doOnCompleted because by then onNext has already stored the
            // results in events.
            unSubOnDestroyBag.add(
                    DataHandler.getCalendarMeetups(UserController.getCurrentUser().userId, "profile",
                            null, System.currentTimeMillis(), null, false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnCompleted {
                                // With meetups found, a single-choice list is offered. With none,
                                // a "none found" message shows for five seconds and is then
                                // hidden.
                                if (events.isNotEmpty()) {
                                    findViewById<TextView>(R.id.statusBar).visibility = View.GONE
                                    val items = ArrayList<CharSequence>()
                                    for (i in events) {
                                        items.add(i.title!!)
                                    }
                                    val items2: Array<CharSequence> = items.toTypedArray()
                                    val alertDialog = AlertDialog.Builder(this)
                                    alertDialog.setTitle(getString(R.string.ride_meetup_selection_dialog))
                                    // Nothing is checked at first (-1), and the choice is read
                                    // from the list view only when the positive button is pressed.
                                    alertDialog.setSingleChoiceItems(
                                            items2, -1
                                    ) { _, _ ->
                                    }

                                    alertDialog.setPositiveButton(getString(R.string.ride_meetup_selection_dialog_positive_btn)) { dialog, _ ->

                                        val selectedPosition = (dialog as AlertDialog).listView.checkedItemPosition

                                        // If the user is not yet a participant of the chosen
                                        // meetup, it is joined first. Otherwise its key is saved
                                        // and the status bar links to the meetup, as joinMeetup
                                        // also does after a successful join.
                                        if (selectedPosition != ListView.INVALID_POSITION) {
                                            unSubOnDestroyBag.add(
                                                    DataHandler.getMeetup(events[selectedPosition].meetupKey, true)
                                                            .subscribe({ meetupModel ->
                                                                if (!meetupModel.participants.containsKey(UserController.getCurrentUser().userId)) {
                                                                    joinMeetup(meetupModel)
                                                                } else {
                                                                    val key = "ride_meetup_key"
                                                                    Settings.put(key, meetupModel.key)
                                                                    findViewById<TextView>(R.id.statusBar).text = resources
                                                                            .getString(R.string.ride_meetup_statusbar_participating_txt, meetupModel.title)
                                                                    findViewById<TextView>(R.id.statusBar).setOnClickListener {
                                                                        val intent = Intent(this, MeetupActivity::class.java)
                                                                        intent.putExtra("meetupKey", meetupModel.key)
                                                                        startActivity(intent)
                                                                    }
                                                                    findViewById<TextView>(R.id.statusBar).visibility = View.VISIBLE
                                                                }
                                                            }, LogAction())
                                            )
                                        }
                                    }

                                    alertDialog.setNegativeButton(getString(R.string.ride_meetup_selection_dialog_negative_btn), null)
                                    alertDialog.setCancelable(true)

                                    val dialog = alertDialog.create()

                                    dialog.show()

                                    // The positive button starts disabled and grey, and is enabled
                                    // and turned green by the first tap on a list item.
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.menuTxtGrey))

                                    dialog.listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = position != ListView.INVALID_POSITION
                                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.mtbUtdGreen))
                                    }
                                } else {
                                    findViewById<TextView>(R.id.statusBar).text = resources.getString(R.string.ride_meetup_statusbar_non_found)
                                    findViewById<TextView>(R.id.statusBar).postDelayed({
                                        findViewById<TextView>(R.id.statusBar).visibility = View.GONE
                                    }, 5000)
                                }
                            }
                            .subscribe({ events = it }, {
                                Timber.e(it, "Error in getCalendarMeetups() -> RideActivity:")
                            })
            )
        }
    }

    /**
     * Shows a "service stopped" dialog five seconds after being called unless it is unsubscribed
     * first; the receiver re-arms it on each broadcast. The timer may fire off the main thread,
     * hence runOnUiThread, and nothing is shown once the activity is finishing.
     */
    private fun setWatchdog() {
        watchDog = Observable.timer(5, TimeUnit.SECONDS)
                .subscribe {
                    if (!this@RideActivity.isFinishing) {
                        this@RideActivity.runOnUiThread {
                            AlertDialog.Builder(this)
                                    .setTitle(R.string.service_stopped_title)
                                    .setMessage(R.string.service_stopped_msg)
                                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                                    .show()
                        }
                    }
                }
    }

    /**
     * Draws the rider's recorded locations as one polyline. The first call adds the line and keeps
     * its id; later calls replace its points and move the map to the service's last location. It
     * does nothing when the service or its location list is missing.
     */
    private fun createOrUpdateTrail(map: GoogleMapFragment?) {

        val rideService = RideService.INSTANCE

        val locations = rideService?.locations ?: return

        val lastLocation = rideService.mLastLocation

        try {
            if (trailId != null) {

                googleMapFragment?.updatePolyline(trailId!!, locations)

                lastLocation?.let { map!!.followLocation(it, false, false) }

            } else {
                trailId = map?.addPolyline(locations, ContextCompat.getColor(this, R.color.colorAccent), false)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * For each meetup participant other than the current user, keeps a two-point line from the
     * rider's last location to the participant. A line is added the first time a participant is
     * seen and updated afterwards, and nothing is drawn until the service has a last location.
     */
    private fun createOrUpdateMeetupPolyLines(map: GoogleMapFragment?) {

        val rideService = RideService.INSTANCE

        val lastLocation = rideService?.mLastLocation

        val meetupLocations = map?.meetupParticipantsLocations

        // Only the receiver calls this, and only inside googleMapFragment?.let, so map is not null
        // here.
        if (meetupLocations!!.isNotEmpty()) {
            try {
                for ((key, latLng) in meetupLocations) {
                    if (UserController.getCurrentUser().userId != key &&
                            meetupPolyLines.containsKey(key)) {
                        lastLocation?.let {
                            val polylinePoints = listOf(
                                    com.google.android.gms.maps.model.LatLng(lastLocation.latitude, lastLocation.longitude),
                                    latLng
                            )

                            val polyId = meetupPolyLines[key]

                            googleMapFragment?.updatePolyline(polyId!!, polylinePoints)
                        }
                    } else if (UserController.getCurrentUser().userId != key &&
                            !meetupPolyLines.containsKey(key)) {
                        lastLocation?.let {
                            val polyLinePoints = listOf(
                                    com.google.android.gms.maps.model.LatLng(lastLocation.latitude, lastLocation.longitude),
                                    latLng
                            )

                            val polyId = map?.addPolyline(polyLinePoints, ContextCompat.getColor(this, R.color.defaultColor), true)

                            // Recording the id makes the next broadcast take the update branch for
                            // this participant instead of adding another line.
                            meetupPolyLines.put(key, polyId)
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Error in createOrUpdateMeetupPolyline, RideActivity")
            }
        }

    }

    /**
     * Removes a participant's entry and returns its polyline id, or null if no line was recorded
     * for that key.
     */
    fun removePolylineId(key: String): String? {
        return meetupPolyLines.remove(key)
    }

    /**
     * Joins the meetup behind a blocking progress overlay. A true result saves the meetup key and
     * shows the participating status bar, a false result shows a toast, and an error is only
     * logged. The overlay is dismissed in all three cases.
     */
    private fun joinMeetup(meetupModel: MeetupModel) {
        val svProgressHUD = SVProgressHUD(this)
        svProgressHUD.showWithStatus("Joining meetup", SVProgressHUD.SVProgressHUDMaskType.Clear)
        unSubOnDestroyBag.add(
                DataHandler.joinMeetup(meetupModel.key)
                        .subscribe({
                            if (it) {
                                svProgressHUD.dismiss()
                                val key = "ride_meetup_key"
                                Settings.put(key, meetupModel.key)
                                findViewById<TextView>(R.id.statusBar).text = resources
                                        .getString(R.string.ride_meetup_statusbar_participating_txt, meetupModel.title)
                                findViewById<TextView>(R.id.statusBar).setOnClickListener {
                                    val intent = Intent(this, MeetupActivity::class.java)
                                    intent.putExtra("meetupKey", meetupModel.key)
                                    startActivity(intent)
                                }
                                findViewById<TextView>(R.id.statusBar).visibility = View.VISIBLE
                            } else {
                                svProgressHUD.dismiss()
                                Toast.makeText(this, "Sorry, an error occurred while joining meetup", Toast.LENGTH_SHORT).show()
                            }
                        }, {
                            svProgressHUD.dismiss()
                            Timber.e(it, "Error in joinMeetup() -> RideActivity:")
                        })
        )
    }

    private fun getOKButtonText(seconds: Int): String {
        // Locale.US keeps the digits Western whatever the device language, e.g. 15 gives "OK
        // (15)".
        return String.format(Locale.US, "OK (%d)", seconds)
    }

    /**
     * skipCount is true from both help-button paths, where the user already saw a countdown, and
     * false when opened because a tilt was detected.
     */
    internal fun openHelpDialog(skipCount: Boolean) {
        val intent = Intent(this, TDSHelpActivity::class.java)
        intent.putExtra("skipCount", skipCount)
        startActivity(intent)
    }

    /**
     * The two flags are checked independently, so one intent can both start ending the ride and
     * open the help screen.
     */
    private fun processIntent(intent: Intent) {

        if (intent.getBooleanExtra(SHOULD_STOP, false)) {
            endRide()
        }

        if (intent.getBooleanExtra(TILT_DETECTED, false)) {
            openHelpDialog(false)
        }
    }

    /**
     * Sends intents delivered to the already-running activity through the same flag handling as
     * the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        processIntent(intent)
    }

    /**
     * Unsubscribing the watchdog stops its dialog from appearing after the activity is gone, and
     * the saved ride meetup key is overwritten.
     */
    override fun onDestroy() {
        super.onDestroy()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateUIReceiver)

        watchDog?.unsubscribe()

        Settings.put("ride_meetup_key", "")
    }

    /**
     * Each resume makes the tilt widgets visible and drops all meetup lines and their
     * participants' stored locations. Lines are added again from the map's current participant
     * locations on the next broadcast.
     */
    override fun onResume() {
        super.onResume()

        findViewById<TextViewIndicator>(R.id.tilt01ConnectionIndicator).showStatus(BLEController.TILT_DEVICE_01)
        findViewById<AppCompatButton>(R.id.helpMeButton).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tiltStateTextView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tilt01BatIndicator).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.tiltLogo).setImageResource(R.drawable.ic_tilt_white)

        // Remove the old markers and lines
        if (meetupPolyLines.isNotEmpty()) {
            for ((key, value) in meetupPolyLines) {
                value?.let { googleMapFragment?.removePolyline(it) }
                googleMapFragment?.meetupParticipantsLocations?.remove(key)
            }

            meetupPolyLines.clear()
        }

        googleMapFragment?.removeTrackingMarkers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FINISH_REQUEST_CODE) {
            finishAndShowResults(data)
        }
    }

    /**
     * Opens ResultActivity only when RatingActivity returned a ProfileRideModel under
     * "PROFILERIDE_RESULT_KEY". This screen finishes in every case.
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

    /**
     * Ends the ride through one of three dialogs. Without a running service, OK just closes the
     * screen. If checkRide passes, the ride is ended and rated. Otherwise the too-short ride is
     * ended and deleted. Cancel leaves the ride running.
     */
    private fun endRide() {
        val rideActivity = this
        if (RideService.INSTANCE == null) {
            AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Service not running! Please check that Singletracker is allowed to run in the background in your device's power management settings.")
                    .setPositiveButton(android.R.string.ok) { _, _ -> rideActivity.finish() }
                    .show()
            return
        }

        if (RideService.INSTANCE?.checkRide() == true) {

            logger.trace("rideService ending")

            val message = getString(R.string.are_you_sure)
            AlertDialog.Builder(this)
                    .setTitle(R.string.end_ride_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.end_ride_button_end) { _, _ ->
                        rideModel = RideService.INSTANCE?.endRide()
                        val resultIntent = Intent(rideActivity, RatingActivity::class.java)
                        resultIntent.putExtra("rideId", rideModel?.key)
                        startActivityForResult(resultIntent, FINISH_REQUEST_CODE)
                        logger.trace("rideService ended")
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        } else {
            AlertDialog.Builder(this)
                    .setTitle(R.string.ride_too_short_title)
                    .setMessage(R.string.ride_too_short_msg)
                    .setPositiveButton(R.string.end_ride_button_end) { _, _ ->
                        rideModel = RideService.INSTANCE?.endRide()
                        DataHandler.deleteRide(rideModel?.key)
                        rideActivity.finish()
                        logger.trace("rideService ended")
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        }
    }

    /**
     * Takes the trail from the running service first, then from the "track" extra of the launch
     * intent; otherwise null.
     */
    private fun getTrack(): TrailModel? {
        if (RideService.IS_RUNNING) {
            return RideService.INSTANCE?.trail
        } else if (intent.hasExtra("track")) {
            return intent.getParcelableExtra("track")
        }
        return null
    }

    /**
     * Starts RideService with the track and adventure key. From Android O on it must be started as
     * a foreground service, which obliges the service to call startForeground shortly after
     * starting.
     */
    private fun startService() {

        logger.trace("rideService started")

        val rideServiceIntent = Intent(this@RideActivity, RideService::class.java)
        rideServiceIntent.putExtra("track", getTrack())
        rideServiceIntent.putExtra("adventureKey", adventureKey)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(rideServiceIntent)
        } else {
            startForegroundService(rideServiceIntent)
        }
    }

    /**
     * Back does not leave the screen directly; it asks to end the ride like the floating button.
     */
    override fun onBackPressed() {
        endRide()
    }

    /**
     * True only when the active network offers cellular, Wi-Fi or Ethernet transport. A missing
     * network or missing capabilities give false, and the first matching transport is logged.
     */
    private fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = cm.activeNetwork ?: return false
        val actNw = cm.getNetworkCapabilities(nw) ?: return false
        return when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                Timber.i("NetworkCapabilities.TRANSPORT_CELLULAR")
                true
            }
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                Timber.i("NetworkCapabilities.TRANSPORT_WIFI")
                true
            }
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                Timber.i("NetworkCapabilities.TRANSPORT_ETHERNET")
                true
            }
            else -> false
        }
    }

}
