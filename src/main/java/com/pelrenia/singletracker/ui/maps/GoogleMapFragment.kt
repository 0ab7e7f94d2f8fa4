/*
 * Wraps the Google Maps support fragment so the app can draw trails, rides, meetups, adventures,
 * POIs and incident markers, and react to taps on them. onMapReady stores the map, sets up click
 * and info-window listeners, loads the saved map type and meetup key from shared preferences, and
 * then publishes the fragment through mapReady; callers that draw should wait for that signal.
 * Each time the camera stops moving, DataHandler is queried for the tracks, trail areas and
 * adventures in view, and for POIs when zoomed in, and the results go through the add methods onto
 * the map. Every marker and polyline is registered by its Google object id, and per-type key maps
 * stop an item from being added twice until removeMarkers clears them all. Companion helpers swap
 * detail fragments into the host activity.
 */
package com.pelrenia.singletracker.ui.maps

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager

import com.bigkoo.svprogresshud.SVProgressHUD
import com.f2prateek.rx.preferences.Preference
import com.f2prateek.rx.preferences.RxSharedPreferences
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.PolyUtil
import com.google.maps.android.clustering.ClusterItem
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.MainActivity2
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.MeetupActivity
import com.pelrenia.singletracker.activities.PoiDetailsActivity
import com.pelrenia.singletracker.activities.RideActivity
import com.pelrenia.singletracker.activities.TiltAlertActivity
import com.pelrenia.singletracker.activities.TrailAreaActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.AdventureItemModel
import com.pelrenia.singletracker.data.models.AdventureModel
import com.pelrenia.singletracker.data.models.AdventureStatusModel
import com.pelrenia.singletracker.data.models.BaseModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.ListItem
import com.pelrenia.singletracker.data.models.MapPointWorldModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.PoiViewModel
import com.pelrenia.singletracker.data.models.RideModel
import com.pelrenia.singletracker.data.models.TDSIncidentModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.fragments.AdventureDetailsFragment
import com.pelrenia.singletracker.fragments.AdventureItemDetailFragment
import com.pelrenia.singletracker.fragments.AdventureModeListFragment
import com.pelrenia.singletracker.fragments.ChatFragment
import com.pelrenia.singletracker.fragments.MeetupDetailsFragment
import com.pelrenia.singletracker.fragments.MeetupSelectTrackFragment
import com.pelrenia.singletracker.helpers.Cache
import com.pelrenia.singletracker.helpers.GPXInfo
import com.pelrenia.singletracker.helpers.MapHelper
import com.pelrenia.singletracker.helpers.TrackingHelper
import com.tbruyelle.rxpermissions.RxPermissions

import java.util.ArrayList
import java.util.Locale

import rx.Emitter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

import timber.log.Timber

/**
 * getMapAsync in onCreate leads to onMapReady, and until then googleMap is null, so most map calls
 * here do nothing through their safe calls. followLocation and addTrailsToMap dereference it with
 * !! and need the map to be ready.
 */
class GoogleMapFragment : SupportMapFragment(), OnMapReadyCallback {
    /**
     * Assigned in onMapReady from the "ride_meetup_key" preference, with an empty default; it
     * stays null until the map is ready.
     */
    var meetupKey: Preference<String>? = null
    /**
     * While true, the camera-idle query results are ignored, zooming out does not clear POI
     * markers, and POI markers that are added are not recorded in foundPois.
     * openActiveAdventureDetails turns it on.
     */
    var adventureModeActive = false
    /**
     * When true, every polyline that addPolyline(options) adds afterwards gets half the
     * polyline_width dimension. drawTrackHighlighted sets it, and nothing in this class sets it
     * back to false.
     */
    private var drawTracksHalfWith = false
    private lateinit var preferences: SharedPreferences
    private lateinit var rxPreferences: RxSharedPreferences
    /**
     * Index 0 to 3 into the map type dialog list, stored under "mapType". It is lateinit until
     * onMapReady, which is why displayMapTypeDialog checks isInitialized first.
     */
    private lateinit var mapTypePref: Preference<Int>
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * These drawables are loaded once in onViewCreated and reused by every icon builder, which
     * tints them and paints them into a new bitmap for each marker.
     */
    private lateinit var markerDrawable: Drawable
    private lateinit var markerInsideCircleDrawable: Drawable
    private lateinit var adventurePin: Drawable
    private lateinit var meetupPin: Drawable
    private lateinit var trailworkPin: Drawable
    private lateinit var clusterRing: Drawable
    private lateinit var trailAreaMarkerInsideCircle: Drawable
    private lateinit var trailAreaMarker: Drawable
    private var googleMap: GoogleMap? = null
    /**
     * The fragment's own my-location button turns this on, and any touch on the button overlay
     * turns it off. followLocation moves the camera only while it is true, unless the caller asks
     * it to ignore the flag.
     */
    var followUserLocation = false
    private lateinit var myLocationFAB: FloatingActionButton
    var quickRideFab: FloatingActionButton? = null
    /**
     * Called with the tag of a tapped trail-area marker, but only when the parent fragment is
     * MeetupSelectTrackFragment.
     */
    var trackSelectedAction: ((model: MapPointWorldModel) -> Unit)? = null
    /**
     * Replaced as a whole with the participants of the fetched meetup each time the meetup key
     * preference emits a non-empty value.
     */
    var meetupParticipants: HashMap<String, Long> = HashMap()
    var meetupParticipantsLocations: HashMap<String, LatLng> = HashMap()
    private val foundTrackAnnotations = HashMap<String, TrailModel>()
    /**
     * Keys of trails whose line addTrailsToMap has already handled, so each trail is drawn at most
     * once between calls to removeMarkers.
     */
    private val foundTrackLines = HashMap<String, TrailModel>()
    /**
     * Maps an adventure key to its model so addAdventureToMap ignores adventures already on the
     * map.
     */
    private val mapAdventures = HashMap<String, AdventureModel>()
    /**
     * Maps a meetup key to the last model drawn. That model's markerId is used to remove the old
     * marker when the same meetup is added again.
     */
    private val mapMeetups = HashMap<String, MeetupModel>()
    /**
     * Maps a POI key to its marker id. The value can be null when addMarker returned null;
     * removeMarker accepts null and does nothing with it.
     */
    private val foundPois = HashMap<String, String?>()
    var suppressMarkerClicks = false
    /**
     * Trail-area keys that camera-idle results have already handled, so the same area is not added
     * twice.
     */
    private val foundTrailAreas = HashMap<String, MapPointWorldModel>() //key, model
    /**
     * Created in onViewCreated and set to null in onDestroy. Tracking begins in onStart and in
     * onMapReady, and ends in onStop.
     */
    private var trackingHelper: TrackingHelper? = null
    /**
     * Receives this fragment once, at the end of onMapReady. Because it is a BehaviorSubject, it
     * replays that value to anyone who subscribes later.
     */
    private val mapBehaviorSubject: BehaviorSubject<GoogleMapFragment> = BehaviorSubject.create()
    /**
     * Fed by the camera-idle listener that setMapMovedObserver installs. As a BehaviorSubject it
     * holds the most recent MapMovedEvent.
     */
    private val mapMovedPublisher: BehaviorSubject<MapMovedEvent> = BehaviorSubject.create()
    /**
     * If set, the fully-loaded callback installed in onMapReady passes the event on to it.
     */
    private var onMapLoadedCallback: GoogleMap.OnMapLoadedCallback? = null
    /**
     * Polyline id to Polyline, filled by addPolyline(options) and looked up by updatePolyline and
     * removePolyline. Only removeMarkers empties it.
     */
    private val polylines: MutableMap<String, Polyline> = HashMap()
    /**
     * Marker id to Marker for every marker added through the private addMarker. removeMarker drops
     * a single entry, and removeMarkers clears them all.
     */
    private val markers: MutableMap<String, Marker> = HashMap()
    /**
     * Marker id to its info-window tap handler. The info-window click listener set in onMapReady
     * reads it.
     */
    private val clickListeners: MutableMap<String, InfoWindowClickListener> = HashMap()
    /**
     * Incident key to marker id for open tilt incidents, so each incident gets one marker and that
     * marker can be found again when the incident closes.
     */
    private val incidentMarkers: MutableMap<String, String> = HashMap()
    /**
     * The ongoing-incidents stream, subscribed in onMapReady and unsubscribed in onDestroy.
     */
    private var incidentsSubscription: Subscription? = null
    /**
     * The trail-area marker currently drawn as selected. Its icon is painted back to unselected
     * when another marker is tapped or its info window closes.
     */
    private var prevMarker: Marker? = null

    /**
     * Every subscriber receives the ready map, including late ones.
     */
    fun mapReady(): Observable<GoogleMapFragment> {
        return mapBehaviorSubject.asObservable()
    }

    /**
     * share() multicasts one subscription to the subject. A subscriber that joins while others are
     * already subscribed therefore gets only later events, unlike mapReady, which replays the last
     * value.
     */
    fun mapMoved(): Observable<MapMovedEvent> {
        return mapMovedPublisher.share()
    }

