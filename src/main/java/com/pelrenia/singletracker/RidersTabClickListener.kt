/*
 * On a click, queues RidersTabRunnable on the activity's UI thread to switch tabs.
 */
package com.pelrenia.singletracker

import android.view.View

class RidersTabClickListener(val activity: MainActivity2):
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.runOnUiThread(RidersTabRunnable(this))
    }
}
