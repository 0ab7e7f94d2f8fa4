/*
 * Holds the fields of an activation code record on top of BaseModel; the timestamps start at zero.
 */
package com.pelrenia.singletracker.data.models

class ActivationCodeModel: BaseModel() {
    var key: String = ""
    var activationCodeTypeKey: String = ""
    var userId: String = ""
    var activatedTimeStamp: Long = 0
    var createdAt: Long = 0
}
