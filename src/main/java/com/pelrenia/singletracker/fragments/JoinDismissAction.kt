/*
 * Completion callback that dismisses the HUD on the activity's UI thread, and skips it when there
 * is no activity.
 */
package com.pelrenia.singletracker.fragments

import com.bigkoo.svprogresshud.SVProgressHUD

import rx.functions.Action0

class JoinDismissAction(private val fragment: MeetupDetailsFragment, private val hud: SVProgressHUD) : Action0 {
    override fun call() {
        fragment.activity?.runOnUiThread { hud.dismiss() }
    }
}
