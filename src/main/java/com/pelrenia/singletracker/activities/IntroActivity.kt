/*
 * Runs an AppIntro2 onboarding flow with a single slide for Strava sync. Skip only closes the
 * intro. Done also saves in Settings, under "strava_detected", whether the Strava app is
 * installed, checked when Done is pressed.
 */
package com.pelrenia.singletracker.activities

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.github.appintro.AppIntro2
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.fragments.IntroSlideStravaSync
import com.tbruyelle.rxpermissions.RxPermissions

class IntroActivity : AppIntro2() {

    private lateinit var sharedPref: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setIndicatorColor(getColor(R.color.colorAccent), getColor(R.color.light_grey))

        // Stops swiping between slides.
        setSwipeLock(true)

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this)

        val rxPermissions = RxPermissions.getInstance(this)
        rxPermissions.isGranted(Manifest.permission.READ_CONTACTS)

        addSlide(IntroSlideStravaSync.newInstance())
    }


    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        // isStravaInstalled is evaluated here, at the moment Done is pressed, not when the intro
        // opens.
        Settings.put("strava_detected", isStravaInstalled, true)

        finish()
    }

    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
    }

    /**
     * Asks PackageManager for the "com.strava" package. NameNotFoundException means the package is
     * not found, so the result is false; the check runs again on every access.
     */
    private val isStravaInstalled: Boolean
        get() {
            val pm = packageManager
            var app_installed: Boolean
            try {
                pm.getPackageInfo("com.strava", 0)
                app_installed = true
            } catch (e: PackageManager.NameNotFoundException) {
                app_installed = false
            }

            return app_installed
        }
}
