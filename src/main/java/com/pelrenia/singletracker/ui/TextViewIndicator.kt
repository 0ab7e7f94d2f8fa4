/*
 * Text view that shows a Bluetooth device's connection state by changing the level of one of its
 * compound drawables. Each constructor first resets the level to 0. showStatus then subscribes to
 * the controller's status stream for the given device and maps each state it emits to a level on
 * the main thread.
 */
package com.pelrenia.singletracker.ui

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelrenia.singletracker.SingleTrackerApplication
import com.pelrenia.singletracker.data.LogAction
import rx.android.schedulers.AndroidSchedulers

class TextViewIndicator : AppCompatTextView {

    constructor(context: Context) :  super(context) {
        setLevel(0)
    }

    constructor(context: Context, attrs: AttributeSet) :  super(context, attrs) {
        setLevel(0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        setLevel(0)
    }

    private fun setLevel(level: Int) {
        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right-hand
        // drawable. Without one, the call does nothing.
        if (compoundDrawables[DRAWABLE_POSITION] != null) {
            compoundDrawables[DRAWABLE_POSITION].level = level
        }
    }

    fun showStatus(which: Int) {
        // Updates are moved to the main thread because the view may only be changed there.
        SingleTrackerApplication.getInstance().bleController.getDeviceStatus(which)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Connected gives level 1 and connecting gives level 2. Any other state, such as
                // disconnected, gives level 0.
                when (it) {
                    BluetoothProfile.STATE_CONNECTED ->
                        setLevel(1)
                    BluetoothProfile.STATE_CONNECTING ->
                        setLevel(2)
                    else ->
                        setLevel(0)
                }
            }, LogAction())
    }

    companion object {
        val DRAWABLE_POSITION = 2
    }
}
