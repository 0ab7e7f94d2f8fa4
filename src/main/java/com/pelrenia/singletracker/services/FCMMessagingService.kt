/*
 * Turns incoming Firebase push messages into system notifications and passes refreshed push tokens
 * to DataHandler. onMessageReceived reads only the data map: incident pushes go to
 * tiltIncidentMessage first, then messages sent by the current user are dropped, then click_action
 * picks a handler, and anything else gets a generic notification. Most handlers build an Intent
 * with extras from the payload, resolve the text through getTitleAndBody and hand both to
 * sendNotification, which always wraps them in a PendingIntent for MainActivity. The incident and
 * feed-comment handlers instead load data through DataHandler and post their own notifications
 * from the subscribe callbacks.
 */
package com.pelrenia.singletracker.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.FeedCommentsActivity
import com.pelrenia.singletracker.activities.TiltAlertActivity
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.TDSIncidentModel
import java.util.Random
import org.json.JSONArray
import timber.log.Timber

/**
 * Firebase invokes both overridden callbacks off the main thread, so the handlers below do not run
 * on the UI thread.
 */
class FCMMessagingService : FirebaseMessagingService() {
    /**
     * The click_action constants are the same strings the payload is compared against, and most
     * key constants serve both as payload keys and as Intent extra names, so renaming one changes
     * what the server must send and what the opened screen reads.
     */
    companion object {
        /**
         * Used both as the Intent action and as the extra key whose value names the action, as in
         * the meetup starting-soon button.
         */
        const val NOTIFICATION_ACTION = "NOTIFICATION_ACTION"
        const val NOTIFICATION_ACTION_OPEN_GROUP = "openGroup"
        const val NOTIFICATION_ACTION_OPEN_GROUP_POST = "newGroupPost"
        const val NOTIFICATION_ACTION_ENTRY_COMMENT = "feedEntryComment"
        const val NOTIFICATION_ACTION_RIDE_READY = "rideReady"
        const val NOTIFICATION_ACTION_RIDE_READY_DONATE = "rideReadyDonate"
        const val NOTIFICATION_ACTION_MEETUP_IS_STARTING_SOON = "meetupIsStartingSoon"

        const val NOTIFICATION_GROUP_KEY = "groupKey"
        /**
         * Extra name only: its value is taken from the payload's feedEntryKey.
         */
        const val NOTIFICATION_GROUP_POST_KEY = "groupPostKey"
        const val NOTIFICATION_RIDE_KEY = "rideKey"
        const val NOTIFICATION_TRAIL_AREA_KEY = "trailAreaKey"
        const val NOTIFICATION_MOBILE_PAY_NUMBER = "mobilePayNumber"
        const val NOTIFICATION_AMOUNT = "amount"
        const val NOTIFICATION_CURRENCY = "currency"
        const val NOTIFICATION_ORGANISATION_NAME = "organisationName"
        /**
         * Extra name only: the payload carries the meetup id under meetUpID.
         */
        const val NOTIFICATION_MEETUP_ID = "meetupId"

    }

