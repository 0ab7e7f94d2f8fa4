/*
 * Shows one finished ride on a map beside a result sheet. open() packs a ProfileRideModel into the
 * intent; onCreate reads it back, fills the sheet and toolbar and may offer a donation; onMapReady
 * decodes the ride's encoded polyline and draws each story segment, green when tied to a trail and
 * red otherwise. Trails not yet in foundTrails are fetched once through DataHandler and drawn when
 * they arrive. polylines and foundTrails, both keyed by trail key, are shared between the map
 * callbacks, handleTrailLambda, the polyline click listener and getPolyLineByTag, which zooms the
 * camera to a stored trail.
 */
package com.pelrenia.singletracker.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ProfileRideModel
import com.pelrenia.singletracker.data.models.StoryModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.dialogs.DonateDialog
import com.pelrenia.singletracker.fragments.ResultSheetFragment
import com.pelrenia.singletracker.helpers.MapHelper
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ResultActivity : BaseActivity(), OnMapReadyCallback {
    private var googleMapFragment: SupportMapFragment? = null
    private var unbinder: Unbinder? = null

    /**
     * Ride shown by this screen, read from the intent extras in onCreate.
     */
    var profileRide: ProfileRideModel? = null

    private var googleMap: GoogleMap? = null
    /**
     * Trail polylines by trail key, filled only when MapHelper.drawTrack returns a polyline; the
     * click listener and getPolyLineByTag read it to fit the camera.
     */
    private val polylines = HashMap<String, Polyline>()
    /**
     * Trails by key. A key is added with an empty TrailModel as soon as its fetch starts and
     * replaced when the trail arrives, so each trail key is requested at most once per map.
     */
    private val foundTrails = HashMap<String, TrailModel>()

    private var resultFragment: ResultSheetFragment? = null

    companion object {
        /**
         * Starts this screen for a ride; the extra key must match the one onCreate reads.
         */
        fun open(context: Context, profileRideModel: ProfileRideModel) {
            val intent = Intent(context, ResultActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("PROFILE_RIDE_KEY", profileRideModel)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * The trail-loaded step of onMapReady for one story segment, as ResultActivityTrailAction
         * runs it: draws the loaded trail and the segment (points in list) on it, records the
         * trail, and lets the story finish (ref).
         */
        fun handleTrailLambda(helper: MapHelper, activity: ResultActivity, model: StoryModel, list: List<*>, ref: Ref.BooleanRef, trailModel: TrailModel) {
            // Only LatLng entries are kept, so the segment's indices count positions in this
            // filtered list.
            val points = list.filterIsInstance<LatLng>()
            val polyline = helper.drawTrack(trailModel)
            polyline?.tag = trailModel.key
            activity.resultFragment?.addTrack(trailModel)
            polyline?.let { activity.polylines[trailModel.key] = it }
            activity.foundTrails[trailModel.key] = trailModel
            // Same end rule as in onMapReady: the exclusive end is lastIndex + 1, except that a
            // missing lastIndex, or one equal to the point count, ends at the point count.
            val end = if (model.lastIndex == null || model.lastIndex == points.size) model.lastIndex ?: points.size else model.lastIndex!! + 1
            helper.drawStoryRide(points.subList(model.firstIndex!!, end), trailModel.key,
                ContextCompat.getColor(activity, R.color.tilt_green))
            helper.finishedStory()
            // Sets the shared flag the way canFinishStory is set back to true in onMapReady's
            // fetch callback.
            ref.element = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        unbinder = ButterKnife.bind(this)

        // Reads the ride that open() stored under the same key.
        this.profileRide = intent.extras?.getParcelable("PROFILE_RIDE_KEY")

        // When UserController has no current user, the screen closes before the map and sheet are
        // set up; return stops the rest of onCreate.
        if(UserController.getCurrentUser() == null) {
            finish()
            return
        }

        googleMapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        // Drawing happens later in onMapReady, once the map is ready, not here.
        googleMapFragment?.getMapAsync(this)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The sheet fragment comes from the layout, so it exists before initProfileRide and the
        // text lookups below.
        resultFragment = supportFragmentManager.findFragmentById(R.id.resultList) as ResultSheetFragment
        if (profileRide != null) {
            resultFragment?.initProfileRide(profileRide!!)
            supportActionBar?.title = profileRide!!.name
        }
        // Day/month/year, then a literal ' - ', then the hour on a 12-hour clock without an AM/PM
        // marker, and the minutes.
        val formatter = SimpleDateFormat("dd/MM/yyyy' - ' h:mm")
        resultFragment?.view?.findViewById<TextView>(R.id.resultDate)!!.text = formatter.format(profileRide?.startTime)
        resultFragment?.view?.findViewById<TextView>(R.id.resultName)!!.text = profileRide?.profileName

        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close);

        // When this screen is the root of its task, closing it starts MainActivity in a new task;
        // otherwise it acts as back.
        toolbar.setNavigationOnClickListener {
            if(isTaskRoot) {
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                super.onBackPressed()
            }
        }


        // The donation dialog is offered only for rides that carry a mobilePayNumber, and an error
        // is shown instead when isMobilePayInstalled is false. The dialog also needs amount,
        // currency, organisationName, trailAreaKey and key to be non-null.
        profileRide?.let { ride ->
            ride.mobilePayNumber?.let { mobilePayNumber ->
                if(!isMobilePayInstalled()) {
                    showError(getString(R.string.no_mobilepay_installed_title), getString(R.string.no_mobilepay_installed_msg))
                } else {
                    DonateDialog.newInstance(mobilePayNumber, profileRide?.amount!!, profileRide?.currency!!, profileRide?.organisationName!!, profileRide?.trailAreaKey!!, profileRide?.key!!).show(supportFragmentManager, "DonateDialog")
                }
            }
        }

    }

    /**
     * Returns true when getPackageInfo finds the package named below and false on
     * NameNotFoundException. A null PackageManager also yields true, because no lookup is
     * attempted.
     */
    private fun isMobilePayInstalled(): Boolean {
        var pm: PackageManager? = this.packageManager
        var app_installed: Boolean
        try {
            if (pm != null) {
                pm.getPackageInfo("dk.danskebank.mobilepay", 0)
            }
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }

        return app_installed
    }


    /**
     * The home button finishes the screen and still passes the item on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true without inflating any items, so the toolbar menu stays empty.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }


    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(applicationContext, R.raw.mapstyle_grey))
        // Reserves 150 dp at the bottom for camera moves and map controls, converted to pixels and
        // rounded. At density 2.0 this is 150 * 2.0 + 0.5 = 300.5, truncated to 300 px.
        map.setPadding(0,0,0, (150 * resources.displayMetrics.density + 0.5f).toInt())
        // Set to false whenever a trail fetch starts, so that the finishedStory call after the
        // loop is skipped and left to the fetch callbacks.
        var canFinishStory = true
        val mapHelper = MapHelper(map, this)
        // Nothing is drawn and no click listener is set when the ride has no encoded polyline.
        if (profileRide?.encodedPolyline != null) {
            val points = PolyUtil.decode(profileRide!!.encodedPolyline)

            // A segment covers points[firstIndex..lastIndex] inclusive, so the exclusive subList
            // end is lastIndex + 1. When lastIndex equals points.size it is used as is, and a
            // segment without a lastIndex runs to the last point. With 100 points, lastIndex 40
            // gives subList(first, 41) and lastIndex 100 gives subList(first, 100).
            profileRide?.story!!.forEach { story ->
                if (story.trailKeys.isNotEmpty()) {
                    // A segment can list several trail keys; it is drawn once per key, each time
                    // tagged with that key.
                    story.trailKeys.forEach { trailKey ->
                        if (foundTrails.containsKey(trailKey.value)) {
                            if(story.lastIndex == null || story.lastIndex == points.size) {
                                mapHelper.drawStoryRide(
                                    points.subList(
                                        story.firstIndex!!,
                                        story.lastIndex ?: points.size
                                    ),
                                    trailKey.value,
                                    ContextCompat.getColor(this, R.color.tilt_green)
                                )
                            } else {
                                mapHelper.drawStoryRide(
                                    points.subList(
                                        story.firstIndex!!,
                                        story.lastIndex!!+1
                                    ),
                                    trailKey.value,
                                    ContextCompat.getColor(this, R.color.tilt_green)
                                )
                            }
                        } else {
                            // Placeholder until the trail has been loaded
                            foundTrails[trailKey.value] = TrailModel()
                            canFinishStory = false
                            // One request per new trail key. take(1) ends the subscription after
                            // the first emitted trail, and observeOn delivers it on the main
                            // thread, where the map and sheet are updated.
                            DataHandler.getTrackById(trailKey.value)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .take(1)
                                .subscribe { trailModel ->
                                    val polyline = mapHelper.drawTrack(trailModel)
                                    polyline?.tag = trailModel.key
                                    resultFragment?.addTrack(trailModel)
                                    polyline?.let{ polyline -> polylines[trailModel.key] = polyline }

                                    // Replaces the placeholder with the loaded trail, under the
                                    // key the trail itself reports.
                                    foundTrails[trailModel.key] = trailModel

                                    if(story.lastIndex == null || story.lastIndex == points.size) {
                                        mapHelper.drawStoryRide(
                                            points.subList(
                                                story.firstIndex!!,
                                                story.lastIndex ?: points.size
                                            ), trailModel.key,
                                            ContextCompat.getColor(this, R.color.tilt_green)
                                        )
                                    } else {
                                        mapHelper.drawStoryRide(
                                            points.subList(
                                                story.firstIndex!!,
                                                story.lastIndex!!+1
                                            ), trailModel.key,
                                            ContextCompat.getColor(this, R.color.tilt_green)
                                        )
                                    }
                                    // Each completed fetch calls finishedStory, so with several
                                    // fetched trails it runs once per trail.
                                    mapHelper.finishedStory()
                                    canFinishStory = true
                                }
                        }
                    }
                } else if (story.lastIndex == null || story.lastIndex == points.size) {
                    // Segments without trail keys are drawn red with an empty key.
                    mapHelper.drawStoryRide(
                        points.subList(
                            story.firstIndex!!,
                            story.lastIndex ?: points.size
                        ), "",  ContextCompat.getColor(this, R.color.tilt_red)
                    )
                } else {
                    // A lastIndex past the point count is clamped. With 100 points and lastIndex
                    // 120, the call is subList(firstIndex, 99).
                    if(story.lastIndex!! > points.size) {
                        mapHelper.drawStoryRide(
                            points.subList(
                                story.firstIndex!!,
                                points.lastIndex
                            ), "", ContextCompat.getColor(this, R.color.tilt_red)
                        )
                    } else {
                        mapHelper.drawStoryRide(
                            points.subList(
                                story.firstIndex!!,
                                story.lastIndex!! + 1
                            ), "", ContextCompat.getColor(this, R.color.tilt_red)
                        )
                    }
                }
            }

            if(canFinishStory) {
                mapHelper.finishedStory()
            }

            // Tapping a polyline fits the camera to that trail when its tag is a key in polylines;
            // any other polyline fits the whole ride. 75 is the edge padding in pixels.
            map.setOnPolylineClickListener{ chosenPolyline ->

                val builder = LatLngBounds.builder()
                if (polylines.containsKey(chosenPolyline.tag)) {
                    polylines[chosenPolyline.tag]!!.points.forEach { point -> builder.include(point)}
                } else {
                    points.forEach { point -> builder.include(point)}
                }

                val bounds = builder.build()
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, 75)
                map.animateCamera(cu)
            }


        }
    }

    /**
     * Fits the camera to the stored trail polyline for key. The key must be present in polylines,
     * or the !! throws. The camera does not move before onMapReady has set googleMap.
     */
    fun getPolyLineByTag(key: String) {
        val polyline = polylines[key]
        val builder = LatLngBounds.builder()
        polyline!!.points.forEach { point -> builder.include(point)}

        val bounds = builder.build()
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, 75)
        googleMap?.animateCamera(cu)
    }
}
