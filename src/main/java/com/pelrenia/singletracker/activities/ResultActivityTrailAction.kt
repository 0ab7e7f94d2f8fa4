/*
 * Wraps ResultActivity.handleTrailLambda as an RxJava Action1, passing each emitted trail along
 * with the values fixed at construction.
 */
package com.pelrenia.singletracker.activities

import com.pelrenia.singletracker.data.models.StoryModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.helpers.MapHelper

import kotlin.jvm.internal.Ref

import rx.functions.Action1

/** Passes each emitted trail to ResultActivity together with the captured state */
class ResultActivityTrailAction(private val helper: MapHelper,
                                private val activity: ResultActivity,
                                private val model: StoryModel,
                                private val list: List<*>,
                                private val ref: Ref.BooleanRef) : Action1<Any> {
    override fun call(obj: Any?) {
        // A null or non-TrailModel emission throws at this cast. The same BooleanRef reaches every
        // call, so any change the handler makes to it carries over to later trails.
        ResultActivity.handleTrailLambda(helper, activity, model, list, ref, obj as TrailModel)
    }
}
