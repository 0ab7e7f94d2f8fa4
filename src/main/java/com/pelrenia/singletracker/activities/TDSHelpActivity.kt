/*
 * Drives an emergency screen that counts down and then escalates an alert in two stages. onCreate
 * waits for the last known location and centres the map on it. It then either plays an alarm at
 * maximum ring volume and starts a one-second countdown, or alerts at once when the skip extra is
 * set. Each tick vibrates and decrements countDownValue; reaching zero, or pressing the alert
 * button, calls sendAlert, whose action depends on state. The first call creates an incident for
 * other riders and restarts the countdown at five minutes; the second sends a message to the
 * user's stored contact through an HTTP gateway.
 */
package com.pelrenia.singletracker.activities

import android.content.Context
import android.content.Intent
import android.location.Location
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.TDSIncidentModel
import com.pelrenia.singletracker.services.RideService
import com.pelrenia.singletracker.ui.maps.MapView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale

class TDSHelpActivity : BaseActivity() {

    /**
     * Seconds left before sendAlert fires; starts at 60 for the first stage and is reset to 300
     * (5*60) once the rider alert has been sent.
     */
    private var countDownValue = 60
    private lateinit var handler: Handler
    private lateinit var vibrator: Vibrator
    /**
     * Set only from the GPS subscription in onCreate; sendAlert checks that it is initialized
     * before sending the rider alert.
     */
    private lateinit var currentLocation: Location
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Selects which of the two escalation steps the next sendAlert call performs; it only moves
     * forward, from rider alert to emergency alert.
     */
    private var state = STATE_SEND_RIDER_ALERT
    /**
     * Holds the latest incident emitted by the rider-alert subscription and is null until the
     * first emission, so the cancel button and the message coordinates handle its absence.
     */
    private var incidentModel: TDSIncidentModel? = null

    companion object {
        const val STATE_SEND_RIDER_ALERT = 0
        const val STATE_SEND_EMERGENCY_ALERT = 1
        const val SKIP_INITIAL_COUNT = "skipCount"
    }

