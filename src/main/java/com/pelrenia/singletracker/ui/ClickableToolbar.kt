/*
 * Toolbar whose own onTouchEvent reports every touch as unhandled.
 */
package com.pelrenia.singletracker.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar

class ClickableToolbar : Toolbar {

    constructor(c: Context, attributeSet: AttributeSet) :  super(c, attributeSet)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false leaves each event unconsumed, so it passes back to the parent.
        return false
    }
}
