/*
 * Shows one adventure item (a treat, a point of interest or a trail) in a detail sheet, follows
 * the user's distance to it and lets them complete it. openDetails hands the item, its adventure
 * and an optional map to a new instance and swaps it into the main container; onViewCreated then
 * calls setupView, which binds text and image and subscribes to location fixes. Each fix
 * recomputes the distance, refreshes the distance label, re-chooses the visible buttons through
 * setDetailTypeUi and redraws a line from the user to the item on the given map. Treats complete
 * through a PIN dialog, points of interest through a check-in button, and trails start a ride;
 * completions come back through onCompletionListener, which fills startTime and marks the item
 * done.
 */
package com.pelrenia.singletracker.fragments

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.SingleTrackerApplication
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.AdventureItemModel
import com.pelrenia.singletracker.data.models.AdventureModel
import com.pelrenia.singletracker.dialogs.PincodeDialog
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import java.util.Locale
import org.joda.time.DateTime
import rx.Subscription

class AdventureItemDetailFragment: SwipeFragment() {

    private lateinit var roundedImageView: RoundedImageView
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var distanceTextView: TextView
    private lateinit var checkInButton: Button
    private lateinit var redeemButton: Button
    /**
     * Set to true only for treat and POI items, so a trail that is close enough shows the
     * start-ride button instead of a redeem or check-in button.
     */
    private var redeemable: Boolean = false
    private lateinit var locationSubscription: Subscription
    private lateinit var closeButton: AppCompatImageButton
    /**
     * Set only by openDetails and may be null, in which case drawing and removing the line do
     * nothing.
     */
    var map: GoogleMapFragment? = null
    /**
     * Handed over only through openDetails fields, not through the arguments bundle, so an
     * instance created any other way starts with this null.
     */
    private var adventureItemModel: AdventureItemModel? = null
    private lateinit var farAwayTxt: TextView
    private lateinit var floatingActionButton: FloatingActionButton
    private var adventureModel: AdventureModel? = null
    private lateinit var checkMarkComplete : AppCompatImageView
    private var currentLocation: Location? = null
    /**
     * Id returned by the map for the line currently drawn, kept so the next redraw or
     * onPause/onStop can remove it.
     */
    private var lineId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_adventure_item_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        roundedImageView = view.findViewById(R.id.itemImg)
        titleTextView = view.findViewById(R.id.headerTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        distanceTextView = view.findViewById(R.id.distancetxtView)
        redeemButton = view.findViewById(R.id.btnRedeem)
        farAwayTxt = view.findViewById(R.id.too_far_away_text)
        floatingActionButton = view.findViewById(R.id.startRideFab)
        checkInButton = view.findViewById(R.id.btnCheckIn)
        closeButton = view.findViewById(R.id.btnClose)
        checkMarkComplete = view.findViewById(R.id.checkMarkComplete)

        floatingActionButton.visibility = View.GONE

        // With no item there is nothing to show, so the fragment closes itself straight away.
        if (adventureItemModel == null) {
            requireActivity().onBackPressed()
        } else {
            setupView(adventureItemModel!!, adventureModel)
            // A trail whose startTime is the text "null" is not yet done; listening here lets the
            // sheet switch to the completed state once the ride's completion is stored.
            if (adventureItemModel!!.isTrailType && adventureItemModel!!.startTime.equals("null")) {
                onCompletionListener()
            }
        }
    }