    /**
     * Called by Firebase when a new registration token is issued; the token is passed on
     * unchanged.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        DataHandler.updateFCMToken(token)

    }

    /**
     * Only the data map is read, so every handler is given null for its notification argument.
     * Each handled case returns, and a payload matching none of them falls through to the generic
     * notification at the end.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {


        val messageData = remoteMessage.data

        // Incident alerts are checked before the sender filter, so they skip the senderProfileKey
        // test and rely on the incident's own userId check in tiltIncidentMessage.
        if (messageData.containsKey("incidentId")) {
            tiltIncidentMessage(messageData)
            return
        }

        //Make sure you don't get your own notifications
        if (messageData.containsKey("senderProfileKey") && messageData["senderProfileKey"] == UserController.getCurrentUser().userId) {
            return
        }

        // inviteYourFriends and meetupIsStartingSoon share one handler, which adds the on-my-way
        // button only for the latter; openGroup, newGroupPost and groupPostComment all go to
        // groupNotification.
        when (messageData["click_action"]) {

            "followedBy" -> {
                openUser(null, messageData)
                return
            }
            "newMeetUpMessage" -> {
                messageNotification(null, messageData, remoteMessage.collapseKey)
                return
            }
            "inviteYourFriends" -> {
                inviteToMeetupMessage(null, messageData)
                return
            }
            "meetupIsStartingSoon" -> {
                inviteToMeetupMessage(null, messageData)
                return
            }
            "newGroupPost" -> {
                groupNotification(null, messageData, remoteMessage.collapseKey)
                return
            }
            "openGroup" -> {
                groupNotification(null, messageData, remoteMessage.collapseKey)
                return
            }
            "groupPostComment" -> {
                groupNotification(null, messageData, remoteMessage.collapseKey)
                return
            }
            "rideReady" -> {
                rideReadyNotification(null, messageData, remoteMessage.collapseKey)
                return
            }
            "rideReadyDonate" -> {
                rideReadyDonateNotification( messageData, remoteMessage.collapseKey)
                return
            }
            "feedEntryComment" -> {
                feedEntryNotification(null, messageData, remoteMessage.collapseKey)
                return
            }
        }

        // Generic path: without meetUpID the tap just opens MainActivity; with it, the meetup web
        // address travels as ACTION_VIEW data and sendNotification merges it into the MainActivity
        // intent.
        var intent: Intent? = null
        val titleAndBody = getTitleAndBody(messageData)

        messageData?.let {
            if (it.containsKey("meetUpID")) {
                val meetUpID = it["meetUpID"]
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://trails.example/en/meetups/meetup-name/$meetUpID"))
            }
        }

        sendNotification(titleAndBody.first, titleAndBody.second, intent)
    }

    /**
     * The tap always launches MainActivity: the caller's intent contributes only its action, data
     * and extras through fillIn, so any component the caller set is not used.
     */
    private fun sendNotification(
        title: String?,
        messageBody: String?,
        i: Intent? = null,
        actions: ArrayList<NotificationCompat.Action> = arrayListOf(),
        notification: RemoteMessage.Notification? = null,
        collapseKey: String? = null,
        color: Int? = null

    ) {

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FILL_IN_ACTION lets a caller's non-null action such as ACTION_VIEW replace the base one;
        // data is copied because the base intent has none, and extras are merged in.
        i?.let {
            intent.fillIn(it, Intent.FILL_IN_ACTION)
        }
        // A request code of its own per notification: PendingIntents that differ only in extras
        // would otherwise be one, and a tap would open the screen of an older notification.
        val pendingIntent = PendingIntent.getActivity(
            this, Random().nextInt() /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On Android 8 and later this channel id must already exist or the notification is not
        // shown, and there the channel rather than setSound decides the sound.
        val builder = NotificationCompat.Builder(this, "singletracker_push")
            .setSmallIcon(R.drawable.ic_mtb_utd_logo)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(messageBody))
            .setColor(resources.getColor(R.color.tilt_green))
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        for (action in actions) {
            builder.addAction(action)
        }
        builder.setAutoCancel(true)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With a collapse key, the tag plus the fixed id 1 identifies the notification, so a later
        // message with the same key replaces the earlier one instead of stacking; without one, a
        // random id from 0 to 999 lets notifications pile up.
        collapseKey?.let {
            notificationManager.notify(it, 1, builder.build())
        } ?: kotlin.run {
            notificationManager.notify(Random().nextInt(1000), builder.build())
        }
    }

    /**
     * Looks up a string resource by its name at runtime and formats it with the given arguments. A
     * null or unknown name makes getIdentifier return 0, getString then throws, and the catch
     * returns null so the caller falls back; a missing format argument is caught the same way.
     */
    private fun keyToStringResource(key: String?, vararg strings: String): String? {
        return try {
            val id = resources.getIdentifier(key, "string", packageName)
            resources.getString(id, *strings)
        } catch (e: Exception) {
            Timber.e(e, "Notification error:")
            null
        }
    }

    /**
     * Prefers the localized key path and falls back to the plain title and body fields; either
     * element can still be null when neither is present. Example: titleLocKey naming a resource
     * "%1$s posted" with titleLocArgs ["Rider"] gives "Rider posted".
     */
    private fun getTitleAndBody(data: Map<String, String>): Pair<String?, String?> {

        val titleArray = argsToArray(data["titleLocArgs"])
        val bodyArray = argsToArray(data["bodyLocArgs"])

        var messageTitle = keyToStringResource(data["titleLocKey"], *titleArray) ?: data["title"]
        var messageBodyN = keyToStringResource(data["bodyLocKey"], *bodyArray) ?: data["body"]

        return Pair(messageTitle, messageBodyN)

    }

    /**
     * Turns a JSON array string into format arguments: null becomes an empty array, each element
     * is converted with toString, so ["Trail", 3] gives "Trail" and "3", and text that is not a
     * JSON array yields an empty array instead of an error.
     */
    private fun argsToArray(args: String?): Array<out String> {
        return try {

            val jsonArray = JSONArray(args ?: "[]")
            val strings = Array<String>(jsonArray.length()) { "" }
            for (i in 0 until jsonArray.length()) {
                strings[i] = ""
            }
            for (i in 0 until jsonArray.length()) {
                strings[i] = jsonArray[i].toString()
            }
            strings
        } catch (e: Exception) {
            arrayOf()
        }

    }

