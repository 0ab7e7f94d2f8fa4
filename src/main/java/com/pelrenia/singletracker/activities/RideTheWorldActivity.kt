/*
 * Shows a map of area polygons for one area collection, filling either the areas a profile has
 * visited or, when an event key is passed, the areas one event participant has conquered, next to
 * that participant's distance, area count and rank. onCreate chains the loads: the area outlines
 * stream in first, then the public profile, and only after both is the map requested, so
 * onMapReady can rely on both. In event mode the event model decides how many participant images
 * are shown and who sits in each. Each participant load or image tap stores that participant's
 * areas and asks for the map again, and onMapReady then clears and redraws every polygon from the
 * shared lists. A countdown timer shows the time left until the event ends and is cancelled in
 * onDestroy.
 */
package com.pelrenia.singletracker.activities

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.MapPointWorldModel
import com.pelrenia.singletracker.data.models.PublicProfileDataModel
import com.pelrenia.singletracker.data.models.RideTheWorldEventModel
import com.pelrenia.singletracker.data.models.RideTheWorldEventParticipantModel
import com.pelrenia.singletracker.data.models.VoronoiPathModel
import com.pelrenia.singletracker.data.models.VoronoiPolygonModel

import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_ride_the_world.*

import timber.log.Timber

/**
 * Reads the extras profileKey, areaKey and collectionKey, with eventKey optional. A null or empty
 * eventKey selects the plain visited-areas mode everywhere in the class, and every event-only
 * branch checks it the same way.
 */
