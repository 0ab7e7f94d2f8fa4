/*
 * Holds an activation timestamp on top of BaseModel, zero until set.
 */
package com.pelrenia.singletracker.data.models

class AdventureStatusModel: BaseModel() {
    var activatedTimeStamp: Long = 0
}
