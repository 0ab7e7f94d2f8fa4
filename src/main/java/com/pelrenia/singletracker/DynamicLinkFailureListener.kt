/*
 * Logs a failed Play services task as a Timber warning tagged MainActivity, with its exception.
 */
package com.pelrenia.singletracker

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

object DynamicLinkFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.tag("MainActivity").w(e, "getDynamicLink:onFailure")
    }
}