    /**
     * getMapAsync arranges the later call to onMapReady. The fused location client is created here
     * so getCurrentUserLocation can use it from onMapReady onward.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMapAsync(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
    }

    /**
     * Loads the marker drawables and lays an overlay RelativeLayout over the map view. The overlay
     * holds two mini FABs, one for my location and one for map type, and the built-in my-location
     * button is then moved.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Prep for tracking
        val activity = requireActivity()
        // TrackingHelper needs the host activity, so it is created here rather than in onCreate.
        trackingHelper = TrackingHelper(activity)

        // The root view that SupportMapFragment creates is cast to FrameLayout so the overlay can
        // be added as a child. The cast throws if the root is any other type.
        val fragment = view as FrameLayout
        val relativeLayout = RelativeLayout(context)

        //Button prep
        val margin = resources.getDimensionPixelSize(R.dimen.map_button_margin)

        // Each !! requires the drawable resource to resolve; a null would throw here.
        markerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_pin)!!
        markerInsideCircleDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_pin_blob)!!
        adventurePin = ContextCompat.getDrawable(requireContext(), R.drawable.ic_adventure_pin)!!
        meetupPin = ContextCompat.getDrawable(requireContext(), R.drawable.ic_meetup_pin)!!
        trailworkPin = ContextCompat.getDrawable(requireContext(), R.drawable.ic_meetup_pin_trail_work)!!
        clusterRing = ContextCompat.getDrawable(requireContext(), R.drawable.ic_cluster_ring)!!

        trailAreaMarker = ContextCompat.getDrawable(requireContext(), R.drawable.ic_trail_area_pin)!!
        trailAreaMarkerInsideCircle = ContextCompat.getDrawable(requireContext(), R.drawable.ic_trail_area_pin_blob)!!

        // The unselected state comes first and the selected state second, and they pair by index
        // with the colors below: white when unselected, colorPrimary when selected.
        val states = arrayOf(intArrayOf(-android.R.attr.state_selected), intArrayOf(android.R.attr.state_selected))
        val colors = intArrayOf(Color.parseColor("#FFFFFF"), ContextCompat.getColor(fragment.context, R.color.colorPrimary))
        val colorStateList = ColorStateList(states, colors)

        //My location button
        context?.let { context ->
            myLocationFAB = FloatingActionButton(context)
            // myLocationFAB is lateinit and first assigned in this block, and the click listener
            // set after the block relies on that. The id lets the map type FAB be laid out BELOW
            // it.
            myLocationFAB.id = R.id.locationFab
            myLocationFAB.setImageResource(R.drawable.ic_my_location)
            val myLocParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            myLocParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            myLocParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            // The top margin is eight times the button margin; for example, a map_button_margin of
            // 8 px puts the button 64 px below the top edge.
            myLocParams.setMargins(margin, margin * 8, margin, margin)
            myLocationFAB.layoutParams = myLocParams
            myLocationFAB.backgroundTintList = colorStateList
            myLocationFAB.size = FloatingActionButton.SIZE_MINI
            //Map options button
            val mapTypeFAB = FloatingActionButton(context)
            mapTypeFAB.setImageResource(R.drawable.ic_map_options)
            val mapTypeParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            mapTypeParams.addRule(RelativeLayout.BELOW, myLocationFAB.id)
            mapTypeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            mapTypeParams.setMargins(margin, 0, margin, margin)
            mapTypeFAB.layoutParams = mapTypeParams
            mapTypeFAB.backgroundTintList = colorStateList
            mapTypeFAB.size = FloatingActionButton.SIZE_MINI
            mapTypeFAB.setOnClickListener { displayMapTypeDialog() }
            relativeLayout.addView(mapTypeFAB)
        }
        // A touch anywhere on the overlay stops the camera from following. Returning false leaves
        // the event unconsumed, so the map still receives the gesture.
        relativeLayout.setOnTouchListener { _, _ ->
            followUserLocation = false
            false
        }
        // Turns following back on and animates to the map's own my-location point at zoom 20. That
        // point is null until the location layer has a reading, and in that case only the flag
        // changes. Any exception raised while reading the location is swallowed.
        myLocationFAB.setOnClickListener {
            try {
                followUserLocation = true
                val current: LatLng? = googleMap?.myLocation?.let { it -> LatLng(it.latitude, it.longitude) }
                current?.let {
                    val camera = CameraUpdateFactory.newLatLngZoom(it, 20f)
                    googleMap?.animateCamera(camera)
                }
            } catch (e: Exception) {

            }
        }
        relativeLayout.addView(myLocationFAB)
        fragment.addView(relativeLayout)

        // add margin for Google's myLocationButton
        val googleMyLocationFAB = fragment.findViewWithTag<View>("GoogleMapMyLocationButton")
        // The built-in button is found by its view tag, and this code assumes it exists. Its
        // parent container is used to reach the button view.
        googleMyLocationFAB.parent?.let { googleMyLocationFABContainer ->
            (googleMyLocationFABContainer as ViewGroup).post {
                // get the google fab button
                val googleFAB = googleMyLocationFABContainer.getChildAt(4)
                // move the google fab button to the top left corner
                val googleMyLocationFABLocation = RelativeLayout.LayoutParams(googleFAB.height, googleFAB.height)
                // post defers this work until after layout, so googleFAB.height has been measured
                // and the new square LayoutParams get a real size.
                googleMyLocationFABLocation.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                googleMyLocationFABLocation.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                // Passing 0 as the anchor removes the right and bottom alignment rules, so only
                // the left and top rules apply.
                googleMyLocationFABLocation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                googleMyLocationFABLocation.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
                // The top margin is 75 dp converted with the system density, for example 150 px at
                // density 2.0. The left margin is a fixed 10 px.
                googleMyLocationFABLocation.setMargins(10, (75f * Resources.getSystem().displayMetrics.density).toInt(), 0, 0)
                googleFAB.layoutParams = googleMyLocationFABLocation
            }
        }
    }

    /**
     * Inflates the map menu, whose options item opens the map type dialog through
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.map, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * When MainActivity is the host, this sets the trails button text colour, makes the status bar
     * black, hides the ad banner and shows the trails search bar. onHiddenChanged repeats the same
     * steps when the fragment becomes visible.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            if (it is MainActivity) {
                it.findViewById<Button>(R.id.trailsBtn).run {
                    setTextColor(ContextCompat.getColorStateList(it, R.color.menuTxtWhite))
                }
                it.window.statusBarColor = ContextCompat.getColor(it, R.color.black)
                it.findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                it.findViewById<CardView>(R.id.searchBarTrails).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns true for every item. The dialog opens only for the map options item, and only once
     * the map is ready.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_show_map_options -> {
                googleMap?.run {
                    displayMapTypeDialog()
                }
            }
        }
        return true
    }

    /**
     * Lists the four map types in the same order that setMapType reads them, 0 to 3. The stored
     * index is preselected, and OK applies and saves whichever position is checked.
     */
    private fun displayMapTypeDialog() {
        val items: Array<CharSequence> = arrayOf(getString(R.string.map_type_terrain), getString(R.string.map_type_standard), getString(R.string.map_type_sattelite), getString(R.string.map_type_hybrid))
        var chosen = 0
        // mapTypePref exists only after onMapReady, so before that the dialog is not shown at all.
        if (!::mapTypePref.isInitialized) return
        context?.let { context ->
            if (mapTypePref.get() != null) {
                chosen = mapTypePref.get()!!
            }
            AlertDialog.Builder(context)
                    .setTitle(R.string.map_type_title)
                    .setSingleChoiceItems(items, chosen) { _, _ -> }
                    .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                        if (dialogInterface is AlertDialog) {
                            //set map type
                            val item = dialogInterface.listView.checkedItemPosition
                            // Because the saved index is preselected, checkedItemPosition holds a
                            // valid 0 to 3 index in the same order setMapType expects.
                            setMapType(item)
                            // Saving the value also makes the preference observer from onMapReady
                            // call setMapType again with the same index.
                            mapTypePref.set(item)
                        }
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> }
                    .show()
        }
    }

    /**
     * The index order must match the dialog items: 0 terrain, 1 normal, 2 satellite, 3 hybrid. Any
     * other value leaves the map type unchanged.
     */
    private fun setMapType(mapType: Int) {
        when (mapType) {
            0 -> googleMap?.mapType = GoogleMap.MAP_TYPE_TERRAIN
            1 -> googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            2 -> googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            3 -> googleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
        }
    }

    /**
     * Showing or hiding a fragment does not call onResume, so the host-chrome changes are repeated
     * here when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        activity?.let {
            if (!hidden) {
                if (it is MainActivity) {
                    it.findViewById<Button>(R.id.trailsBtn).run {
                        setTextColor(ContextCompat.getColorStateList(it, R.color.menuTxtWhite))
                    }
                    it.window.statusBarColor = ContextCompat.getColor(it, R.color.black)
                    it.findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                    it.findViewById<CardView>(R.id.searchBarTrails).visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // onMapReady also calls beginTracking, so when the map becomes ready after onStart,
        // beginTracking runs twice.
        trackingHelper?.beginTracking(this)
    }

    override fun onStop() {
        super.onStop()
        trackingHelper?.endTracking()
    }

    /**
     * Clears the map-loaded callback, stops the incident stream and releases the tracking helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        googleMap?.setOnMapLoadedCallback(null)
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            googleMap?.isMyLocationEnabled = false
        }
        incidentsSubscription?.unsubscribe()
        trackingHelper = null
    }

    /**
     * Null until the map is ready.
     */
    val zoom: Float?
        get() = googleMap?.cameraPosition?.zoom

    /**
     * Replaces myLocationFAB's layout params to apply a new top margin. The isAdded check avoids
     * reading resources while the fragment is detached.
     */
    fun setMyLocationButtonPadding(topPadding: Int) {
        if (this.isAdded) {
            val margin = resources.getDimensionPixelSize(R.dimen.map_button_margin)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.BELOW, R.id.action_show_map_options)
            params.setMargins(margin, topPadding, margin, margin)
            myLocationFAB.layoutParams = params
        }
    }

    /**
     * JvmOverloads lets Java callers leave out zIndex. When striped is set, the line is dashed
     * with 10 px dashes and 10 px gaps. The polyline id is returned, or null if the map is not
     * ready.
     */
    @JvmOverloads
    fun addPolyline(pointsArray: List<LatLng>, @ColorInt color: Int, striped: Boolean, zIndex: Int = 0): String? {
        val patterns = listOf<PatternItem>(Dash(10f), Gap(10f))
        val polylineOptions = PolylineOptions().addAll(pointsArray).color(color).zIndex(zIndex.toFloat())
        if (striped) {
            polylineOptions.pattern(patterns)
        }
        return addPolyline(polylineOptions)
    }

    /**
     * The width is the polyline_width dimension, halved while drawTracksHalfWith is set; for
     * example, a 6 px dimension draws 3 px lines. With no context the default width of
     * PolylineOptions is kept. The line is registered in polylines under its id.
     */
    private fun addPolyline(options: PolylineOptions): String? {
        context?.let {
            val size = resources.getDimension(R.dimen.polyline_width)
            val scale = if (drawTracksHalfWith) size / 2 else size
            options.width(scale)
        }
        val polyline = googleMap?.addPolyline(options)
        val id = polyline?.id
        // polyline is non-null whenever id is, so the !! always holds here.
        id?.let { polyline.let { line -> polylines[id] = line!! } }
        return id
    }

    /**
     * Replaces every point of a registered line. Unknown ids are ignored.
     */
    fun updatePolyline(id: String, pointsArray: List<LatLng>) {
        val polyline = polylines[id]
        polyline?.points = pointsArray
    }

    fun removePolyline(id: String) {
        val polyline = polylines[id]
        polyline?.remove()
    }

    /**
     * Removes each marker the tracking helper recorded, keyed by user id, and then empties that
     * map. removeMarker also drops each id from markers.
     */
    fun removeTrackingMarkers() {
        trackingHelper?.trackingMarkers?.apply {
            if (this.isNotEmpty()) {
                for ((userId, _) in this) {
                    // A user whose marker id is null is skipped.
                    removeMarker(this[userId] ?: continue)
                }
                this.clear()
            }
        }
    }

    /**
     * The resource and bitmap overloads both pass true as the anchor flag to the private
     * addMarker, which centres the icon on the position.
     */
    @JvmOverloads
    fun addMarker(position: LatLng, name: String, snippet: String, @DrawableRes icon: Int, clickListener: InfoWindowClickListener?, zIndex: Float = 0f, tag: BaseModel? = null): String? {
        return addMarker(position, name, snippet, BitmapDescriptorFactory.fromResource(icon), clickListener, true, zIndex)
    }

    @JvmOverloads
    fun addMarker(position: LatLng, name: String, snippet: String, icon: Bitmap, clickListener: InfoWindowClickListener?, zIndex: Float = 0f, tag: BaseModel? = null): String? {
        return addMarker(position, name, snippet, BitmapDescriptorFactory.fromBitmap(icon), clickListener, true, zIndex)
    }

    /**
     * Passes true as the anchor flag, so the icon is centred on the point. Use the next overload
     * to choose the anchor.
     */
    @JvmOverloads
    fun addMarker(position: LatLng, name: String, snippet: String, icon: Drawable?, clickListener: InfoWindowClickListener?, zIndex: Float = 0f, tag: BaseModel? = null): String? {
        return addMarker(position, name, snippet, icon, true, clickListener, zIndex, tag)
    }

    /**
     * Passing true centres the icon on the position with anchor (0.5, 0.5); false keeps the Maps
     * default anchor. A null icon falls back to ic_bike_annotation. Otherwise the drawable is
     * drawn into a bitmap at its intrinsic size.
     */
    @JvmOverloads
    fun addMarker(position: LatLng, name: String, snippet: String, icon: Drawable?, anchorBottom: Boolean, clickListener: InfoWindowClickListener?, zIndex: Float = 0f, tag: BaseModel? = null): String? {
        return if (icon != null) {
            addMarker(position, name, snippet, getMarkerIconFromDrawable(icon), clickListener, anchorBottom, zIndex, tag)
        } else {
            addMarker(position, name, snippet, BitmapDescriptorFactory.fromResource(R.drawable.ic_bike_annotation), clickListener, anchorBottom, zIndex, tag)
        }
    }

    /**
     * Moves a registered marker. Unknown ids are ignored.
     */
    fun moveMarker(id: String, newPosition: LatLng) {
        val marker = markers[id]
        marker?.position = LatLng(newPosition.latitude, newPosition.longitude)
    }

    /**
     * Removes the marker from the map and from the registry in one step. A null or unknown id does
     * nothing.
     */
    fun removeMarker(id: String?) {
        val marker = id?.let { markers.remove(it) }
        marker?.remove()
    }

    /**
     * GoogleMap.clear removes every marker and polyline on the map, so each registry and key map
     * is emptied as well. This lets later camera-idle queries add the same items again.
     */
    fun removeMarkers() {
        googleMap?.clear()
        markers.clear()
        polylines.clear()
        mapMeetups.clear()
        mapAdventures.clear()
        foundTrackAnnotations.clear()
        foundTrackLines.clear()
        foundTrailAreas.clear()
        foundPois.clear()
        incidentMarkers.clear()
    }

    /**
     * With two or more points, the camera fits their bounding box inset by padding (map_padding by
     * default). With one point, it centres there at zoom 16. An empty list leaves the camera where
     * it is. Exceptions from building or applying the update are swallowed.
     */
    @JvmOverloads
    fun moveCamera(points: List<LatLng>, animate: Boolean = false, padding: Int = resources.getDimensionPixelSize(R.dimen.map_padding)) { //Zoom to show all markers
        try {
            if (points.size > 1) {
                val builder = LatLngBounds.Builder()
                for (location in points) {
                    builder.include(location)
                }
                val bounds = builder.build()
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                if (animate) {
                    googleMap?.animateCamera(cameraUpdate)
                } else {
                    googleMap?.moveCamera(cameraUpdate)
                }
            } else if (points.size == 1) {
                // A point with exactly 0.0 on either axis is treated as having no position, and
                // the camera does not move.
                if (points[0].longitude == 0.0 || points[0].latitude == 0.0) return
                moveCamera(points[0], animate)
            }
        } catch (e: Exception) {
        }
    }

    //Moves camera to track coords
    fun moveCamera(mapPosition: LatLng, animate: Boolean = false, zoomLevel: Float = 16f) {
        // The camera is skipped only when both latitude and longitude are NaN. The default zoom is
        // 16.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(mapPosition.latitude, mapPosition.longitude), zoomLevel)
        if (!(mapPosition.longitude.isNaN() && mapPosition.latitude.isNaN())) {
            if (animate) {
                googleMap?.animateCamera(cameraUpdate)
            } else {
                googleMap?.moveCamera(cameraUpdate)
            }
        }
    }

    /**
     * Keeps the current camera's zoom and tilt but replaces its target and bearing with those of
     * the location; zoomAndTilt true also sets zoom 16. The map must be ready and zoomAndTilt must
     * be non-null, because both are forced with !!. Setting ignoreFollowUser moves the camera even
     * when following is off.
     */
    fun followLocation(location: Location, zoomAndTilt: Boolean?, ignoreFollowUser: Boolean = false) {
        if (!followUserLocation && !ignoreFollowUser) return
        val builder = googleMap?.cameraPosition?.let {
            CameraPosition.Builder(it)
                    .target(LatLng(location.latitude, location.longitude))
                    .bearing(location.bearing)
        }!!
        if (zoomAndTilt!!) {
            builder.zoom(16f)
        }
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()))
    }

    //Sets whether scroll gestures are enabled on the map
    fun disableScroll(disableScroll: Boolean = true) {
        googleMap?.uiSettings?.isScrollGesturesEnabled = disableScroll
    }

    /**
     * Builds the marker, attaches markerTag, and registers both the marker and its listener under
     * the marker id. When the map is not ready it returns null and registers nothing, so the
     * caller's key maps then hold null or no id.
     */
    private fun addMarker(position: LatLng, title: String?, snippet: String?, icon: BitmapDescriptor?, listener: InfoWindowClickListener?, anchorToBottom: Boolean = false, zIndex: Float = 0f, markerTag: BaseModel? = null): String? {
        val markerOptions = MarkerOptions().position(LatLng(position.latitude, position.longitude)).title(title).snippet(snippet).icon(icon).zIndex(zIndex)
        // Anchor (0.5, 0.5) places the icon's centre on the position. Without it, the Maps default
        // anchor applies.
        if (anchorToBottom) markerOptions.anchor(0.5f, 0.5f)
        val marker = googleMap?.addMarker(markerOptions)
        marker?.let {
            markerTag.let { tag -> it.tag = tag }
        }
        val id = marker?.id
        if (id != null) {
            markers[id] = marker!!
            listener?.let { clickListeners[id] = it }
        }
        return id
    }

    /**
     * Paints the pin tinted in the trail colour, lays the inner-circle drawable over it, and
     * centres the trail name's first letter in the trail colour. Centring uses a square as wide as
     * the bitmap, starting at the top. For example, with a 40 px wide pin and a 12 px wide letter,
     * the letter starts at x = 14. A null name gives no letter.
     */
    private fun getTrackMarkerIcon(trailModel: TrailModel): BitmapDescriptor {
        // Without a context the resources and colours cannot be read, so the default marker is
        // returned instead.
        return if (context == null) BitmapDescriptorFactory.defaultMarker() else {
            @ColorInt val color = MapHelper.getTrackColor(trailModel)
            val name = trailModel.name?.substring(0, 1) ?: ""
            // mutate stops the tint from spreading to other drawables loaded from the same
            // resource. The tint stays on this instance until the next call sets it again.
            val markerFill = markerDrawable.mutate()
            val markerFillInsideCirle = markerInsideCircleDrawable
            DrawableCompat.setTint(markerFill, color)
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(markerFill.intrinsicWidth, markerFill.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            markerFill.setBounds(0, 0, markerFill.intrinsicWidth, markerFill.intrinsicHeight)
            markerFill.draw(canvas)
            markerFillInsideCirle.setBounds(0, 0, markerFill.intrinsicWidth, markerFill.intrinsicHeight)
            markerFillInsideCirle.draw(canvas)
            val textPaint = Paint()
            textPaint.color = color
            textPaint.textSize = resources.getDimension(R.dimen.map_icon_text_size)
            val bounds = Rect(0, 0, bitmap.width, bitmap.width)
            val textBounds = RectF(bounds)
            textBounds.right = textPaint.measureText(name)
            // textBounds.bottom holds the text height. The top then becomes half the leftover
            // height, and the baseline is drawn at top minus ascent, because ascent is negative.
            textBounds.bottom = textPaint.descent() - textPaint.ascent()
            textBounds.left += (bounds.width() - textBounds.right) / 2.0f
            textBounds.top += (bounds.height() - textBounds.bottom) / 2.0f
            canvas.drawText(name, textBounds.left, textBounds.top - textPaint.ascent(), textPaint)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * The selected state swaps colours: a cardGrey pin with a white inner circle and cardGrey
     * letter, against a white pin with a cardGrey circle and white letter when unselected. Both
     * the marker click listener and the first drawing in addTrailAreasToMap use this.
     */
    private fun getTrailAreaMarkerIcon(markerText: String, selected: Boolean): BitmapDescriptor {
        return if (context == null) BitmapDescriptorFactory.defaultMarker() else {
            val name = markerText.substring(0, 1)
            val markerFill = trailAreaMarker.mutate()
            val markerFillInsideCirle = trailAreaMarkerInsideCircle.mutate()
            if (selected) {
                DrawableCompat.setTint(markerFill, ContextCompat.getColor(requireContext(), R.color.cardGrey))
                DrawableCompat.setTint(markerFillInsideCirle, ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                DrawableCompat.setTint(markerFill, ContextCompat.getColor(requireContext(), R.color.white))
                DrawableCompat.setTint(markerFillInsideCirle, ContextCompat.getColor(requireContext(), R.color.cardGrey))
            }
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(markerFill.intrinsicWidth, markerFill.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            markerFill.setBounds(0, 0, markerFill.intrinsicWidth, markerFill.intrinsicHeight)
            markerFill.draw(canvas)
            // Unlike the other builders, the inner circle is bounded by its own intrinsic size
            // rather than the pin's.
            markerFillInsideCirle.setBounds(0, 0, markerFillInsideCirle.intrinsicWidth, markerFillInsideCirle.intrinsicHeight)
            markerFillInsideCirle.draw(canvas)
            val textPaint = Paint()
            if (selected) {
                textPaint.color = ContextCompat.getColor(requireContext(), R.color.cardGrey)
            } else {
                textPaint.color = ContextCompat.getColor(requireContext(), R.color.white)
            }
            textPaint.textSize = resources.getDimension(R.dimen.map_icon_text_size)
            val bounds = Rect(0, 0, bitmap.width, bitmap.height)
            val textBounds = RectF(bounds)
            textBounds.right = textPaint.measureText(name)
            textBounds.left += (bounds.width() - textBounds.right) / 2.0f
            // The baseline sits at half the bitmap height with no ascent correction, so the letter
            // rises above the middle; for a 60 px tall bitmap, the baseline is at y = 30.
            textBounds.top += bounds.height() / 2.0f
            canvas.drawText(name, textBounds.left, textBounds.top, textPaint)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * Trail-builder meetups use the trail-work pin, and all others use the meetup pin, tinted with
     * tintColor. Color.parseColor throws IllegalArgumentException on a string it cannot read. The
     * inner circle is drawn first and the pin on top of it, which is the reverse of the track
     * icon.
     */
    private fun getMeetupMarkerIcon(meetupModel: MeetupModel): BitmapDescriptor {
        return if (context == null) BitmapDescriptorFactory.defaultMarker() else {
            val color = Color.parseColor(meetupModel.tintColor)
            val markerFillInsideCirle = markerInsideCircleDrawable
            val markerFill: Drawable = if (meetupModel.type == MeetupModel.CREATOR.TYPE_TRAILBUILDER) {
                trailworkPin.mutate()
            } else {
                meetupPin.mutate()
            }
            DrawableCompat.setTint(markerFill, color)
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(markerFill.intrinsicWidth, markerFill.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            markerFillInsideCirle.setBounds(0, 0, markerFill.intrinsicWidth, markerFill.intrinsicHeight)
            markerFillInsideCirle.draw(canvas)
            markerFill.setBounds(0, 0, markerFill.intrinsicWidth, markerFill.intrinsicHeight)
            markerFill.draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * A null drawable falls back to ic_default_biker. Any exception, such as requireActivity on a
     * detached fragment or createBitmap rejecting a zero size, yields the default marker instead.
     */
    private fun getMarkerIconFromDrawable(drawable: Drawable?): BitmapDescriptor {
        return try {
            val actualDrawable = drawable ?: ContextCompat.getDrawable(requireActivity(), R.drawable.ic_default_biker)!!
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(actualDrawable.intrinsicWidth, actualDrawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            actualDrawable.setBounds(0, 0, actualDrawable.intrinsicWidth, actualDrawable.intrinsicHeight)
            actualDrawable.draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        } catch (e: Exception) {
            BitmapDescriptorFactory.defaultMarker()
        }
    }

    /**
     * Null until onMapReady.
     */
    val gMap: GoogleMap?
        get() = googleMap

    /**
     * googleMap is set first so the helpers used below can reach the map. mapBehaviorSubject is
     * signalled near the end, so subscribers receive a map that is already styled and has its
     * listeners in place.
     */
    override fun onMapReady(map: GoogleMap) { //Cache reference
        this.googleMap = map
        val theme = requireContext().theme
        theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize)).recycle()
        // MainActivity and RideActivity hosts get selection highlighting on trail-area markers. A
        // MeetupSelectTrackFragment parent instead gets trackSelectedAction. Any other host keeps
        // the default marker behaviour.
        if (activity is MainActivity || activity is RideActivity) {
            map.setInfoWindowAdapter(TrailAreaInfoWindow(requireContext()))
            // Trail-area markers carry the MapPointWorldModel tag that addTrailAreasToMap sets. On
            // a tap, the previous selection is repainted as unselected, and a different marker is
            // painted as selected. Tapping the same marker twice leaves it unselected while it
            // stays prevMarker. Returning false keeps the default behaviour of centring on the
            // marker and opening its info window.
            map.setOnMarkerClickListener { marker: Marker ->
                if (marker.tag is MapPointWorldModel) {
                    prevMarker?.let { changeTrailAreaMarkerIcon(it.id, it.title!!, false) }
                    if (marker != prevMarker) {
                        changeTrailAreaMarkerIcon(marker.id, marker.title!!, true)
                        prevMarker = marker
                    }
                    prevMarker = marker
                }
                false
            }
            // Closing the info window repaints the selected marker as unselected and clears the
            // selection.
            map.setOnInfoWindowCloseListener {
                prevMarker?.let { prev ->
                    changeTrailAreaMarkerIcon(prev.id, prev.title!!, false)
                    prevMarker = null
                }
            }
        } else if (parentFragment is MeetupSelectTrackFragment) {
            map.setInfoWindowAdapter(TrailAreaInfoWindow(requireContext()))
            map.setOnMarkerClickListener { marker: Marker ->
                if (marker.tag is MapPointWorldModel) {
                    trackSelectedAction?.let { it(marker.tag as MapPointWorldModel) }
                }
                false
            }
        }

        val context: Context? = context //We use this below
        // The grey style is loaded from a raw resource. A null context passes a null style, which
        // leaves the map with the default style.
        map.setMapStyle(context?.let { MapStyleOptions.loadRawResourceStyle(it, R.raw.mapstyle_grey) })

        //Remove Google's location button and toolbar
        map.uiSettings.isMyLocationButtonEnabled = false
        // The built-in my-location button and the map toolbar are hidden because the fragment
        // supplies its own button.
        map.uiSettings.isMapToolbarEnabled = false
        //Load pref
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        rxPreferences = RxSharedPreferences.create(preferences)
        mapTypePref = rxPreferences.getInteger("mapType", 0)
        // asObservable emits the stored value on subscribe and again on every change. The saved
        // map type is therefore applied now, and again each time the dialog saves a new one.
        mapTypePref.asObservable().subscribe({ b: Int -> setMapType(b) }, Throwable::printStackTrace)
        meetupKey = rxPreferences.getString("ride_meetup_key", "")
        // A null or empty key skips the fetch. Any other key fetches that meetup and replaces
        // meetupParticipants with its participants.
        meetupKey!!.asObservable().subscribe({ m: String? ->
            if (!m.isNullOrEmpty())
                DataHandler.getMeetup(m, false).subscribe({ t -> meetupParticipants = t.participants }, LogAction())
        }, LogAction())

        //Enable my location
        if (RxPermissions.getInstance(context).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The location layer is enabled only when RxPermissions reports fine location as
            // granted.
            map.isMyLocationEnabled = true
            // The fused client answers later: asked now, currentLocation has a fix once read.
            getCurrentUserLocation()
        }
        // An info-window tap goes to the handler registered under that marker's id, unless
        // suppressMarkerClicks is set.
        map.setOnInfoWindowClickListener { markerInfoWindow ->
            if (suppressMarkerClicks) return@setOnInfoWindowClickListener
            val id = markerInfoWindow.id
            if (clickListeners.containsKey(id)) {
                val listener = clickListeners[id]
                listener?.click(id)
            }
        }

        setMapMovedObserver(map)

        //check for callback on fully loaded map
        map.setOnMapLoadedCallback {
            // Reads onMapLoadedCallback when the event fires, so a callback assigned after
            // onMapReady still receives it.
            onMapLoadedCallback?.let { callback -> callback.onMapLoaded() }
        }
        // The returned subscription is kept so onDestroy can unsubscribe it.
        incidentsSubscription = setTiltIncidentSubscriber()

        mapBehaviorSubject.onNext(this)

        // Starts tracking again now that the map exists.
        trackingHelper?.beginTracking(this)
    }

    private fun setMapMovedObserver(map: GoogleMap) {
        // These four subscriptions are captured by the listener closure and survive across
        // camera-idle events. Each event cancels the still-running query of the same kind before
        // starting a new one, so a slow reply for an old viewport cannot add items afterwards.
        var trackDisposable: Subscription? = null
        var trailAreaDisposable: Subscription? = null
        var poiDisposable: Subscription? = null
        var adventureSubscription: Subscription? = null
        // The camera-idle listener is installed inside Observable.create. BUFFER keeps every
        // MapMovedEvent until mapMovedPublisher takes it.
        Observable.create({ emitter: Emitter<MapMovedEvent> ->
            map.setOnCameraIdleListener {
                val center: LatLng = map.cameraPosition.target
                val swLatlng: LatLng = map.projection.visibleRegion.latLngBounds.northeast

                // Subscribers hear about the move before the data queries start.
                emitter.onNext(MapMovedEvent(center, swLatlng))
                if (trackDisposable != null && !trackDisposable!!.isUnsubscribed) {
                    trackDisposable!!.unsubscribe()
                    trackDisposable = null
                }
                // toList gathers every item the query emits, so the map is updated once, after the
                // query completes, on the main thread that the map needs.
                trackDisposable = DataHandler.getVisibleTracks(center, swLatlng)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toList()
                        .subscribe(
                                { clusterItems: MutableList<TrailModel> -> if (!adventureModeActive) addClusteredItems(clusterItems) },
                                Throwable::printStackTrace
                        )
                if (trailAreaDisposable != null && trailAreaDisposable?.isUnsubscribed != true) {
                    trailAreaDisposable!!.unsubscribe()
                    trailAreaDisposable = null
                }
                trailAreaDisposable = DataHandler.getVisibleTrailAreas(center, swLatlng)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toList()
                        .subscribe({ clusterItems: MutableList<MapPointWorldModel> -> if (!adventureModeActive) addTrailAreasToMap(clusterItems) }, Throwable::printStackTrace)
                // Below zoom 13 outside adventure mode, every recorded POI marker is removed and
                // no POI query is made. For example, zoom 12.5 clears the POIs, while zoom 13.0
                // queries them.
                if (map.cameraPosition.zoom < HIDE_POI_ZOOM_LEVEL && !adventureModeActive) {
                    for (markerId in foundPois.values) {
                        removeMarker(markerId)
                    }
                    foundPois.clear()
                } else {
                    if (poiDisposable != null && poiDisposable?.isUnsubscribed != true) {
                        poiDisposable!!.unsubscribe()
                        poiDisposable = null
                    }
                    poiDisposable = DataHandler.getVisiblePois(center, swLatlng)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .toList()
                            .subscribe({ clusterItems: MutableList<PoiViewModel> -> if (!adventureModeActive) addPoisToMap(clusterItems, false) }, Throwable::printStackTrace)
                }
                if (adventureSubscription != null && adventureSubscription?.isUnsubscribed != true) {
                    adventureSubscription!!.unsubscribe()
                    adventureSubscription = null
                }
                adventureSubscription = DataHandler.getVisibleAdventures(center, swLatlng)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toList()
                        .subscribe({ clusterItems: MutableList<AdventureModel> -> if (!adventureModeActive) addAdventuresToMap(clusterItems) }, Throwable::printStackTrace)
            }
        }, Emitter.BackpressureMode.BUFFER).subscribe(mapMovedPublisher)
    }

    /**
     * Each emission is treated as the full list of incidents. The first pass removes the markers
     * of closed incidents, and the second adds markers for open incidents not yet shown. Tapping
     * an incident marker opens TiltAlertActivity with that incident.
     */
    private fun setTiltIncidentSubscriber(): Subscription {
        return DataHandler.getOngoingIncidents()
                .subscribe({ tdsIncidentModels: MutableList<TDSIncidentModel> ->
                    for (incident in tdsIncidentModels)
                        if (incidentMarkers.containsKey(incident.key) && incident.closed) {
                            // incidentMarkers.remove returns the marker id, possibly null, and
                            // drops the entry in one step.
                            removeMarker(incidentMarkers.remove(incident.key))
                        }
                    for (incident in tdsIncidentModels.filter { !it.closed }) {
                        if (!incidentMarkers.containsKey(incident.key)) {
                            // A missing user name falls back to "Crashed user". Passing false as
                            // the anchor flag keeps the Maps default anchor for this icon.
                            val markerId = addMarker(LatLng(incident.latitude, incident.longitude), incident.userName
                                    ?: "Crashed user", "", ContextCompat.getDrawable(requireContext(), R.drawable.ic_tilt_location_mk2), false,
                                    { _ ->
                                        val intent = Intent(context, TiltAlertActivity::class.java)
                                        intent.putExtra(TDSIncidentModel.EXTRA_NAME, incident)
                                        startActivity(intent)
                                    })
                            // The incident is recorded only when a marker was actually created, so
                            // a later emission retries if the map was not ready.
                            markerId?.let {
                                incidentMarkers[incident.key] = markerId
                            }
                        }
                    }
                }, Throwable::printStackTrace)
    }

    //Adventures
    fun addAdventureToMap(adventure: AdventureModel) {
        // Adventures whose keys are already recorded are ignored. The key is recorded before
        // drawing. The icon is the adventure pin tinted with tintColor, painted over the inner
        // circle.
        if (!mapAdventures.containsKey(adventure.key)) {
            mapAdventures[adventure.key] = adventure
            context?.let { context ->
                val color = Color.parseColor(adventure.tintColor)
                // mutate keeps this tint on this pin instance only, not on other drawables from
                // the same resource.
                val markerFill = adventurePin.mutate()
                DrawableCompat.setTint(markerFill, color)
                val canvas = Canvas()
                val bitmap = Bitmap.createBitmap(markerFill.intrinsicWidth, markerFill.intrinsicHeight, Bitmap.Config.ARGB_8888)
                canvas.setBitmap(bitmap)
                markerInsideCircleDrawable.setBounds(0, 0, markerFill.intrinsicWidth, markerFill.intrinsicHeight)
                markerInsideCircleDrawable.draw(canvas)
                markerFill.setBounds(0, 0, markerFill.intrinsicWidth, markerFill.intrinsicHeight)
                markerFill.draw(canvas)
                val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
                // A tap shows a progress HUD and reads the user's status for this adventure. A
                // status already activated opens the active adventure mode. Otherwise, including
                // when no status arrives, the plain details open. An error dismisses the HUD and
                // opens nothing.
                addMarker(LatLng(adventure.latitude, adventure.longitude), adventure.name, adventure.header, icon,
                        InfoWindowClickListener { _: String? ->
                            var open = false
                            val progressHUD = SVProgressHUD(context)
                            progressHUD.show()
                            // take(1) stops after the first status. Its completion then runs
                            // doOnCompleted, by which time open has already been decided.
                            DataHandler.getAdventureStatus(UserController.getCurrentUser().userId, adventure.key)
                                    .take(1)
                                    .doOnCompleted {
                                        progressHUD.dismiss()
                                        if (!open) openAdventureDetails(adventure, activity?.supportFragmentManager, this)
                                    }
                                    .subscribe({ adventureStatusModel: AdventureStatusModel ->
                                        if (adventureStatusModel.activatedTimeStamp < System.currentTimeMillis()) {
                                            open = true
                                            openActiveAdventureDetails(adventure, activity?.supportFragmentManager, this)
                                        }
                                    }, { e: Throwable ->
                                        progressHUD.dismiss()
                                        Timber.e(e, "Error in getAdventureStatus():")
                                    })
                        })
            }
        }
    }

    private fun addTrailAreasToMap(mapPointWorldModels: MutableList<MapPointWorldModel>) {
        for (mapPointWorldModel in mapPointWorldModels) {
            // Only models of type "trailArea" with real coordinates and keys not yet seen get a
            // marker.
            if (!foundTrailAreas.containsKey(mapPointWorldModel.key) &&
                    !mapPointWorldModel.latitude.isNaN() && !mapPointWorldModel.longitude.isNaN() && mapPointWorldModel.type == "trailArea") {
                context?.let {
                    // The model is set as the marker tag, which is what allows the selection
                    // highlighting in onMapReady. Passing false as the anchor flag keeps the
                    // default anchor.
                    addMarker(LatLng(mapPointWorldModel.latitude, mapPointWorldModel.longitude),
                            mapPointWorldModel.title!!, resources.getString(R.string.trail_area_snippet),
                            getTrailAreaMarkerIcon(mapPointWorldModel.title!!, false),
                            InfoWindowClickListener { _ -> openTrailArea(mapPointWorldModel) }, false, 0f, mapPointWorldModel)
                }
                foundTrailAreas[mapPointWorldModel.key] = mapPointWorldModel
            }
        }
    }

    private fun addAdventuresToMap(adventures: MutableList<AdventureModel>) {
        for (adventure in adventures) {
            addAdventureToMap(adventure)
        }
    }

    //Meetups
    fun addMeetupToMap(meetup: MeetupModel) {
        // A new meetup with real coordinates is recorded and drawn. A new meetup with NaN
        // coordinates is ignored.
        if (!mapMeetups.containsKey(meetup.key) && !meetup.latitude.isNaN() && !meetup.longitude.isNaN()) {
            mapMeetups[meetup.key] = meetup
            context?.let { _ ->
                val icon = getMeetupMarkerIcon(meetup)
                val markerId = addMarker(LatLng(meetup.latitude, meetup.longitude), meetup.name, "", icon, InfoWindowClickListener { _ -> openMeetupDetails(meetup) })
                // The marker id is stored on the model itself so that a later update can find the
                // marker and remove it.
                meetup.markerId = markerId
            }
        } else if (mapMeetups.containsKey(meetup.key)) {
            // For a known key, the marker stored on the old model is removed and the meetup is
            // redrawn from the new model, so its position and tint follow the update.
            val icon = getMeetupMarkerIcon(meetup)
            removeMarker(mapMeetups[meetup.key]?.markerId)
            val markerId = addMarker(LatLng(meetup.latitude, meetup.longitude), meetup.name, "", icon, InfoWindowClickListener { _ -> openMeetupDetails(meetup) })
            meetup.markerId = markerId
            mapMeetups[meetup.key] = meetup
        }
    }

    //PoiViewModels
    fun addPoisToMap(poiViewModels: MutableList<out PoiViewModel>) {
        // Zooms to the given POIs by default.
        addPoisToMap(poiViewModels, true)
    }

    fun addPoisToMap(poiViewModels: MutableList<out PoiViewModel>, zoomToIfSingle: Boolean) {
        addPoisToMap(poiViewModels, zoomToIfSingle, null, null)
    }

    fun addPoisToMap(poiViewModels: MutableList<out PoiViewModel>, zoomToIfSingle: Boolean, poiAdventureItemModel: AdventureItemModel?) {
        addPoisToMap(poiViewModels, zoomToIfSingle, poiAdventureItemModel, null)
    }

    /**
     * POI icons load asynchronously, so markers appear after this method returns. A null icon adds
     * no marker. Tapping a POI opens PoiDetailsActivity, or the adventure item details when
     * poiAdventureItemModel is given.
     */
    fun addPoisToMap(poiViewModels: MutableList<out PoiViewModel>, zoomToIfSingle: Boolean, poiAdventureItemModel: AdventureItemModel?, adventureModel: AdventureModel?) {
        context?.let { context ->
            for (pointWorldModel in poiViewModels) {
                if (!foundPois.containsKey(pointWorldModel.key)) {
                    MapHelper.getPoiMapBitmap(pointWorldModel.iconUrl, context)
                            .subscribe({ icon: Bitmap? ->
                                if (icon != null && !foundPois.containsKey(pointWorldModel.key)) {
                                    val title = pointWorldModel.name
                                    val snippet = context.getString(R.string.poi_snippet)
                                    val markerId = addMarker(LatLng(pointWorldModel.latitude, pointWorldModel.longitude), title, snippet, icon, InfoWindowClickListener {
                                        if (poiAdventureItemModel == null) {
                                            PoiDetailsActivity.open(context, pointWorldModel)
                                        } else {
                                            AdventureItemDetailFragment.openDetails(adventureModel, poiAdventureItemModel, requireActivity().supportFragmentManager, activity, this)
                                        }
                                    })
                                    // In adventure mode the marker is not recorded, so a later
                                    // call can add the same POI again.
                                    if (adventureModeActive.not()) {
                                        foundPois[pointWorldModel.key] = markerId
                                    }
                                }
                            }) { e: Throwable? -> Timber.e(e, "Error in placing POI on map.") }
                }
            }
        }
        // When zoomToIfSingle is set, zoomTo runs on the whole list right away, before the icons
        // finish loading. One item is centred at zoom 16, and several are fitted to their bounds.
        if (zoomToIfSingle) zoomTo(poiViewModels)
    }

    fun addPoiToMap(poi: PoiViewModel, poiAdventureItemModel: AdventureItemModel? = null, adventureModel: AdventureModel? = null) {
        context?.let { context ->
            if (!foundPois.containsKey(poi.key)) {
                // Unlike addPoisToMap, this does not check foundPois again when the icon arrives,
                // and it never moves the camera.
                MapHelper.getPoiMapBitmap(poi.iconUrl, context)
                        .subscribe({ icon: Bitmap? ->
                            if (icon != null) {
                                val title = poi.name
                                val snippet = context.getString(R.string.poi_snippet)
                                val markerId = addMarker(LatLng(poi.latitude, poi.longitude), title, snippet, icon, InfoWindowClickListener {
                                    if (poiAdventureItemModel == null) {
                                        PoiDetailsActivity.open(context, poi)
                                    } else {
                                        AdventureItemDetailFragment.openDetails(adventureModel, poiAdventureItemModel, requireActivity().supportFragmentManager, activity, this)
                                    }
                                })
                                if (adventureModeActive.not()) {
                                    foundPois[poi.key] = markerId
                                }
                            }
                        }) { e: Throwable? -> Timber.e(e, "Error in placing POI on map.") }
            }
        }
    }

    //Tracks
    fun addClusteredItems(trails: List<TrailModel>) = addTrailsToMap(trails.toMutableList<ClusterItem>())

    /**
     * Does nothing while the host activity is finishing. For each trail whose location lies in the
     * visible region, it draws the decoded polyline once, when the zoom is above 10. A trail with
     * no encoded polyline is still recorded, so it is skipped from then on.
     */
    private fun addTrailsToMap(clusterItems: MutableList<ClusterItem>) {
        if (activity != null && requireActivity().isFinishing) {
            return
        }
        for (clusterItem in clusterItems) {
            if (clusterItem is TrailModel) {
                val visibleRegion = googleMap!!.projection.visibleRegion
                val latLngBounds = visibleRegion.latLngBounds
                val trail = clusterItem
                // trail.location must be non-null, and googleMap must be ready, because both are
                // forced with !!.
                if (latLngBounds.contains(trail.location!!)) {
                    //put the polyline on the map
                    googleMap?.cameraPosition?.zoom?.run {
                        // The check is strictly greater than, so zoom 10.0 draws no lines and zoom
                        // 10.5 does.
                        if (this > HIDE_TRACKLINE_ZOOM_LEVEL && !foundTrackLines.containsKey(trail.key)) {
                            if (trail.encodedPolyline != null) {
                                val polyOptions = PolylineOptions().addAll(PolyUtil.decode(trail.encodedPolyline)).color(MapHelper.getTrackColor(trail))
                                addPolyline(polyOptions)
                            }
                            foundTrackLines[trail.key] = trail
                        }
                    }
                }
            }
        }
    }

    //Tracks
    fun drawTrackHighlighted(trail: TrailModel) {
        // Draws the trail once at z-index 10, then turns half width on, so the line drawTrack adds
        // below it is thinner. For example, with a 6 px polyline_width, a first call gives a 6 px
        // line on top of a 3 px one.
        val polyOptions = PolylineOptions().zIndex(10f)
                .color(MapHelper.getTrackColor(trail))
                .addAll(PolyUtil.decode(trail.encodedPolyline))
        addPolyline(polyOptions)
        drawTracksHalfWith = true
        drawTrack(trail, null, skipPois = false,
                skipFinishIcons = false, skipGPX = false,
                showDetailsInsteadOfNav = false, skipZoomAndTracking = false, animated = false, null, null)
    }

    /**
     * This overload and the ones after it only fill the remaining arguments with false, including
     * animated, and with null, ending in the ten-argument drawTrack.
     */
    fun drawTrack(trail: TrailModel) {
        drawTrack(trail, null, skipPois = false,
                skipFinishIcons = false, skipGPX = false,
                showDetailsInsteadOfNav = false, skipZoomAndTracking = false, animated = false, null, null)
    }

    fun drawTrack(trail: TrailModel, rideModel: RideModel?) {
        drawTrack(trail, rideModel, skipPois = false,
                skipFinishIcons = false, skipGPX = false,
                showDetailsInsteadOfNav = false, skipZoomAndTracking = false, animated = false, null, null)
    }

    fun drawTrack(trail: TrailModel, rideModel: RideModel?, skipPois: Boolean) {
        drawTrack(trail, rideModel, skipPois,
                skipFinishIcons = false, skipGPX = false,
                showDetailsInsteadOfNav = false, skipZoomAndTracking = false, animated = false, null, null)
    }

    fun drawTrack(trail: TrailModel, rideModel: RideModel?, skipPois: Boolean, skipFinishIcons: Boolean) {
        drawTrack(trail, rideModel, skipPois,
                skipFinishIcons, skipGPX = false,
                showDetailsInsteadOfNav = false, skipZoomAndTracking = false, animated = false, null, null)
    }

    fun drawTrack(trail: TrailModel,
                  rideModel: RideModel?,
                  skipPois: Boolean,
                  skipFinishIcons: Boolean,
                  skipGPX: Boolean) {
        drawTrack(trail, rideModel, skipPois,
                skipFinishIcons, skipGPX,
                showDetailsInsteadOfNav = false, skipZoomAndTracking = false, animated = false, null, null)
    }

    fun drawTrack(trail: TrailModel,
                  rideModel: RideModel?,
                  skipPois: Boolean,
                  skipFinishIcons: Boolean,
                  skipGPX: Boolean,
                  showDetailsInsteadOfNav: Boolean) {
        drawTrack(trail, rideModel, skipPois,
                skipFinishIcons, skipGPX,
                showDetailsInsteadOfNav, skipZoomAndTracking = false, animated = false, null, null)
    }

    fun drawTrack(trail: TrailModel,
                  rideModel: RideModel?,
                  skipPois: Boolean,
                  skipFinishIcons: Boolean,
                  skipGPX: Boolean,
                  showDetailsInsteadOfNav: Boolean,
                  skipZoomAndTracking: Boolean) {
        drawTrack(trail, rideModel, skipPois,
                skipFinishIcons, skipGPX,
                showDetailsInsteadOfNav, skipZoomAndTracking, animated = false, null, null)
    }

    fun drawTrack(trail: TrailModel, rideModel: RideModel?, skipPois: Boolean, skipFinishIcons: Boolean, skipGPX: Boolean, showDetailsInsteadOfNav: Boolean, skipZoomAndTracking: Boolean, animated: Boolean) {
        drawTrack(trail, rideModel, skipPois,
                skipFinishIcons, skipGPX,
                showDetailsInsteadOfNav, skipZoomAndTracking, animated, null, null)
    }

    fun drawTrack(trail: TrailModel,
                  rideModel: RideModel?,
                  skipPois: Boolean,
                  skipFinishIcons: Boolean,
                  skipGPX: Boolean,
                  showDetailsInsteadOfNav: Boolean,
                  skipZoomAndTracking: Boolean,
                  animated: Boolean,
                  adventureModel: AdventureModel?) {
        drawTrack(trail, rideModel, skipPois,
                skipFinishIcons, skipGPX,
                showDetailsInsteadOfNav, skipZoomAndTracking, animated, adventureModel, null)
    }

    /**
     * Draws the ride first, if there is one, and then, unless skipGPX is set, the trail line,
     * fitting the camera to it when skipZoomAndTracking is false. It then adds a marker for each
     * start point whose icon is "start". showDetailsInsteadOfNav chooses what a tap on that marker
     * does.
     */
    fun drawTrack(trail: TrailModel,
                  rideModel: RideModel?,
                  skipPois: Boolean,
                  skipFinishIcons: Boolean,
                  skipGPX: Boolean,
                  showDetailsInsteadOfNav: Boolean,
                  skipZoomAndTracking: Boolean,
                  animated: Boolean,
                  adventureModel: AdventureModel?,
                  adventureItemModel: AdventureItemModel?) {
        // A null rideModel draws nothing. The ride is drawn without zoom, clipping or overlay.
        drawRide(rideModel, rideModel?.gpxUrl, false, false, false, true)
        if (!skipGPX) {
            val path = PolyUtil.decode(trail.encodedPolyline)
            val lineOptions = PolylineOptions().color(
                    MapHelper.getTrackColor(trail)
            )
                    .addAll(path)
            addPolyline(lineOptions)
            if (!skipZoomAndTracking) {
                // moveCamera(list) fits the camera to the whole decoded path.
                moveCamera(path, animated)
            }
        }
        //Put the trail start markers on the map
        if (trail.startPoints != null) {
            for (point in trail.startPoints!!.values) {
                if (point.icon == "start") {
                    val location = LatLng(point.latitude, point.longitude)
                    val icon = getTrackMarkerIcon(trail)
                    // The details marker opens the adventure item details when one is given. It
                    // then opens the trail details in every case.
                    if (showDetailsInsteadOfNav) {
                        addMarker(location, trail.name, "", icon, InfoWindowClickListener { _ ->
                            if (adventureItemModel != null) {
                                AdventureItemDetailFragment.openDetails(adventureModel, adventureItemModel, requireActivity().supportFragmentManager, activity, this)
                            }
                            openTrailDetails(trail)
                        }, false, 0f, trail)
                    } else {
                        addMarker(location, point.name, requireContext().getString(R.string.marker_snippet), icon, InfoWindowClickListener { _ ->
                            if (adventureItemModel == null) {
                                // A geo URI asks a maps app to show a labelled point.
                                // Locale.ENGLISH keeps a dot as the decimal separator, and %f
                                // gives six decimals, for example
                                // "geo:0,0?q=59.912345,10.750000(name)".
                                val uri = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)", location.latitude, location.longitude, point.name)
                                requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                            } else {
                                AdventureItemDetailFragment.openDetails(adventureModel, adventureItemModel, requireActivity().supportFragmentManager, activity, this)
                            }
                        }, false, 0f, trail)
                    }
                }
            }
        }
    }

    private fun openTrailDetails(trailModel: TrailModel?) {
        if (trailModel != null) {
            // A null model does nothing. Otherwise the trail area is fetched by trailAreaKey, and
            // TrailAreaActivity opens with the area and the chosen trail as Parcelable extras.
            DataHandler.getTrailAreaModel(trailModel.trailAreaKey)
                    .subscribe({
                        val trailAreaIntent = Intent(requireContext(), TrailAreaActivity::class.java).apply {
                            this.putExtra("trailArea", it as Parcelable)
                            this.putExtra("selectedTrail", trailModel as Parcelable)
                        }
                        startActivity(trailAreaIntent)
                    }, { Timber.e(it, "Error in getTrailAreaModel():") })
        }
    }

    /**
     * When the ride has an encoded polyline, it is decoded and drawn in colorAccent at z-index 1.
     * Otherwise, if gpxId is an https address, the GPX file is fetched and parsed instead. A null
     * model draws nothing.
     */
    fun drawRide(model: RideModel?, gpxId: String?, zoomTo: Boolean = false, clip: Boolean, garminOverlay: Boolean = false, animateZoom: Boolean = true) {
        model?.run {
            this.trailModel?.run {
                MapHelper.getTrackColor(this)
            }
            if (!this.encodedPolyline.isNullOrEmpty()) {
                var path = PolyUtil.decode(this.encodedPolyline)
                if (garminOverlay) {
                    try {
                        // The overlay is the startIndex to finishIndex slice drawn as a red dashed
                        // line at z-index 2. subList excludes the end, so 5 and 20 give points 5
                        // to 19. Indices out of range throw, and the overlay is then skipped.
                        addPolyline(path.subList(this.startIndex, this.finishIndex), Color.RED, true, 2)
                    } catch (e: Exception) {
                    }
                }
                if (clip) {
                    // Clipping keeps the same slice. If the indices are invalid, the full path is
                    // kept.
                    path = try {
                        path.subList(this.startIndex, this.finishIndex)
                    } catch (e: Exception) {
                        path
                    }
                }
                addPolyline(path, ContextCompat.getColor(requireContext(), R.color.colorAccent), false, 1)
                if (zoomTo) {
                    moveCamera(path, animateZoom)
                }
            } else if (gpxId != null && gpxId.startsWith("https")) {
                Cache.fetch(gpxId)
                        .subscribe({ cacheControl ->
                            GPXInfo.loadGpxData(cacheControl.inputStream)
                                    .subscribe({ gpxInfo ->
                                        val mapPositions = gpxInfo.mapPositions
                                        // A GPX file with no positions draws nothing.
                                        if (mapPositions.size > 0) {
                                            addPolyline(mapPositions, ContextCompat.getColor(requireContext(), R.color.colorAccent), false)
                                            if (zoomTo) {
                                                moveCamera(mapPositions, true)
                                            } else {
                                                // When not zooming, the ride's trail is drawn with
                                                // its POIs and finish icons skipped and with
                                                // animation on.
                                                if (this.trailModel != null) drawTrack(this.trailModel, null, true, true, false, false, false, true, null, null)
                                            }
                                        }
                                    }, LogAction())
                        }, LogAction())
            }
        }
    }

    /**
     * Collects the non-null locations and animates the camera to them through moveCamera. Items
     * without a location are skipped, and an empty result leaves the camera where it is.
     */
    fun zoomTo(items: List<ListItem>) {
        val list: MutableList<LatLng> = ArrayList()
        for (trailModel in items) {
            val location = trailModel.location ?: continue
            list.add(location)
        }
        moveCamera(list, true)
    }

    fun updateHelperIds(helpers: MutableList<String>) {
        trackingHelper?.updateHelperIds(helpers)
    }

    /**
     * Repaints a registered marker from the drawable. Unknown ids are ignored.
     */
    fun changeMarkerIcon(markerId: String, drawable: Drawable) {
        val marker = markers[markerId]
        marker?.run {
            this.setIcon(getMarkerIconFromDrawable(drawable))
        }
    }

    /**
     * Repaints a trail-area marker with the first letter of text, in its selected or unselected
     * colours.
     */
    private fun changeTrailAreaMarkerIcon(id: String, text: String, selected: Boolean) {
        val marker = markers[id]
        marker?.run {
            this.setIcon(getTrailAreaMarkerIcon(text, selected))
        }
    }

    /**
     * Null without fine-location permission, even if a location was stored earlier.
     */
    val currentLocation: LatLng?
        get() = getCurrentUserLocation()

    /** The last fix the fused client gave; each read of currentLocation asks it for a newer one. */
    private var lastUserLocation: LatLng? = null

    /**
     * lastLocation answers asynchronously, so this returns the value stored by an earlier request.
     * A null answer keeps the stored value, and the first call returns null.
     */
    private fun getCurrentUserLocation(): LatLng? {
        val hasFineLocationPermission = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        return if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                if (location != null) {
                    lastUserLocation = LatLng(location.latitude, location.longitude)
                }
            }
            lastUserLocation
        } else {
            null
        }
    }

    /**
     * The camera's centre, or null before the map is ready.
     */
    val target: LatLng?
        get() = googleMap?.cameraPosition?.target

    /**
     * Opens MeetupActivity with the model under the "meetup" extra.
     */
    private fun openMeetupDetails(meetupModel: MeetupModel) {
        val intent = Intent(requireContext(), MeetupActivity::class.java)
        intent.putExtra("meetup", meetupModel)
        startActivity(intent)
    }

    /**
     * The trail area is looked up by refKey. TrailAreaActivity opens with both the area and the
     * map point as Parcelable extras.
     */
    private fun openTrailArea(mapPointWorldModel: MapPointWorldModel) {
        DataHandler.getTrailAreaModel(mapPointWorldModel.refKey)
                .subscribe({ trailAreaModel ->
                    val intent = Intent(requireContext(), TrailAreaActivity::class.java)
                    val extras = Bundle()
                    extras.putParcelable("trailArea", trailAreaModel)
                    extras.putParcelable("mapPointWorldModel", mapPointWorldModel)
                    intent.putExtras(extras)
                    startActivity(intent)
                }, { Timber.e(it, "Error in getTrailAreaModel():") })
    }

    companion object {
        /**
         * POIs are queried and shown at zoom 13 or above.
         */
        const val HIDE_POI_ZOOM_LEVEL = 13
        /**
         * Trail lines are drawn only at zoom levels strictly above this value.
         */
        const val HIDE_TRACKLINE_ZOOM_LEVEL = 10

        /**
         * Only a MainActivity host reacts. It starts adventure mode in the activity, sets
         * adventureModeActive so camera-idle results stop being added, puts
         * AdventureModeListFragment in fragmentArea on the back stack, and opens the detail sheet.
         * A null map means no host, so nothing happens.
         */
        fun openActiveAdventureDetails(adventureModel: AdventureModel?, fragmentManager: FragmentManager?, map: GoogleMapFragment?) {
            val hostActivity = map?.activity
            if (hostActivity is MainActivity) {
                adventureModel?.let { hostActivity.startAdventureMode(it) }
                AdventureModeListFragment().run {
                    this.adventureModel = adventureModel
                    this.map = map
                    map?.adventureModeActive = true
                    fragmentManager?.beginTransaction()?.apply {
                        // Inside apply, this is the transaction, so this@run names the fragment
                        // being shown.
                        this.replace(R.id.fragmentArea, this@run)
                        this.addToBackStack(null)
                        // commitAllowingStateLoss commits even after the host has saved its state,
                        // and the transaction is then lost if that state is restored.
                        this.commitAllowingStateLoss()
                    }
                }
                hostActivity.openDetailSheet()
            }
        }

        /**
         * Same steps as openActiveAdventureDetails, but it shows AdventureDetailsFragment and
         * leaves adventure mode off.
         */
        fun openAdventureDetails(adventureModel: AdventureModel?, fragmentManager: FragmentManager?, map: GoogleMapFragment?) {
            val hostActivity = map?.activity
            if (hostActivity is MainActivity) {
                AdventureDetailsFragment().run {
                    this.adventureModel = adventureModel
                    this.map = map
                    fragmentManager?.beginTransaction()?.apply {
                        this.replace(R.id.fragmentArea, this@run)
                        this.addToBackStack(null)
                        this.commitAllowingStateLoss()
                    }
                }
                hostActivity.openDetailSheet()
            }
        }

        /**
         * Only a MainActivity2 host reacts: the meetup opens in its detail sheet, which is put in
         * sheetState (a BottomSheetBehavior state).
         */
        fun openMeetupDetails(meetupModel: MeetupModel?, inviteId: String?, fragmentManager: FragmentManager?, map: GoogleMapFragment?, sheetState: Int, groupModel: GroupModel?) {
            val hostActivity = map?.activity
            if (hostActivity is MainActivity2) {
                MeetupDetailsFragment().run {
                    this.meetupModel = meetupModel
                    this.inviteId = inviteId
                    this.groupModel = groupModel
                    this.map = map
                    fragmentManager?.beginTransaction()?.apply {
                        // The detail fragment goes into fragment_container3, not fragmentArea, and
                        // is added to the back stack.
                        this.replace(R.id.fragment_container3, this@run)
                        this.addToBackStack(null)
                        this.commitAllowingStateLoss()
                    }
                }
                hostActivity.openDetailSheet(sheetState)
            }
        }

        /**
         * Like openMeetupDetails, but opens the meetup's chat.
         */
        fun openMeetupMessage(meetupModel: MeetupModel?, inviteId: String?, fragmentManager: FragmentManager?, map: GoogleMapFragment?, sheetState: Int) {
            val hostActivity = map?.activity
            // Unlike openMeetupDetails, a null meetup does nothing, because the chat needs its
            // key.
            if (hostActivity is MainActivity2 && meetupModel != null) {
                fragmentManager?.beginTransaction()?.apply {
                    this.replace(R.id.fragment_container3, ChatFragment.newInstance(null, meetupModel.key))
                    this.addToBackStack(null)
                    this.commitAllowingStateLoss()
                }
                hostActivity.openDetailSheet(sheetState)
            }
        }
    }
}
