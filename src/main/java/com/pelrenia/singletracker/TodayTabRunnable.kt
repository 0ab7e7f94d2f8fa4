package com.pelrenia.singletracker

import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelrenia.singletracker.fragments.TodayFragment

/**
 * Shows the today tab, reusing the fragment tagged "today" while the fragment manager still holds
 * it.
 */
class TodayTabRunnable(private val clickListener: TodayTabClickListener): Runnable {
    override fun run() {
        val fragment = clickListener.activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        //if the user hits this button and this fragment is already showing then do nothing
        if (fragment is TodayFragment) {
            return
        }
        //hide the last shown fragment
        if (fragment != null) {
            // Detach rather than remove keeps the fragment and its tag, so switching back
            // re-attaches instead of recreating.
            clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).detach(fragment).commit()
        }
        clickListener.activity.uncheckButtons()
        //if the today fragment was already created before
        if (clickListener.activity.supportFragmentManager.findFragmentByTag("today") != null) {
            //show it
            clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).attach(clickListener.activity.supportFragmentManager.findFragmentByTag("today")!!).addToBackStack("today").commit()
        } else {
            //else create it
            TodayFragment().let {
                clickListener.activity.supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fragment_container, it, "today").addToBackStack("today").commit()
            }
        }
        // The today button is highlighted and the ride button hidden whether the fragment was
        // re-attached or created.
        clickListener.activity.findViewById<Button>(R.id.todayBtn).setTextColor(
                ContextCompat.getColorStateList(clickListener.activity, R.color.menuTxtWhite)
        )
        clickListener.activity.findViewById<FloatingActionButton>(R.id.startRideFab).hide()
    }

}
