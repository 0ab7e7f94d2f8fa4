/*
 * Supplies the map's custom info window. One layout is inflated once and reused for every marker,
 * and both adapter callbacks fill it with the marker's title and snippet before returning it.
 * Because getInfoWindow returns a non-null view, the map uses it as the whole window frame rather
 * than calling getInfoContents.
 */
package com.pelrenia.singletracker.ui.maps

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.MapPointWorldModel

class TrailAreaInfoWindow(var context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Inflated without a parent. The cast requires the context to be an Activity, or construction
     * throws ClassCastException.
     */
    var mWindow = (context as Activity).layoutInflater.inflate(R.layout.trail_area_info_window, null)

    private fun renderWindowText(marker: Marker, view: View) {
        var trailArea: MapPointWorldModel? = null
        if (marker.tag is MapPointWorldModel) {
            trailArea = marker.tag as MapPointWorldModel
        }

        val tvTitle = view.findViewById<TextView>(R.id.titleTxt)
        val tvSnippet = view.findViewById<TextView>(R.id.snippetTxt)

        val areaImage = view.findViewById<ImageView>(R.id.areaImage)
        val conqueredStatusTxt = view.findViewById<TextView>(R.id.conqueredStatusTxt)
        val visitsTxt = view.findViewById<TextView>(R.id.visitsTxt)
        val detailsLayout = view.findViewById<LinearLayout>(R.id.detailsLayout)

        tvTitle.text = marker.title
        val snippet: String? = marker.snippet
        // A null snippet collapses the text view so it takes no space.
        if (snippet == null) {
            tvSnippet.visibility = View.GONE
        } else {
            tvSnippet.text = snippet
            // the window view is reused, so a previously hidden snippet has to be shown again
            tvSnippet.visibility = View.VISIBLE
        }

        // The details section is hidden for every marker, whatever its tag.
        detailsLayout.visibility = View.GONE
    }

    override fun getInfoContents(marker: Marker): View {
        renderWindowText(marker, mWindow)
        return mWindow
    }

    override fun getInfoWindow(marker: Marker): View? {
        renderWindowText(marker, mWindow)
        return mWindow
    }


}
