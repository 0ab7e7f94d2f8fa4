/*
 * Dialog button listener that cancels its dialog, ignoring the clicked button's index.
 */
package com.pelrenia.singletracker.fragments

import android.content.DialogInterface

object DeleteMeetupCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = di.cancel()
}
