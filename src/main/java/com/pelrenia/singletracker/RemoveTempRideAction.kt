/*
 * Deletes the temporary ride whose id is emitted, using the given SQLite handler.
 */
package com.pelrenia.singletracker

import com.pelrenia.singletracker.data.SqlLiteDbHandler

import rx.functions.Action1

class RemoveTempRideAction(private val sqlLiteDb: SqlLiteDbHandler): Action1<String?> {
    override fun call(s: String?) {
        sqlLiteDb.removeTempRideById(s)
    }
}
