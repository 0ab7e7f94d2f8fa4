/*
 * Lets the user switch Strava synchronization on or off and shows which sync directions are
 * active. A status string from DataHandler sets four fields, and setupUI draws them onto a switch,
 * a settings layout and two direction icons. To enable sync, the activity creates an auth request
 * record, opens Strava's authorization page with that record's key in the state parameter, and on
 * return reads the record's success flag before reading the status again. Disabling goes through
 * DataHandler and reads the status again if it succeeds.
 */
package com.pelrenia.singletracker.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.helpers.StravaAuthCompletionListener
import timber.log.Timber

class StravaSyncActivity : BaseActivity() {
    /**
     * Kept so the anonymous listeners and dialog builders below can reach the activity, since a
     * bare this inside an object expression refers to the listener.
     */
    val ctx = this

    /**
     * Mirrors the switch. The switch listener compares against it to tell user toggles apart from
     * the switch being set in code.
     */
    var stravaSyncEnabled = false

    /**
     * Tint the upload and download icons in setupUI. They are both true only for the "full"
     * status.
     */
    private var upActive = false
    private var downActive = false

    /**
     * Key of the auth request record made in enableStravaSync. onActivityResult reads the outcome
     * under this key, so it is null until a request has been created.
     */
    private var authRequestKey: String? = null
    /**
     * Three states: null means no outcome is pending or it has already been handled. True or false
     * is the flag last read in onActivityResult and is consumed by the "off" branch of
     * setupStravaSyncStatus.
     */
    var authRequestSuccess: Boolean? = null

    companion object {
        /**
         * Request code that links the authorization screen's return in onActivityResult to
         * enableStravaSync.
         */
        private const val STRAVA_ENABLE_SYNC_RESULT_CODE = 44049
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strava_sync)

        title = getString(R.string.strava)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // When offline, OK on this dialog closes the screen.
        if (!isNetworkAvailable()) {
            // Initialize a new instance of AlertDialog.Builder
            val builder = AlertDialog.Builder(ctx)

            // Set the alert dialog title
            builder.setTitle(getString(R.string.strava_sync_no_net_title))

            // Display a message on alert dialog
            builder.setMessage(getString(R.string.strava_sync_no_net_msg))

            // Set a negative button action
            builder.setNegativeButton(R.string.ok) { _, _ ->
                finish()
            }

            // Finally, make the alert dialog using builder
            val dialog: AlertDialog = builder.create()

            // Display the alert dialog on app interface
            dialog.show()
        }


        setupStravaSyncStatus()

