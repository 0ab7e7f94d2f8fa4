/*
 * Holds a start time on top of BaseModel, zero until set.
 */
package com.pelrenia.singletracker.data.models

class AdventureItemInfo : BaseModel() {
    var startTime: Long = 0
}
