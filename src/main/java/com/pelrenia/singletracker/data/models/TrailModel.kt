/*
 * Trail record that Firebase fills from the database, that can also be built from a Gson map, and
 * that travels between Android components as a Parcel. Text fields with localized versions are
 * kept raw in private fields and read through getters that pass them to getLocalizedField with
 * their database key. Location comes from the nearest start point when one has been assigned,
 * otherwise from the start point marked "start", and it feeds the list distance and the
 * map-cluster position. The four bounds are used both by the parcel and by getLatLngBounds, so
 * they must be set before either is used.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import com.google.gson.internal.LinkedTreeMap
import com.google.maps.android.clustering.ClusterItem
import com.pelrenia.singletracker.helpers.ParcelHelper
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import timber.log.Timber

@IgnoreExtraProperties
class TrailModel : BaseModel, Parcelable, ListItem, ClusterItem {

    /**
     * The setter is private, so outside code can only read it; within this class only the parcel
     * constructor assigns it.
     */
    @PropertyName("active")
    var isActive: Boolean = false
        private set
    /**
     * Excluded from Firebase mapping and not written to the parcel, so it is lost on a parcel
     * round trip.
     */
    @Exclude
    var ratings: List<RatingViewModel>? = null
    @PropertyName("awards")
    var awards: HashMap<String, String> = hashMapOf()
    /**
     * Raw text; read it through getDescription, which localizes it.
     */
    @PropertyName("description")
    private var _description: String? = null
    /**
     * Raw text; read it through getHeader, which localizes it.
     */
    @PropertyName("header")
    private var _header: String? = null
    @PropertyName("imageUrl")
    var imageUrl: String? = null
    /**
     * Raw text; read it through getStatus, which localizes it.
     */
    @PropertyName("status")
    private var _status: String? = null
    @PropertyName("gpxUrl")
    var gpxUrl: String? = null
    @PropertyName("length")
    var length: String? = null
    @PropertyName("lengthInMeters")
    var lengthInMeters = 0
    @PropertyName("elevation")
    var elevation: String? = null
    @PropertyName("heightDecrease")
    var heightDecrease: String? = null
    @PropertyName("heightIncrease")
    var heightIncrease: String? = null
    @PropertyName("maxHeight")
    var maxHeight: String? = null
    @PropertyName("minHeight")
    var minHeight: String? = null
    @PropertyName("iconUrl")
    private var iconUrl: String? = null
    @PropertyName("numberOfRatings")
    var numberOfRatings = 0
    @PropertyName("avgRating")
    var avgRating = 0f
    @PropertyName("color")
    var color: String? = null
    @PropertyName("hideStartButton")
    var hideStartButton = false
    @PropertyName("startPoints")
    var startPoints: Map<String, StartPointModel>? = null
    /**
     * Excluded from the database but written to the parcel; when set, it decides getLocation and
     * getDistance.
     */
    @Exclude
    var nearestStartPoint: StartPointModel? = null
    @PropertyName("encodedPolyline")
    var encodedPolyline: String? = null
    @PropertyName("nominated")
    @JvmField
    var nominated: String? = null
    @PropertyName("shortDynamicLink")
    var shortDynamicLink: String? = null
    @PropertyName("boundsNorth")
    var boundsNorth: Double? = null
    @PropertyName("boundsEast")
    var boundsEast: Double? = null
    @PropertyName("boundsSouth")
    var boundsSouth: Double? = null
    @PropertyName("boundsWest")
    var boundsWest: Double? = null
    @PropertyName("trailAreaKey")
    var trailAreaKey: String? = null
    @PropertyName("trackType")
    var trackType = 0
    @PropertyName("name")
    private var name: String? = null

    constructor() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in one place without the other shifts every later value. Because
     * writeToParcel writes the output of the localizing getters, name, description, header and
     * status come back already localized in the raw fields, and lang is not carried.
     */
    constructor(`in`: Parcel) : super() {
        key = `in`.readString()
        name = `in`.readString()
        _description = `in`.readString()
        _header = `in`.readString()
        imageUrl = `in`.readString()
        _status = `in`.readString()
        gpxUrl = `in`.readString()
        length = `in`.readString()
        lengthInMeters = `in`.readInt()
        elevation = `in`.readString()
        heightDecrease = `in`.readString()
        heightIncrease = `in`.readString()
        maxHeight = `in`.readString()
        minHeight = `in`.readString()
        iconUrl = `in`.readString()
        numberOfRatings = `in`.readInt()
        avgRating = `in`.readFloat()
        color = `in`.readString()
        // Booleans travel as ints: 1 reads as true, and any other value reads as false.
        hideStartButton = `in`.readInt() == 1
        isActive = `in`.readInt() == 1
        startPoints = ParcelHelper.readParcelableMap(`in`, StartPointModel::class.java)
        nearestStartPoint = `in`.readParcelable<StartPointModel?>(StartPointModel::class.java.classLoader)
        encodedPolyline = `in`.readString()
        nominated = `in`.readString()
        shortDynamicLink = `in`.readString()
        boundsNorth = `in`.readDouble()
        boundsEast = `in`.readDouble()
        boundsSouth = `in`.readDouble()
        boundsWest = `in`.readDouble()
        trailAreaKey = `in`.readString()
        trackType = `in`.readInt()
        // Fills the existing awards map in place rather than replacing it.
        `in`.readMap(awards, String::class.java.classLoader)
    }

    /**
     * Builds a partial trail from a Gson tree using only color, name, image, rating, icon and
     * language data. Every other field keeps its default, so the bounds stay null.
     */
    constructor(item: LinkedTreeMap<String, Any>, tKey: String) {
        color = item["color"] as String?
        name = item["name"] as String?
        imageUrl = item["imageUrl"] as String?
        if (item["avgRating"] != null) {
            // Gson stores JSON numbers in such maps as Double, so the value is cast and then
            // narrowed; 4.25 becomes 4.25f.
            avgRating = (item["avgRating"] as Double).toFloat()
        }
        iconUrl = item["iconUrl"] as String?

        if (item["lang"] != null) {
            lang = item["lang"] as Map<String, Map<String, String>>
        }

        key = tKey

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(getName())
        dest.writeString(getDescription())
        dest.writeString(getHeader())
        dest.writeString(imageUrl)
        dest.writeString(getStatus())
        dest.writeString(gpxUrl)
        dest.writeString(length)
        dest.writeInt(lengthInMeters)
        dest.writeString(elevation)
        dest.writeString(heightDecrease)
        dest.writeString(heightIncrease)
        dest.writeString(maxHeight)
        dest.writeString(minHeight)
        // getIconUrl unwraps iconUrl, so parceling throws when no icon URL was set.
        dest.writeString(getIconUrl())
        dest.writeInt(numberOfRatings)
        dest.writeFloat(avgRating)
        dest.writeString(color)
        dest.writeInt(if (hideStartButton) 1 else 0)
        dest.writeInt(if (isActive) 1 else 0)
        ParcelHelper.writeParcelableMap(dest, flags, startPoints)
        dest.writeParcelable(nearestStartPoint, flags)
        dest.writeString(encodedPolyline)
        dest.writeString(nominated)
        dest.writeString(shortDynamicLink)
        // All four bounds are unwrapped with !!, so parceling throws for a trail without bounds,
        // such as one built from a Gson map.
        dest.writeDouble(boundsNorth!!)
        dest.writeDouble(boundsEast!!)
        dest.writeDouble(boundsSouth!!)
        dest.writeDouble(boundsWest!!)
        dest.writeString(trailAreaKey)
        dest.writeInt(trackType)
        dest.writeMap(awards)
    }

    /**
     * Joins the URL-encoded localized name and the key into a share link; the name "Berg & Dal" is
     * encoded as "Berg+%26+Dal". On an encoding failure the message is logged.
     */
    fun toURL(): String {
        var shareLink: String
        try {

            shareLink = "https://trailshare.example/tracks/" + URLEncoder.encode(getName(), "UTF-8") + "/" + key

        } catch (e: UnsupportedEncodingException) {
            Timber.e(e.message!!)
            shareLink = Unit.toString()
        }

        return shareLink
    }

    /**
     * The trail's images; a trail has one, imageUrl (none when it is null).
     */
    fun getAllImages(): ArrayList<String> {
        return imageUrl?.let { arrayListOf(it) } ?: arrayListOf()
    }

    /**
     * Uses only key, so two trails with the same key hash alike whatever their other fields hold.
     */
    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun getName(): String {
        return getLocalizedField("name", name)
    }

    fun setName(name: String?) {
        this.name = name
    }

    /**
     * Throws when no icon URL was set.
     */
    override fun getIconUrl(): String {
        return iconUrl!!
    }

    fun setIconUrl(iconUrl: String?) {
        this.iconUrl = iconUrl
    }

    fun getDescription(): String? {
        return getLocalizedField("description", _description)
    }

    fun setDescription(description: String?) {
        this._description = description
    }

    fun getHeader(): String? {
        return getLocalizedField("header", _header)
    }

    fun setHeader(header: String?) {
        this._header = header
    }

    fun getStatus(): String? {
        return getLocalizedField("status", _status)
    }

    fun setStatus(status: String?) {
        this._status = status
    }

    /**
     * Returns the nearest start point's coordinates when one is set. Otherwise it scans the start
     * points in the map's iteration order and uses the first whose icon is "start". It returns
     * null when there are no start points; if points exist but none is marked "start", the unwrap
     * below throws.
     */
    override fun getLocation(): LatLng? {
        var latLng: LatLng? = null
        if (nearestStartPoint != null) {
            latLng = LatLng(nearestStartPoint!!.latitude, nearestStartPoint!!.longitude)
        } else if (startPoints != null && startPoints!!.isNotEmpty()) {
            var point: StartPointModel? = null
            for (p in startPoints!!.values) {
                if ("start" == p.icon) {
                    point = p
                    break
                }
            }
            latLng = LatLng(point!!.latitude, point.longitude)
        }
        return latLng
    }

    /**
     * Uses the north-east and south-west corners, and the builder grows to hold both. With north
     * 60.1, east 10.8, south 59.9 and west 10.6, the box spans exactly those edges.
     */
    fun getLatLngBounds(): LatLngBounds {
        val b = LatLngBounds.builder()
        b.include(LatLng(boundsNorth!!, boundsEast!!))
        b.include(LatLng(boundsSouth!!, boundsWest!!))
        return b.build()
    }

    /**
     * A trail with no nearest start point reports Float.MAX_VALUE, so it ranks farther than any
     * measured one; a nearest point with distance 1200f returns 1200f.
     */
    override fun getDistance(): Float {
        return nearestStartPoint?.distance ?: java.lang.Float.MAX_VALUE
    }

    /**
     * Uses the same key hash as hashCode, widened to Long, so equal keys give equal ids.
     */
    override fun getItemId(): Long {
        return key.hashCode().toLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Cluster items need a non-null position, so this throws wherever getLocation returns null.
     */
    override fun getPosition(): LatLng {
        return getLocation()!!
    }

    /**
     * The cluster marker shows the localized name as its title and the localized header as its
     * snippet.
     */
    override fun getTitle(): String? {
        return getName()
    }

    override fun getSnippet(): String? {
        return getHeader()
    }

    companion object CREATOR : Parcelable.Creator<TrailModel> {

        const val EXTRA_NAME = "track"

        override fun createFromParcel(`in`: Parcel): TrailModel {
            return TrailModel(`in`)
        }

        override fun newArray(size: Int): Array<TrailModel?> {
            return arrayOfNulls(size)
        }
    }
}// Default constructor required for calls to DataSnapshot.getValue(TrailModel.class)
