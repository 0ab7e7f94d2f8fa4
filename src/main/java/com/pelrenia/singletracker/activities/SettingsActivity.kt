/*
 * Shows the paired tilt sensor stored in Settings, lets the user forget it, and clears every
 * stored setting after the user confirms in a dialog.
 */
package com.pelrenia.singletracker.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.Settings

/**
 * The settings kept on this device: the paired tilt sensor, which can be forgotten, and a reset
 * of all stored settings.
 */
class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val sensorText = findViewById<TextView>(R.id.settings_tilt_sensor)
        // Kept in unSubOnDestroyBag, so the label keeps following emitted values while the screen
        // is stopped and is released only on destroy. A null or empty address shows that no sensor
        // is paired.
        unSubOnDestroyBag.add(Settings.find(Settings.KEY_TILT01_MAC, "").asObservable().subscribe { mac ->
            sensorText.text = if (mac.isNullOrEmpty()) "Tilt sensor: none paired" else "Tilt sensor: $mac"
        })

        findViewById<Button>(R.id.settings_forget_sensor).setOnClickListener {
            // Stores an empty address, which the label above shows as no sensor.
            Settings.put(Settings.KEY_TILT01_MAC, "", true)
        }

        findViewById<Button>(R.id.settings_reset).setOnClickListener {
            // Settings are cleared only from the dialog's OK button; cancel closes the dialog and
            // changes nothing.
            AlertDialog.Builder(this)
                    .setMessage("Reset all settings on this device?")
                    .setPositiveButton(android.R.string.ok) { _, _ -> Settings.clearAllSettings() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
