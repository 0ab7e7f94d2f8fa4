/*
 * Reacts only to failed ad loads, writing the error to Timber and to the Crashlytics log; the
 * loaded, opened, clicked and closed callbacks do nothing.
 */
package com.pelrenia.singletracker

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

class AdLoadListener() : AdListener()
{
    override fun onAdLoaded() {

    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Timber.e("Ad failed to load, error: " + adError)

        FirebaseCrashlytics.getInstance().log("Ad failed to load, error: " + adError)
    }

    override fun onAdOpened() {

    }

    override fun onAdClicked() {

    }

    override fun onAdClosed() {
    }
}
