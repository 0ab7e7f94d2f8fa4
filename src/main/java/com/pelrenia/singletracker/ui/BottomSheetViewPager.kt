package com.pelrenia.singletracker.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager for pages inside a bottom sheet. disableSwipe stops paging by touch (the pages can
 * still be changed in code). A page change lays the pager out again, so the sheet finds the
 * scrolling view of the page now shown.
 */
class BottomSheetViewPager : ViewPager {

    private var swipeEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                requestLayout()
            }
        })
    }

    fun enableSwipe() {
        swipeEnabled = true
    }

    fun disableSwipe() {
        swipeEnabled = false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return swipeEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return swipeEnabled && super.onTouchEvent(ev)
    }
}
