package com.pelrenia.singletracker.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.StravaSyncActivity
import com.pelrenia.singletracker.controllers.Settings

/**
 * Intro slide that suggests Strava sync. Once it has been shown, "strava_dialog_shown" is set so
 * the intro does not open again; its button opens the Strava sync settings.
 */
class IntroSlideStravaSync : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): IntroSlideStravaSync {
            return IntroSlideStravaSync()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.intro_strava_sync, container, false)
        view.findViewById<Button>(R.id.stravaSyncSettingsBtn).setOnClickListener {
            startActivity(Intent(requireContext(), StravaSyncActivity::class.java))
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        Settings.put("strava_dialog_shown", true, true)
    }
}
