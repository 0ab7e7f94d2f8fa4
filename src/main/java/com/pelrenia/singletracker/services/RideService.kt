/*
 * Records a bike ride as a foreground service: it gathers GPS fixes, adds up distance and top
 * speed, and runs a one-second tick that broadcasts the figures to the UI and refreshes the
 * ongoing notification. It also watches BLE tilt readings for a crash pattern. An incoming start
 * intent supplies the trail and adventure key, then calls beginRide, which continues only for a
 * signed-in user with a userId. beginRide creates the ride key, which gates location handling and
 * saving, and starts tilt watching, GPS updates, the tick and speech. A client bound through
 * RideServiceBinder calls endRide, which stops all of these, works out the average speed, hands
 * the ride to DataHandler, drops the SQLite snapshot and returns a RideModel.
 */
package com.pelrenia.singletracker.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.ServerValue
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.RemoveTempRideAction
import com.pelrenia.singletracker.SingleTrackerApplication
import com.pelrenia.singletracker.activities.RideActivity
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.controllers.tts.TTSController
import com.pelrenia.singletracker.controllers.tts.TTSInterface
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.SqlLiteDbHandler
import com.pelrenia.singletracker.data.models.RideModel
import com.pelrenia.singletracker.data.models.SQLiteGpsDataModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.data.models.ble.TiltData

import java.util.Collections
import java.util.Timer

import kotlin.math.abs

import org.slf4j.LoggerFactory

import rx.Subscription

import timber.log.Timber

@SuppressLint("MissingPermission")
class RideService : Service(), LocationListener {

    companion object {
        /**
         * The same id is used for startForeground and for every updateNotification call, so each
         * tick replaces the foreground notification instead of adding a new one.
         */
        private const val NOTIFICATION_ID = 1232
        const val BROADCAST_UPDATE_UI = "BROADCAST_UPDATE"
        const val BROADCAST_RESET_TDS_STATE = "BROADCAST_RESET_TDS_STATE"
        const val UPDATE_SECONDS_EXTRA = "EXTRA_SECONDS"
        const val UPDATE_TOTAL_DISTANCE_EXTRA = "EXTRA_TOTAL_DISTANCE"
        const val UPDATE_AVG_SPEED_EXTRA = "EXTRA_AVG_SPEED"
        const val UPDATE_MAX_SPEED_EXTRA = "EXTRA_MAX_SPEED"
        const val UPDATE_TILT_RIDE_STATE = "EXTRA_TILT_RIDE_STATE"

        /**
         * state becomes RIDE_IN_PROGRESS in beginRide once a ride key exists, and RIDE_ENDED in
         * endRide.
         */
        const val STATE_WAITING = 0
        const val STATE_RIDE_IN_PROGRESS = 1
        const val STATE_RIDE_ENDED = 2


        /**
         * The tilt state is recomputed from each BLE reading in startTilt. CRASHED stays set until
         * resetTdsReceiver puts it back to NO_DATA.
         */
        const val TILT_STATE_NO_DATA = 0
        const val TILT_STATE_BIKING = 1
        const val TILT_STATE_PAUSED = 2
        const val TILT_STATE_IMPACT = 3
        const val TILT_STATE_CRASHED = 4

        /**
         * After an alert the bad-signal counter drops to -30, so reaching 5 again takes 35 more
         * steps up before the next spoken warning.
         */
        private const val LOCATIONS_WAIT_BETWEEN_ALERTS = 30
        private const val NUMBER_OF_BAD_LOCATIONS_BEFORE_ALERT = 5

        /**
         * The tilt window holds at most 10 readings, and the crash test only runs when it is full.
         */
        private const val TILT_BUFFER_SIZE = 10
        const val X_TRIGGER_VALUE = 5
        const val XYZ_SUM_TRIGGER_VALUE = 300

        /**
         * Static flags other code can read. IS_RUNNING is set in beginRide, INSTANCE in
         * onStartCommand, and endRide clears both.
         */
        var IS_RUNNING = false
        var INSTANCE: RideService? = null


    }

