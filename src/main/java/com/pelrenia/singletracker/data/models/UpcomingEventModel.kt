/*
 * Holds one upcoming event built from a string-keyed map. The init block copies each map entry
 * into a mutable property, casting it to that property's type.
 */
package com.pelrenia.singletracker.data.models

class UpcomingEventModel(map: HashMap<String, Any>) {
    var title: String? = null
    var description: String? = null
    var timestamp: Long = 0
    var meetupKey: String? = null
    var profileImageUrls = ArrayList<String>()
    var participantsCount: Int = 0 // total number of people
    var organiserType: String? = null
    var organiserName: String? = null
    var organiserImageUrl: String? = null // organiser's image url
    var organiserKey: String? = null // key of the organiser

    /**
     * The String? casts give null when a key is absent. The Long, Int and ArrayList casts are
     * non-null, so a missing key or a value of another type (an Int timestamp, for instance)
     * throws during construction.
     */
    init {
        title = map["title"] as String?
        description = map["description"] as String?
        timestamp = map["timestamp"] as Long
        meetupKey = map["meetupKey"] as String?
        profileImageUrls = map["profileImageUrls"] as ArrayList<String>
        participantsCount = map["participantsCount"] as Int
        organiserType = map["organiserType"] as String?
        organiserName = map["organiserName"] as String?
        organiserImageUrl = map["organiserImageUrl"] as String?
        organiserKey = map["organizerKey"] as String?

    }
}
