/*
 * Rx completion callback that dismisses the progress HUD it was constructed with.
 */
package com.pelrenia.singletracker.fragments

import com.bigkoo.svprogresshud.SVProgressHUD

import rx.functions.Action0

class CreateMeetupDismissAction(private val hud: SVProgressHUD) : Action0 {
    override fun call() = hud.dismiss()
}