    /**
     * The previous accepted fix. The distance from it to each new fix is added to mTotalDistance.
     */
    var mLastLocation: Location? = null
    /**
     * The wall-clock time of the last DataHandler.setLocation call, used to limit those calls to
     * one every 5 seconds.
     */
    private var lastGeoFireUpdate: Long = 0
    private var locationAmount: Int = 0
    /**
     * Kept in step with locations: one fix time (location.time) per added point.
     */
    private var timestamps: MutableList<Long> = ArrayList()

    /**
     * Cleared in beginRide, then encoded into a polyline in endRide and copied into every SQLite
     * snapshot.
     */
    var locations: MutableList<LatLng> = ArrayList()
    private var binder: RideServiceBinder = RideServiceBinder()
    var trail: TrailModel? = null
    private var adventureKey: String? = null
    private var mTrackId: String? = null
    private var mRideKey: String? = null
    /**
     * A sliding window of the latest tilt readings, filled by startTilt and cleared on crash or
     * reset.
     */
    private val tiltDataArray = ArrayList<TiltData>(10)
    private var tiltRideState: Int = TILT_STATE_NO_DATA
    private var tdsSubscription: Subscription? = null

    /**
     * The bad-GPS counter: it rises on fixes with poor accuracy and triggers a spoken warning at
     * 5.
     */
    private var locationCount = 0

    private var tts: TTSInterface? = null

    private lateinit var locationProvider: LocationManager

    /**
     * Metres, summed from distanceTo between consecutive accepted fixes.
     */
    private var mTotalDistance: Double = 0.toDouble()

    private var startTimeMillis: Long = 0

    /**
     * The local database that receives the periodic ride snapshots keyed by mRideKey.
     */
    private val db = SqlLiteDbHandler(this)

    /**
     * Read once when the service object is built. It feeds the version text sent with the ride and
     * its snapshots.
     */
    private val appVersion = SingleTrackerApplication.getInstance().packageManager.getPackageInfo(SingleTrackerApplication.getInstance().packageName, 0)

    /**
     * Whole seconds, recomputed from the wall clock on every tick rather than counted, so late
     * ticks do not make it drift.
     */
    private var mSeconds: Long = 0

    /**
     * Assigned only in endRide, so live broadcasts and snapshots carry the starting 0.
     */
    private var mAvgSpeed: Double = 0.toDouble()

    private var mMaxSpeed: Double = 0.toDouble()

    private var mAvgSpeedWeight: Int = 0

    private var state: Int = STATE_WAITING

    /**
     * Filled with start fields to create the ride key, then extended with totals in endRide and
     * passed to endRideWithKey.
     */
    private var mRideData = HashMap<String, Any>()

    private var timer: Timer? = Timer()

