/*
 * Switches the fragment container to the riders tab. It returns if riders is already shown;
 * otherwise it detaches the current fragment with a fade, clears the tab buttons, and either
 * re-attaches the fragment tagged "rider" or adds a new RidersFragment under that tag. Both
 * branches push a "rider" back-stack entry.
 */
package com.pelrenia.singletracker

import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelrenia.singletracker.fragments.RidersFragment

class RidersTabRunnable(private val clickListener: RidersTabClickListener): Runnable {
    override fun run() {
        val fragment = clickListener.activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        //if the user hits this button and this fragment is already showing then do nothing
        if (fragment is RidersFragment) {
            return
        }
        //hide the last shown fragment
        if (fragment != null) {
            // Detaching, not removing, keeps each tab findable by tag so that the next visit
            // re-attaches it.
            clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).detach(fragment).commit()
        }
        clickListener.activity.uncheckButtons()

        //if the riders fragment was already created before
        if (clickListener.activity.supportFragmentManager.findFragmentByTag("rider") != null) {
            //show it
            clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).attach(clickListener.activity.supportFragmentManager.findFragmentByTag("rider")!!).addToBackStack("rider").commit()
        } else {
            //else create it
            RidersFragment().let {
                clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fragment_container, it, "rider").addToBackStack("rider").commit()
            }
            // Only the creation branch highlights the riders button and hides the start-ride
            // button; the re-attach branch leaves both as they are.
            clickListener.activity.findViewById<Button>(R.id.ridersBtn).setTextColor(
                    ContextCompat.getColorStateList(clickListener.activity, R.color.menuTxtWhite)
            )
            clickListener.activity.findViewById<FloatingActionButton>(R.id.startRideFab).hide()
        }
    }

}
