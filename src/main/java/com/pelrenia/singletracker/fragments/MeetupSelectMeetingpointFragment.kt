/*
 * Lets the user pick a meeting point and passes it to meetingpointConfirmedAction. The host
 * decides the mode. Inside MainActivity it shows a text overlay. Elsewhere it adds a
 * GoogleMapFragment as a child, centred on a preset or the last GPS position. Confirm passes the
 * map's target to the callback; both buttons close through close(), which goes back in
 * MainActivity or dismisses the dialog.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment

class MeetupSelectMeetingpointFragment: DialogFragment() {

    var map: GoogleMapFragment? = null

    /**
     * Set by the caller to receive the chosen point; if null, confirm only closes.
     */
    var meetingpointConfirmedAction: ((latLng: LatLng) -> Unit)? = null
    /**
     * A preset centre: it is used only when set and both coordinates are nonzero, so LatLng(0.0,
     * 8.5) counts as unset and the last known GPS position is used.
     */
    var latLng : LatLng? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if(activity is MainActivity){
            inflater.inflate(R.layout.fragment_meetup_select_meetingpoint, container, false)
        }else inflater.inflate(R.layout.fragment_meetup_select_meetingpoint_no_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(activity is MainActivity){
            (activity as MainActivity).showTextOverlay(R.string.meetup_map_set_meeting_point)
        }else{
            // Keeps a single map fragment if the view is created again on the same fragment
            // instance.
            if(map == null) {
                map = GoogleMapFragment()
                map!!.mapReady().subscribe {
                    GPSController.getLastKnownLocation(activity).subscribe { gpsPoint ->
                        if (this.latLng != null && this.latLng!!.latitude != 0.0 && this.latLng!!.longitude != 0.0) {
                            map!!.moveCamera(latLng!!)
                        } else {
                            map!!.moveCamera(LatLng(gpsPoint.latitude, gpsPoint.longitude))
                        }
                    }
                }
                childFragmentManager.beginTransaction().add(R.id.meetingPointMapPlaceholderFragment, map!!).commit()
            }
        }

        requireView().findViewById<Button>(R.id.btnUpdateMeetingpoint).setOnClickListener {
            // The action runs only when a map exists and has a target; the fragment closes either
            // way.
            map?.target?.let { targetLatLng -> meetingpointConfirmedAction?.let { action -> action(targetLatLng) } }
            close()
        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            close()
        }
    }

    private fun close(){
        if(activity is MainActivity){
            (activity as MainActivity).hideDetailSelection()
            (activity as MainActivity).onBackPressed()
        }else{
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only in dialog mode: the window takes the full width and wraps its height, centred.
        if(activity !is MainActivity){
            val window: Window? = dialog?.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER)
        }
    }
}