class RideTheWorldActivity : BaseActivity(), OnMapReadyCallback {
    private var googleMapFragment: SupportMapFragment? = null
    private var profileKey: String? = null
    private var areaKey: String? = null
    private var collectionKey: String? = null
    /**
     * Key of every area drawn, added on each onMapReady pass without being cleared, so it can hold
     * repeats. Duplicates are removed through a set before counting.
     */
    private var trailAreas = ArrayList<String>()
    /**
     * Keys of the filled areas, kept the same way as trailAreas and also removed of duplicates
     * before counting.
     */
    private var conqueredAreas = ArrayList<String>()
    /**
     * Areas of the participant currently selected in event mode. The setter stores a copy, so a
     * later clear() empties only this activity's list and never the participant model's own list.
     */
    private var eventAreas = ArrayList<String>()
        set(value) { field = ArrayList(value) }
    private var userProfile: PublicProfileDataModel? = null
    /**
     * Filled one item at a time by the path stream in onCreate. It is complete before the map is
     * first requested, because that request sits in the stream's completion handler.
     */
    private val voronoiPathModels = ArrayList<VoronoiPathModel>()
    /**
     * Paths whose key equals areaKey. In non-event mode they are drawn again on top with a
     * stronger outline, and the camera is framed around them.
     */
    private var voronoiPathModels2 = ArrayList<VoronoiPathModel>()
    /**
     * Decoded outlines rebuilt on each onMapReady pass. The map click listener hit-tests against
     * them.
     */
    private var voronoiPolygonModels = ArrayList<VoronoiPolygonModel>()
    /**
     * Set only by the map-point load in onCreate, which runs apart from the path and profile
     * chain. The map click listener reads it to find area titles.
     */
    private lateinit var mapPointWorldModels: List<MapPointWorldModel>
    private var eventKey: String? = null // for fetching specified data from RTW backend
    private var eventModel: RideTheWorldEventModel? = null
    /**
     * Participants filled by the event participant loads. The image click handlers read them
     * later, so their values depend on which loads have already finished.
     */
    private var currentUser: RideTheWorldEventParticipantModel? = null
    private var otherUser: RideTheWorldEventParticipantModel? = null
    private var eventHero: RideTheWorldEventParticipantModel? = null
    /**
     * Held so that a new event model result replaces the running countdown instead of starting a
     * second one, and so that onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_the_world)

        // The extras bundle is dereferenced with !!, so starting this screen without any extras
        // throws here.
        profileKey = intent.extras!!.getString("profileKey")
        areaKey = intent.extras!!.getString("areaKey")
        collectionKey = intent.extras!!.getString("collectionKey")
        if (intent.hasExtra("eventKey")) {
            eventKey = intent.extras!!.getString("eventKey")
        }
        Timber.d("eventKey is: $eventKey")

        Timber.d("collectionKey is: $collectionKey")
            // The nesting fixes the order: all paths are collected, then the profile's first value
            // is taken, and only then is the map requested. onMapReady dereferences userProfile
            // with !!, so it must not run before the profile arrives.
            unSubOnDestroyBag.add(
                DataHandler.getVoronoiPaths(collectionKey)
                .doOnCompleted {
                    unSubOnDestroyBag.add(
                    DataHandler.getUserPublicProfileData(profileKey)
                        .take(1)
                        .doOnCompleted {
                            // The map fragment is looked up only here. Before this point, the
                            // event callbacks' googleMapFragment?.getMapAsync calls do nothing, so
                            // an early participant load does not redraw until this first request.
                            googleMapFragment =
                                supportFragmentManager.findFragmentById(R.id.mapRtw) as SupportMapFragment?
                            googleMapFragment!!.getMapAsync(this)
                        }
                        .subscribe(
                            {
                                userProfile = it
                            },
                            {
                                it.printStackTrace()
                            }
                        )
                    )
                }
                .subscribe(
                    {
                        // Each emitted path is added with !!, so a null item throws inside the
                        // subscriber and is passed to the error handler below.
                        voronoiPathModels.add(it!!)
                    },
                    {
                        Timber.e(it)
                    }
                )
            )
        unSubOnDestroyBag.add(
            DataHandler.getMapPointsWorld().subscribe({ mapPointList ->
                mapPointWorldModels = ArrayList()
                mapPointWorldModels = mapPointList
            }, {
                Timber.e(it)
            })
        )

        val eventDetailsLayout = findViewById<LinearLayout>(R.id.eventDetailsLayout)
        val participantsLayout = eventDetailsLayout.findViewById<View>(R.id.participantsLayout)
        // Without an event, all event panels are hidden and field1 to field3 show collection
        // totals, which onMapReady fills in. With an event, the panels show participant details
        // instead.
        if (eventKey.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.eventDetailsLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.participantsLayout).visibility = View.GONE
            findViewById<TextView>(R.id.rankingLink).visibility = View.GONE
            findViewById<TextView>(R.id.nameTag).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.eventDetailsLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.participantsLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rankingLink).visibility = View.GONE

            // Everything below depends on the event model. It compares profileKey, the signed-in
            // user and the hero key to choose one of four layouts, and each layout decides which
            // participant's areas are drawn first.
            unSubOnDestroyBag.add(
            DataHandler.getRideTheWorldEventModel(eventKey)
                .subscribe(
                { eventModel ->
                    this.eventModel = eventModel
                    findViewById<TextView>(R.id.eventTitle).text = this.eventModel?.title
                    countDownTimer?.cancel()
                    // Counts down from the event's end time minus now, ticking once a second. If
                    // the end time has already passed, the count is zero or negative, and the
                    // Android timer finishes at once, showing the ended text.
                    countDownTimer = timer(this.eventModel?.endTime!! - System.currentTimeMillis(), 1000).start()

                    // You are not current user/not the Event Hero
                    if ((profileKey != UserController.getCurrentUser().userId)
                        && (profileKey != this.eventModel?.heroKey)
                        && (UserController.getCurrentUser().userId != this.eventModel?.heroKey)
                    ) {
                        // First layout: the viewer is neither the shown profile nor the hero, and
                        // the shown profile is not the hero. Slot 1 is the signed-in user, slot 2
                        // the shown profile and slot 3 the hero. Slot 2 starts selected.
                        highlightButton(2)
                        unSubOnDestroyBag.add(
                        DataHandler.getRideTheWorldEventParticipantModel(
                            eventKey,
                            UserController.getCurrentUser().userId
                        )
                            .subscribe({ currentUser ->
                                this.currentUser = currentUser
                                Timber.d("current user is: ${currentUser.profileName}")
                                Glide.with(this).load(this.currentUser?.profileImageUrl)
                                    .circleCrop()
                                    .error(
                                        ContextCompat.getDrawable(
                                            applicationContext,
                                            R.drawable.ic_error_outline_black_24dp
                                        )
                                    )
                                    .into(participantImg1)
                            }, {
                                Timber.e(it)
                            })
                        )
                            // Only this load redraws the map in this layout, so the first event
                            // fill shows the shown profile's areas, matching the slot highlighted
                            // above.
                            unSubOnDestroyBag.add(
                            DataHandler.getRideTheWorldEventParticipantModel(
                                eventKey,
                                profileKey
                            )
                                .subscribe({ otherUser ->
                                    this.otherUser = otherUser
                                    Timber.d("other user is: ${otherUser.profileName}")
                                    Glide.with(this).load(this.otherUser?.profileImageUrl)
                                        .circleCrop()
                                        .error(
                                            ContextCompat.getDrawable(
                                                applicationContext,
                                                R.drawable.ic_error_outline_black_24dp
                                            )
                                        )
                                        .into(participantImg2)
                                    setEventParticipantDetails(otherUser)
                                    eventAreas.clear()
                                    eventAreas = otherUser.areas as ArrayList<String>
                                    googleMapFragment?.getMapAsync(this)
                                }, {
                                    Timber.e(it)
                                })
                            )

                        // The hero's picture comes from the event model, so slot 3 shows it even
                        // when the hero's participant record is missing.
                        Glide.with(this).load(eventModel?.heroImageUrl)
                            .circleCrop()
                            .error(
                                ContextCompat.getDrawable(
                                    applicationContext,
                                    R.drawable.ic_error_outline_black_24dp
                                )
                            )
                            .into(participantImg3)
                            unSubOnDestroyBag.add(

                            DataHandler.getRideTheWorldEventParticipantModel(
                                eventKey,
                                eventModel?.heroKey
                            )
                                .subscribe({ eventHero ->
                                    this.eventHero = eventHero
                                    Timber.d("event hero is: ${eventHero.profileName}")
                                }, {
                                    Timber.e(it)
                                })
                        )

                        // Tapping a slot highlights it, shows that participant's figures and
                        // redraws the map with their areas. The participant fields are set by the
                        // loads above, so a tap works only after the matching load has finished.
                        participantImg1.setOnClickListener {
                            highlightButton(1)
                            setEventParticipantDetails(currentUser!!)
                            eventAreas.clear()
                            eventAreas = currentUser?.areas as ArrayList<String>
                            googleMapFragment?.getMapAsync(this)
                        }

                        participantImg2.setOnClickListener {
                            highlightButton(2)
                            setEventParticipantDetails(otherUser!!)
                            eventAreas.clear()
                            eventAreas = otherUser?.areas as ArrayList<String>
                            googleMapFragment?.getMapAsync(this)
                        }

                        // The hero may have no participant record. In that case the slot shows an
                        // unavailable name and dashes, and the map is left as it is.
                        participantImg3.setOnClickListener {
                            highlightButton(3)
                            eventHero?.let {
                                setEventParticipantDetails(it)
                                eventAreas.clear()
                                eventAreas = eventHero?.areas as ArrayList<String>
                                googleMapFragment?.getMapAsync(this)
                            } ?: run {
                                nameTag.text = getString(R.string.rtw_user_unavailable)
                                field1.text = "-"
                                field2.text = "-"
                                field3.text = "-"
                            }
                        }

                    } else if ((profileKey == UserController.getCurrentUser().userId) && (profileKey != this.eventModel?.heroKey)) {
                        highlightButton(1)

                        participantImg3.visibility = View.GONE

                        unSubOnDestroyBag.add(
                        DataHandler.getRideTheWorldEventParticipantModel(
                            eventKey,
                            UserController.getCurrentUser().userId
                        )
                            .subscribe({ currentUser ->
                                this.currentUser = currentUser
                                Timber.d("current user is: ${currentUser.profileName}")
                                Glide.with(this).load(this.currentUser?.profileImageUrl)
                                    .circleCrop()
                                    .error(
                                        ContextCompat.getDrawable(
                                            applicationContext,
                                            R.drawable.ic_error_outline_black_24dp
                                        )
                                    )
                                    .into(participantImg1)
                                // The viewer's own record fills the details and drives the first
                                // redraw in this layout.
                                setEventParticipantDetails(currentUser)
                                eventAreas.clear()
                                eventAreas = currentUser.areas as ArrayList<String>
                                googleMapFragment?.getMapAsync(this)
                            }, {
                                Timber.e(it)
                            })
                        )

                        Glide.with(this).load(eventModel?.heroImageUrl)
                            .circleCrop()
                            .error(
                                ContextCompat.getDrawable(
                                    applicationContext,
                                    R.drawable.ic_error_outline_black_24dp
                                )
                            )
                            .into(participantImg2)
                        unSubOnDestroyBag.add(
                        DataHandler.getRideTheWorldEventParticipantModel(
                            eventKey,
                            eventModel?.heroKey
                        )
                            .subscribe({ eventHero ->
                                this.eventHero = eventHero
                                Timber.d("event hero is: ${eventHero.profileName}")
                            }, {
                                Timber.e(it)
                            })
                        )

                        participantImg1.setOnClickListener {
                            highlightButton(1)
                            setEventParticipantDetails(currentUser!!)
                            eventAreas.clear()
                            eventAreas = currentUser?.areas as ArrayList<String>
                            googleMapFragment?.getMapAsync(this)
                        }

                        // Unlike the other handlers, this one assigns eventAreas without clearing
                        // it first. The setter copies the list in either case, so the result is
                        // the same.
                        participantImg2.setOnClickListener {
                            highlightButton(2)
                            eventHero?.let {
                                setEventParticipantDetails(it)
                                eventAreas = eventHero?.areas as ArrayList<String>
                                googleMapFragment?.getMapAsync(this)
                            } ?: run {
                                nameTag.text = getString(R.string.rtw_user_unavailable)
                                field1.text = "-"
                                field2.text = "-"
                                field3.text = "-"
                            }
                        }
                    } else if ((profileKey != this.eventModel?.heroKey) && (UserController.getCurrentUser().userId == eventModel?.heroKey)) {
                        highlightButton(2)

                        participantImg3.visibility = View.GONE

                        unSubOnDestroyBag.add(
                        DataHandler.getRideTheWorldEventParticipantModel(
                            eventKey,
                            profileKey
                        )
                            .subscribe({ otherUser ->
                                this.otherUser = otherUser
                                Timber.d("other user is: ${otherUser.profileName}")
                                setEventParticipantDetails(otherUser)
                                eventAreas.clear()
                                eventAreas = otherUser.areas as ArrayList<String>
                                googleMapFragment?.getMapAsync(this)
                                Glide.with(this).load(this.otherUser?.profileImageUrl)
                                    .circleCrop()
                                    .error(
                                        ContextCompat.getDrawable(
                                            applicationContext,
                                            R.drawable.ic_error_outline_black_24dp
                                        )
                                    )
                                    .into(participantImg2)
                            }, {
                                Timber.e(it)
                            })
                        )

                        Glide.with(this).load(eventModel?.heroImageUrl)
                            .circleCrop()
                            .error(
                                ContextCompat.getDrawable(
                                    applicationContext,
                                    R.drawable.ic_error_outline_black_24dp
                                )
                            )
                            .into(participantImg1)
                        unSubOnDestroyBag.add(
                        DataHandler.getRideTheWorldEventParticipantModel(
                            eventKey,
                            eventModel?.heroKey
                        )
                            .subscribe({ eventHero ->
                                this.eventHero = eventHero
                                Timber.d("event hero is: ${eventHero.profileName}")
                            }, {
                                Timber.e(it)
                            })

                        )

                        participantImg1.setOnClickListener {
                            highlightButton(1)
                            setEventParticipantDetails(eventHero!!)
                            eventAreas.clear()
                            eventAreas = eventHero?.areas as ArrayList<String>
                            googleMapFragment?.getMapAsync(this)
                        }

                        participantImg2.setOnClickListener {
                            highlightButton(2)
                            setEventParticipantDetails(otherUser!!)
                            eventAreas.clear()
                            eventAreas = otherUser?.areas as ArrayList<String>
                            googleMapFragment?.getMapAsync(this)
                        }
                    } else if (profileKey == this.eventModel?.heroKey) {
                        highlightButton(1)

                        participantImg2.visibility = View.GONE
                        participantImg3.visibility = View.GONE

                        Glide.with(this).load(eventModel?.heroImageUrl)
                            .circleCrop()
                            .error(
                                ContextCompat.getDrawable(
                                    applicationContext,
                                    R.drawable.ic_error_outline_black_24dp
                                )
                            )
                            .into(participantImg1)
                        unSubOnDestroyBag.add(
                        DataHandler.getRideTheWorldEventParticipantModel(
                            eventKey,
                            eventModel?.heroKey
                        )
                            .subscribe({ eventHero ->
                                this.eventHero = eventHero
                                Timber.d("event hero is: ${eventHero.profileName}")
                                setEventParticipantDetails(eventHero)
                                eventAreas.clear()
                                eventAreas = eventHero.areas as ArrayList<String>
                                googleMapFragment?.getMapAsync(this)
                            }, {
                                Timber.e(it)
                            })
                        )

                        // Only one participant is shown here, so a tap simply redraws the same
                        // areas.
                        participantImg1.setOnClickListener {
                            googleMapFragment!!.getMapAsync(this)
                        }

                    }
                },
                {
                    Timber.e(it)
                }
            ))

            // These labels replace the layout's defaults for event mode. Here field1 is distance,
            // field2 is area count and field3 is rank, all set by setEventParticipantDetails.
            label1.text = getText(R.string.rtw_event_label_dist)
            label2.text = getText(R.string.rtw_event_label_areas)
            label3.text = getText(R.string.rtw_event_label_rank)

        }
        val backBtnHolder = findViewById<ImageButton>(R.id.backBtn)
        backBtnHolder.findViewById<View>(R.id.backBtn)
        backBtnHolder.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // Stops the ticks so they no longer write to the views of a destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Gives the chosen slot (1, 2 or 3) a green round border and makes the other two transparent.
     * Any other number leaves all three as they are.
     */
    private fun highlightButton(nr: Int) {
        when (nr) {
            1 -> {
                participantImg1.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.round_imageview_border_green))
                participantImg2.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.background_transparent))
                participantImg3.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.background_transparent))
            }
            2 -> {
                participantImg1.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.background_transparent))
                participantImg2.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.round_imageview_border_green))
                participantImg3.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.background_transparent))
            }
            3 -> {
                participantImg1.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.background_transparent))
                participantImg2.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.background_transparent))
                participantImg3.foreground =
                    (ContextCompat.getDrawable(this, R.drawable.round_imageview_border_green))
            }
        }
    }

    /**
     * Both callbacks look up the counter view on each call instead of holding a reference.
     */
    private fun timer(millisInFuture: Long, countDownInterval: Long): CountDownTimer {
        return object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                val timerHolder = findViewById<TextView>(R.id.timeCounter)
                timerHolder.text = timeString(millisUntilFinished)
            }

            override fun onFinish() {
                val timerHolder = findViewById<TextView>(R.id.timeCounter)
                timerHolder.text = getString(R.string.event_ended_text)
            }
        }
    }

    /**
     * Breaks the remaining time into whole units, largest first, subtracting each unit before
     * taking the next. For example, 90,061,000 ms is 1 day, then 3,661,000 ms is 1 hour, then
     * 61,000 ms is 1 minute and 1 second, giving "01:01:01:01". Days are not capped, so 100 or
     * more days show three digits.
     */
    fun timeString(millisUntilFinished: Long): String {
        var millisUntilFinished: Long = millisUntilFinished
        val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
        millisUntilFinished -= TimeUnit.DAYS.toMillis(days)
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
        return String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", days, hours, minutes, seconds)
    }

    /**
     * Runs once for the first map request and again for each participant load or tap that calls
     * getMapAsync. Each run clears the map and rebuilds all polygons from voronoiPathModels and
     * the current mode's data.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        try {
            // The style is optional. Both a false result and a missing resource only log, and the
            // default style stays in place.
            if(!googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_rtw))) {
                Timber.d("Can't find map style")
            }
        } catch (e: Resources.NotFoundException) {
            Timber.e("Can't find style. Error: $e")
        }
        googleMap.uiSettings.isMapToolbarEnabled = false

        //Some code to handle clicking on an area
        googleMap.setOnMapClickListener { point ->
            var areaNames = "Area name not found"
            // Every polygon that holds the tapped point gets its own invisible marker, whose info
            // window shows the area's title. The title defaults to the fallback text when no map
            // point has a matching key.
            for (i in voronoiPolygonModels.indices) {
                if (PolyUtil.containsLocation(point, voronoiPolygonModels[i].polygon, false)) {
                    // If several map points share the key, the title of the last match wins.
                    for (j in mapPointWorldModels.indices) {
                        if (mapPointWorldModels[j].key.equals(voronoiPolygonModels[i].key)) {
                            areaNames = mapPointWorldModels[j].title!!
                        }
                    }
                    val markerOptions = MarkerOptions()
                        .position(point)
                        .title(areaNames)
                        .alpha(0.0f)
                        .infoWindowAnchor(0.5f, 0.5f)
                    // addMarker may return null. In that case this polygon gets no info window and
                    // the loop moves on to the next one.
                    val clickMarker: Marker = googleMap.addMarker(markerOptions) ?: continue
                    clickMarker.showInfoWindow()
                }
            }
        }

        // Clearing removes earlier polygons and markers so a redraw for another participant starts
        // empty. voronoiPolygonModels is reset to match.
        googleMap.clear()
        voronoiPolygonModels.clear()
        for (voronoiPathModel in voronoiPathModels) {
            val latLngList = PolyUtil.decode(voronoiPathModel.encodedPolyLine)
            // Collected for the highlighted overlay drawn after the loop. This list is not cleared
            // between passes.
            if (voronoiPathModel.key == areaKey) {
                voronoiPathModels2.add(voronoiPathModel)
            }
            val polygonOptions = PolygonOptions()
                .addAll(latLngList)
                .strokeColor(Color.WHITE)
                .strokeWidth(4F)
                .zIndex(0F)
            val voronoiPolygonModel = VoronoiPolygonModel()
            voronoiPolygonModel.key = voronoiPathModel.key
            voronoiPolygonModel.polygon = latLngList
            voronoiPolygonModels.add(voronoiPolygonModel)
            // Colors areas you have visited (on your PR)
            if (eventKey.isNullOrEmpty()) {
                // In non-event mode, an area counts as visited when its key is in the profile's
                // trail-area map. Such areas get a translucent green fill.
                if (userProfile!!.profileTrailAreaModelHashMap.containsKey(voronoiPathModel.key)) {
                    polygonOptions.fillColor(Color.argb(51, 0, 255, 23))
                    conqueredAreas.add(voronoiPathModel.key.toString())
                }
            // Colors areas you have conquered in event
            } else {
                // In event mode, the fill uses the event's colour string and applies to the
                // selected participant's areas. Each filled area moves the camera to the same
                // fixed point and zoom, so the final view does not depend on how many areas are
                // filled.
                if (eventAreas.contains(voronoiPathModel.key)) {
                    polygonOptions.fillColor(Color.parseColor(eventModel?.color))
                    conqueredAreas.add(voronoiPathModel.key.toString())
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(56.196356, 11.706138)))
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(6.2f))
                }
            }

            googleMap.addPolygon(polygonOptions)
            // Every area is recorded here whether or not it is filled. That makes this list the
            // total the counts below are taken from.
            trailAreas.add(voronoiPathModel.key.toString())
        }

        val trailAreasWithoutDuplicates: Set<String> = HashSet(trailAreas)
        val conqueredAreasWithoutDuplicates: Set<String> = HashSet(conqueredAreas)
        // Non-event totals: field1 shows the collection key, field3 the number of distinct visited
        // areas, and field2 the distinct areas not yet visited. For example, 40 areas with 12
        // visited show 12 and 28.
        if (eventKey.isNullOrEmpty()) {
            field1.text = collectionKey
            field3.text = conqueredAreasWithoutDuplicates.size.toString()
            field2.text =
                (trailAreasWithoutDuplicates.size - conqueredAreasWithoutDuplicates.size).toString()
        }

        if (eventKey.isNullOrEmpty()) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val padding = metrics.widthPixels / 3 // offset from edges of the map, a third of the screen width

            var allPoints = ArrayList<LatLng>()
            // Matching areas are redrawn above the base layer (z-index 1 against 0) with a thicker
            // outline and a stronger fill. All their points are gathered to frame the camera.
            for (voronoiPathModel in voronoiPathModels2) {
                val latLngList = PolyUtil.decode(voronoiPathModel.encodedPolyLine)
                allPoints.addAll(latLngList)
                val polygonOptions = PolygonOptions()
                    .addAll(latLngList)
                    .strokeColor(Color.argb(255, 0, 255, 23))
                    .strokeWidth(7F)
                    .fillColor(Color.argb(128, 0, 255, 23))
                    .zIndex(1F)
                googleMap.addPolygon(polygonOptions)
            }
            val bounds = getPolygonLatLngBounds(allPoints)
            // When no path key equals areaKey, there are no points and no bounds, so the camera
            // keeps its default position.
            if (bounds != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
            }
        }
    }

    private fun getPolygonLatLngBounds(polygon: List<LatLng>): LatLngBounds? {
        // Bounds cannot be built without any point
        if (polygon.isEmpty()) {
            return null
        }
        // The builder grows a box that takes in each point in turn. The result is the smallest box
        // around all of them.
        val centerBuilder: LatLngBounds.Builder = LatLngBounds.builder()
        for (point in polygon) {
            centerBuilder.include(point)
        }
        return centerBuilder.build()
    }

    /**
     * Fills the name and the three figures for one participant. The rank comes from a separate
     * load of all participants, so field3 updates later than the others.
     */
    private fun setEventParticipantDetails(participantModel: RideTheWorldEventParticipantModel) {
        // For the hero, the name comes from the event model, not from the participant record.
        if (participantModel.key != eventModel?.heroKey) {
            nameTag.text = participantModel.profileName
        } else {
            nameTag.text = eventModel?.heroName
        }
        // Distances above 1000 m are shown as whole kilometres, for example 2400 m shows as "2
        // km". Exactly 1000 m or less shows in metres, as "1000 m".
        if (participantModel.onTrailDistance > 1000) {
            field1.isAllCaps = false
            field1.text = ((participantModel.onTrailDistance / 1000.0).roundToInt()).toString() + " km"
        } else {
            field1.isAllCaps = false
            field1.text = ((participantModel.onTrailDistance)).toString() + " m"
        }
        field2.text = (participantModel.conqueredAreas).toString()
        unSubOnDestroyBag.add(
            DataHandler.RideTheWorldEventParticipantModels(eventKey)
                .subscribe({
                    Timber.d("number of participants: ${it.size}")
                    // Ranks by conquered areas, highest first, with ties broken by the longer
                    // distance. For example, A (5 areas, 3000 m), B (5 areas, 4000 m) and C (7
                    // areas, 100 m) sort as C, B, A, so A is ranked 3.
                    val sortedParticipantModels = it.sortedWith(
                        compareByDescending<RideTheWorldEventParticipantModel> { it.conqueredAreas }.thenByDescending { it.onTrailDistance }
                    )
                    // indexOfFirst gives -1 when the participant is not in the list, so the field
                    // then shows 0.
                    val ranking = sortedParticipantModels.indexOfFirst { it.key == participantModel.key }
                    field3.text = (ranking + 1).toString()
                }, {
                    Timber.e(it)
                }
            )
        )


    }
}