    /**
     * Posted by countDown once per second, and returns without rescheduling if the activity is
     * finishing. Because of the pre-decrement, a start value of 60 gives 59 reposts, so the alert
     * fires on the 60th run, about 60 seconds after the first post.
     */
    private val countDownFunction: Runnable = Runnable {
        if (isFinishing) {
            return@Runnable
        }
        vibrator.vibrate(50)
        if (--countDownValue > 0) {
            countDown()
        } else {
            sendAlert()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending tick stops a later post from touching views or firing an alert
        // after the screen is gone.
        handler.removeCallbacks(countDownFunction)
        try {
            // Errors from stop or release are swallowed, so the reset broadcast below still goes
            // out.
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.release()
        } catch (e: Exception){

        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("BROADCAST_RESET_TDS_STATE"))
    }

    /**
     * Cancels any pending tick first, so a button press and the timer do not both trigger the same
     * stage.
     */
    private fun sendAlert() {
        handler.removeCallbacks(countDownFunction)
        when (state) {
            STATE_SEND_RIDER_ALERT -> {
                // Without a location the call returns and state stays at rider alert, so a later
                // press tries again.
                if (!::currentLocation.isInitialized) return
                // The subscription can emit repeatedly. Each emission recentres the map on the
                // incident, finishes the activity once the incident is closed, and stops the
                // countdown once a rider is on route.
                unSubOnDestroyBag.add(DataHandler.createTiltAlert(currentLocation, RideService.INSTANCE?.trail?.key, UserController.getCurrentUser()).subscribe({ model ->
                    incidentModel = model
                    val l = Location("")
                    l.latitude = incidentModel!!.latitude
                    l.longitude = incidentModel!!.longitude

                    findViewById<MapView>(R.id.mapView).followLocation(l, true)

                    if (model.closed) {
                        finish()
                    } else if (model.status == TDSIncidentModel.INCIDENT_STATUS_RIDER_ON_ROUTE) {
                        handler.removeCallbacks(countDownFunction)
                        findViewById<TextView>(R.id.countDownTextView).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.statusText).text = "Rytter på vej!"
                    }

                    model.helpers?.keys?.let {
                        findViewById<MapView>(R.id.mapView).updateHelperIds(it)
                    }
                }, LogAction()))
                println("Alerting other riders")
                findViewById<TextView>(R.id.statusText).text = getString(R.string.contact_help_text)
                // Restarts the timer at 300 seconds; if nothing stops it first, the next sendAlert
                // takes the emergency branch set just below.
                countDownValue = 5*60
                countDown()
                state = STATE_SEND_EMERGENCY_ALERT
                findViewById<AppCompatButton>(R.id.tiltAlertButton).text = "SEND SMS"
            }

            STATE_SEND_EMERGENCY_ALERT -> {
                println("Alerting via SMS")
                // take(1) limits the contact lookup to one emission, so one message is sent even
                // if the source emits again.
                DataHandler.getTdsContact(UserController.getCurrentUser().userId).take(1).subscribe({ contact ->

                    val msg = URLEncoder.encode(String.format(getString(R.string.emergency_contact_content), UserController.getCurrentUser().name, incidentModel?.latitude ?: currentLocation.latitude, incidentModel?.longitude ?: currentLocation.longitude), "UTF-8").replace("+", "%20")

                    val client = OkHttpClient()
                    // Builds a GET request with the message and the contact's number as query
                    // parameters, stripping all whitespace from the number. The text uses incident
                    // coordinates when present, else the current location, and was URL-encoded
                    // with '+' turned into %20, so "Help me" becomes Help%20me.
                    val url = String.format(Locale.US, getString(R.string.sms_gateway_url) + "?login=%s&password=%s&text=%s%s&to=%s", "SMS_LOGIN", "SMS_PASSWORD", msg, "", contact.tdsContactPhone.replace("\\s".toRegex(), "").trim())
                    val request = Request.Builder().url(url).build()
                    // enqueue runs the call off the main thread; both callbacks switch back with
                    // runOnUiThread before showing a non-cancelable dialog whose button finishes
                    // the activity.
                    client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d(e, "Emergency contact NOT alerted!")
                            runOnUiThread {
                                AlertDialog.Builder(this@TDSHelpActivity)
                                        .setTitle(R.string.emergency_contact_info_title)
                                        .setMessage(R.string.emergency_contact_error_msg)
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                                        .show()
                            }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val message = if (response.isSuccessful) getString(R.string.emergency_contact_info_msg) else getString(R.string.emergency_contact_error_msg)
                            // The body is never read, so the response is closed here to release
                            // the connection.
                            response.close()
                            Timber.d(message)
                            runOnUiThread {
                                AlertDialog.Builder(this@TDSHelpActivity)
                                        .setTitle(R.string.emergency_contact_info_title)
                                        .setMessage(message)
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                                        .show()
                            }
                        }
                    })
                }, LogAction())
            }
        }

    }

    /**
     * Empty override keeps the back key from dismissing the screen; leaving happens through the
     * finish calls instead.
     */
    override fun onBackPressed() {
        // No going back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show over the lock screen, wake the device and keep the screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setFinishOnTouchOutside(false)
        setContentView(R.layout.activity_call_for_help)

        // Everything that needs a position, including the alarm and the first countdown, waits
        // until this location arrives.
        unSubOnDestroyBag.add(GPSController.getLastKnownLocation(this).subscribe({ location->
            currentLocation = location

            unSubOnDestroyBag.add(findViewById<MapView>(R.id.mapView)
                    .mapReady().subscribe({ it.followLocation(location, true) }) {})

            // Play the alarm and count down unless the initial countdown is skipped
            if (!intent.getBooleanExtra(SKIP_INITIAL_COUNT, false)) {
                try {
                    val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // Raises the ring stream to its maximum, because the alarm below plays on that
                    // stream.
                    am.setStreamVolume(AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING), 0)
                    val afd = resources.openRawResourceFd(R.raw.tilt_alarm)
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING)
                    mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    mediaPlayer.prepare()

                    mediaPlayer.start()
                    afd.close()
                }catch (e: Exception){
                    Timber.e(e, "Error in tilt sound playback")
                }

                // Runs whether or not the alarm played, since audio errors above are only logged.
                countDown()
            } else {
                sendAlert()
            }

        }, LogAction()))

        handler = Handler()
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        findViewById<AppCompatButton>(R.id.tiltCancelButton).setOnClickListener {
            // Marks the incident closed and saves it only if the rider alert already produced one;
            // otherwise the screen just finishes.
            incidentModel?.status = TDSIncidentModel.INCIDENT_STATUS_CLOSED
            incidentModel?.closed = true
            incidentModel?.let { DataHandler.updateTdsIncident(it) }
            finish()
        }

        // Lets the user skip the rest of the countdown and run the current stage at once.
        findViewById<AppCompatButton>(R.id.tiltAlertButton).setOnClickListener { sendAlert() }
    }

    /**
     * Shows the remaining seconds and queues the next tick. sendAlert removes pending ticks before
     * calling this, so only one tick is queued at a time.
     */
    private fun countDown() {
        findViewById<TextView>(R.id.countDownTextView).text = countDownValue.toString()
        handler.postDelayed(countDownFunction, 1000)
    }
}
