package com.pelrenia.singletracker.ui.maps

/**
 * Called with the marker's id when the info window of that marker is tapped.
 */
fun interface InfoWindowClickListener {
    fun click(markerId: String?)
}
