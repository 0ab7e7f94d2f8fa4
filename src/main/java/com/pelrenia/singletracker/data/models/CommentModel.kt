/*
 * Represents a comment by a user. A comment is either rebuilt from a parcel or created for the
 * signed-in user from message text.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

import com.pelrenia.singletracker.controllers.user.UserController

class CommentModel() : BaseModel() {
    var profileName: String? = null
    var profileImageUrl: String? = null
    var profileKey: String? = null
    var message: String? = null
    var time: Long = 0

    constructor(parcel: Parcel) : this() {
        profileName = parcel.readString()
        profileImageUrl = parcel.readString()
        profileKey = parcel.readString()
        message = parcel.readString()
        time = parcel.readLong()
    }

    /**
     * Fills the author fields from UserController.getCurrentUser() and stamps the current time in
     * milliseconds, which equals later uses as the comment's identity.
     */
    constructor(comment: String) : this() {
        val user = UserController.getCurrentUser()
        profileName = user.name
        profileImageUrl = user.pictureUrl
        profileKey = user.userId
        message = comment
        time = System.currentTimeMillis()
    }

    /**
     * Equality rests on time alone, so two comments made in the same millisecond compare equal
     * whatever their text or author.
     */
    override fun equals(other: Any?): Boolean {
        return other is CommentModel && other.time == time
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(profileName)
        parcel.writeString(profileImageUrl)
        parcel.writeString(profileKey)
        parcel.writeString(message)
        parcel.writeLong(time)
    }

    /**
     * Parcelable creator that rebuilds comments and arrays of comments through the parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<CommentModel> {
        override fun createFromParcel(parcel: Parcel): CommentModel {
            return CommentModel(parcel)
        }

        override fun newArray(size: Int): Array<CommentModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
