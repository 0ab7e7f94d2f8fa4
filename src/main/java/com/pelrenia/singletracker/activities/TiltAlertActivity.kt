/*
 * Shows one crash incident to a possible helper, wakes the device over the lock screen, and keeps
 * the screen current as the incident changes remotely. The incident arrives as a parcelable extra,
 * is drawn once directly, and is then redrawn by updateUI on each emission of DataHandler's
 * updating stream until its status turns CLOSED. Once the map is ready, each GPS fix redraws a
 * line from the helper to the incident and the distance between them. The on-my-way and cancel
 * buttons write status changes back through DataHandler, and stopAlert cancels the alert
 * notification.
 */
package com.pelrenia.singletracker.activities

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.TDSIncidentModel
import com.pelrenia.singletracker.helpers.DistanceFormatter
import com.pelrenia.singletracker.ui.maps.MapView
import rx.Subscription

class TiltAlertActivity : BaseActivity() {

    /**
     * Holds the incident from the intent; the buttons change its status on this copy and send it
     * with updateTdsIncident.
     */
    private lateinit var incidentModel: TDSIncidentModel
    /**
     * Read inside updateUI, so it must be assigned before updateUI first runs; the CLOSED branch
     * unsubscribes it.
     */
    private lateinit var updateSubscription: Subscription
    /**
     * Set to false once the user taps on-my-way, so a later CLOSED update leaves the alert
     * notification in place.
     */
    private var finishOnClose = true;

    companion object {

        /**
         * Notification id that stopAlert cancels.
         */
        val NOTIFICATION_ALERT_ID = 100
        val EXTRA_CLOSE_NOTIFICATION = "closeNotification"

        /**
         * Equatorial radius in meters; as an Int, the product with acos's Double result is still a
         * Double.
         */
        private val RADIUS_EARTH_METERS = 6378137

        /** Returns the distance in meters between two points using the spherical law of cosines.  */
        fun distanceTo(one: LatLng, other: LatLng): Double {
            // Identical points return 0 directly, skipping any floating-point error acos could
            // give for them.
            if (one.latitude == other.latitude && one.longitude == other.longitude) {
                return 0.0
            }

            val dLat = Math.toRadians(one.latitude)
            val dLng = Math.toRadians(one.longitude)
            val dLatDest = Math.toRadians(other.latitude)
            val dLngDest = Math.toRadians(other.longitude)

            val cosLat = Math.cos(dLat)
            val cosLatDest = Math.cos(dLatDest)

            // The first two terms combine to cosLat·cosLatDest·cos(Δlng), so this is the law of
            // cosines; coerceIn keeps rounding from pushing the value past ±1, which would make
            // acos return NaN. Example: (0,0) to (0,1) gives acos(cos 1°) = 0.0174533 rad, times
            // 6378137 is about 111319 m.
            val distance =
                RADIUS_EARTH_METERS * Math.acos(
                    (Math.cos(dLng) * cosLat * cosLatDest * Math.cos(dLngDest) +
                            cosLat * Math.sin(dLng) * cosLatDest * Math.sin(dLngDest) +
                            Math.sin(dLat) * Math.sin(dLatDest)
                    ).coerceIn(-1.0, 1.0)
                )

            return distance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // These flags let the alert show and keep the screen lit while the device is locked.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )

        setContentView(R.layout.activity_tilt_alert)
        setSupportActionBar(findViewById(R.id.tiltToolbar))
        title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        // Fails with an exception if the intent lacks the incident extra.
        incidentModel = intent.getParcelableExtra<TDSIncidentModel>(TDSIncidentModel.EXTRA_NAME)!!

        // The caller can ask for the alert notification to be cleared as soon as the screen opens.
        if (intent.getBooleanExtra(EXTRA_CLOSE_NOTIFICATION, false)) {
            stopAlert()
        }

        // The subscription is assigned before the direct updateUI call below, because updateUI
        // reads it.
        updateSubscription = DataHandler.getUpdatingIncidentModel(incidentModel.key)
            .subscribe({ updatedIncident -> updateUI(updatedIncident) }, LogAction())
        unSubOnDestroyBag.add(updateSubscription)
        updateUI(incidentModel)

        val time = DateUtils.formatDateTime(
            this,
            incidentModel.timeStamp,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
        )

        findViewById<AppCompatTextView>(R.id.headerTextView).text = incidentModel.userName + "\n" + time

        val mapView = findViewById<MapView>(R.id.mapView)
        // take(1) wires the marker and location tracking to the first ready map only.
        mapView.mapReady()
            .take(1)
            .subscribe({ map ->
                val startLatLng = LatLng(incidentModel.latitude, incidentModel.longitude)
                val icon = ContextCompat.getDrawable(this, R.drawable.ic_tilt_location_mk2)
                map.addMarker(startLatLng, incidentModel.userName ?: "Crashed user", "", icon, false, {})
                map.moveCamera(listOf(startLatLng))
                // Captured by the location callback: the first fix creates the polyline and stores
                // its id, and later fixes only move its points.
                var polyLineId: String? = null
                unSubOnDestroyBag.add(
                    GPSController.getUpdatedLocations(this)
                        .subscribe({ location ->
                            val locationLatLng = LatLng(location.latitude, location.longitude)
                            val points = listOf(locationLatLng, startLatLng)

                            if (polyLineId != null) {
                                map.updatePolyline(polyLineId!!, points)
                            } else {
                                polyLineId = map.addPolyline(
                                    points,
                                    ContextCompat.getColor(this, R.color.colorPrimary),
                                    true
                                )
                            }
                            // Measured from the incident point to the current fix, then shown as
                            // formatted text.
                            val distance = distanceTo(startLatLng, locationLatLng)
                            findViewById<AppCompatTextView>(R.id.distanceTextView).text =
                                DistanceFormatter.formatDist(distance.toFloat())


                            val mapView1 = findViewById<MapView>(R.id.mapView)
                            mapView1.followLocation(location, zoomAndTilt = true)
                        }, LogAction())
                )
            }, LogAction())

        // Marks the user as on the way; a NOT_SET incident becomes RIDER_ON_ROUTE, and other
        // statuses are left as they are.
        findViewById<AppCompatButton>(R.id.tiltOnMyWayButton).setOnClickListener {
            stopAlert()
            if(incidentModel.status == TDSIncidentModel.INCIDENT_STATUS_NOT_SET){
                incidentModel.status = TDSIncidentModel.INCIDENT_STATUS_RIDER_ON_ROUTE
                DataHandler.updateTdsIncident(incidentModel)
            }
            finishOnClose = false
            // Disabled while addHelperToIncident is pending. On success the cancel button takes
            // its place, and on error it is re-enabled so the user can try again.
            findViewById<AppCompatButton>(R.id.tiltOnMyWayButton).isEnabled = false
            DataHandler.addHelperToIncident(incidentModel.key, UserController.getCurrentUser().userId)
                .subscribe({
                    findViewById<AppCompatButton>(R.id.tiltOnMyWayButton).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.tiltCancelButton).visibility = View.VISIBLE
                },{
                    findViewById<AppCompatButton>(R.id.tiltOnMyWayButton).isEnabled = true
                })
        }

        findViewById<AppCompatButton>(R.id.tiltCancelButton).setOnClickListener {

            AlertDialog.Builder(this)
                .setTitle(R.string.tds_cancel_text)
                .setMessage(R.string.dismiss_alarm_confirm_msg)
                .setPositiveButton(android.R.string.yes) { dialog, which ->
                    if (isAllowedToClose()) {
                        // Closing writes both the status and the closed flag before saving, then
                        // leaves the screen and clears the notification.
                        incidentModel.status = TDSIncidentModel.INCIDENT_STATUS_CLOSED
                        incidentModel.closed = true
                        DataHandler.updateTdsIncident(incidentModel)

                        finish()
                        stopAlert()
                    }
                }
                .setNegativeButton(android.R.string.no, null)
                .show()

        }

    }