        // setupUI also sets isChecked in code, which fires this listener. Each status branch
        // updates stravaSyncEnabled before calling setupUI, so those calls match the field and do
        // nothing. Only a user toggle that disagrees with the stored state starts or stops sync.
        findViewById<SwitchCompat>(R.id.stravaSyncSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!stravaSyncEnabled) {
                    enableStravaSync(object : StravaAuthCompletionListener {
                        override fun onError(errorMessage: String) {
                            Timber.d(errorMessage)
                            Toast.makeText(ctx, getString(R.string.enable_strava_synchronization_error), Toast.LENGTH_SHORT)
                                    .show()
                            // Reading the status again moves the switch back to off after a failed
                            // start.
                            setupStravaSyncStatus()
                        }

                        override fun onComplete() {}

                    })
                }
            } else {
                if (stravaSyncEnabled) {
                    // Cleared so the "off" branch does not show the disabled dialog left over from
                    // an earlier successful authorization.
                    authRequestSuccess = null
                    disableStravaSync()
                }
            }
        }

        // Runs the same authorization flow again while sync is already on, whatever the switch
        // shows.
        findViewById<Button>(R.id.changeSettingsBtn).setOnClickListener {
            enableStravaSync(object : StravaAuthCompletionListener {
                override fun onError(errorMessage: String) {
                    Timber.d(errorMessage)
                    Toast.makeText(ctx, getString(R.string.enable_strava_synchronization_error), Toast.LENGTH_SHORT)
                            .show()
                    setupStravaSyncStatus()
                }

                override fun onComplete() {}

            })
        }
    }

    /**
     * Subscribes to the stored status and maps it to the fields: "off" clears everything, "up" and
     * "down" each enable one direction, "full" enables both, and "old" defers to a separate
     * boolean. Any other value leaves the fields and UI unchanged. Each call adds another
     * subscription to unSubOnDestroyBag.
     */
    fun setupStravaSyncStatus() {
        unSubOnDestroyBag.add(
                DataHandler.getStravaSyncStatus()
                        .subscribe { status ->
                            when (status) {
                                "off" -> {
                                    stravaSyncEnabled = false
                                    upActive = false
                                    downActive = false

                                    if (authRequestSuccess != null) {
                                        if (authRequestSuccess!!) {
                                            val builder = AlertDialog.Builder(ctx)

                                            // Set the alert dialog title
                                            builder.setTitle(getString(R.string.strava_sync_disabled_title))

                                            // Display a message on alert dialog
                                            builder.setMessage(getString(R.string.strava_sync_disabled_message))

                                            // Set a negative button action
                                            builder.setNegativeButton(R.string.ok) { _, _ -> }

                                            // Finally, make the alert dialog using builder
                                            val dialog: AlertDialog = builder.create()

                                            // Display the alert dialog on app interface
                                            dialog.show()
                                        }
                                    }

                                    authRequestSuccess = null

                                    setupUI()
                                }
                                "up" -> {
                                    stravaSyncEnabled = true
                                    upActive = true
                                    downActive = false
                                    setupUI()
                                }
                                "down" -> {
                                    stravaSyncEnabled = true
                                    upActive = false
                                    downActive = true
                                    setupUI()
                                }
                                "full" -> {
                                    stravaSyncEnabled = true
                                    upActive = true
                                    downActive = true
                                    setupUI()
                                }
                                "old" -> {
                                    // "old" status: a true legacy flag counts as upload only, and
                                    // false counts as off.
                                    unSubOnDestroyBag.add(
                                            DataHandler.getOldStravaSyncVariable()
                                                    .subscribe {
                                                        if (it) {
                                                            stravaSyncEnabled = true
                                                            upActive = true
                                                            downActive = false
                                                            setupUI()
                                                        } else {
                                                            stravaSyncEnabled = false
                                                            upActive = false
                                                            downActive = false
                                                            setupUI()
                                                        }
                                                    }
                                    )
                                }
                            }
                        }
        )
    }

    /**
     * Shows the settings layout only while the switch is on. Each icon is tinted accent when its
     * direction is active and light grey when it is not.
     */
    private fun setupUI() {
        findViewById<SwitchCompat>(R.id.stravaSyncSwitch).isChecked = stravaSyncEnabled
        if (findViewById<SwitchCompat>(R.id.stravaSyncSwitch).isChecked) {
            findViewById<RelativeLayout>(R.id.stravaSyncLayout).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.stravaSyncLayout).visibility = View.GONE
        }

        if (upActive) {
            findViewById<ImageView>(R.id.syncToStatus).setColorFilter(resources.getColor(R.color.colorAccent))
        } else {
            findViewById<ImageView>(R.id.syncToStatus).setColorFilter(resources.getColor(R.color.light_grey))
        }

        if (downActive) {
            findViewById<ImageView>(R.id.syncFromStatus).setColorFilter(resources.getColor(R.color.colorAccent))
        } else {
            findViewById<ImageView>(R.id.syncFromStatus).setColorFilter(resources.getColor(R.color.light_grey))
        }
    }

    /**
     * createStravaAuthRequestId returns whether the database request started and later calls back
     * with an error or the new record's reference. Only that callback opens the authorization
     * page, so a failure reaches the listener either through the callback error or through the
     * false return.
     */
    private fun enableStravaSync(authCompletionListener: StravaAuthCompletionListener) {
        val requestStarted = DataHandler.createStravaAuthRequestId { e, ref ->
            if (e != null) {
                authCompletionListener.onError("Database error: ${e.message}")
                return@createStravaAuthRequestId
            }
            // Must be set before building the URI and before the result comes back, because both
            // the state parameter and onActivityResult read it.
            authRequestKey = ref.key
            // The request asks for a code grant with read and write activity scope. The redirect
            // goes to the functions endpoint named in resources, and the state carries the record
            // key and the requested sync type so the server side can match the reply to this
            // request.
            val builder = Uri.parse("https://strava.com/oauth/mobile/authorize")
                    .buildUpon()
                    .appendQueryParameter("client_id", getString(R.string.strava_app_client_id))
                    .appendQueryParameter("redirect_uri", "${getString(
                        R.string.firebase_functions_ref)}/userAuthorizedWithStrava")
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("approval_prompt", "auto")
                    .appendQueryParameter("scope", "activity:read,activity:write")
                    .appendQueryParameter("state", "authRequestId=$authRequestKey,syncTypes=StravaUpload")
                    .build()

            // ACTION_VIEW hands the URI to whatever handles it on the device, such as a browser or
            // the Strava app.
            val intentToOpenLogin = Intent(Intent.ACTION_VIEW, builder)
            startActivityForResult(
                    intentToOpenLogin,
                    STRAVA_ENABLE_SYNC_RESULT_CODE
            )

            // Reports completion as soon as the page is launched, not when authorization finishes;
            // the result arrives through onActivityResult.
            authCompletionListener.onComplete()
        }

        if (!requestStarted) {
            authCompletionListener.onError("Database request not completed")
        }
    }

    /**
     * On success the status is read again, which turns the UI off. On failure only a toast is
     * shown, and the switch stays where the user left it.
     */
    private fun disableStravaSync() {
        unSubOnDestroyBag.add(
                DataHandler.disableStravaSync()
                        .subscribe { it ->
                            if (!it) {
                                Toast.makeText(ctx, getString(R.string.disable_strava_synchronization_error), Toast.LENGTH_SHORT)
                                        .show()
                            } else {
                                setupStravaSyncStatus()
                            }
                        }
        )
    }

    /**
     * resultCode and data are not inspected. The outcome is taken from the database flag under
     * authRequestKey, and every branch ends by reading the status again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            STRAVA_ENABLE_SYNC_RESULT_CODE -> {
                DataHandler.getAuthRequestSuccess(authRequestKey, object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // A missing value gives null. Both null and false count as failure and
                        // show the error toast.
                        authRequestSuccess = dataSnapshot.value as Boolean?
                        when {
                            authRequestSuccess == null -> {
                                Toast.makeText(
                                        ctx,
                                        getString(R.string.enable_strava_synchronization_error),
                                        Toast.LENGTH_SHORT
                                )
                                        .show()
                                setupStravaSyncStatus()
                            }
                            authRequestSuccess == false -> {
                                Toast.makeText(
                                        ctx,
                                        getString(R.string.enable_strava_synchronization_error),
                                        Toast.LENGTH_SHORT
                                )
                                        .show()
                                setupStravaSyncStatus()
                            }
                            else -> {
                                setupStravaSyncStatus()
                            }
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Timber.e(databaseError.message)
                        Toast.makeText(ctx, getString(R.string.enable_strava_synchronization_error), Toast.LENGTH_SHORT)
                                .show()
                        setupStravaSyncStatus()
                    }
                })
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar up arrow, enabled in onCreate, just closes this screen.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * activeNetworkInfo is null when there is no default network, so both checks are needed.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
