/*
 * On a click, queues MapTabRunnable on the activity's UI thread to switch tabs.
 */
package com.pelrenia.singletracker

import android.view.View

class MapTabClickListener(internal val activity: MainActivity2): View.OnClickListener {
    override fun onClick(view: View?) {
        activity.runOnUiThread(MapTabRunnable(this))
    }
}
