/*
 * Models a group member (name, image, role, state, application text, key, and the name of whoever
 * created the record) and parcels it as seven strings. The detailed constructor records the
 * current user's name as byName when a user id is present, so its result depends on
 * UserController's state at the moment it is called.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import com.pelrenia.singletracker.controllers.user.UserController

class GroupMemberModel() : BaseModel(), Parcelable {
    var name :String? = null
    var imageUrl : String? = null
    var role : String? = null
    var state : String? = null
    var application : String? = null
    var byName : String? = null

    /**
     * Reads name, imageUrl, role, state, application, key and byName in the same order writeToParcel writes
     * them.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        imageUrl = parcel.readString()
        role = parcel.readString()
        state = parcel.readString()
        application = parcel.readString()
        key = parcel.readString()
        byName = parcel.readString()
    }

    /**
     * Does not set key; the parcel carries whatever key holds when writeToParcel runs.
     */
    constructor(name : String, imageUrl : String, role : String?, state : String, application : String?) : this() {
        this.name = name
        this.imageUrl = imageUrl
        this.role = role
        this.state = state
        this.application = application

        // byName stays null when there is no current user id; otherwise it takes the current
        // user's name, which may itself be null.
        if ((UserController.getCurrentUser().userId != null)){
            byName = UserController.getCurrentUser().name
        }
    }

    /**
     * Writes seven strings, in the order the Parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(role)
        parcel.writeString(state)
        parcel.writeString(application)
        parcel.writeString(key)
        parcel.writeString(byName)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupMemberModel> {
        override fun createFromParcel(parcel: Parcel): GroupMemberModel {
            return GroupMemberModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupMemberModel?> {
            return arrayOfNulls(size)
        }
    }
}
