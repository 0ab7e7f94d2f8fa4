/*
 * Dialog button listener that cancels its dialog, whichever button was clicked.
 */
package com.pelrenia.singletracker.fragments

import android.content.DialogInterface

object CreateMeetupCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = di.cancel()
}
