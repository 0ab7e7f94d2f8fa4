package com.pelrenia.singletracker.data.models

import com.google.firebase.database.Exclude

/**
 * A trail condition vote: status 1 is good (green), 2 is fair (yellow), 3 is bad (red); timestamp
 * is the vote time in milliseconds. profileModel is the voter's profile, filled in after loading.
 */
class RatingStatusModel : BaseModel() {
    var status: Int = 0
    var timestamp: Long = 0
    var userId: String? = null
    @get:Exclude
    var profileModel: UserProfileModel? = null
}
