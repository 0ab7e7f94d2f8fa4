/*
 * Hosts the app's main screen, which has a four-tab fragment area (today, riders, trails map,
 * treats), a bottom menu sheet, a detail sheet and a detail-selection sheet. It also routes
 * incoming intents, notification payloads, dynamic links and deep links to the screens they ask
 * for. On creation it compares the app version with a remote minimum, then either sets up a
 * signed-in session or opens sign-in; a successful sign-in in onActivityResult repeats that setup.
 * A tab switch detaches the shown fragment, attaches or adds the tagged one and pushes a
 * back-stack entry named by the tag, which onBackPressed reads to restore button colours and
 * controls. handleIntent and handleDynamicLinks replace the intent with an empty one once they
 * act, so later calls from onResume and onNewIntent find nothing to repeat.
 */
package com.pelrenia.singletracker

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.preference.PreferenceManager
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.pelrenia.singletracker.activities.CreateGroupActivity
import com.pelrenia.singletracker.activities.CreateMeetupActivity
import com.pelrenia.singletracker.activities.CreatePostActivity
import com.pelrenia.singletracker.activities.FeedCommentsActivity
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.activities.ImagePickerActivity
import com.pelrenia.singletracker.activities.IntroActivity
import com.pelrenia.singletracker.activities.MeetupActivity
import com.pelrenia.singletracker.activities.PaymentActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.activities.RatingActivity
import com.pelrenia.singletracker.activities.RideActivity
import com.pelrenia.singletracker.activities.ResultActivity
import com.pelrenia.singletracker.activities.SearchActivity
import com.pelrenia.singletracker.activities.TrailAreaActivity
import com.pelrenia.singletracker.activities.BaseActivity
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.SharedVariables
import com.pelrenia.singletracker.data.SqlLiteDbHandler
import com.pelrenia.singletracker.data.models.AdventureModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupInviteModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.Payment
import com.pelrenia.singletracker.data.models.ProfileRideModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.dialogs.UpdateAppDialog
import com.pelrenia.singletracker.fragments.AdventureModeListFragment
import com.pelrenia.singletracker.fragments.RidersFragment
import com.pelrenia.singletracker.fragments.TodayFragment
import com.pelrenia.singletracker.fragments.TreatsFragment
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import com.tbruyelle.rxpermissions.RxPermissions
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject
import rx.functions.Action1
import timber.log.Timber

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Map fragment shared by the trails tab, adventure mode and search results. onCreate and a
     * successful sign-in create one before it is in the fragment manager, and the trails tab adds
     * that same instance under the tag "map" on its first visit, so its map-ready subscription
     * fires once that map exists.
     */
    var mapFragment: GoogleMapFragment? = null
    /**
     * Tracks whether the detail sheet is hidden. The bottom-sheet callback set at the end of
     * onCreate rewrites it on every state change, so it stays false until the sheet first changes
     * state.
     */
    var detailSheetIsHidden = false
    /**
     * Assigned only in the signed-in branch of onCreate and after a successful sign-in. loadBanner
     * reads it, so it must not run before one of those paths.
     */
    private lateinit var adView: AdView
    /**
     * Request code for SearchActivity launched from the trails search bar; onActivityResult
     * matches it to move the map to the chosen trail. It differs from LOGIN_REQUEST_CODE (1001)
     * and REQUEST_LOCATION_PERMISSION (3001).
     */
    private var SEARCH_ON_TRAILS = 1234
    /**
     * Filled asynchronously from DataHandler.premiumCheck for the signed-in user, and false until
     * that result arrives.
     */
    private var hasPremium = false

    /**
     * Checks only the GPS provider. A device with network location on but GPS off therefore counts
     * as disabled, and onCreate shows the settings prompt.
     */
    private fun isGPSEnabled(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Computes an anchored adaptive banner size for the current orientation from the banner
     * container's width in density-independent pixels.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels =
                findViewById<FrameLayout>(R.id.adBanner).width.toFloat()
            // Before layout the container width is still 0, so the full screen width in pixels is
            // used instead.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Converts pixels to dp and truncates. For example, a 1080-pixel width at density 2.75
            // gives 1080 / 2.75 ≈ 392.7, which becomes 392 dp.
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Alias of this activity, used as the Context inside the listeners and subscriptions below.
     */
    var context: MainActivity = this

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)

        // The remote minimum is read as a JSONObject with "major", "minor" and optionally "patch".
        // The current version is an array whose first three entries are parsed as integers.
        val minVersion = DataHandler.getConfigMinAppVersion() as JSONObject
        val currVersionArray = DataHandler.getCurrentAppVersion()

        // Passes when the current major is above the minimum, or when the majors match and the
        // current minor is at least the minimum minor; otherwise the blocking UpdateAppDialog is
        // shown. Example: minimum 2.3 with current 2.2.9 fails (same major, 2 < 3), while current
        // 3.0.0 passes on the major alone.
        if (minVersion.getInt("major") <= currVersionArray[0].toInt() && (minVersion.getInt("major") != currVersionArray[0].toInt() || minVersion.getInt("minor") <= currVersionArray[1].toInt())) {
            // Inside a passing version, a minimum that carries a patch and matches both major and
            // minor triggers only an optional prompt, and only when its patch is higher. Example:
            // minimum 2.3.5 with current 2.3.4 shows the optional dialog; current 2.3.5 or 2.4.0
            // shows none.
            if (minVersion.length() > 2 && minVersion.getInt("major") == currVersionArray[0].toInt() && minVersion.getInt("minor") == currVersionArray[1].toInt() && minVersion.getInt(
                    "patch"
                ) > currVersionArray[2].toInt()
            ) {
                val dialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.optional_update_dialog_title))
                    .setMessage(getString(R.string.optional_update_dialog_message))
                    .setPositiveButton(getString(R.string.optional_update_dialog_positive_button)) { _, _ ->
                        try {
                            // Tries the store app's listing first. If no activity handles that
                            // URI, the catch opens the store's web page instead.
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.pelrenia.singletracker")
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.pelrenia.singletracker")
                                )
                            )
                        }
                    }
                    .setNegativeButton(getString(R.string.optional_update_dialog_cancel_button)) { _, _ ->

                    }
                    .create()
                dialog.show()
            }
        } else {
            // Shown through the fragment manager under a fixed tag; the rest of onCreate still
            // runs behind the dialog.
            val dialog = UpdateAppDialog()
            dialog.show(supportFragmentManager, "UpdateAppDialog")
        }

        // The ads SDK is initialized before any AdView is created below.
        MobileAds.initialize(this)

        // Without a signed-in user none of the session setup runs and only sign-in opens;
        // onActivityResult repeats this setup once login succeeds.
        val currentUser = UserController.getCurrentUser()
        if (currentUser != null) {
            val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

            // Stores, on every signed-in launch, whether the package probed by isStravaInstalled
            // is present.
            Settings.put("strava_detected", isStravaInstalled(), true);

            // The intro screen opens only when all three hold: the device is online, that package
            // is installed and the "strava_dialog_shown" preference is still false.
            if (isOnline(context) && isStravaInstalled() && !pref.getBoolean("strava_dialog_shown", false)) {
                startActivity(Intent(context, IntroActivity::class.java))
            }
            // The dynamic link is read first: handleIntent replaces the intent once it is handled.
            handleDynamicLinks()

            // Runs after the dynamic-link lookup has been started, and replaces the intent at its
            // end.
            handleIntent()

            // Creates the map fragment without adding it to the manager; the trails tab adds this
            // instance later. The quick-ride FAB is handed to it before the fragment is attached.
            mapFragment = GoogleMapFragment().also {
                it.quickRideFab = startRideFab
                // When the map is ready it gets a bottom padding of 10. Location permission is
                // then requested, with take(1) keeping only the first answer. On a grant, the last
                // known location centres the camera at zoom 12.
                it.mapReady().subscribe { mapReadyEvent ->
                    mapReadyEvent.gMap?.setPadding(0, 0, 0, 10)
                    RxPermissions.getInstance(context)
                        .request(Manifest.permission.ACCESS_FINE_LOCATION).take(1)
                        .subscribe { granted ->
                            if (granted) {
                                GPSController.getLastKnownLocation(context).doOnError {
                                    Timber.e(it)
                                }.subscribe({ location ->
                                    if (UserController.getCurrentUser() != null) {
                                        DataHandler.setLastLocation(location)
                                    }
                                    val lng = LatLng(location.latitude, location.longitude)
                                    mapFragment?.moveCamera(lng, false, 12f)
                                }, LogAction())
                            }
                        }
                }
            }

            // AdView
            adView = AdView(context)
            // Places the AdView in the banner container. The tab logic below keeps that container
            // hidden, and loadBanner is what sets the unit id and size before a load.
            findViewById<FrameLayout>(R.id.adBanner).addView(adView);
            // Anonymous listener that overrides none of AdListener's callbacks.
            adView.adListener = object : AdListener() {}

            // Premium status arrives asynchronously and only updates hasPremium.
            DataHandler.premiumCheck(currentUser.userId)
                .subscribe { isPremium ->
                    hasPremium = isPremium
                }

            // The menu sheet starts hidden; menuActionBtn expands it.
            hideMenuSheet()

            // An empty container means a fresh start, because after recreation the fragment
            // manager has already restored the previous tabs. The today tab is pushed as entry
            // "today", which becomes the bottom entry that onBackPressed returns to.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, TodayFragment(), "today")
                    .addToBackStack("today").commit()
                // The first tab's button is highlighted here directly, because no tab click has
                // done it yet.
                todayBtn.setTextColor(ContextCompat.getColorStateList(context, R.color.menuTxtWhite))
                startRideFab.show()
            }

            // Banner and trail search bar belong only to the map tab, and any other starting tab
            // hides them. The map fragment created above is not in the container at this point.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is GoogleMapFragment) {
                findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                searchBarTrails.visibility = View.GONE
            }

            if (!isGPSEnabled()) {
                // A dismissable prompt whose OK button opens the system location settings.
                AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.gps_disabled_msg)
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        dialog.dismiss()
                        startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                    .show()
            }
        } else {
            openLoginWindow()
        }

        // The toolbar and every listener below are set up whether or not a user is signed in.
        setSupportActionBar(menuToolBar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Starts a ride at once when fine location is already granted. Otherwise it requests the
        // permission with REQUEST_LOCATION_PERMISSION and starts nothing in this click.
        startRideFab.setOnClickListener {
            if (ActivityCompat.checkSelfPermission(
                    this.applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startQuickRide()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_LOCATION_PERMISSION
                )
            }
        }

        // Each tab button follows the same steps. It detaches the shown fragment (instance and
        // state stay in the manager) and greys all buttons through uncheckButtons. It then
        // attaches the tagged fragment if one exists or adds a new one, pushes an entry named by
        // the same tag and highlights the button. The detach is a separate commit that is not on
        // the back stack, so popping reverses only the attach or add.
        ridersBtn.setOnClickListener {
            // Click listeners already run on the UI thread, so runOnUiThread executes the block
            // immediately.
            runOnUiThread {
                val current: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
                // Tapping the tab that is already shown does nothing.
                if (current !is RidersFragment) {
                    if (current != null) {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                            .detach(current).commit()
                    }
                    uncheckButtons()

                    // Reattaches the riders fragment kept under tag "rider". The FAB and banner
                    // stay as uncheckButtons left them, hidden.
                    if (supportFragmentManager.findFragmentByTag("rider") != null) {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .attach(supportFragmentManager.findFragmentByTag("rider")!!)
                            .addToBackStack("rider").commit()
                        ridersBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                        searchBarTrails.visibility = View.GONE
                    } else {
                        // First visit to the riders tab adds a new fragment and hides the FAB,
                        // search bar and banner.
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .add(R.id.fragment_container, RidersFragment(), "rider")
                            .addToBackStack("rider").commit()

                        ridersBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                        startRideFab.hide()
                        searchBarTrails.visibility = View.GONE
                        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                    }
                }
            }

        }

        // The map tab is the only tab that shows the trail search bar, and it keeps the quick-ride
        // FAB.
        trailsBtn.setOnClickListener {
            runOnUiThread {
                val current: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (current !is GoogleMapFragment) {
                    if (current != null) {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                            .detach(current).commit()
                    }
                    uncheckButtons()

                    // A "map" fragment already in the manager is reattached rather than adding a
                    // second one.
                    if (supportFragmentManager.findFragmentByTag("map") != null) {
                        // Points the field at the instance the manager holds. After recreation,
                        // that is a restored fragment rather than the one created in onCreate.
                        mapFragment = supportFragmentManager.findFragmentByTag("map") as GoogleMapFragment
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .attach(supportFragmentManager.findFragmentByTag("map")!!)
                            .addToBackStack("map").commit()

                        startRideFab.show()
                        searchBarTrails.visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                        trailsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                    } else if (mapFragment == null) {
                        mapFragment = GoogleMapFragment()

                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .add(R.id.fragment_container, mapFragment!!, "map")
                            .addToBackStack("map").commit()
                        trailsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                        startRideFab.show()
                        searchBarTrails.visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                    } else {
                        // Adds the fragment prepared in onCreate or after sign-in; its map-ready
                        // subscription then centres the camera.
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .add(R.id.fragment_container, mapFragment!!, "map")
                            .addToBackStack("map").commit()
                        trailsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                        startRideFab.show()
                        searchBarTrails.visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                    }
                }
            }

        }
        // The today tab shows the FAB and hides the search bar on both the reattach path and the
        // first-add path.
        todayBtn.setOnClickListener {
            runOnUiThread {
                val current: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (current !is TodayFragment) {
                    if (current != null) {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).detach(current)
                            .commit()
                    }
                    uncheckButtons()

                    if (supportFragmentManager.findFragmentByTag("today") != null) {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .attach(supportFragmentManager.findFragmentByTag("today")!!)
                            .addToBackStack("today").commit()
                        todayBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                        startRideFab.show()
                        searchBarTrails.visibility = View.GONE
                    } else {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .add(R.id.fragment_container, TodayFragment(), "today")
                            .addToBackStack("today").commit()

                        todayBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                        startRideFab.show()
                        searchBarTrails.visibility = View.GONE
                        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                    }
                }
            }

        }
        // Like the riders tab, the treats tab hides the FAB on first add; on reattach,
        // uncheckButtons has already hidden it.
        treatsBtn.setOnClickListener {
            runOnUiThread {
                val current: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (current !is TreatsFragment) {
                    if (current != null) {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                            .detach(current).commit()
                    }
                    uncheckButtons()
                    if (supportFragmentManager.findFragmentByTag("treats") != null) {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .attach(supportFragmentManager.findFragmentByTag("treats")!!)
                            .addToBackStack("treats").commit()
                        treatsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                        searchBarTrails.visibility = View.GONE
                    } else {
                        supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .add(R.id.fragment_container, TreatsFragment(), "treats").addToBackStack("treats")
                            .commit()
                        treatsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtWhite))
                        startRideFab.hide()
                        searchBarTrails.visibility = View.GONE
                        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                    }
                }
            }

        }

        // Sets the shared searchFromTrails flag before launching search. The chosen trail comes
        // back to onActivityResult under SEARCH_ON_TRAILS.
        searchBarTrails.setOnClickListener {
            SharedVariables.searchFromTrails = true
            val intent = Intent(context, SearchActivity::class.java)
            startActivityForResult(intent, SEARCH_ON_TRAILS);
        }

        menuActionBtn.setOnClickListener {
            showMenuSheet()
        }

        // The collapse button in the navigation header hides the menu sheet again.
        nav_menu.setNavigationItemSelectedListener(this)
        nav_menu.getHeaderView(0).findViewById<ImageButton>(R.id.menuCollapseBtn)
            .setOnClickListener {
                hideMenuSheet()
            }

        // adventureModeTop's viewModel later serves as the adventure-mode flag that onBackPressed
        // checks.
        adventureModeTop.config(this)

        // Runs on every creation, whether or not a user is signed in.
        uploadLostRides()

        // Keeps detailSheetIsHidden in step with the detail sheet; slide offsets are ignored.
        BottomSheetBehavior.from(detail_sheet).setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                detailSheetIsHidden = newState == BottomSheetBehavior.STATE_HIDDEN
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })
    }

    /**
     * Runs after onCreate and after onNewIntent. Both handlers replace the intent once they act,
     * so an intent already handled gives these calls nothing to do.
     */
    override fun onResume() {
        super.onResume()
        handleIntent()
        handleDynamicLinks()
    }

    /**
     * Sets the ad unit id and adaptive size, then requests an ad. The signed-in setup must already
     * have created adView.
     */
    private fun loadBanner() {
        adView.adUnitId = resources.getString(R.string.banner_ad_unit_id)
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Resets the bottom bar before a new tab is shown: all four buttons turn grey and the FAB,
     * banner and toolbar are hidden. Callers then highlight one button and show again only what
     * their tab needs.
     */
    private fun uncheckButtons() {
        ridersBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
        trailsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
        todayBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
        treatsBtn.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
        startRideFab.hide()
        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
        menuToolBar.visibility = View.GONE;
    }

    /**
     * Back works in three layers. It leaves adventure mode when that is active, otherwise closes
     * an open detail selection, otherwise pops one tab and restores that tab's controls, or
     * finishes when the stack is empty.
     */
    override fun onBackPressed() {
        greetingText.visibility = View.GONE
        if (adventureModeTop.viewModel != null) {
            // Adventure mode is active while adventureModeTop holds a view model. The adventure
            // list is looked up in R.id.fragmentContainer.
            val current: Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            if (current is AdventureModeListFragment) {
                stopAdventureMode()
                // stopAdventureMode has already cleared the flag, so the next back press takes the
                // other branches.
                supportFragmentManager.beginTransaction().remove(current).commit()
                // popBackStack is queued, so it takes effect after this method returns.
                supportFragmentManager.popBackStack()
            } else {
                super.onBackPressed()
            }
            // exit adventureMode
        } else {
            val fragmentToClose: Fragment? =
                supportFragmentManager.findFragmentById(R.id.detailSelectionContainer)
            if (fragmentToClose != null) {
                val trans: FragmentTransaction = supportFragmentManager.beginTransaction()
                // Closes an open detail selection before any tab change. commitAllowingStateLoss
                // lets the removal go through even after the activity state has been saved.
                trans.remove(fragmentToClose).commitAllowingStateLoss()
                // Also pops the top back-stack entry; the pop is asynchronous.
                supportFragmentManager.popBackStack()
                // Swaps the sheets back: the selection hides and the detail sheet expands.
                hideDetailSelection()
            } else {

                // Buttons are greyed before the pop, so the branch below can highlight the one
                // that matches the new top entry.
                uncheckButtons()
                super.onBackPressed()
                // Example: with entries today, map, rider, back pops rider and "map" is on top.
                // The trails button is then highlighted, the FAB and search bar are shown and the
                // map fragment is reattached.
                if (supportFragmentManager.backStackEntryCount != 0) {
                    val entryAt: FragmentManager.BackStackEntry =
                        supportFragmentManager.getBackStackEntryAt(
                            supportFragmentManager.backStackEntryCount - 1
                        )
                    // Restores the controls of the tab whose entry is now on top, using the tag
                    // name it was pushed with.
                    when (entryAt.name) {
                        "map" -> {
                            startRideFab.show()
                            searchBarTrails.visibility = View.VISIBLE
                            trailsBtn.setTextColor(ContextCompat.getColor(context, R.color.menuTxtWhite))
                            findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                        }
                        "rider" -> {
                            ridersBtn.setTextColor(ContextCompat.getColor(context, R.color.menuTxtWhite))
                            searchBarTrails.visibility = View.GONE
                            startRideFab.hide()
                            findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                        }
                        "today" -> {
                            searchBarTrails.visibility = View.GONE
                            startRideFab.show()
                            todayBtn.setTextColor(ContextCompat.getColor(context, R.color.menuTxtWhite))
                            findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                        }
                        "treats" -> {
                            treatsBtn.setTextColor(ContextCompat.getColor(context, R.color.menuTxtWhite))
                            searchBarTrails.visibility = View.GONE
                            startRideFab.hide()
                            findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                        }
                        else -> {
                            // An entry with any other name leaves every tab grey and hides the
                            // FAB, search bar and banner.
                            searchBarTrails.visibility = View.GONE
                            startRideFab.hide()
                            findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                        }
                    }
                    // The fragment of the new top entry was detached when its tab was left. It is
                    // reattached here because popping does not undo that separate detach.
                    val backStackCurrent: Fragment? =
                        supportFragmentManager.findFragmentByTag(entryAt.name)
                    if (backStackCurrent != null) {
                        supportFragmentManager.beginTransaction().attach(backStackCurrent)
                            .commit()
                    }
                } else {
                    // With no entry left the activity finishes, so pressing back past the first
                    // tab closes it.
                    finish()
                }
            }
        }

    }

    /**
     * Opens MeetupActivity with the key under "meetupKey". runOnUiThread lets data callbacks on
     * other threads call it.
     */
    private fun showMeetup(meetupKey: String) {
        runOnUiThread {
            val intent = Intent(this, MeetupActivity::class.java)
            intent.putExtra("meetupKey", meetupKey)
            startActivity(intent)
        }
    }

    /**
     * Resolves which meetup to open. Without an invite key the meetup key is used directly; with
     * one, the invite is loaded and its meetupId is opened. A null id at either step opens
     * nothing.
     */
    fun showMeetup(meetupKey: String?, eventInviteKey: String?) {
        fun openMeetup(meetupId: String?) {
            if (meetupId != null) {
                showMeetup(meetupId)
            }
        }
        fun gotMeetupInvite(meetupInviteModel: MeetupInviteModel) {
            openMeetup(meetupInviteModel.meetupId)
        }
        if (eventInviteKey == null) {
            openMeetup(meetupKey)
        } else {
            // The invite lookup is asynchronous, so the meetup opens only when the invite arrives.
            DataHandler.getEventInvite(eventInviteKey).subscribe { gotMeetupInvite(it) }
        }
    }

    /**
     * Opens GroupActivity with the group model, and adds the post key only when one is given.
     */
    fun showGroup(group: GroupModel, groupPostKey: String? = null) {
        val groupActivityIntent = Intent(context, GroupActivity::class.java)
        groupActivityIntent.putExtra(GroupModel.GROUP_MODEL_NAME, group)
        if (groupPostKey != null) {
            groupActivityIntent.putExtra(GroupModel.GROUP_MODEL_POST, groupPostKey)
        }
        context.startActivity(groupActivityIntent)
    }

    /**
     * Resolves the meetup the same way as showMeetup(String?, String?), but opens the meetup's
     * feed post in FeedCommentsActivity under "meetup".
     */
    fun showMeetupMsg(meetupKey: String?, eventInviteKey: String?) {
        fun openMeetUpPost(meetupKey: String?) {
            // The subscription starts on the UI thread; the thread that delivers meetUpPost
            // depends on the observable DataHandler returns.
            runOnUiThread() {
                DataHandler.getMeetupPost(meetupKey).subscribe { meetUpPost ->
                    val feedCommentIntent = Intent(this, FeedCommentsActivity::class.java)
                    feedCommentIntent.putExtra("meetup", meetUpPost)
                    startActivity(feedCommentIntent)
                }
            }
        }

        fun gotMeetupInvite(meetupInviteModel: MeetupInviteModel) {
            openMeetUpPost(meetupInviteModel.meetupId)
        }

        if (eventInviteKey == null) {
            openMeetUpPost(meetupKey)
        } else {
            DataHandler.getEventInvite(eventInviteKey).subscribe { gotMeetupInvite(it) }
        }
    }

    /**
     * Reads the current intent and opens what it asks for. It checks three explicit extras first,
     * then a view deep link, then the NOTIFICATION_ACTION action, then a "click_action" payload in
     * the extras. Except for the meetupModel case, which returns early, the intent is replaced
     * with an empty one at the end.
     */
    private fun handleIntent() {
        when {
            intent.hasExtra("meetupModel") -> {
                // A full meetup model needs only its key. The early return skips the deep-link and
                // click_action checks for this intent.
                showMeetup((intent.getParcelableExtra("meetupModel") as MeetupModel).key)
                intent = Intent()
                return
            }
            intent.hasExtra("adventureModel") -> {
                val adventure = intent.getParcelableExtra<AdventureModel?>("adventureModel")
                // The adventure opens in the map tab's sheet, so the map tab is shown first.
                if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is GoogleMapFragment) {
                    // The simulated tap runs the trails listener, and executePendingTransactions
                    // applies its commits now, so the map fragment is attached before the details
                    // open.
                    trailsBtn.callOnClick()
                    supportFragmentManager.executePendingTransactions()
                }
                // adventureStatus defaults to true, so an intent without it opens the
                // active-adventure details.
                if (intent.getBooleanExtra("adventureStatus", true)) {
                    (GoogleMapFragment.openActiveAdventureDetails(
                        adventure,
                        supportFragmentManager,
                        mapFragment
                    ))
                } else {
                    (GoogleMapFragment.openAdventureDetails(adventure, supportFragmentManager, mapFragment))
                }
            }
            intent.hasExtra("meetupId") -> {
                // A bare meetup id is opened without any invite lookup.
                showMeetup(intent.getStringExtra("meetupId"), null)
            }
        }
        // These checks also run after one of the extras above was handled, so a single intent can
        // trigger both.
        val extras = intent.extras
        // A view intent that carries a URI is treated as a deep link and goes through
        // handleDeepLink, which requires sign-in.
        if (Intent.ACTION_VIEW == intent.action && intent.data != null) {
            handleDeepLink(intent.data!!)
        } else if ("NOTIFICATION_ACTION" == intent.action) {
            val action = intent.getStringExtra("NOTIFICATION_ACTION")
            if (action == "meetupIsStartingSoon") {
                val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this.applicationContext)
                // Cancels notification id 0 and broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to close
                // system dialogs such as the notification shade, then opens the meetup.
                notificationManager.cancel(0)
                val meetupId = intent.getStringExtra("meetupId")
                val it = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                this.applicationContext.sendBroadcast(it)
                showMeetup(meetupId,null)
            }
        } else {
            // Notification payloads delivered in the launch extras carry a "click_action" string
            // that selects the target below; an action not listed does nothing.
            extras?.also {
                Timber.d(extras.toString())
                val clicKAction = it.get("click_action")
                if (clicKAction == "meetupIsStartingSoon" || clicKAction == "meetupParticipantChange" || clicKAction == "rememberToInvite" || clicKAction == "inviteYourFriends") {
                    // Four meetup-related actions share one target, with the id read from
                    // "meetUpID".
                    showMeetup(it.get("meetUpID").toString(),null)
                } else if (clicKAction == "newMeetUpMessage") {
                    showMeetupMsg(it.get("meetUpID").toString(),null)
                } else if (clicKAction == "openGroup") {
                    // groupKey must be present as a String, because the cast fails otherwise. The
                    // group opens only if it is found.
                    val groupKey = it.get("groupKey") as String
                    DataHandler.getGroup(groupKey).subscribe() { group ->
                        if (group != null) {
                            showGroup(group)
                        }
                    }
                } else if (clicKAction == "newGroupPost") {
                    val groupKey = it.get("groupKey") as String
                    val groupPostKey = it.get("groupPostKey")
                    // Like openGroup, but also passes the post key cast to String. Load errors go
                    // to Timber and Crashlytics.
                    DataHandler.getGroup(groupKey)
                        .doOnError { error ->
                            Timber.e(error)
                            FirebaseCrashlytics.getInstance()
                                .log("E/TAG: $error")
                        }
                        .subscribe() { groupModel ->
                            if (groupModel != null) {
                                showGroup(groupModel, groupPostKey as String)
                            }
                    }
                } else if (clicKAction == "newTrailAreaPost") {
                    val trailAreaKey = it.get("trailAreaKey") as String?
                    val feedEntryKey = it.get("feedEntryKey")
                    // Loads the trail area by key and opens TrailAreaActivity only when a model
                    // comes back; errors go to LogAction.
                    DataHandler.getTrailAreaModel(trailAreaKey).subscribe({ tra ->
                        if (tra != null) {
                            val i = Intent(this, TrailAreaActivity::class.java)
                            i.putExtra("trailArea", tra)
                            startActivity(i)
                        }
                    }, LogAction())
                } else if (clicKAction == "rideReady") {
                    // Opens the rating screen for the ride, and nothing when rideKey is missing.
                    val rideKey = it.get("rideKey") as String?
                    if (rideKey != null) {
                        val rideIntent = Intent(this, RatingActivity::class.java)
                        rideIntent.putExtra("rideId", rideKey)
                        // This request code makes onActivityResult finish this activity and open
                        // the ride result.
                        startActivityForResult(rideIntent, RideActivity.FINISH_REQUEST_CODE)
                    }
                }else if (clicKAction == "rideReadyDonate") {
                    // Opens the same rating screen with the donation fields copied from the
                    // payload. Only rideKey is required; the other fields may be null.
                    val rideKey = it.get("rideKey") as String?
                    val mobilePayNumber = it.get("mobilePayNumber") as String?
                    val amount = it.get("amount") as String?
                    val currency = it.get("currency") as String?
                    val orgName = it.get("organisationName") as String?
                    val trailAreaKey  = it.get("trailAreaKey") as String?
                    if (rideKey != null) {
                        val rideIntent = Intent(this, RatingActivity::class.java)
                        rideIntent.putExtra("rideId", rideKey)
                        rideIntent.putExtra("mobilePayNumber", mobilePayNumber)
                        rideIntent.putExtra("amount", amount)
                        rideIntent.putExtra("currency", currency)
                        rideIntent.putExtra("organisationName", orgName)
                        rideIntent.putExtra("trailAreaKey", trailAreaKey)
                        startActivityForResult(rideIntent, RideActivity.FINISH_REQUEST_CODE)
                    }
                } else if (clicKAction == "feedEntryComment") {
                    if (it.get("feedEntryType") == "meetup") {
                        // For feedEntryComment, feedEntryType selects both the loader and the
                        // extra name FeedCommentsActivity receives: meetup, post, story, world or
                        // ride. single() expects exactly one emission.
                        DataHandler.getMeetupPost(it.get("feedEntryKey") as String?).single().subscribe { mup ->
                            Timber.e("byImage: ${mup.byImageUrl}, meetupImage: ${mup.meetupImageUrl}")
                            val meetupIntent = Intent(this, FeedCommentsActivity::class.java)
                            meetupIntent.putExtra("meetup", mup)
                            startActivity(meetupIntent)
                        }
                    } else if (it.get("feedEntryType") == "post") {
                        DataHandler.getPost(it.get("feedEntryKey") as String?).single()
                            .subscribe { pst ->
                                val meetupIntent =
                                    Intent(this, FeedCommentsActivity::class.java)
                                meetupIntent.putExtra("post", pst)
                                startActivity(meetupIntent)
                            }
                    } else if (it.get("feedEntryType") == "story") {
                        DataHandler.getFeedStory(it.get("feedEntryKey") as String?, 0).single()
                            .subscribe { stry ->
                                val meetupIntent =
                                    Intent(this, FeedCommentsActivity::class.java)
                                meetupIntent.putExtra("story", stry)
                                startActivity(meetupIntent)
                            }
                    } else if (it.get("feedEntryType") == "areaConquered") {
                        DataHandler.getRideTheWorldFeedEntries(it.get("feedEntryKey") as String?)
                            .single().subscribe { re ->
                                val worldECIntent =
                                    Intent(this, FeedCommentsActivity::class.java)
                                worldECIntent.putExtra("world", re)
                                startActivity(worldECIntent)
                            }
                    } else if (it.get("feedEntryType") == "profileRide") {
                        DataHandler.getRideEntry(it.get("feedEntryKey") as String?, 0)
                            .single().subscribe { pr ->
                                val rideIntent =
                                    Intent(this, FeedCommentsActivity::class.java)
                                rideIntent.putExtra("ride", pr)
                                startActivity(rideIntent)
                            }
                    }
                } else if (clicKAction == "openFeedEntry") {
                    // openFeedEntry uses the same type-to-extra mapping as feedEntryComment; a
                    // type not listed does nothing.
                    if (it.get("feedEntryType") == "meetup") {
                        DataHandler.getMeetupPost(it.get("feedEntryKey") as String?).single().subscribe { mup ->
                            val meetupIntent = Intent(this, FeedCommentsActivity::class.java)
                            meetupIntent.putExtra("meetup", mup)
                            startActivity(meetupIntent)
                        }
                    } else if (it.get("feedEntryType") == "areaConquered") {
                        DataHandler.getRideTheWorldFeedEntries(it.get("feedEntryKey") as String?).single().subscribe { cc ->
                            val ccIntent = Intent(this, FeedCommentsActivity::class.java)
                            ccIntent.putExtra("world", cc)
                            startActivity(ccIntent)
                        }
                    } else if (it.get("feedEntryType") == "post") {
                        DataHandler.getPost(it.get("feedEntryKey") as String?)
                            .single().subscribe { p ->
                                val postIntent = Intent(this, FeedCommentsActivity::class.java)
                                postIntent.putExtra("post", p)
                                startActivity(postIntent)
                            }
                    } else if (it.get("feedEntryType") == "story") {
                        DataHandler.getFeedStory(it.get("feedEntryKey") as String?, 0)
                            .single()
                            .subscribe { s ->
                                val storyIntent = Intent(this, FeedCommentsActivity::class.java)
                                storyIntent.putExtra("story", s)
                                startActivity(storyIntent)
                            }
                    } else if (it.get("feedEntryType") == "profileRide") {
                        DataHandler.getRideEntry(it.get("feedEntryKey") as String?, 0)
                            .single()
                            .subscribe { pr ->
                                val rideIntent = Intent(this, FeedCommentsActivity::class.java)
                                rideIntent.putExtra("ride", pr)
                                startActivity(rideIntent)
                            }
                    }
                } else if (clicKAction == "openProfile") {
                    // Loads the profile by "profileKey" and opens ProfileActivity with it under
                    // "userProfile". Inside subscribe, `it` is the loaded profile and shadows the
                    // extras bundle; a failure only prints a stack trace.
                    val profileIntent = Intent(context, ProfileActivity::class.java)
                    val bundle = Bundle()
                    DataHandler.getUserInfo(it.getString("profileKey"))
                        .toSingle()
                        .subscribe({
                            bundle.putParcelable("userProfile", it)
                            profileIntent.putExtras(bundle)
                            startActivity(profileIntent)
                        }, { t -> t.printStackTrace() })
                }
            }
        }

        // Replaces the handled intent, so the onResume call that follows onCreate and onNewIntent
        // does not act on it again.
        intent = Intent()

    }

    /**
     * Dispatches results by request code: sign-in, trail search, finished ride, image picker and
     * payment.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LOGIN_REQUEST_CODE) {
            val response: IdpResponse? = IdpResponse.fromResultIntent(data)
            if (resultCode == Activity.RESULT_OK) {
                // On success it runs the session setup from onCreate's signed-in branch, which
                // onCreate skipped because no user was signed in.
                UserController.userLoggedIn(FirebaseAuth.getInstance().currentUser)
                val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                if (isOnline(context) && isStravaInstalled() && !pref.getBoolean("strava_dialog_shown", false)) {
                    startActivity(Intent(context, IntroActivity::class.java))
                }
                handleDynamicLinks()
                handleIntent()
                // Creates the map fragment that the trails tab will add on its first visit.
                mapFragment = GoogleMapFragment().also {
                    it.quickRideFab = startRideFab
                    it.mapReady().subscribe { mapReadyEvent ->
                        mapReadyEvent.gMap?.setPadding(0, 0, 0, 10)
                        RxPermissions.getInstance(context)
                            .request(Manifest.permission.ACCESS_FINE_LOCATION).take(1)
                            .subscribe { granted ->
                                if (granted) {
                                    GPSController.getLastKnownLocation(context)
                                        .subscribe({ location ->
                                            if (UserController.getCurrentUser() != null) {
                                                DataHandler.setLastLocation(location)
                                            }
                                            val lng = LatLng(location.latitude, location.longitude)
                                            mapFragment?.moveCamera(lng, false, 12f)
                                        }, LogAction())
                                }
                            }
                    }
                }

                // AdView
                adView = AdView(context)
                // A new AdView is created and added to the banner container on each successful
                // sign-in.
                findViewById<FrameLayout>(R.id.adBanner).addView(adView);

                hideMenuSheet()

                // Adds the today tab as the first entry when nothing is shown yet.
                if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, TodayFragment(), "today")
                        .addToBackStack("today").commit()
                    todayBtn.setTextColor(ContextCompat.getColorStateList(context, R.color.menuTxtWhite))
                    startRideFab.show()
                    findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE;
                    searchBarTrails.visibility = View.GONE
                }

                if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is GoogleMapFragment) {
                    findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
                    searchBarTrails.visibility = View.GONE
                }

                // Requests location again right after sign-in, outside the map-ready callback. It
                // stores the location for the user and passes it to mapFragment.moveCamera.
                RxPermissions.getInstance(context)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION).take(1)
                    .subscribe { granted ->
                        if (granted) {
                            GPSController.getLastKnownLocation(context)
                                .subscribe({ location ->
                                    if (UserController.getCurrentUser() != null) {
                                        DataHandler.setLastLocation(location)
                                    }
                                    val lng = LatLng(location.latitude, location.longitude)
                                    mapFragment?.moveCamera(lng, false, 12f)
                                }, LogAction())
                        }
                    }

            } else {
                // A failed or cancelled sign-in reopens the sign-in screen at once.
                openLoginWindow()
                // FirebaseUI returns a null response when the user backs out, so the dialog
                // appears only for a reported error. Its OK button finishes the activity, and the
                // error is also logged to Crashlytics.
                if (response != null) {
                    val msg: String = "" + resultCode + " : " + response.error?.toString()

                    AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok) { dialog, which ->
                            dialog.dismiss()
                            this.finish()
                        }.show()
                    FirebaseCrashlytics.getInstance()
                        .log("E/TAG: ${response.error}")
                }
            }
        } else if (requestCode == SEARCH_ON_TRAILS && resultCode == Activity.RESULT_OK) {

            // The picked trail comes back under "model"; a missing model leaves the map unchanged.
            val model = data?.getParcelableExtra<TrailModel>("model")

            if (model !== null) {
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                val width = displayMetrics.widthPixels
                // Padding is a sixth of the screen width; on a 1080-pixel screen, the trail bounds
                // are fitted with a 180-pixel margin.
                val padding = width / 6
                // Nothing moves while the map fragment or its map is still null, because of the
                // safe calls.
                mapFragment?.gMap?.animateCamera((CameraUpdateFactory.newLatLngBounds(model.getLatLngBounds(), padding)))
            }

        } else if (requestCode == RideActivity.FINISH_REQUEST_CODE) {
            // A finished ride closes this activity whatever the result code, after opening the
            // result screen when a ride model came back.
            finishAndShowResults(data)
        } else if (requestCode == ImagePickerActivity.IMAGEPICKER_REQUEST_CODE) {
            // Only while the today tab is shown and the result is OK does it pass the returned
            // feed entry key to TodayFragment.getFeedItem.
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (currentFragment is TodayFragment && resultCode == Activity.RESULT_OK) {
                val feedEntryKey = data?.getStringExtra("feedEntryKey")
                if (feedEntryKey != null) {
                    currentFragment.getFeedItem(feedEntryKey)
                }
            }
        } else if (data != null && requestCode == PaymentActivity.PAYMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The Payment goes to the registered callback once, and the callback is then cleared,
            // so a later payment needs a new one.
            val payment: Payment = data.getSerializableExtra(PaymentActivity.PAYMENT_REQUEST_DATA) as Payment
            paymentCallback?.call(payment);
            paymentCallback = null;
        }

    }

    /**
     * Reads the ride result under "PROFILERIDE_RESULT_KEY"; finish() runs even when that result is
     * absent.
     */
    private fun finishAndShowResults(data: Intent?) {
        val res = data?.extras?.getParcelable<ProfileRideModel>("PROFILERIDE_RESULT_KEY")
        if (res != null) {
            ResultActivity.open(this, res)
        }
        finish()
    }

    /**
     * Asks Firebase Dynamic Links whether the current intent carries a dynamic link. The lookup is
     * asynchronous, and because its listeners are bound to this activity, they are removed when it
     * stops.
     */
    private fun handleDynamicLinks() {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                // Get deep link from result (may be null if no link is found)
                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link
                }
                // Handles only a found link, then replaces the intent so the link is not processed
                // twice.
                if (deepLink != null) {
                    handleDeepLink(deepLink)
                    intent = Intent()
                }
            }
            .addOnFailureListener(this) { e ->
                Timber.tag("MainActivity").w(e, "getDynamicLink:onFailure")
            }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes getIntent() return the new intent, so both handlers read it instead of the launch
        // intent.
        this.intent = intent
        handleDynamicLinks()
        handleIntent()
    }

    /**
     * Deep links need a signed-in user. Without one, sign-in opens and the link is not acted on in
     * this call.
     */
    private fun handleDeepLink(link: Uri) {
        val deepLinkAction = DeepLinkAction(link, this)
        if (UserController.getCurrentUser() == null) {
            openLoginWindow()
        } else {
            deepLinkAction.invoke()
        }
    }

    private fun openLoginWindow() {
        // Launches the FirebaseUI sign-in flow with three providers, smart lock off, and the app's
        // theme and logo. The result returns to onActivityResult under LOGIN_REQUEST_CODE.
        startActivityForResult(
            AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setIsSmartLockEnabled(false)
                .setTheme(R.style.login_theme)
                .setLogo(R.drawable.ic_mtb_utd_logo)
                .setAvailableProviders(
                    listOf(
                        AuthUI.IdpConfig.EmailBuilder().build(),
                        AuthUI.IdpConfig.GoogleBuilder().build(),
                        AuthUI.IdpConfig.FacebookBuilder().build()
                    )
                )
                .build(), LOGIN_REQUEST_CODE
        )
    }

    private fun startQuickRide() {
        // Hands the ride start to the application object, passing this activity.
        SingleTrackerApplication.startRide(this, null, false)
    }

    /**
     * Setting the view model is what onBackPressed checks for adventure mode. The argument-free
     * call reaches the no-argument openDetailSheet, because Kotlin prefers the overload that needs
     * no default values, so the sheet expands rather than collapses.
     */
    fun startAdventureMode(adventureModel: AdventureModel) {
        adventureModeTop.viewModel = adventureModel
        openDetailSheet()
        searchBarTrails.visibility = View.GONE
    }

    /**
     * Leaving adventure mode clears that flag, removes the map markers and turns the map's
     * adventure mode off.
     */
    fun stopAdventureMode() {
        adventureModeTop.viewModel = null
        mapFragment?.removeMarkers()
        mapFragment?.adventureModeActive = false
        if (mapFragment != null) {
            // Returns the camera to the saved target. Whenever target is set, zoom must be set
            // too, since it is read with !!.
            if(mapFragment!!.target != null) {
                mapFragment?.moveCamera(mapFragment!!.target!!,false, mapFragment!!.zoom!!)
            }
        }
        // Hides the detail sheet only when that view exists in the current layout.
        if (findViewById<CardView>(R.id.detail_sheet) != null) {
            hideDetailSheet()
        }
        searchBarTrails.visibility = View.VISIBLE
    }

    private fun hideMenuSheet() {
        val behavior = BottomSheetBehavior.from(menu_sheet)
        // isHideable must be true before the hidden state is requested, or the sheet does not
        // hide.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun showMenuSheet() {
        val behavior = BottomSheetBehavior.from(menu_sheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // skipCollapsed makes a downward drag go straight from expanded to hidden, since
        // hideMenuSheet left the sheet hideable.
        behavior.skipCollapsed = true
    }

    /**
     * Can be called from other threads; runOnUiThread moves the state change onto the UI thread.
     */
    fun showDetailSheet() {
        runOnUiThread {
            val behavior = BottomSheetBehavior.from(detail_sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * With the defaults the sheet opens collapsed and cannot be swiped away; passing hidable as
     * true lets the user hide it.
     */
    fun openDetailSheet(initialState: Int = BottomSheetBehavior.STATE_COLLAPSED, hidable: Boolean = false) {
        val behavior = BottomSheetBehavior.from(detail_sheet)
        behavior.isHideable = hidable
        behavior.state = initialState
    }

    /**
     * Swaps the two lower sheets: the selection hides, the detail sheet expands and can no longer
     * be hidden, and the FAB returns. The meeting-point image and the greeting text are cleared.
     */
    fun hideDetailSelection() {
        val behavior = BottomSheetBehavior.from(detail_selection)
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        val behavior1 = BottomSheetBehavior.from(detail_sheet)
        behavior1.isHideable = false
        behavior1.state = BottomSheetBehavior.STATE_EXPANDED
        startRideFab.show()
        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE;
        imgMeetingPoint.visibility = View.INVISIBLE
        greetingText.visibility = View.GONE
    }

    /**
     * Reverses hideDetailSelection: the selection expands and cannot be hidden, the detail sheet
     * hides, and the meeting-point image appears only when requested.
     */
    fun openDetailSelection(showMeetingPointTag: Boolean = false) {
        val behavior = BottomSheetBehavior.from(detail_selection)
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val behavior1 = BottomSheetBehavior.from(detail_sheet)
        behavior1.isHideable = true
        behavior1.state = BottomSheetBehavior.STATE_HIDDEN
        startRideFab.hide()
        findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE;
        if (showMeetingPointTag) {
            imgMeetingPoint.visibility = View.VISIBLE
        }
    }

    /**
     * Collapses the sheet without touching isHideable, so the value set by the last caller stays.
     */
    fun closeDetailSheet() {
        val behavior = BottomSheetBehavior.from(detail_sheet)
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Expands the detail sheet; a call without arguments reaches this overload.
     */
    fun openDetailSheet() {
        val behavior = BottomSheetBehavior.from(detail_sheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Hides the detail sheet, and the callback from onCreate then sets detailSheetIsHidden.
     */
    fun hideDetailSheet() {
        val behavior = BottomSheetBehavior.from(detail_sheet)
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Works like the parameterised openDetailSheet with hidable false: the given state is applied
     * and the sheet cannot be swiped away.
     */
    fun changeDetailSheetState(
        initialState: Int = BottomSheetBehavior.STATE_COLLAPSED
    ) {
        val behavior = BottomSheetBehavior.from(detail_sheet)
        behavior.isHideable = false
        behavior.state = initialState
    }

    /**
     * Set by showTextOverlay, which uses true when the caller passes no value.
     */
    private var suppressGreetingTextListener = false
    /**
     * Shows a string resource in greetingText over a transparent background; onBackPressed and
     * hideDetailSelection hide it again.
     */
    fun showTextOverlay(textId: Int, initialSuppressGreetingTextListener: Boolean = true) {
        suppressGreetingTextListener = initialSuppressGreetingTextListener
        findViewById<TextView>(R.id.greetingText).setText(textId)
        findViewById<TextView>(R.id.greetingText).visibility = View.VISIBLE
        findViewById<TextView>(R.id.greetingText).setBackgroundColor(
            ContextCompat.getColor(
                this,
                android.R.color.transparent
            )
        )
    }

    /**
     * Opens the screen for a known item and ignores other items; the menu sheet hides in every
     * case. Returning true marks the item as handled and selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_search -> {
                this.startActivity(Intent(this, SearchActivity::class.java))
            }
            R.id.nav_create_post -> {
                this.startActivity(Intent(this, CreatePostActivity::class.java))
            }
            R.id.nav_create_meetup -> {
                this.startActivity(Intent(this, CreateMeetupActivity::class.java))
            }
            R.id.nav_create_group -> {
                this.startActivity(Intent(this, CreateGroupActivity::class.java))
            }
        }
        hideMenuSheet()
        return true
    }


    /**
     * Uploads rides left in the local SQLite store. Each temporary id emitted by the upload is
     * removed from the store, so rides whose ids never come back stay stored for a later launch.
     */
    private fun uploadLostRides() {
        val db: SqlLiteDbHandler = SqlLiteDbHandler(context);
        val rides = db.getRidesInDb()
        if (rides != null) {
            // The second argument is the number of rides read from the store.
            DataHandler.uploadSqlLiteRides(rides, rides.size).subscribe { tempRideId ->
                db.removeTempRideById(tempRideId)
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which becomes false.
     */
    private fun isStravaInstalled(): Boolean {
        return try {
            packageManager.getPackageInfo("com.strava", 0)
            true
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Treats the device as online when the active network has a cellular, Wi-Fi or Ethernet
     * transport. No active network, no capabilities or any other transport gives false.
     */
    private fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = connectivityManager.activeNetwork ?: return false
        val actNw =
            connectivityManager.getNetworkCapabilities(networkCapabilities) ?: return false
        when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                Timber.i("NetworkCapabilities.TRANSPORT_CELLULAR")
                return true
            }
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                Timber.i("NetworkCapabilities.TRANSPORT_WIFI")
                return true
            }
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                Timber.i("NetworkCapabilities.TRANSPORT_ETHERNET")
                return true
            }
            else -> return false
        }
    }

    /**
     * Set from outside this class; onActivityResult calls it once with the returned Payment and
     * then clears it.
     */
    var paymentCallback: Action1<Payment>? = null;

    companion object {
        /**
         * Request code that onActivityResult matches for the sign-in result.
         */
        private const val LOGIN_REQUEST_CODE = 1001
        /**
         * Request code for the fine-location request made by the quick-ride FAB; it is public, so
         * other classes can use it.
         */
        const val REQUEST_LOCATION_PERMISSION = 3001
    }
}
