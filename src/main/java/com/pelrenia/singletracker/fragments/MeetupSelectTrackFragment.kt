/*
 * Shows a dialog where the user picks a track on an embedded map and either confirms or cancels. A
 * map fragment is added as a child, and its selection callback stores the chosen point and
 * refreshes the name label. Confirm passes the current selection to trackConfirmedAction and
 * dismisses, while cancel only dismisses. The caller may set mapPointWorldModel and
 * trackConfirmedAction before showing the dialog, so the label and camera start from that
 * selection.
 */
package com.pelrenia.singletracker.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.data.models.MapPointWorldModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment

class MeetupSelectTrackFragment: DialogFragment() {
    var mapPointWorldModel:MapPointWorldModel? = null
    var map:GoogleMapFragment? = null
    var trackConfirmedAction:((mapPointWorldModel: MapPointWorldModel?)->Unit)? = null
    var trailModel:TrailModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_meetup_select_track_no_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map fragment is created, added and subscribed to only while map is still null, so
        // later calls keep the same instance.
        if(map == null) {
            map = GoogleMapFragment()
            val transaction:FragmentTransaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.mapOnMarker, map!!).commit()
            // Centering waits first for the map to be ready and then for the last known location,
            // so whatever point is selected when the location arrives decides where the camera
            // goes.
            map!!.mapReady().subscribe { mapFragment ->
                GPSController.getLastKnownLocation(activity).subscribe { location ->
                    // Center on the selected track if there is one, otherwise on the user's position
                    mapPointWorldModel?.let { model ->
                        mapFragment.moveCamera(model.latLng)
                    } ?: run {
                        mapFragment.moveCamera(LatLng(location.latitude, location.longitude))
                    }

                }
            }
        }
        // Reassigned on every view creation, so a point picked on the map replaces the current
        // selection and updates the label straight away.
        map?.trackSelectedAction = {
            mapPointWorldModel = it
            updateTrack()
        }
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // Passes null when nothing has been picked, so the callback must handle a missing
            // track.
            trackConfirmedAction?.invoke(mapPointWorldModel)
            dismiss()
        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        // Shows either a preset selection or the placeholder before the user touches the map.
        updateTrack()
    }

    /**
     * The dialog's window exists by onStart, so sizing it here takes effect on the shown dialog.
     */
    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        // Full width, height wrapping the content
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Center the dialog on screen
        window?.setGravity(Gravity.CENTER)
    }

    private fun updateTrack() {
        // The map callback can fire when no view exists, and requireView below would throw then.
        if(view == null) return
        // With no selection the label shows the placeholder string in the meetup_select_track
        // color; otherwise it shows the point's title in black.
        if(mapPointWorldModel == null) {
            requireView().findViewById<TextView>(R.id.lblName).text = resources.getString(
                R.string.meetup_detail_track_placeholder)
            requireView().findViewById<TextView>(R.id.lblName).setTextColor(ContextCompat.getColor(
                requireContext(), R.color.meetup_select_track))
        }else {
            requireView().findViewById<TextView>(R.id.lblName).text = mapPointWorldModel!!.title
            requireView().findViewById<TextView>(R.id.lblName).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }

    }
}
