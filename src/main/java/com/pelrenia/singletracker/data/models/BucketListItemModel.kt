/*
 * Holds one bucket-list entry; completed and sortOrder stay null until assigned.
 */
package com.pelrenia.singletracker.data.models

class BucketListItemModel : BaseModel() {
    var title: String? = null
    var trailKey: String? = null
    var completed: Long? = null
    var added: Long = 0
    var sortOrder: Int? = null
}
