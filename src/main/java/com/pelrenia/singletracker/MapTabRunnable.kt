/*
 * Switches the activity's fragment container to the map tab. It reads the fragment now in the
 * container and returns if that is already the map; otherwise it detaches it with a fade, clears
 * the tab buttons and shows the map by one of three paths. Each path pushes a back-stack entry
 * named "map", highlights the trails button and shows the start-ride button.
 */
package com.pelrenia.singletracker

import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment

class MapTabRunnable(private val clickListener: MapTabClickListener): Runnable {

    override fun run() {
        val fragment = clickListener.activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        //if the user hits this button and this map fragment is already showing then do nothing
        if (fragment is GoogleMapFragment) {
            return
        }

        //hide the last shown fragment
        if (fragment != null) {
            // Detach, not remove, keeps the fragment in the manager under its tag, which is how
            // the tab runnables later find and re-attach a tab instead of creating a new one.
            clickListener.activity.supportFragmentManager.beginTransaction().setTransition(
                FragmentTransaction.TRANSIT_FRAGMENT_FADE).detach(fragment).commit()
        }
        clickListener.activity.uncheckButtons()
        //if the map fragment was already created before
        when {
            // A tagged map fragment is already known to the manager, so the activity's mapFragment
            // field is pointed at it and it is re-attached rather than rebuilt.
            clickListener.activity.supportFragmentManager.findFragmentByTag("map") != null -> {
                //show it
                clickListener.activity.mapFragment = clickListener.activity.supportFragmentManager.findFragmentByTag("map") as GoogleMapFragment
                clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).attach(clickListener.activity.supportFragmentManager.findFragmentByTag("map")!!).addToBackStack("map").commit()
                clickListener.activity.findViewById<FloatingActionButton>(R.id.startRideFab).show()
                clickListener.activity.findViewById<Button>(R.id.trailsBtn).setTextColor(
                        ContextCompat.getColorStateList(clickListener.activity, R.color.menuTxtWhite)
                )
            }
            // No map fragment exists anywhere, so a new one is stored in the activity's field and
            // added under the "map" tag.
            clickListener.activity.mapFragment == null -> {
                //else create it
                clickListener.activity.mapFragment = GoogleMapFragment()
                clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fragment_container, clickListener.activity.mapFragment!!, "map").addToBackStack("map").commit()
                clickListener.activity.findViewById<Button>(R.id.trailsBtn).setTextColor(
                        ContextCompat.getColorStateList(clickListener.activity, R.color.menuTxtWhite)
                )
                clickListener.activity.findViewById<FloatingActionButton>(R.id.startRideFab).show()
            }
            else -> {
                // The activity holds a map fragment that the manager does not find by tag, so that
                // same instance is added back under the "map" tag.
                clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fragment_container, clickListener.activity.mapFragment!!, "map").addToBackStack("map").commit()
                clickListener.activity.findViewById<Button>(R.id.trailsBtn).setTextColor(
                        ContextCompat.getColorStateList(clickListener.activity, R.color.menuTxtWhite)
                )
                clickListener.activity.findViewById<FloatingActionButton>(R.id.startRideFab).show()
            }
        }
    }
}
