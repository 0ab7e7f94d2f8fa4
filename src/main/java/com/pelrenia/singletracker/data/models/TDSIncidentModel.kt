/*
 * Holds one rider incident (position, speed, altitude, accuracy, timing, status and the reporting
 * user) and passes it between Android components as a Parcelable. An incident is built either from
 * a user plus a device Location or rebuilt from a Parcel by CREATOR. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them, starting with the inherited key.
 */
package com.pelrenia.singletracker.data.models

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.pelrenia.singletracker.controllers.user.User
import java.util.HashMap

class TDSIncidentModel() : BaseModel(), Parcelable {

    var altitude: Double = 0.0
    var closed: Boolean = false
    var gpsTimeStamp: Long = 0
    var horizontalAccuracy: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var rideId: String? = null
    var speed: Float = 0f

    var helpers: HashMap<String, Boolean>? = null
    var status: Int = 0
    var timeStamp: Long = 0
    var trackId: String? = null
    var userId: String? = null
    var userName: String? = null
    var verticalAccuracy: Int = 0


    // Restores the model from a parcel
    constructor(parcel: Parcel) : this() {
        // Reads follow writeToParcel's order; adding or moving a field on only one side shifts
        // every later read onto the wrong bytes.
        key = parcel.readString()
        altitude = parcel.readDouble()
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as closed.
        closed = parcel.readByte() != 0.toByte()
        gpsTimeStamp = parcel.readLong()
        horizontalAccuracy = parcel.readInt()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        rideId = parcel.readString()
        speed = parcel.readFloat()
        status = parcel.readInt()
        timeStamp = parcel.readLong()
        trackId = parcel.readString()
        userId = parcel.readString()
        userName = parcel.readString()
        verticalAccuracy = parcel.readInt()
    }

    // Creates an open incident for the user at the given location
    constructor(user: User, location: Location, trackId: String) : this() {
        userId = user.userId
        userName = user.name
        latitude = location.latitude
        longitude = location.longitude
        speed = location.speed
        altitude = location.altitude
        gpsTimeStamp = location.time
        // timeStamp is the device clock when the object is created, while gpsTimeStamp is the fix
        // time carried by the Location, so the two can differ.
        timeStamp = System.currentTimeMillis()
        this.trackId = trackId
        // horizontalAccuracy, verticalAccuracy, rideId and status keep their defaults here, so a
        // new incident has status 0, which equals INCIDENT_STATUS_NOT_SET.
        closed = false
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeDouble(altitude)
        dest.writeByte(if (closed) 1.toByte() else 0.toByte())
        dest.writeLong(gpsTimeStamp)
        dest.writeInt(horizontalAccuracy)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(rideId)
        dest.writeFloat(speed)
        dest.writeInt(status)
        dest.writeLong(timeStamp)
        dest.writeString(trackId)
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeInt(verticalAccuracy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Codes stored in the status field; this set defines no code for 3 or 4.
         */
        val INCIDENT_STATUS_NOT_SET = 0
        val INCIDENT_STATUS_EMERGENCY_CONTACT_CALLED = 1
        val INCIDENT_STATUS_RIDER_ON_ROUTE = 2
        val INCIDENT_STATUS_CLOSED = 5
        /**
         * Key for passing an incident as an Intent or Bundle extra.
         */
        const val EXTRA_NAME = "incidentModel"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TDSIncidentModel> {
            override fun createFromParcel(parcel: Parcel): TDSIncidentModel {
                return TDSIncidentModel(parcel)
            }

            override fun newArray(size: Int): Array<TDSIncidentModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
