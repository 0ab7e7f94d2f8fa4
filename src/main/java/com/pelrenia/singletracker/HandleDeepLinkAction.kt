/*
 * Turns a deep link URI into an action in MainActivity by scanning the path for the first known
 * resource segment and taking the id two segments later. The segment found then picks a branch.
 * Most branches load data through DataHandler and, in the subscribe callback, start an activity or
 * call a MainActivity method. The activation code branch instead opens a dialog. All work starts
 * when invoke is called; exceptions thrown while parsing are logged.
 */
package com.pelrenia.singletracker

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.bigkoo.svprogresshud.SVProgressHUD
import com.pelrenia.singletracker.activities.CreateMeetupActivity
import com.pelrenia.singletracker.activities.MyAdventuresActivity
import com.pelrenia.singletracker.activities.PoiDetailsActivity
import com.pelrenia.singletracker.activities.TrailAreaActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.ActivationCodeModel
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment

import timber.log.Timber

/** MainActivity calls the deep link handler by this name. */
typealias DeepLinkAction = HandleDeepLinkAction

/**
 * Implements () -> Unit so the caller can run it as a plain function; each invoke call parses and
 * dispatches the same uri and activity again.
 */
class HandleDeepLinkAction (private val uri: Uri, private val activity: MainActivity) : () -> Unit{

