/*
 * Shows one track, received as a parcelable extra, on a toolbar screen with three swipeable tabs,
 * and exports it as a GPX file through the system chooser. open starts the screen with the track
 * under TrailModel.EXTRA_NAME and, when a shared view is given, a scene transition named with that
 * same string. generateGpxFile decodes the track's encoded polyline and has gpxOf build the XML
 * from the points. It writes the file and hands a FileProvider content URI with read permission to
 * the chooser.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.maps.android.PolyUtil
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.SectionsStatePagerAdapter
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.fragments.TrackDetailMapFragment
import com.pelrenia.singletracker.fragments.TrackDetailsFeedFragment
import com.pelrenia.singletracker.fragments.TrackDetailsFragment
import timber.log.Timber
import java.io.File
import java.util.Locale

/**
 * Details of one track, in three tabs: information, map and feed. The fragments read the track
 * from this activity's "track" extra. The button shares the track as a GPX file.
 */
class TrackDetailsActivity : BaseActivity() {

    /**
     * Read from the intent in onCreate. It stays null when the extra is missing, and
     * generateGpxFile then shows the no-line toast.
     */
    private var track: TrailModel? = null

    private val NO_TRACK_LINE = "This track has no line to export"

    companion object {
        /**
         * Opens the details of the track. With a sharedView, the screen opens with a transition
         * from that view.
         */
        @JvmStatic
        fun open(activity: Activity?, sharedView: View?, track: TrailModel?) {
            // Nothing starts without both an activity and a track.
            if (activity == null || track == null) return
            val intent = Intent(activity, TrackDetailsActivity::class.java)
            intent.putExtra(TrailModel.EXTRA_NAME, track)
            val options = sharedView?.let {
                // The transition name is the same string as the extra key, so the receiving
                // layout's view must carry that transition name for the shared-element animation
                // to match.
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, it, TrailModel.EXTRA_NAME).toBundle()
            }
            activity.startActivity(intent, options)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_track_details)
        track = intent.getParcelableExtra(TrailModel.EXTRA_NAME)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = track?.getName()

        val viewPager = findViewById<ViewPager>(R.id.tabanim_viewpager)
        val adapter = SectionsStatePagerAdapter(supportFragmentManager, this)
        adapter.addFragment(TrackDetailsFragment())
        adapter.addFragment(TrackDetailMapFragment())
        adapter.addFragment(TrackDetailsFeedFragment())
        // A limit of 2 keeps both neighbours of any tab created, so with three pages all three
        // fragments stay alive whichever tab is shown.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = adapter
        findViewById<TabLayout>(R.id.tabanim_tabs).setupWithViewPager(viewPager)

        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { generateGpxFile() }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Writes the track's line as a GPX file (app files dir, "<track key>.gpx") and offers it to
     * other apps. A track without a line gives a message instead.
     */
    fun generateGpxFile() {
        val trail = track
        val encoded = trail?.encodedPolyline
        if (trail == null || encoded.isNullOrEmpty()) {
            Toast.makeText(this, NO_TRACK_LINE, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // Uses the app's external files directory when one is available, else internal
            // storage. The track key names the file, so exporting the same track again overwrites
            // it.
            val file = File(getExternalFilesDir(null) ?: filesDir, "${trail.key}.gpx")
            file.writeText(gpxOf(trail.getName(), PolyUtil.decode(encoded)))
            // The authority is built from the package name and must match the FileProvider
            // declared for the app. If it doesn't, getUriForFile throws and the generic catch
            // below logs the error and shows the toast.
            val uri = FileProvider.getUriForFile(this, "$packageName.FileProvider", file)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "application/gpx+xml"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // Grants the receiving app read access to this one content URI only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, trail.getName()))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, NO_TRACK_LINE, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Timber.e(e, "GPX export failed")
            Toast.makeText(this, NO_TRACK_LINE, Toast.LENGTH_SHORT).show()
        }
    }

    private fun gpxOf(name: String?, points: List<com.google.android.gms.maps.model.LatLng>): String {
        // & is replaced first so the entities added afterwards are not escaped again. For example,
        // "A & B <x>" becomes "A &amp; B &lt;x&gt;", and a null name gives an empty name element.
        val escapedName = (name ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val sb = StringBuilder()
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        sb.append("<gpx version=\"1.1\" creator=\"").append(packageName).append("\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
        sb.append("<trk><name>").append(escapedName).append("</name><trkseg>\n")
        for (point in points) {
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale. Six
            // decimals resolve about 0.1 m of latitude.
            sb.append(String.format(Locale.ENGLISH, "<trkpt lat=\"%.6f\" lon=\"%.6f\"/>\n", point.latitude, point.longitude))
        }
        sb.append("</trkseg></trk>\n</gpx>\n")
        return sb.toString()
    }
}
