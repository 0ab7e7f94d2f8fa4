/*
 * Shows a styled Google map of area polygons and fills the areas whose keys appear in the user's
 * public profile. The profile comes from the "publicProfile" argument in onCreateView, and
 * onViewCreated loads world map points (used for area titles) and requests the map. onMapReady
 * collects every emitted Voronoi path and, once the stream completes, decodes each path into a
 * polygon that is drawn and stored for hit-testing. A tap on the map looks for the polygons
 * containing the tapped point and shows an info window with the matching map point's title.
 * highlightMarker lets a caller show one named marker at a time.
 */
package com.pelrenia.singletracker.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.MapPointWorldModel
import com.pelrenia.singletracker.data.models.PublicProfileDataModel
import com.pelrenia.singletracker.data.models.VoronoiPathModel
import com.pelrenia.singletracker.data.models.VoronoiPolygonModel

class ProfileTrailFragment : Fragment(), OnMapReadyCallback {

    /**
     * The nullable cast throws if the host activity is of another type; a detached fragment gives
     * null.
     */
    private var profileActivity: ProfileActivity? = null
    private var googleMapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    /**
     * Holds at most one marker; each highlightMarker call removes the previous one first.
     */
    private var highlightedMarker: Marker? = null

    /**
     * Replaced whole by each emission of getMapPointsWorld; the tap handler reads whichever list
     * is current.
     */
    private var mapPointWorldModels: List<MapPointWorldModel> = ArrayList()
    private var userPublicProfile: PublicProfileDataModel? = null

    private val collectionKey: String = ""
    private val voronoiPathModels = ArrayList<VoronoiPathModel>()
    /**
     * Filled only when the path stream completes, so taps before then find no area.
     */
    private var voronoiPolygonModels = ArrayList<VoronoiPolygonModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile_trails, container, false)
        arguments?.let {}
        userPublicProfile = requireArguments().getSerializable("publicProfile") as PublicProfileDataModel?
        profileActivity = activity as ProfileActivity?
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DataHandler.getMapPointsWorld().subscribe {
            mapPointWorldModels = ArrayList()
            mapPointWorldModels = it
        }

        // The cast is not nullable, so the layout must hold a SupportMapFragment with the id map.
        googleMapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        googleMapFragment!!.getMapAsync(this)
    }

    /**
     * Shows a marker with the name at the point, or removes it again when highlight is false.
     * With moveCamera the map moves to the point.
     */
    fun highlightMarker(latLng: LatLng, name: String?, highlight: Boolean, moveCamera: Boolean = false) {
        // Does nothing until onMapReady has stored the map.
        val map = googleMap ?: return
        highlightedMarker?.remove()
        highlightedMarker = null
        if (highlight) {
            highlightedMarker = map.addMarker(MarkerOptions().position(latLng).title(name))
            highlightedMarker?.showInfoWindow()
            if (moveCamera) {
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng))
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                requireContext(), R.raw.mapstyle_rtw))

        googleMap.uiSettings.isMapToolbarEnabled = false
        // Tests each polygon with straight (non-geodesic) edges. When a polygon holds the point,
        // the title of the last map point with the same key names it, falling back to the default
        // text. An invisible marker (alpha 0, anchored at the centre) is added at the tap so that
        // its info window can show. Overlapping polygons each add a marker.
        googleMap.setOnMapClickListener { latLng ->
            var voronoiMarkerName = "Area name not found"
            for (voronoiPolygonModel in voronoiPolygonModels) {
                val isMarkerInBounds = PolyUtil.containsLocation(latLng,voronoiPolygonModel.polygon, false)

                if (isMarkerInBounds) {
                    for (mapPoint in mapPointWorldModels) {
                        if (mapPoint.key.equals(voronoiPolygonModel.key)) {
                            voronoiMarkerName = mapPoint.title!!
                        }
                    }
                    val marker = googleMap.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .title(voronoiMarkerName)
                            .alpha(0.0f)
                            .infoWindowAnchor(0.5f,0.5f)
                    )
                    marker?.showInfoWindow()
                }
            }
        }

        // Each emitted path is only buffered in onNext; polygons are built in doOnCompleted, after
        // every path has arrived, so a stream that never completes draws nothing.
        DataHandler.getVoronoiPaths(collectionKey)
            .doOnCompleted {
                for (voronoiPathItem: VoronoiPathModel in voronoiPathModels) {

                    // The decoded point list is used both for drawing and for the containsLocation
                    // tests in the tap handler.
                    val decodedPolygon = PolyUtil.decode(voronoiPathItem.encodedPolyLine)

                    val polylineOptions = PolygonOptions().addAll(decodedPolygon ).strokeColor(Color.WHITE).strokeWidth(4F)
                    val voronoiPolygon = VoronoiPolygonModel()
                    voronoiPolygon.key = voronoiPathItem.key
                    voronoiPolygon.polygon = decodedPolygon
                    voronoiPolygonModels.add(voronoiPolygon)

                    // Areas keyed in the profile's area map get a green fill at alpha 128 of 255,
                    // about half opacity.
                    if (userPublicProfile!!.profileTrailAreaModelHashMap.containsKey(voronoiPathItem.key)) { polylineOptions.fillColor(Color.argb(128, 0, 255, 23)) }

                    googleMap.addPolygon(polylineOptions)

                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(56.196356, 11.706138)))
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(6.2F))
                }
            }
            .subscribe {
                voronoiPathModels.add(it)
            }
    }

    companion object {
        private const val TAG = "ProfileTrailFragment"
    }
}