    override fun invoke() {

        try {
            val pathSegments = uri.pathSegments
            // Position of the first known deep link segment, -1 if there is none
            var index = 0
            // The scan stops at the first match, so a path holding two known segments is
            // dispatched on the earlier one.
            for (segment in pathSegments)
            {
                // Matching here is case-sensitive, even though the when below lowercases the
                // action.
                if (segment in listOf("tracks", "trailareas", "adventures", "pois", "meetups", "activationcodes", "groups"))
                    break

                index++
            }
            if (index == pathSegments.size)
                index = -1

            // For /en/trailareas/slug/123/chat the segments are [en, trailareas, slug, 123, chat]
            // and index is 1. removedPath is then [trailareas, slug, 123, chat], action is
            // trailareas, dataId is 123 and subActions is [chat]. The segment right after the
            // action is always skipped.
            val removedPath = pathSegments.drop(index)

            val action = removedPath.firstOrNull()
            val dataPath = removedPath.drop(2)
            // dataId is null when the path ends within two segments of the action; branches pass
            // it on as is.
            val dataId = dataPath.firstOrNull()
            val subActions = dataPath.drop(1)


            if (action != null) {
                // Each branch only starts its work and returns; results arrive later in the
                // callbacks, which use the captured activity.
                when (action.lowercase()) {
                    "trailareas" -> {
                        // A null model opens nothing; lookup errors go to LogAction.
                        DataHandler.getTrailAreaModel(dataId)
                                .subscribe({ t ->
                                    if (t != null) {
                                        val intent = Intent(activity, TrailAreaActivity::class.java)
                                        intent.putExtra("trailArea", t as Parcelable)
                                        activity.startActivity(intent)

                                    }
                                },
                                        LogAction())
                    }

                    "groups" ->
                    {
                        // The progress view is dismissed in both the success and error callbacks,
                        // so it does not stay on screen when the lookup fails.
                        val progress = SVProgressHUD(activity)
                        progress.showWithStatus("Retrieving group")
                        DataHandler.getGroup(dataId)
                                .subscribe({ t ->
                                    progress.dismiss()
                                    if (t != null) {
                                        activity.showGroup(t)
                                    }
                                }, {
                                    progress.dismiss()
                                    Timber.e(it, "Error in getGroup():")
                                })
                    }
                    "tracks" -> {

                        // Only this branch adds its subscriptions, outer and inner, to the
                        // activity's unSubOnDestroyBag.
                        activity.unSubOnDestroyBag.add(DataHandler.getTrackById(dataId)
                                .single()
                                .subscribe({ track ->
                                    if (track != null) {

                                        // The trail area comes from the track's trailAreaKey, and
                                        // the activity opens with both the area and the track as
                                        // extras.
                                        activity.unSubOnDestroyBag.add(DataHandler.getTrailAreaModel(track.trailAreaKey)
                                                .subscribe({ t ->
                                                    val intent = Intent(activity, TrailAreaActivity::class.java)
                                                    intent.putExtra("trailArea", t as Parcelable)
                                                    intent.putExtra("selectedTrail", track as Parcelable)
                                                    activity.startActivity(intent)
                                                }, {
                                                    Timber.e(it, "Error in getTrailAreaModel():")
                                                }))
                                    }
                                }, LogAction()))
                    }

                    "adventures" -> {
                        val supportFragMan = activity.supportFragmentManager
                        DataHandler.getAdventureById(dataId)
                                .single()
                                .subscribe({ t ->
                                    // The details open in the map tab's sheet and need the map
                                    // attached, so the map tab is shown first.
                                    if (supportFragMan.findFragmentById(R.id.fragment_container) !is GoogleMapFragment) {
                                        // The click switches tabs through the button's own
                                        // listener. executePendingTransactions then runs that
                                        // fragment transaction at once, so the map fragment is in
                                        // place before openAdventureDetails is called.
                                        activity.findViewById<android.view.View>(R.id.trailsBtn).callOnClick()
                                        supportFragMan.executePendingTransactions()
                                    }
                                    GoogleMapFragment.openAdventureDetails(t, supportFragMan, activity.mapFragment)
                                    // Drawing and zooming are skipped when mapFragment is null;
                                    // zoomTo gets a one-element list holding only this adventure.
                                    if (activity.mapFragment != null) {

                                        val adventureList = kotlin.collections.listOf(t)
                                        activity.mapFragment?.addAdventureToMap(t)

                                        activity.mapFragment?.zoomTo(adventureList)
                                    }
                                }, LogAction())
                    }
                    "pois" -> {

                        DataHandler.getPoiById(dataId)
                                .single()
                                .subscribe({t ->
                                    PoiDetailsActivity.open(activity, t)
                                }, LogAction())
                    }
                    "meetups" ->
                    {

                        // The last segment of the full path picks the meetup action, compared
                        // case-insensitively; CREATE opens the create screen and ignores dataId.
                        val isCreateDefined = uri.pathSegments.lastOrNull()?.uppercase() == "CREATE"
                        if (isCreateDefined) {
                            activity.startActivity(Intent(activity, CreateMeetupActivity::class.java))

                        } else {

                            val isChatDefined = uri.pathSegments.lastOrNull()?.uppercase() == "CHAT"

                            if (isChatDefined) {
                                //Redirect user to the meetup chat

                                val peripheralParamSection = subActions.drop(1)
                                // peripheralId is the second segment after dataId, or null when
                                // there is none.
                                val peripheralId = peripheralParamSection.firstOrNull()

                                activity.showMeetupMsg(dataId, peripheralId)
                            } else {

                                // For /meetups/x/42/details/9, subActions is [details, 9], so
                                // showMeetup gets dataId 42 and peripheralId 9.
                                val peripheralParamSection = subActions.drop(1)
                                val peripheralId = peripheralParamSection.firstOrNull()

                                //Default behavior - Redirect user to Meetup details page.
                                activity.showMeetup(dataId, peripheralId)
                            }
                        }
                    }
                    "activationcodes" -> {

                        val builder = AlertDialog.Builder(activity)
                        val inflater = activity.layoutInflater
                        val dialogLayout = inflater.inflate(R.layout.activation_code_input, null)
                        val editText = dialogLayout.findViewById<android.view.View>(R.id.activationCodeText) as EditText
                        // The code from the link only pre-fills the field; the user can edit it,
                        // and the OK handler reads the field's text when clicked.
                        editText.setText(dataId)
                        builder.setView(dialogLayout)

                        builder.setPositiveButton(android.R.string.ok) { dialogInterface, _ ->

                            val text = editText.text
                            // map is used only for its side effects. It dismisses the dialog, then
                            // either activates the code for the current user or shows the invalid
                            // toast.
                            DataHandler.getActivationCode(text.toString())
                                    .single()
                                    .map { t: ActivationCodeModel? ->
                                        dialogInterface.dismiss()
                                        if (t != null) {
                                            DataHandler
                                                    .activateActivationCode(t.activationCodeTypeKey, text.toString(), UserController.getCurrentUser().userId)
                                                    .subscribe({
                                                        // The result's message is shown whether or not the
                                                        // code was valid. Only a valid result activates the
                                                        // adventures and opens MyAdventuresActivity.
                                                        if (it.valid) {
                                                            DataHandler.activateAdventures(UserController.getCurrentUser().userId, t.activationCodeTypeKey)
                                                            activity.startActivity(Intent(activity, MyAdventuresActivity::class.java))
                                                        }
                                                        Toast.makeText(activity, it.message, Toast.LENGTH_LONG).show()
                                                    }, Throwable::printStackTrace)
                                        } else {
                                            Toast.makeText(activity, "Activation not valid", Toast.LENGTH_LONG).show()
                                        }
                                    }
                                    .onErrorReturn { e ->
                                        dialogInterface.dismiss()
                                        // onErrorReturn catches errors from the lookup and from
                                        // the map lambda itself, so the bare subscribe() below
                                        // gets no error. The user sees the same toast as for an
                                        // unknown code.
                                        Toast.makeText(activity, "Activation not valid", Toast.LENGTH_LONG).show()
                                    }
                                    .subscribe()


                        }
                        builder.setNegativeButton(android.R.string.cancel) { dialogInterface, id -> dialogInterface.cancel() }


                        builder.show()


                    }
                }
            }

        }
        catch (e: Exception)
        {
            // Only exceptions thrown while parsing and starting the lookups reach here; failures
            // inside the callbacks go to each subscription's own error handler.
            Timber.e(e)
        }
    }


}
