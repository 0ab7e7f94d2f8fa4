/*
 * Parcelable feed row contract: a sort time and a type tag.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcelable

interface FeedItem : Parcelable {

    fun getFeedTime() : Long

    fun getItemType() : String
}
