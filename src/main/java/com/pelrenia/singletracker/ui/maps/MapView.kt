/*
 * Hosts a Google map fragment inside a FrameLayout and forwards drawing and camera calls to it.
 * Every constructor runs initialize, which creates the fragment and puts it into this view's own
 * container id through the host activity's fragment manager, but only when the context is a
 * BaseActivity. Otherwise map stays null, and every forwarding method except mapReady does
 * nothing.
 */
package com.pelrenia.singletracker.ui.maps

import android.content.Context
import android.location.Location
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.pelrenia.singletracker.activities.BaseActivity
import com.pelrenia.singletracker.data.models.ListItem
import com.pelrenia.singletracker.data.models.RideModel
import com.pelrenia.singletracker.data.models.TrailModel
import rx.Observable

class MapView : FrameLayout {

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initialize()
    }

    /**
     * Set only by initialize, and null when the context is not a BaseActivity.
     */
    var map: GoogleMapFragment? = null
        private set

    /**
     * The replace call uses this.id as the container, so the view needs an id that the fragment
     * manager can resolve when the transaction runs.
     */
    private fun initialize() {
        if (context is BaseActivity) {
            map = GoogleMapFragment()
            map?.let { f ->
                (context as BaseActivity).supportFragmentManager.beginTransaction()
                    .replace(this.id, f).commit()
            }
        }
    }

    /**
     * Unlike the other methods this does not check for null, so it throws when map was never
     * created. The returned Observable comes straight from the fragment.
     */
    fun mapReady(): Observable<GoogleMapFragment> {
        return map!!.mapReady()
    }

    private var trackPolyLine: String? = null

    @JvmOverloads
    fun drawTrack(
        trail: TrailModel,
        rideModel: RideModel? = null,
        skipPois: Boolean = false,
        skipFinishIcons: Boolean = false,
        skipGPX: Boolean = false,
        showDetailsInsteadOfNav: Boolean = false,
        skipZoomAndTracking: Boolean = false,
        animated: Boolean = false
    ) {
        map?.let { mapFrag ->
            mapFrag.drawTrack(
                trail,
                rideModel,
                skipPois,
                skipFinishIcons,
                skipGPX,
                showDetailsInsteadOfNav,
                skipZoomAndTracking,
                animated
            )
        }
    }

    /**
     * Always passes false as the fragment's fourth argument, and zoomToRide defaults to false.
     */
    fun drawRide(rideModel: RideModel?, gpxUrl: String?, zoomToRide: Boolean = false) {
        map?.let { mapFrag ->
            mapFrag.drawRide(rideModel, gpxUrl, zoomToRide, false)
        }
    }

    fun followLocation(location: Location, zoomAndTilt: Boolean?) {
        map?.let { mapFrag ->
            mapFrag.followLocation(location, zoomAndTilt)
        }
    }

    /**
     * Items without a location are dropped before the camera moves, so three items with one
     * missing location give a two-point list. If no item has a location, an empty list is passed.
     */
    fun zoomTo(items: List<ListItem>) {
        map?.let { mapFrag ->
            mapFrag.moveCamera(
                items.filter { item ->
                    item.location != null
                }.map {
                    it.location!!
                }
            )
        }
    }

    fun disableScroll() {
        map?.let { mapFrag ->
            mapFrag.disableScroll()
        }
    }

    /**
     * The set is copied into a new mutable list before it is handed to the fragment.
     */
    fun updateHelperIds(helpers: Set<String>) {
        map?.let { mapFrag ->
            val list = helpers.distinct().toMutableList()
            mapFrag.updateHelperIds(list)
        }
    }
}