    /**
     * Closing is allowed only while the on-my-way button is disabled, which happens after the user
     * has tapped it.
     */
    private fun isAllowedToClose(): Boolean {
        if (findViewById<AppCompatButton>(R.id.tiltOnMyWayButton).isEnabled) {
            return false
        }
        return true
    }

    private fun updateUI(incidentModel: TDSIncidentModel) {

        // Locks on the activity, so the direct first call and stream emissions run one at a time.
        synchronized(this) {

            // Skips any update that arrives after the CLOSED branch has unsubscribed, so the
            // closed dialog is not shown again.
            if(updateSubscription.isUnsubscribed) {
                return
            }
            // Passes the helper map's keys to the map view; a null helpers map leaves the map as
            // it is.
            incidentModel.helpers?.let {
                findViewById<MapView>(R.id.mapView).updateHelperIds(it.keys)
            }
            val time = DateUtils.formatDateTime(
                this,
                incidentModel.timeStamp,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            )

            // Each known status sets the header text and toolbar color; any other status leaves
            // the screen unchanged.
            when (incidentModel.status) {

                TDSIncidentModel.INCIDENT_STATUS_RIDER_ON_ROUTE -> {
                    findViewById<AppCompatTextView>(R.id.headerTextView).text =
                        incidentModel.userName + " - " + getString(R.string.incident_status_rider_on_route_text) + "\n" + time
                    findViewById<Toolbar>(R.id.tiltToolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.tilt_yellow))
                }

                TDSIncidentModel.INCIDENT_STATUS_CLOSED -> {
                    updateSubscription.unsubscribe()
                    findViewById<AppCompatTextView>(R.id.headerTextView).text =
                        incidentModel.userName + " - " + getString(R.string.incident_status_closed_text) + "\n" + time
                    findViewById<Toolbar>(R.id.tiltToolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                    findViewById<AppCompatButton>(R.id.tiltCancelButton).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.tiltOnMyWayButton).visibility = View.GONE
                    if(finishOnClose) stopAlert()
                    // The dialog can't be dismissed without tapping OK, which finishes the
                    // activity.
                    AlertDialog.Builder(this)
                        .setTitle(R.string.alarm_dismissed_alert_title)
                        .setMessage(R.string.alarm_dismissed_alert_msg)
                        .setPositiveButton(android.R.string.ok,  {dlg, s->
                            finish()
                        })
                        .setCancelable(false)
                        .show()

                }

                TDSIncidentModel.INCIDENT_STATUS_EMERGENCY_CONTACT_CALLED -> {
                    findViewById<AppCompatTextView>(R.id.headerTextView).text =
                        incidentModel.userName + " - " + getString(R.string.incident_status_emergency_contact_called_text) + "\n" + time
                    findViewById<Toolbar>(R.id.tiltToolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.tilt_yellow))
                }

                TDSIncidentModel.INCIDENT_STATUS_NOT_SET -> {
                    findViewById<AppCompatTextView>(R.id.headerTextView).text =
                        incidentModel.userName + " - " + getString(R.string.incident_not_set_text) + "\n" + time
                    findViewById<Toolbar>(R.id.tiltToolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.tilt_red))
                }
                else -> {}
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button shows a close icon, so tapping it leaves the screen.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun stopAlert() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(NOTIFICATION_ALERT_ID)
    }
}
