/*
 * Links a meetup id to a profile key, name and creation timestamp.
 */
package com.pelrenia.singletracker.data.models

class MeetupInviteModel : BaseModel {
    constructor()

    var meetupId = ""
    var createdTimestamp: Long = 0
    var profileKey: String? = null
    var name = ""
}