    /**
     * Runs on the main looper, so the tick and this service's callbacks share one thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val logger = LoggerFactory.getLogger(RideService::class.java)


    /**
     * Built fresh on each access, so the text always shows the current mSeconds. The two
     * PendingIntents target the same activity with extras that differ; separate request codes 0
     * and 1 keep FLAG_UPDATE_CURRENT from merging them into one.
     */
    private val notification: Notification
        get() {
            val intent = Intent(this, RideActivity::class.java)

            val bundle = Bundle()
            if (trail != null) {
                bundle.putParcelable("track", trail)
            }
            // false marks a plain reopen of the ride screen; the Stop action below sends true.
            bundle.putBoolean("processIntent", false)

            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtras(bundle)
            val piOpenActivity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val intent2 = Intent(this, RideActivity::class.java)
            intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP

            val bundle2 = Bundle()
            if (trail != null) {
                bundle2.putParcelable("track", trail)
            }
            bundle2.putBoolean("processIntent", true)

            intent2.putExtras(bundle2)


            val piStopActivity = PendingIntent.getActivity(this, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // For example, mSeconds = 3725 gives 3725/3600 = 1 hour, 3725/60 % 60 = 2 minutes and
            // 3725 % 60 = 5 seconds, shown as 01:02:05.
            val seconds = mSeconds % 60
            val minutes = mSeconds / 60 % 60
            val hours = mSeconds / 3600

            val timerString = String.format("%02d:%02d:%02d", hours, minutes, seconds)

            // On Android 8 and later the channel id must name a channel registered with
            // NotificationManager, or the notification is not shown.
            return NotificationCompat.Builder(this, "singletracker_ongoing")
                    .setContentTitle(getString(R.string.service_notification_content_text))
                    .setContentText(timerString)
                    .setSmallIcon(R.drawable.ic_mtb_utd_logo)
                    .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .addAction(NotificationCompat.Action(R.drawable.ic_stop_ride, "Stop", piStopActivity))
                    .setContentIntent(piOpenActivity)
                    .setAutoCancel(false)
                    .build()
        }

    /**
     * beginRide calls this directly for the first tick. Each run then reposts itself 1000 ms later
     * until endRide removes it from the handler.
     */
    private var timerRunnable = object : Runnable {
        override fun run() {
            mSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000
            logger.trace("timerRunnable: mSeconds = $mSeconds" )
            val update = Intent(BROADCAST_UPDATE_UI)
            update.putExtra(UPDATE_SECONDS_EXTRA, mSeconds)
            update.putExtra(UPDATE_TOTAL_DISTANCE_EXTRA, mTotalDistance)
            update.putExtra(UPDATE_AVG_SPEED_EXTRA, mAvgSpeed)
            update.putExtra(UPDATE_MAX_SPEED_EXTRA, mMaxSpeed)
            update.putExtra(UPDATE_TILT_RIDE_STATE, tiltRideState)
            LocalBroadcastManager.getInstance(this@RideService).sendBroadcast(update)
            updateNotification()
            handler.postDelayed(this, 1000)
        }
    }


    /**
     * Bound clients use this to reach the service and call endRide or checkRide.
     */
    inner class RideServiceBinder : Binder() {
        val service: RideService
            get() = this@RideService
    }

    /**
     * Registered with LocalBroadcastManager in beginRide and unregistered in endRide.
     */
    private val resetTdsReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Resets the state and empties the buffer, so crash detection starts over.
            tiltRideState = TILT_STATE_NO_DATA
            tiltDataArray.clear()

        }
    }

    /**
     * Speech is available only after the TTS subscription in beginRide delivers; calls made before
     * that are silently dropped.
     */
    private fun say(text: String) {
        if (tts != null) {
            tts!!.speak(text)
        }
    }

    private fun updateNotification() {
        val notification = notification
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.notify(NOTIFICATION_ID, notification)
    }


    /**
     * START_STICKY lets the system restart the service with a null intent. In that case INSTANCE
     * is set but no ride begins.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        INSTANCE = this
        println("onstartcommand")
        if (intent == null) {
            logger.trace("onstartcommand, with intent as null")
        } else {
            logger.trace("onstartcommand, with an intent")
            trail = intent.getParcelableExtra("track")
            adventureKey = intent.getStringExtra("adventureKey")
            beginRide()
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * When no user with a userId is signed in, it returns false after the foreground notification
     * and receiver are already set up, with no ride key, GPS or tick started. onStartCommand does
     * not use the result.
     */
    private fun beginRide(): Boolean {

        logger.trace("${System.currentTimeMillis()} begin ride called")
        Timber.e("beginRide in RideService called")
        IS_RUNNING = true

        locations = ArrayList()

        // The service is promoted to the foreground first, before any other setup step.
        startForeground(NOTIFICATION_ID, notification)

        startTimeMillis = System.currentTimeMillis()
        LocalBroadcastManager.getInstance(this).registerReceiver(resetTdsReceiver, IntentFilter(BROADCAST_RESET_TDS_STATE))
        if (UserController.getCurrentUser() != null && UserController.getCurrentUser()!!.userId != null) {
            mRideData["startTime"] = startTimeMillis
            mRideData["userId"] = UserController.getCurrentUser()!!.userId!!
            mTrackId = if (trail?.key != null) trail!!.key else null
            // The cast lets a null trackId be stored in a map whose values are declared non-null.
            @Suppress("UNCHECKED_CAST")
            (mRideData as MutableMap<String, Any?>)["trackId"] = trail?.key
            mRideData["deviceType"] = "Android"

            // This produces text such as versionName, two spaces, a bar, two spaces, then the
            // version code. It uses longVersionCode on Android P and later.
            mRideData["deviceAppVersion"] = appVersion.versionName + "  |  " + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) appVersion.longVersionCode else appVersion.versionCode

            if (adventureKey != null) {
                mRideData["adventureKey"] = adventureKey!!
            }
            // A non-null mRideKey is what lets onLocationChanged record fixes and lets endRide
            // save the ride.
            mRideKey = DataHandler.createRideKey(mRideData)

            startTilt()
            state = STATE_RIDE_IN_PROGRESS

            locationProvider = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // GPS only, at most every 100 ms and at 1 m of movement. This is skipped without
                // fine-location permission, leaving the ride without positions.
                locationProvider.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1.0f, this)
            }
            // Runs the first tick at once, so the UI gets a broadcast at 0 seconds.
            timerRunnable.run()
            // Speech arrives asynchronously; the greeting is spoken once it is ready, and a
            // failure is only logged.
            TTSController().getInstance(this).subscribe({
                tts = it
                say(resources.getString(R.string.tts_have_a_nice_ride))
            }, { t: Throwable? ->
                Timber.d(t)}
            )
            return true
        } else {
            return false
        }

    }

    /**
     * Each reading is added to the window. When the size reaches 11, the oldest is dropped,
     * bringing it back to 10.
     */
    private fun startTilt() {
        tdsSubscription = SingleTrackerApplication.getInstance().bleController.tiltData
                .doOnNext {
                }
                .map {
                    tiltDataArray.add(it)
                    if (tiltDataArray.size == TILT_BUFFER_SIZE +1) {
                        tiltDataArray.removeAt(0)
                    }
                    tiltDataArray
                }.subscribe({ tds ->
                    @Suppress("UNCHECKED_CAST")
                    val tdsMod = (tds as ArrayList<*>).clone() as List<TiltData>
                    // The largest xyz_sum in the window, even a partial one. The list is never
                    // empty here because a reading was just added.
                    val tiltMax = Collections.max(tdsMod) { a, b -> a.xyz_sum.compareTo(b.xyz_sum) }

                    if (tdsMod.size == TILT_BUFFER_SIZE) {
                        Collections.reverse(tdsMod)

                        // a crash: sustained sideways tilt with little movement, after a hard impact
                        if (tiltRideState != TILT_STATE_CRASHED
                                && abs(tdsMod[0].x) > X_TRIGGER_VALUE && abs(tdsMod[1].x) > X_TRIGGER_VALUE && abs(tdsMod[2].x) > X_TRIGGER_VALUE && abs(tdsMod[3].x) > X_TRIGGER_VALUE && abs(tdsMod[4].x) > X_TRIGGER_VALUE
                                && abs(tdsMod[0].xyz_sum) < XYZ_SUM_TRIGGER_VALUE && abs(tdsMod[1].xyz_sum) < XYZ_SUM_TRIGGER_VALUE && abs(tdsMod[2].xyz_sum) < XYZ_SUM_TRIGGER_VALUE
                                && abs(tdsMod[0].x - tdsMod[1].x) < X_TRIGGER_VALUE && abs(tdsMod[1].x - tdsMod[2].x) < X_TRIGGER_VALUE && abs(tdsMod[2].x - tdsMod[3].x) < X_TRIGGER_VALUE && abs(tdsMod[3].x - tdsMod[4].x) < X_TRIGGER_VALUE
                                && tiltMax.xyz_sum > 1000 && tiltRideState != TILT_STATE_CRASHED)
                        {
                            // Clearing the window makes it refill to 10 before another crash test.
                            // NEW_TASK is needed to start an activity from a service context.
                            tiltRideState = TILT_STATE_CRASHED
                            tiltDataArray.clear()
                            val intent = Intent(this@RideService, RideActivity::class.java)
                            if (trail != null) {
                                intent.putExtra("track", trail)
                            }

                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.putExtra("processIntent", false)
                            intent.putExtra("tiltDetected", true)
                            startActivity(intent)
                        }
                    }

                    // Skipped while crashed. Otherwise an xyz_sum of 1200 gives IMPACT, 500 gives
                    // BIKING and 150 gives PAUSED.
                    if (tiltRideState != TILT_STATE_CRASHED) tiltRideState = when {
                        tiltMax.xyz_sum > 1000 -> TILT_STATE_IMPACT
                        tiltMax.xyz_sum > 200 -> TILT_STATE_BIKING
                        else -> TILT_STATE_PAUSED
                    }
                }
                ,LogAction()

                )
    }

    /**
     * Stops the tick, GPS, receiver and tilt stream before computing totals. This way no late
     * callback changes the figures being saved.
     */
    fun endRide(): RideModel {
        logger.trace("${System.currentTimeMillis()} logging endRide")
        Timber.e("endRide in RideService called")
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
        IS_RUNNING = false
        if (tts != null) {
            tts!!.shutdown()
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(resetTdsReceiver)
        } catch (e: Exception) {
        }


        handler.removeCallbacks(timerRunnable)
        // locationProvider is only assigned when beginRide gets past the signed-in check. Without
        // that, there are no updates to remove and no rider location to clear.
        if (::locationProvider.isInitialized) locationProvider.removeUpdates(this)
        UserController.getCurrentUser()?.let { DataHandler.clearLocation(it) }

        tdsSubscription?.unsubscribe()


        // seconds here holds kilometres. For example, 12000 m over mSeconds = 3600 gives 12 / 1.0
        // = 12 km/h.
        val seconds = mTotalDistance / 1000.0
        val hours = mSeconds / 60.0 / 60.0

        if (seconds > 0.0 && hours > 0.0) {
            mAvgSpeed = seconds / hours
        } else {
            mAvgSpeed = 0.0
        }

        // A recorded top speed below the computed average is stored as 0.
        if (mMaxSpeed < mAvgSpeed) {
            mMaxSpeed = 0.0
        }

        val encoded = PolyUtil.encode(locations)

        // A meetup key saved in preferences is attached when it is not empty, then reset to empty
        // further down.
        val lastActiveMeetup = Settings.getSharedPreferences().getString("ride_meetup_key", "")
        mRideData["totalSeconds"] = mSeconds
        mRideData["maxSpeed"] = mMaxSpeed
        mRideData["avgSpeed"] = mAvgSpeed
        mRideData["encodedPolyline"] = encoded
        mRideData["stopTime"] = System.currentTimeMillis()
        mRideData["totalDistance"] = mTotalDistance

        if (adventureKey != null) {
            mRideData["adventureKey"] = adventureKey!!
        }
        if (!lastActiveMeetup.isNullOrEmpty()) {
            mRideData["meetupKey"] = lastActiveMeetup
        }
        // Rides without a key, because no user was signed in at start, are not saved.
        if (mRideKey != null) {
            DataHandler.endRideWithKey(mRideData, mRideKey, timestamps)
            // The ride is stored (or about to be deleted), so its snapshot is no lost ride any more.
            RemoveTempRideAction(db).call(mRideKey)
        }
        state = STATE_RIDE_ENDED

        val model = RideModel()
        model.encodedPolyline = encoded
        model.key = mRideKey
        model.maxSpeed = mMaxSpeed
        model.avgSpeed = mAvgSpeed
        model.sessionDistance = mTotalDistance
        model.sessionSeconds = mSeconds
        model.trailModel = this.trail
        // With no signed-in user, toString on the null userId gives the text "null".
        model.userId = UserController.getCurrentUser()?.userId.toString()

        Settings.put("ride_meetup_key", "")

        // Removes the notification and stops the service; INSTANCE is cleared so static lookups no
        // longer find it.
        stopForeground(true)
        stopSelf()
        INSTANCE = null
        return model

    }

    /**
     * True once more than 100 metres have been covered.
     */
    fun checkRide(): Boolean {
        return mTotalDistance > 100
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        Toast.makeText(this, provider, Toast.LENGTH_LONG).show()
    }

    override fun onProviderEnabled(provider: String) {
        Toast.makeText(this, "GpsProvider turned on", Toast.LENGTH_LONG).show()
    }

    override fun onProviderDisabled(provider: String) {
        Toast.makeText(this, "GpsProvider turned off", Toast.LENGTH_LONG).show()
    }

    /**
     * Each accepted fix updates, in order: the point lists, the throttled shared location, the
     * snapshot, distance, the GPS-quality counter and top speed. mLastLocation is set last so the
     * distance step still sees the previous fix.
     */
    override fun onLocationChanged(location: Location) {
        logger.trace("${System.currentTimeMillis()} OnLocation Changed called")
        if (this.mRideKey == null) {
            return
        }
        locations.add(LatLng(location.latitude, location.longitude))
        timestamps.add(location.time)
        locationAmount = locations.size

        // The shared location is sent on the first fix, then at most once every 5 seconds.
        if (locationAmount == 1 || System.currentTimeMillis() - lastGeoFireUpdate > 5 * 1000) {
            DataHandler.setLocation(UserController.getCurrentUser(), location)
            lastGeoFireUpdate = System.currentTimeMillis()
            Timber.e("setLocation called from RideService")
        }

        // A snapshot is written on fixes 10, 20, 30 and so on.
        if (locationAmount != 0 && locationAmount % 10 == 0) {
            toSqliteData()
        }

        // The first fix adds no distance because there is no earlier one.
        if (mLastLocation != null) {
            mTotalDistance += mLastLocation!!.distanceTo(location).toDouble()
        }

        // Accuracy worse than 25 m counts as a bad fix.
        if (location.accuracy > 25) {
            locationCount++
            if (locationCount >= NUMBER_OF_BAD_LOCATIONS_BEFORE_ALERT) {
                // make sure that there will be 'n' number of untracked locations between subsequent "poor GPS signal" notifications
                locationCount = -LOCATIONS_WAIT_BETWEEN_ALERTS
                say(getString(R.string.BAD_GPS_SIGNAL))
            }
        } else {
            // A good fix lowers a positive count by one but raises a count at or below 0. From 0,
            // good fixes therefore swing the count between 0 and 1.
            if (locationCount > 0) {
                locationCount--
            } else {
                locationCount++
            }
        }

        if (location.hasSpeed()) {
            // For example, 5 m/s × 3.6 = 18 km/h.
            val currentSpeed = (location.speed * 3.6f).toDouble() // converting from m/s to km/h
            if (currentSpeed > mMaxSpeed) {
                mMaxSpeed = currentSpeed
            }
            mAvgSpeedWeight++
        }
        mLastLocation = location
    }

    /**
     * Stores a JSON snapshot of the ride so far under mRideKey. The lists are cloned so later
     * fixes do not change the snapshot before Gson serialises it.
     */
    private fun toSqliteData() {

        // A Firebase placeholder map that the server replaces with its own time when the value is
        // written there.
        val serverValue: Map<String, String> = ServerValue.TIMESTAMP
        val appVersionString = appVersion.versionName + "  |  " + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) appVersion.longVersionCode else appVersion.versionCode

        @Suppress("UNCHECKED_CAST")
        val sqLiteGpsDataModel = SQLiteGpsDataModel((locations as java.util.ArrayList<LatLng>).clone() as java.util.ArrayList<LatLng>,
                (timestamps as java.util.ArrayList<Long>).clone() as java.util.ArrayList<Long>,
                mTotalDistance,
                mMaxSpeed,
                mAvgSpeed,
                mSeconds,
                startTimeMillis,
                mTrackId,
                serverValue,
                appVersionString,
                adventureKey)
        val locationsJsonString = Gson().toJson(sqLiteGpsDataModel)
        db.addGpsData(locationsJsonString, mRideKey)
    }

}
