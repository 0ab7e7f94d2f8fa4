package com.pelrenia.singletracker.activities

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import rx.Subscription

/**
 * Base of the app's activities. Subscriptions added to unSubOnStopBag end when the activity
 * stops, those in unSubOnDestroyBag when it is destroyed.
 */
open class BaseActivity : AppCompatActivity() {

    val unSubOnStopBag = arrayListOf<Subscription?>()
    val unSubOnDestroyBag = arrayListOf<Subscription?>()

    override fun onStop() {
        unsubscribe(unSubOnStopBag)
        super.onStop()
    }

    override fun onDestroy() {
        unsubscribe(unSubOnDestroyBag)
        super.onDestroy()
    }

    private fun unsubscribe(bag: MutableList<Subscription?>) {
        bag.forEach { if (it != null && !it.isUnsubscribed) it.unsubscribe() }
        bag.clear()
    }

    // Shows the error in a dialog with an OK button.
    fun showError(title: String, message: String?) {
        if (isFinishing) return
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    fun showError(message: String) {
        if (isFinishing) return
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}