    /**
     * Radius in metres around the device's last known location; incidents farther away raise no
     * alert.
     */
    private val MAX_DISTANCE_METERS = 5000

    /**
     * Chain of asynchronous steps: fetch the incident by id, drop it if closed or reported by this
     * user, get the last known location, drop it if out of range, then push the ring and
     * notification volumes to maximum and post a high-priority alert with a full-screen intent.
     * Errors from either subscription go to LogAction and nothing is shown.
     */
    private fun tiltIncidentMessage(data: Map<String, String>) {

        val incidentId = data["incidentId"]
        Timber.d("Got PUSH")

        DataHandler.getTdsIncident(incidentId).subscribe({ tdsIncident ->

            if (tdsIncident.closed) return@subscribe

            // Own reports are recognised through the stored userId setting, not through
            // UserController.
            if (tdsIncident.userId == Settings.find("userId", "").get()) {
                Timber.d("PUSH is from myself")
                return@subscribe
            }

            GPSController.getLastKnownLocation(this).subscribe({ location ->

                val incidentLocation = Location("")
                incidentLocation.latitude = tdsIncident.latitude
                incidentLocation.longitude = tdsIncident.longitude

                // Example: a device 6200 m away skips the alert, one 4800 m away gets it.
                if (location.distanceTo(incidentLocation) > MAX_DISTANCE_METERS) {
                    Timber.d("PUSH to far away")
                    return@subscribe
                }

                // Two intents to the same screen: this one, behind the OK button, also asks it to
                // close the notification, while the full-screen one carries only the incident.
                val i = Intent(this, TiltAlertActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.putExtra(TDSIncidentModel.EXTRA_NAME, tdsIncident)
                i.putExtra(TiltAlertActivity.EXTRA_CLOSE_NOTIFICATION, true)

                val intentFullScreen = Intent(this, TiltAlertActivity::class.java)
                intentFullScreen.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                intentFullScreen.putExtra(TDSIncidentModel.EXTRA_NAME, tdsIncident)

                // Points the notification sound at a raw resource bundled in the app.
                val tiltSound = Uri.parse("android.resource://" + this.packageName + "/" + R.raw.tiltbeep)
                // Android vibration pattern: alternating wait and vibrate durations in
                // milliseconds, starting with a wait.
                val notificationPattern = longArrayOf(
                    0,
                    200,
                    200,
                    200,
                    200,
                    200,
                    500,
                    500,
                    200,
                    500,
                    200,
                    500,
                    500,
                    200,
                    200,
                    200,
                    200,
                    200,
                    1000
                )

                // Raises the ring and notification streams to their maximum without showing a
                // volume panel; a failure, such as the system refusing volume changes under Do Not
                // Disturb, is swallowed so the alert is still posted.
                try {
                    val audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_RING,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
                        0
                    )
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_NOTIFICATION,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION),
                        0
                    )
                } catch (e: Exception) {
                }

                // Fixed request code 3 with FLAG_UPDATE_CURRENT: a later alert reuses this
                // PendingIntent and replaces its extras with the newest incident. The full-screen
                // one below uses code 1, keeping the two apart since they differ only in extras,
                // and FLAG_CANCEL_CURRENT discards its previous instance.
                val pendingIntent =
                    PendingIntent.getActivity(
                        this,
                        3,
                        i,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )


                // Priority, lights, vibration and sound set here apply below Android 8; from then
                // on the singletracker_tilt channel's own settings decide them. The sound plays on
                // the ring stream raised above.
                val builder = NotificationCompat.Builder(this, "singletracker_tilt")
                    .setSmallIcon(R.drawable.ic_action_tdslogo)
                    .setColor(Color.RED)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setLights(Color.RED, 500, 500)
                    .setContentTitle(getString(R.string.tilt_notification_title))
                    .setContentText(getString(R.string.tilt_notification_msg))
                    .setVibrate(notificationPattern)
                    .setSound(tiltSound, AudioManager.STREAM_RING)
                    .setFullScreenIntent(PendingIntent
                        .getActivity(
                            this,
                            1,
                            intentFullScreen,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                        ), true)

                    .addAction(
                        NotificationCompat.Action(
                            R.drawable.ic_action_tdslogo,
                            getString(android.R.string.ok),
                            pendingIntent
                        )
                    )
                    .setAutoCancel(true)

                val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // The fixed id makes a new alert replace the previous one.
                notificationManager.notify(TiltAlertActivity.NOTIFICATION_ALERT_ID, builder.build())
            }, LogAction())
        }, LogAction())
    }

    /**
     * Serves both inviteYourFriends and meetupIsStartingSoon: tapping opens the meetup web address
     * through sendNotification, and only meetupIsStartingSoon also gets a button that sends
     * NOTIFICATION_ACTION to MainActivity with the meetup id.
     */
    private fun inviteToMeetupMessage(notification: RemoteMessage.Notification?, messageData: Map<String, String>) {
        var meetUpID: String? = null
        meetUpID = messageData["meetUpID"]

        val titleAndBody = getTitleAndBody(messageData)
        var actions = arrayListOf<NotificationCompat.Action>()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://trails.example/en/meetups/meetup-name/$meetUpID"))

        if (messageData["click_action"] != null) {
            if (messageData["click_action"]?.isNotEmpty() == true && messageData["click_action"] == "meetupIsStartingSoon") {
                val startMeetupRideIntent = Intent(this, MainActivity::class.java)
                startMeetupRideIntent.action = NOTIFICATION_ACTION
                startMeetupRideIntent.putExtra(NOTIFICATION_ACTION, NOTIFICATION_ACTION_MEETUP_IS_STARTING_SOON)
                startMeetupRideIntent.putExtra(NOTIFICATION_MEETUP_ID, meetUpID)
                val pendingIntent = PendingIntent.getActivity(
                    this, 0 /* Request code */, startMeetupRideIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
                val action = NotificationCompat.Action(R.drawable.ic_meeting_point_icon, resources.getString(R.string.MEETUP_IM_ON_MY_WAY), pendingIntent)
                actions.add(action)
            }
        }
        sendNotification(titleAndBody.first, titleAndBody.second, intent, actions)
    }

    /**
     * Meetup chat message: the address ends in /CHAT, the meetup id is also put as an extra, and a
     * later message with the same collapse key replaces this notification.
     */
    private fun messageNotification(notification: RemoteMessage.Notification?, messageData: Map<String, String>, collapseKey: String? = null) {
        var meetUpID: String? = null
        meetUpID = messageData["meetUpID"]

        val titleAndBody = getTitleAndBody(messageData)
        var actions = arrayListOf<NotificationCompat.Action>()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://trails.example/en/meetups/meetup-name/$meetUpID/CHAT"))
        intent.putExtra(NOTIFICATION_MEETUP_ID, meetUpID)

        sendNotification(titleAndBody.first, titleAndBody.second, intent, actions, notification, collapseKey)
    }

    /**
     * Posts only for openGroup and newGroupPost; any other click_action reaching here builds
     * nothing. A new group post also passes the post key, taken from the payload's feedEntryKey.
     */
    private fun groupNotification(notification: RemoteMessage.Notification?, messageData: Map<String, String>, collapseKey: String? = null) {
        val groupIntent = Intent(this, MainActivity::class.java)
        val titleAndBody = getTitleAndBody(messageData)
        var actions = arrayListOf<NotificationCompat.Action>()

        if (messageData["click_action"] == NOTIFICATION_ACTION_OPEN_GROUP) {
            groupIntent.putExtra("click_action", NOTIFICATION_ACTION_OPEN_GROUP)
            groupIntent.putExtra(NOTIFICATION_GROUP_KEY, messageData[NOTIFICATION_GROUP_KEY])

            sendNotification(titleAndBody.first, titleAndBody.second, groupIntent, actions, notification, collapseKey)
        } else if (messageData["click_action"] == NOTIFICATION_ACTION_OPEN_GROUP_POST) {

            groupIntent.putExtra("click_action", NOTIFICATION_ACTION_OPEN_GROUP_POST)
            groupIntent.putExtra(NOTIFICATION_GROUP_KEY, messageData[NOTIFICATION_GROUP_KEY])
            groupIntent.putExtra(NOTIFICATION_GROUP_POST_KEY, messageData["feedEntryKey"])
            sendNotification(titleAndBody.first, titleAndBody.second, groupIntent, actions, notification, collapseKey)
        }

    }

    /**
     * Passes the ride key to MainActivity, and posts only when click_action is rideReady, which
     * the caller already ensures.
     */
    private fun rideReadyNotification(notification: RemoteMessage.Notification?, messageData: Map<String, String>, collapseKey: String? = null) {
        val groupIntent = Intent(this, MainActivity::class.java)
        val titleAndBody = getTitleAndBody(messageData)
        var actions = arrayListOf<NotificationCompat.Action>()

        if (messageData["click_action"] == NOTIFICATION_ACTION_RIDE_READY) {
            groupIntent.putExtra("click_action", NOTIFICATION_ACTION_RIDE_READY)
            groupIntent.putExtra(NOTIFICATION_RIDE_KEY, messageData[NOTIFICATION_RIDE_KEY])
            sendNotification(titleAndBody.first, titleAndBody.second, groupIntent, actions, notification, collapseKey)
        }
    }

    /**
     * Copies the ride, payment number, amount, currency, organisation and trail area fields from
     * the payload into extras as strings; a missing field becomes a null extra.
     */
    private fun rideReadyDonateNotification(messageData: Map<String, String>, collapseKey: String? = null) {
        val groupIntent = Intent(this, MainActivity::class.java)
        val titleAndBody = getTitleAndBody(messageData)
        var actions = arrayListOf<NotificationCompat.Action>()

        if (messageData["click_action"] == NOTIFICATION_ACTION_RIDE_READY_DONATE) {
            groupIntent.putExtra("click_action", NOTIFICATION_ACTION_RIDE_READY_DONATE)
            groupIntent.putExtra(NOTIFICATION_RIDE_KEY, messageData[NOTIFICATION_RIDE_KEY])
            groupIntent.putExtra(NOTIFICATION_MOBILE_PAY_NUMBER, messageData[NOTIFICATION_MOBILE_PAY_NUMBER])
            groupIntent.putExtra(NOTIFICATION_AMOUNT, messageData[NOTIFICATION_AMOUNT])
            groupIntent.putExtra(NOTIFICATION_CURRENCY, messageData[NOTIFICATION_CURRENCY])
            groupIntent.putExtra(NOTIFICATION_ORGANISATION_NAME, messageData[NOTIFICATION_ORGANISATION_NAME])
            groupIntent.putExtra(NOTIFICATION_TRAIL_AREA_KEY, messageData[NOTIFICATION_TRAIL_AREA_KEY])

            sendNotification(titleAndBody.first, titleAndBody.second, groupIntent, actions, null, collapseKey)
        }
    }

    /**
     * Builds its own notification instead of using sendNotification: it waits for the post to
     * load, then opens FeedCommentsActivity with it, with no sound, big-text style or collapse key
     * set here. Nothing is posted if click_action differs or the load reports an error.
     */
    private fun feedEntryNotification(notification: RemoteMessage.Notification?, messageData: Map<String, String>, collapseKey: String? = null) {
        val titleAndBody = getTitleAndBody(messageData)

        if (messageData["click_action"] == NOTIFICATION_ACTION_ENTRY_COMMENT) {
            val commentDialog = Intent(this, FeedCommentsActivity::class.java)

            // getPost(key) returns the post model for the comments screen.
            DataHandler.getPost(messageData["feedEntryKey"]).subscribe({ feedPost ->

                commentDialog.putExtra("click_action", NOTIFICATION_ACTION_ENTRY_COMMENT)
                // The post model must be Parcelable or this cast throws.
                commentDialog.putExtra("post", feedPost as Parcelable)
                // Assignment replaces all earlier flags with CLEAR_TOP alone.
                commentDialog.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                val pendingIntent: PendingIntent

                pendingIntent =
                    PendingIntent.getActivity(
                        this,
                        Random().nextInt() /* Request code */,
                        commentDialog,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )

                val builder = NotificationCompat.Builder(this, "singletracker_push")
                    .setSmallIcon(R.drawable.ic_mtb_utd_logo)
                    .setContentTitle(titleAndBody.first)
                    .setColor(resources.getColor(R.color.tilt_green))
                    .setContentText(titleAndBody.second)
                    .setContentIntent(pendingIntent)
                builder.setAutoCancel(true)

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // A random id from 0 to 999, so comment notifications normally stay separate.
                notificationManager.notify(Random().nextInt(1000), builder.build())
            }, LogAction())

        }

    }

    /**
     * Opens a profile when the payload names the follower; without followedBy the tap just opens
     * MainActivity.
     */
    private fun openUser(notification: RemoteMessage.Notification?, messageData: Map<String, String>) {

        var intent = Intent(this, MainActivity::class.java)

        val titleAndBody = getTitleAndBody(messageData)

        if (messageData.containsKey("followedBy")) {
            val followedBy = messageData["followedBy"]
            intent.putExtra("click_action", "openProfile")
            intent.putExtra("profileKey", followedBy)
        }

        sendNotification(titleAndBody.first, titleAndBody.second, intent)
    }
}
