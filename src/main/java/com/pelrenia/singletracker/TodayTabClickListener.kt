/*
 * On a click, queues TodayTabRunnable on the activity's UI thread to switch tabs.
 */
package com.pelrenia.singletracker

import android.view.View

class TodayTabClickListener(val activity: MainActivity2):
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.runOnUiThread(TodayTabRunnable(this))
    }
}
