/*
 * Shares trail links through an Android text/plain share chooser, either reusing a trail's stored
 * short link or first building a Firebase short dynamic link from a given URI. The dynamic path is
 * asynchronous: a progress HUD is shown while the link is built, and the chooser opens only if the
 * build succeeds, otherwise the error is logged to Timber and Crashlytics and nothing is shared.
 */
package com.pelrenia.singletracker.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bigkoo.svprogresshud.SVProgressHUD
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.pelrenia.singletracker.data.models.TrailModel
import timber.log.Timber

class ShareHelper {
    /**
     * Opens a share chooser with the trail's existing short link.
     */
    fun shareLink(context: Context, trail: TrailModel) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, trail.getName())
        // The stored link is sent as is, so this path makes no network call and shows no progress
        // indicator.
        shareIntent.putExtra(Intent.EXTRA_TEXT, trail.shortDynamicLink)
        context.startActivity(Intent.createChooser(shareIntent, "Share link"))
    }

    fun shareLinkAndMakeDynamic(context: Context, link: Uri, title: String?) {
        val hud = SVProgressHUD(context)
        hud.show()
        // Android parameters use builder defaults and iOS parameters carry the bundle identifier,
        // so the resulting short link has settings for both platforms.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(DynamicLink.IosParameters.Builder("com.pelrenia.SingleTracker").build())
                .buildShortDynamicLink()
                .addOnCompleteListener { task ->
                    hud.dismiss()
                    if (task.isSuccessful) {
                        val shortLink = task.result.shortLink
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "$shortLink")
                        context.startActivity(Intent.createChooser(shareIntent, "Share link"))
                    } else {
                        // On failure the user sees no chooser and no message, only the logs record
                        // it.
                        Timber.e(task.exception, "Error in shareLinkAndMakeDynamic: ")
                        FirebaseCrashlytics.getInstance()
                                .log("E/TAG: " + task.exception)
                    }
                }
    }
}
