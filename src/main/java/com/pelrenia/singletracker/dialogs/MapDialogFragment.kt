/*
 * Shows a map in a dialog, centred on a coordinate and, if one is given, marking a meetup.
 * newInstance packs the coordinate and optional meetup into the fragment arguments, and onCreate
 * reads them back into fields. When the map field is set, onViewCreated subscribes to that map's
 * readiness to move its camera and add the meetup, then attaches the map as a child fragment
 * inside the inflated layout. onStart then widens the dialog window.
 */
package com.pelrenia.singletracker.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment

class MapDialogFragment : DialogFragment() {

    /**
     * Must be non-null by the time onViewCreated runs; while it is null, nothing is subscribed and
     * no map is attached to the layout.
     */
    var map: GoogleMapFragment? = null

    var latitude: Double? = null
    var longitude: Double? = null
    var meetup:MeetupModel? = null

    companion object{
        @JvmStatic
        fun newInstance(lat:Double, long:Double, meetup:MeetupModel? = null) : MapDialogFragment {
            val frag = MapDialogFragment()
            val args = Bundle()
            // The meetup key is written only when a meetup is passed, so onCreate's getParcelable
            // returns null otherwise.
            meetup?.let {
                args.putParcelable("meetup", it)
            }
            args.putDouble("LAT", lat)
            args.putDouble("LONG", long)
            frag.setArguments(args)

            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getDouble returns 0.0 for a missing key, so once arguments exist both coordinates
            // are non-null.
            latitude = it.getDouble("LAT")
            longitude = it.getDouble("LONG")
            meetup = it.getParcelable<MeetupModel>("meetup")

        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        map?.let {
            it.mapReady()
                .subscribe { map ->
                    latitude?.let {
                        the_lat ->
                        longitude?.let {

                            val the_long = it
                            val latLng = LatLng(the_lat, the_long)
                            map.moveCamera(latLng)
                            meetup?.let {
                                map.addMeetupToMap(it)
                            }
                        }
                    }

                }

            // Places the map fragment into the frameLayout container, so that id must exist in
            // fragment_map_dialog.
            childFragmentManager.beginTransaction().add(R.id.frameLayout,it).commit()
        }
    }
    override fun onStart() {
        super.onStart()
        // sets the popup to full width, centered on screen
        val dialog = getDialog()
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_map_dialog, container, false)
    }

}
