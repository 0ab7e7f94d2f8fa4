/*
 * Holds one meetup: a ride or trail-building event with a place, a start time, an owner and
 * participants. It serves that meetup to lists, to map clustering and to Parcel transfer. Its
 * start state comes from comparing timestamp with the current clock, and isStarted, isStartingSoon
 * and isCompleted recompute it on every call. Display text comes from getName,
 * getFormattedDateString and toURL, and the position reaches the map through getLocation and
 * getPosition. The Parcel constructor and writeToParcel share one field order, so a field added to
 * one must go in the same slot of the other.
 */
package com.pelrenia.singletracker.data.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.joda.time.Days
import org.joda.time.LocalDate
import rx.Observable
import timber.log.Timber

class MeetupModel() : BaseModel(), ListItem, ClusterItem, Parcelable {
    var _name: String = ""
    /**
     * Reads go through getLocalizedField with the key "description" and the stored value, while
     * writes set the stored value directly.
     */
    var description: String = ""
        get() = getLocalizedField("description", field)
    /**
     * Holds either TYPE_RIDE or TYPE_TRAILBUILDER from the companion, and a new meetup starts as a
     * ride.
     */
    var type: String = TYPE_RIDE
    var ownerId: String = ""
    /**
     * Backing field for getPublic and setPublic, parcelled as one byte that is 1 for true.
     */
    private var public = true
    var participants: HashMap<String, Long> = HashMap()

    companion object CREATOR : Parcelable.Creator<MeetupModel> {
        override fun createFromParcel(parcel: Parcel): MeetupModel {
            return MeetupModel(parcel)
        }

        override fun newArray(size: Int): Array<MeetupModel?> {
            return arrayOfNulls(size)
        }

        val TYPE_RIDE = "meetup"
        val TYPE_TRAILBUILDER = "trailbuilder"
    }

    /**
     * NaN marks an unknown coordinate, and getLocation returns null until both coordinates are
     * set.
     */
    var latitude: Double = Double.NaN
    var longitude: Double = Double.NaN
    var geohash: String = ""

    var tintColor: String? = "#F5A623" // Default color

    val length: String = ""
    var trackId: String? = null
    var trailAreaKey: String? = null
    var adventureId: String? = null
    /**
     * Start time in epoch milliseconds. A value of 0 means no date, which makes getDate return
     * null and every start-state check return false.
     */
    var timestamp: Long = 0

    var markerId: String? = null
    var imageUrl: String? = null
    var groupKey: String? = null
    var groupName: String? = null
    var groupImageUrl: String? = null

    fun getDate(): Date? = if (timestamp != 0L) Date(timestamp) else null

    fun getPublic(): Boolean {
        return public
    }

    fun setPublic(public: Boolean) {
        this.public = public
    }

    private var isStartingSoon: Boolean = false
    fun setStartingSoon(startingSoon: Boolean) {
        isStartingSoon = startingSoon
    }

    fun isStartingSoon(): Boolean {
        // This checks that fewer than 3600 seconds remain before the start, so a start 30 minutes
        // away gives 1800 and true. The difference turns negative once the start has passed, so
        // this also stays true during the meetup until isCompleted becomes true.
        return timestamp != 0L && (timestamp - Date().time) / 1000 < 3600 && !isCompleted()
    }

    private var isStarted: Boolean = false
    fun setStarted(started: Boolean) {
        isStarted = started
    }

    fun isStarted(): Boolean {
        val tomorrow = Calendar.getInstance()

        // True from the start time until isCompleted becomes true.
        return timestamp != 0L && (timestamp - Date().time) < 0 && !isCompleted()
    }

    private var isCompleted: Boolean = false
    fun setCompleted(completed: Boolean) {
        isCompleted = completed
    }

    // A meetup counts as completed about one hour after its start time
    fun isCompleted(): Boolean {
        val tomorrow = Calendar.getInstance()

        // Example: a start at 10:00:00.000 counts as completed from just after 11:00:03.600,
        // because 3,600,000 ms plus another 3600 ms are added to the start.
        return timestamp != 0L && (timestamp + (1000 * 3600) + 3600) - Date().time < 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and participants are read
     * into the map this object already holds.
     */
    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        _name = parcel.readString().toString()
        type = parcel.readString().toString()
        description = parcel.readString().toString()
        ownerId = parcel.readString().toString()
        public = parcel.readByte() != 0.toByte()
        trackId = parcel.readString()
        trailAreaKey = parcel.readString()
        timestamp = parcel.readLong()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        geohash = parcel.readString().toString()
        tintColor = parcel.readString().toString()
        markerId = parcel.readString()
        imageUrl = parcel.readString()
        groupKey = parcel.readString()
        groupName = parcel.readString()
        groupImageUrl = parcel.readString()
        parcel.readMap(participants, Long::class.java.classLoader)
        _distance = parcel.readFloat()
    }