    private fun setupView(adventureItemModel: AdventureItemModel, adventureModel: AdventureModel?) {

        closeButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Runs first with whatever distance the model already carries, so the sheet is filled in
        // before any location fix arrives.
        updateDistance()
        setDetailTypeUi()

        view!!.findViewById<TextView>(R.id.lblType).text =
                adventureItemModel.localizedType(requireContext()).toUpperCase(Locale.getDefault())

        titleTextView.text = adventureItemModel.name
        descriptionTextView.text = adventureItemModel.description
        // One-off fix to fill in the distance and line quickly, before the continuous updates
        // below start arriving.
        GPSController.getLastKnownLocation(activity).subscribe { location ->
            currentLocation = location
            adventureItemModel.distance = getDistance(location)
            updateDistance()
            setDetailTypeUi()
            updateLineToSelf()
        }

        locationSubscription =
                GPSController.getUpdatedLocations(activity).subscribe({
                    currentLocation = it
                    adventureItemModel.distance = getDistance(it)
                    updateDistance()
                    setDetailTypeUi()
                    updateLineToSelf()
                }, Throwable::printStackTrace)

        subscriptionsBag.add(locationSubscription)

        // Only the first matching type is used, so an item flagged as more than one type is set up
        // as a treat before POI before trail.
        when {
            adventureItemModel.isTreatType -> {
                Glide
                        .with(roundedImageView.context)
                        .load(adventureItemModel.poiModel?.imageUrl)
                        .into(roundedImageView)

                setOnRedeemClickListener()

                // Set before setDetailTypeUi runs again, so the redeem button can appear without
                // waiting for the next location fix.
                redeemable = true
                setDetailTypeUi()

            }

            adventureItemModel.isPOIType -> {

                Glide
                        .with(roundedImageView.context)
                        .load(adventureItemModel.poiModel?.imageUrl)
                        .into(roundedImageView)


                setupPoi()

                redeemable = true
                setDetailTypeUi()

            }

            adventureItemModel.isTrailType -> {

                Glide
                        .with(roundedImageView.context)
                        .load(adventureItemModel.trailModel?.imageUrl)
                        .error(R.drawable.ic_icon_adventure_mode_trail)
                        .into(roundedImageView)

                // Starts the ride from the last known position when one exists, otherwise lets
                // startRide work without it.
                view!!.findViewById<FloatingActionButton>(R.id.startRideFab).setOnClickListener {
                    if (currentLocation == null) {
                        SingleTrackerApplication.startRide(
                                activity,
                                adventureItemModel.trailModel,
                                adventureModel
                        )
                    } else {
                        SingleTrackerApplication.startRide(
                                activity,
                                adventureItemModel.trailModel,
                                adventureModel,
                                currentLocation
                        )
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        updateLineToSelf()
    }

    override fun onPause() {
        super.onPause()
        // The line is removed on pause and drawn again in onResume, so it never stays on the map
        // while the sheet is hidden.
        removeLine(lineId)
    }

    override fun onStop() {
        super.onStop()
        removeLine(lineId)
    }

    override fun getName(context: Context): String {
        return "AdventureMode Item"
    }

    // Shows the completion date, the "too far away" hint or the action buttons depending on state and distance
    private fun setDetailTypeUi() {

        // A stored startTime is read as epoch milliseconds by Joda, so a completion stored as
        // 1700000000000 shows as 14/11/23 in place of the distance hint.
        if (adventureItemModel!!.startTime != "null") {
            farAwayTxt.text = DateTime(
                adventureItemModel!!.startTime?.toLong()
            ).toString("dd/MM/yy")
            farAwayTxt.visibility = View.VISIBLE
            checkMarkComplete.visibility = View.VISIBLE
            redeemButton.visibility = View.GONE
            checkInButton.visibility = View.GONE
            floatingActionButton.visibility = View.GONE
        } else if (adventureItemModel?.distance == null || adventureItemModel!!.distance!! >= DataHandler.getConfigAdventureMinDistanceInMeters() && !adventureItemModel!!.isTrailType) {
            redeemButton.visibility = View.GONE
            checkInButton.visibility = View.GONE
            farAwayTxt.visibility = View.VISIBLE
            floatingActionButton.visibility = View.GONE
        } else {
            farAwayTxt.visibility = View.GONE
            if (redeemable) {
                if (adventureItemModel!!.isTreatType) {
                    redeemButton.visibility = View.VISIBLE
                    floatingActionButton.visibility = View.GONE
                } else {
                    checkInButton.visibility = View.VISIBLE
                    floatingActionButton.visibility = View.GONE
                }
            } else {
                floatingActionButton.visibility = View.VISIBLE
            }
        }
    }

    private fun updateDistance() {
        // Nothing changes until a distance exists; the text itself comes from printableDistance,
        // or from the unknown-distance string when that is null.
        adventureItemModel?.distance?.let { distanceInMetres ->
            var printableDistance = adventureItemModel!!.printableDistance
                ?: resources.getString(R.string.adventure_distance_unknown)
            // A POI or trail name is appended, e.g. "1.2 km" with a POI named "Lake" becomes "1.2
            // km - Lake"; an item with both gets both names in that order.
            if (adventureItemModel!!.poiModel != null) {
                printableDistance =
                    String.format(
                        "%s - %s",
                        printableDistance,
                        adventureItemModel!!.poiModel!!.name
                    )
            }
            if (adventureItemModel!!.trailModel != null) {
                printableDistance =
                    String.format(
                        "%s - %s",
                        printableDistance,
                        adventureItemModel!!.trailModel!!.name
                    )
            }

            distanceTextView.text = printableDistance
        }
    }

    // Follows the user's completions of the adventure; the item shows done once its own arrives.
    private fun onCompletionListener() {
        val item = adventureItemModel ?: return
        // Listens to all of the user's completions in this adventure and picks out only the one
        // whose key matches this item.
        subscriptionsBag.add(DataHandler.onCompletedAdventureItemListener(UserController.getCurrentUser().userId, item.adventureKey).subscribe({ completions ->
            completions.firstOrNull { it.key == item.key }?.let {
                // A string template turns a null completion time into the text "null", which
                // setDetailTypeUi still treats as not done.
                item.startTime = "${it.startTime}"
                setDetailTypeUi()
            }
        }, Throwable::printStackTrace))
    }

    // The voucher's PIN completes the treat; a wrong code is cleared and stores nothing.
    private fun setOnRedeemClickListener() {
        redeemButton.setOnClickListener {
            val item = adventureItemModel ?: return@setOnClickListener
            PincodeDialog(requireContext(), item.name) { code, dialog ->
                if (code == item.voucherPin) {
                    DataHandler.setAdventureItemCompleted(UserController.getCurrentUser().userId, item.adventureKey, item.key)
                    onCompletionListener()
                    dialog.hide()
                } else {
                    dialog.clearCode()
                }
            }.show()
        }
    }

    fun setupPoi() {
        checkInButton.setOnClickListener {
            val item = adventureItemModel ?: return@setOnClickListener
            // Check-in needs no code: a tap while the button is shown stores the completion and
            // starts listening for it to come back.
            DataHandler.setAdventureItemCompleted(UserController.getCurrentUser().userId, item.adventureKey, item.key)
            onCompletionListener()
        }
    }

    fun getDistance(location: Location): Float? {
        // The point of interest's location wins over the trail's; with neither there is no
        // distance, and setDetailTypeUi then shows the far-away state.
        adventureItemModel ?: return null
        val latLng =
            adventureItemModel?.poiModel?.location ?: adventureItemModel?.trailModel?.location
            ?: return null

        val destinationLocation = Location("")
        destinationLocation.latitude = latLng.latitude
        destinationLocation.longitude = latLng.longitude

        // Android's distanceTo gives metres, the unit the configured minimum distance is compared
        // in.
        return location.distanceTo(destinationLocation)
    }

    private fun addLine(
        userLocation: LatLng
    ) {
        val pin =
            adventureItemModel?.poiModel?.location ?: adventureItemModel?.trailModel?.location
        ?: return

        // Drawing is posted to the UI thread because location callbacks call this path, and the
        // map's id is kept only when addPolyline returns one.
        activity?.runOnUiThread {
            map?.addPolyline(
                listOf(pin, userLocation),
                ContextCompat.getColor(requireActivity(), R.color.meetup_line),
                true
            )?.let { lineId = it }
        }
    }

    private fun updateLineToSelf() {
        // Does nothing until a location fix has been stored; otherwise it removes the old line
        // first so only one line to the user is ever drawn.
        if (currentLocation == null) return
        removeLine(lineId)
        addLine(LatLng(currentLocation!!.latitude, currentLocation!!.longitude))
    }

    private fun removeLine(key: String?) {
        activity?.runOnUiThread {
            map?.removePolyline(key ?: "")
        }
    }

    companion object {
        fun openDetails(
            adventureModel: AdventureModel?,
            adventureItemModel: AdventureItemModel,
            fragmentManager: FragmentManager,
            activity: FragmentActivity?,
            map: GoogleMapFragment?
        ) {
            // Items with neither a POI nor a trail have no location to measure or draw to, so no
            // sheet is opened for them.
            if (adventureItemModel.poiModel == null && adventureItemModel.trailModel == null) return
            // The sheet is opened only from MainActivity, whose openDetailSheet shows the
            // container once the fragment is in place.
            if (activity is MainActivity) {
                val adventureDetailsFragment =
                    AdventureItemDetailFragment()
                adventureDetailsFragment.adventureItemModel = adventureItemModel
                adventureDetailsFragment.map = map
                adventureDetailsFragment.adventureModel = adventureModel

                fragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        adventureDetailsFragment, "DETAILS_FRAGMENT"
                    )
                    .addToBackStack("")
                    .commitAllowingStateLoss()

                activity.openDetailSheet()
            }
        }
    }
}
