/*
 * Carries one vote timestamp on top of BaseModel.
 */
package com.pelrenia.singletracker.data.models

class TrailVoteStatusModel : BaseModel() {

    var voteTimestamp: Long = 0
}
