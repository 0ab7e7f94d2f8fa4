package com.pelrenia.singletracker

import android.content.DialogInterface

/**
 * Shared instance; an AlertDialog button dismisses its dialog without any work here.
 */
object NoOpDialogClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //no operation, just close the dialog
    }
}
