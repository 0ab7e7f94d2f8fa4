package com.pelrenia.singletracker.interfaces

import android.content.Context

/**
 * A Context is passed so implementations can resolve localized string resources.
 */
interface FragmentTypeInterface {
    /**
     * This is the fragment name resource to show when its available to be used
     */
    fun getFragmentName(context: Context): String
}