    override fun getItemId(): Long {
        // Derived from the hash of key, so meetups with the same key share an item id.
        return key.hashCode().toLong()
    }

    override fun getName(): String {
        return getLocalizedField("name", _name)
    }

    fun setName(name: String) {
        this._name = name
    }

    fun toURL(): String {
        val link: String
        try {
            // The name is URL-encoded as UTF-8, so "Evening Ride" becomes "Evening+Ride", and the
            // key is appended as the last path segment.
            link = "https://trailapp.example/meetups/" + URLEncoder.encode(getName(), "UTF-8") + "/" + key
        } catch (e: UnsupportedEncodingException) {
            Timber.e(e.message!!)
            return Unit.toString()
        }

        return link
    }

    override fun getLocation(): LatLng? {
        return if (!latitude.isNaN() && !longitude.isNaN())
            LatLng(latitude, longitude)
        else null
    }

    /**
     * A given dateFormat pattern takes precedence over the relative label, and null is returned
     * when there is no timestamp.
     */
    fun getFormattedDateString(dateFormat: String? = null, context: Context? = null): String? {
        if (getDate() == null) return null
        if (dateFormat != null) {
            val dateFormatter = SimpleDateFormat(dateFormat)
            return dateFormatter.format(getDate())
        }

        val dateformat: SimpleDateFormat
        val today = Calendar.getInstance()
        // today is loaded with the meetup's own time, while compareDate keeps the current time.
        today.timeInMillis = this.timestamp
        val compareDate = Calendar.getInstance()
        // The calendar days from now to the meetup's date are counted. The result is today,
        // tomorrow or yesterday plus the time, for example "TODAY 14:30". Any other day uses the
        // date format from resources. Without a context the label is empty and only " 14:30" is
        // returned.
        val days = Days.daysBetween(LocalDate(compareDate.timeInMillis), LocalDate(today.timeInMillis)).days
        val dateModifier = if (context != null && days == 1)
            context.resources.getString(R.string.meetup_tomorrow)
        else if (context != null && days == 0)
            context.resources.getString(R.string.meetup_today)
        else if (context != null && days == -1)
            context.resources.getString(R.string.meetup_yesterday)
        else
            if (context != null) return SimpleDateFormat(context.getString(R.string.meetup_date_format)).format(getDate()) else ""

        dateformat = SimpleDateFormat("HH:mm")

        return "${dateModifier.toUpperCase()} ${dateformat.format(getDate())}"
    }

    fun getTrackObserver(): Observable<TrailModel>? {
        // There is no Observable when trackId is null, empty or whitespace, so callers must handle
        // null.
        if (trackId.isNullOrBlank()) return null
        return DataHandler.getTrackById(trackId)
    }

    /**
     * Copies only the name, type, description, track, time and visibility, while location, owner,
     * group fields and participants keep their values. Name and description are read through their
     * getters, so the stored values are what getLocalizedField returns.
     */
    fun update(model: MeetupModel) {
        this.setName(model.getName())
        this.type = model.type
        this.description = model.description
        this.trackId = model.trackId
        this.timestamp = model.timestamp
        this.public = model.public
    }

    /**
     * Set from outside through setDistance and returned by getDistance, and it is the last value
     * written to the parcel.
     */
    private var _distance = 0f

    override fun getDistance(): Float {
        return _distance
    }

    fun setDistance(distance: Float) {
        this._distance = distance
    }

    override fun getPosition(): LatLng {
        // Throws when either coordinate is NaN, so only meetups with a location may be handed to
        // the clustering.
        return getLocation()!!
    }

    override fun getTitle(): String? {
        return getName()
    }

    override fun getSnippet(): String? {
        return ""
    }

    override fun getIconUrl(): String {
        return ""
    }

    /**
     * The write order must match the Parcel constructor slot for slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(_name)
        parcel.writeString(type)
        parcel.writeString(description)
        parcel.writeString(ownerId)
        parcel.writeByte(if (public) 1 else 0)
        parcel.writeString(trackId)
        parcel.writeString(trailAreaKey)
        parcel.writeLong(timestamp)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(geohash)
        parcel.writeString(tintColor)
        parcel.writeString(markerId)
        parcel.writeString(imageUrl)
        parcel.writeString(groupKey)
        parcel.writeString(groupName)
        parcel.writeString(groupImageUrl)
        parcel.writeMap(participants)
        parcel.writeFloat(_distance)
    }

    override fun describeContents(): Int {
        return 0
    }
}
