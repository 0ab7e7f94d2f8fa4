/*
 * Describes one step of an adventure, filled from a loosely typed map, and classifies it by its
 * type string. The is*Type flags drive both the list filter and localizedType. printableDistance
 * formats the optional distance for display.
 */
package com.pelrenia.singletracker.data.models

import android.content.Context
import com.pelrenia.singletracker.R

class AdventureItemModel : BaseModel {
    private val ADVENTURE_TREAT_KEY = "adventure-treat"
    private val POI_KEY = "poi"
    private val ADVENTURE_POI_KEY = "adventure-poi"
    private val TRAIL_KEY = "trail"
    private val ADVENTURE_TRAIL_KEY = "adventure-trail"
    /**
     * Only the three adventure-prefixed types are listed. A plain "trail" or "poi" item still
     * counts as a trail or POI type but stays hidden from the list.
     */
    private val accecptedListItems = listOf(ADVENTURE_TREAT_KEY, ADVENTURE_TRAIL_KEY, ADVENTURE_POI_KEY)

    companion object {
        const val TYPE_ADVENTURE_TREAT = "adventure-treat"
        const val TYPE_ADVENTURE_POI = "adventure-poi"
        const val TYPE_ADVENTURE_TRAIL = "adventure-trail"
        const val TYPE_TRAIL = "trail"
        const val TYPE_POI = "poi"

        const val REF_TYPE_POI = 1
        const val REF_TYPE_TRACK = 2
    }

    var startTime: String? = ""
    var type: String = ""
    var name: String = ""

    var refKey: String = ""
    var adventureKey: String = ""

    var order: Int = 0

    var refType: Int = 0

    var voucherPin: String = ""

    var description: String = ""
        get() {
            // On every read, the getter passes the key "description" and the stored text through
            // getLocalizedField.
            return getLocalizedField("description", field)
        }
        set(value) {
            field = value
        }


    var distance: Float? = null
    var tooFarAway: Boolean = true

    var trailModel: TrailModel? = null
    var poiModel: PoiViewModel? = null

    var checkInTime: Long = 0

    constructor(): super() {

    }

    constructor(result: HashMap<Any, Any>) : this() {
        // Kotlin's toString on a missing entry yields the text "null", so absent string fields
        // hold "null" rather than "".
        this.key = result.get("key").toString()

        this.adventureKey = result.get("adventureKey").toString()

        this.description = result.get("description").toString()

        // A missing order becomes 0, but any present value must be an Int or the cast throws.
        // refType below has no null check at all.
        this.order = if (result.get("order") != null) result.get("order") as Int else 0

        this.refKey = result.get("refKey").toString()

        this.refType = result.get("refType") as Int

        this.voucherPin = result.get("voucherPin").toString()

        this.type = result.get("type").toString()

        this.name = result.get("name").toString()

        // startTime is read from the "userStartTime" entry, not from "startTime".
        this.startTime = result.get("userStartTime").toString()
    }

    val printableDistance: String?
        get() {
            val d = this.distance ?: return null
            // Formatting uses the default locale: 1234.5 gives "1.23 km", while exactly 1000 or
            // 999.6 gives "1000 m".
            return if (d > 1000) String.format("%.2f km", d / 1000) else String.format("%.0f m", d)
        }

    val isTreatType: Boolean
        get() = this.type.equals(ADVENTURE_TREAT_KEY)

    val isPOIType: Boolean
        get() = this.type.equals(ADVENTURE_POI_KEY) || this.type.equals(POI_KEY)

    val isTrailType: Boolean
        get() = this.type.equals(ADVENTURE_TRAIL_KEY) || this.type.equals(TRAIL_KEY)

    val isVisibleInList: Boolean
        get() = accecptedListItems.contains(this.type)

    fun localizedType(ctx: Context): String {
        // The checks run treat, then POI, then trail; an unknown type returns an empty string.
        return if (isTreatType) {
            ctx.getString(R.string.adventure_item_treat)
        } else if (isPOIType) {
            ctx.getString(R.string.adventure_item_poi)
        } else if (isTrailType) {
            ctx.getString(R.string.adventure_item_trail)
        } else ""
    }
}
