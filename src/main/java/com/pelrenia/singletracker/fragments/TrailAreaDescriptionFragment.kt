/*
 * Shows one trail area's description and lets the user page through its trails, each with stats, a
 * location, reviews and a small map. onCreateView reads the area, an optional preselected trail
 * and the trail list from the arguments. onViewCreated fills the area text, the warning card and
 * the donation card, then picks a trail by its index into filteredTrails, which leaves out trails
 * whose trackType is 2. Every trail change goes through setupTrailsUI, which stores selectedTrail,
 * asks for the map (onMapReady redraws it) and subscribes to that trail's reviews. Rx
 * subscriptions collect in subscriptionsBag and are unsubscribed in onDestroyView.
 */
package com.pelrenia.singletracker.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.TrailAreaActivity
import com.pelrenia.singletracker.activities.TrailReviewActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ReviewModel
import com.pelrenia.singletracker.data.models.TrailAreaModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.dialogs.DonateDialog
import com.pelrenia.singletracker.dialogs.TrailsListDialog
import com.pelrenia.singletracker.helpers.MapHelper
import com.pelrenia.singletracker.interfaces.FragmentTypeInterface
import com.ms.square.android.expandabletextview.ExpandableTextView

import java.text.SimpleDateFormat
import java.util.Locale

import rx.Subscription

import timber.log.Timber

class TrailAreaDescriptionFragment : Fragment(), FragmentTypeInterface, OnMapReadyCallback {

    private var trailAreaModel: TrailAreaModel? = null

    /**
     * Full list from the "trailsList" argument, including trackType 2 trails; the map draws all of
     * these, while paging and counting use filteredTrails.
     */
    private var trailModels: ArrayList<TrailModel> = ArrayList()
    private var reviewModels = ArrayList<ReviewModel>()
    /**
     * Loaded in onViewCreated before the first setupTrailsUI call, because both marker builders
     * tint and draw these drawables.
     */
    private lateinit var trailMarkerBackGroundLarge: Drawable
    private lateinit var trailMarkerBackGroundMedium: Drawable
    /**
     * Index into filteredTrails, not trailModels; the next and previous buttons wrap it around at
     * both ends.
     */
    private var selectedTrailIndex = 0
    /**
     * The trail on screen, written first in setupTrailsUI and read later by the map-loaded
     * callback and navigateToTrail.
     */
    private var selectedTrail: TrailModel? = null
    /**
     * Optional preselected trail from the "selectedTrail" argument; when present the view opens on
     * it and scrolls to the trails section.
     */
    private var trailModel: TrailModel? = null
    private var mapFragment: SupportMapFragment? = null
    private var mobilePayNumber: String? = null
    private var trailAreaKey: String? = null

    /**
     * Builds a new list on every read, so indexes stay valid only while trailModels is unchanged.
     * Example: trackTypes [1, 2, 3] give two entries, and index 1 is the third trail of
     * trailModels.
     */
    private val filteredTrails: ArrayList<TrailModel>
        get() = ArrayList(trailModels.filter { it.trackType != 2 })

    var adapter: ReviewsAdapter? = null
    /**
     * Held as an immutable Set and replaced through plus, so each subscribe call stores a new set
     * that holds the new subscription.
     */
    var subscriptionsBag: Set<Subscription> = ArraySet()
    var subscription: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // "trailArea" and "trailsList" are required: the non-null cast and the !! throw if either
        // is missing, while "selectedTrail" may be absent.
        trailAreaModel = arguments?.get("trailArea") as TrailAreaModel
        trailModel = arguments?.get("selectedTrail") as TrailModel?
        trailModels = arguments?.getParcelableArrayList("trailsList")!!
        return inflater.inflate(R.layout.fragment_trail_area_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trailMarkerBackGroundLarge = ContextCompat.getDrawable(requireContext(), R.drawable.ic_trail_start_marker_icon_large)!!
        trailMarkerBackGroundMedium = ContextCompat.getDrawable(requireContext(), R.drawable.ic_trail_start_marker_icon_medium)!!

        trailAreaModel?.let { trailArea ->
            val trailAreaDesc = view.findViewById<View>(R.id.trailAreaDesc)
            val expandableTextView = trailAreaDesc.findViewById<ExpandableTextView>(R.id.expand_text_view)
            expandableTextView.text = trailArea.articleBody

            // Warnings
            if (trailArea.warningText.isNullOrBlank()) {
                requireView().findViewById<CardView>(R.id.warningCard).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.warningCardTxt).text = resources.getString(R.string.warning_card_txt, trailArea.warningText)
                requireView().findViewById<CardView>(R.id.warningCard).visibility = View.VISIBLE
            }

            // With zero or one trail there is nothing to page through, so the paging buttons, the
            // counter and the view-all link are hidden.
            if (trailModels.size < 2) {
                requireView().findViewById<Button>(R.id.nextTrailBtn).visibility = View.GONE
                requireView().findViewById<Button>(R.id.lastTrailBtn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.trailsCount).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.viewAllTrailsTxt).visibility = View.GONE
            }
            // The donate card shows only when a number arrives and the MobilePay package is found;
            // a null number or a missing app hides it.
            subscriptionsBag = subscriptionsBag.plus(DataHandler.getMobilePayNumber(trailArea.key)
                .subscribe({ mobilePayNumber ->
                        this.mobilePayNumber = mobilePayNumber
                        this.trailAreaKey = trailArea.key
                        mobilePayNumber?.let { nr ->
                            if (isMobilePayInstalled()) {
                                requireView().findViewById<CardView>(R.id.donateCard).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.donateLink).setOnClickListener {
                                    val dialog = DonateDialog.newInstance(nr, trailAreaModel?.key!!)
                                    dialog.show(childFragmentManager, "DonateDialog")
                                }
                            } else {
                                requireView().findViewById<CardView>(R.id.donateCard).visibility = View.GONE
                            }
                        } ?: run {
                            requireView().findViewById<CardView>(R.id.donateCard).visibility = View.GONE
                        }

                    }) { error -> Timber.e(error, "Error in getMobilePayNumber()") })

            // Loads the signed-in user's picture into the avatar view as a circle, with the error
            // drawable if loading fails.
            subscriptionsBag = subscriptionsBag.plus(DataHandler
                .getUserInfo(UserController.getCurrentUser().userId)
                .subscribe(
                    { profileModel ->
                        Glide.with(this)
                            .load(profileModel.userPicture)
                            .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_outline_black_24dp))
                            .circleCrop()
                            .into(requireView().findViewById(R.id.avatar) as ImageView)
                    },
                    { error ->
                        Timber.e(error, "Error in getUserInfo in TrailAreaDescriptionFragment:")
                    }))

            // A preselected key that isn't in filteredTrails (for example a trackType 2 trail)
            // gives -1, which is raised to 0. The counter then reads 1, while the preselected
            // trail itself is shown.
            this.trailModel?.let {
                selectedTrailIndex = filteredTrails.indexOfFirst { t -> t.key == it.key }.coerceAtLeast(0)
                setupTrailsUI(it)
                showTrailsSection()
            } ?: run {
                // Without a preselection the first filtered trail is shown, which requires at
                // least one trail whose trackType isn't 2.
                setupTrailsUI(filteredTrails[selectedTrailIndex])
            }

            (requireView().findViewById(R.id.trailsCount) as TextView).text = resources.getString(R.string.trails_count, selectedTrailIndex + 1, filteredTrails.size)
            (requireView().findViewById(R.id.viewAllTrailsTxt) as TextView).setOnClickListener{
                showTrailsList()
            }
        }

        // Moves forward with wrap-around: with three trails, index 2 goes back to 0 and index 0
        // goes to 1.
        requireView().findViewById<Button>(R.id.nextTrailBtn).setOnClickListener {
            if (selectedTrailIndex + 1 == filteredTrails.size) {
                selectedTrailIndex = 0
                setupTrailsUI(filteredTrails[selectedTrailIndex])
                requireView().findViewById<TextView>(R.id.trailsCount).text = resources.getString(R.string.trails_count, selectedTrailIndex + 1, filteredTrails.size)
            } else {
                selectedTrailIndex += 1
                setupTrailsUI(filteredTrails[selectedTrailIndex])
                requireView().findViewById<TextView>(R.id.trailsCount).text = resources.getString(R.string.trails_count, selectedTrailIndex + 1, filteredTrails.size)
            }
        }

        // Moves backward with wrap-around: index 0 jumps to size - 1, so with three trails 0
        // becomes 2.
        requireView().findViewById<Button>(R.id.lastTrailBtn).setOnClickListener {
            if (selectedTrailIndex == 0) {
                selectedTrailIndex = filteredTrails.size - 1
                setupTrailsUI(filteredTrails[selectedTrailIndex])
                requireView().findViewById<TextView>(R.id.trailsCount).text = resources.getString(R.string.trails_count, selectedTrailIndex + 1, filteredTrails.size)
            } else {
                selectedTrailIndex -= 1
                setupTrailsUI(filteredTrails[selectedTrailIndex])
                requireView().findViewById<TextView>(R.id.trailsCount).text = resources.getString(R.string.trails_count, selectedTrailIndex + 1, filteredTrails.size)
            }
        }

        requireView().findViewById<TextView>(R.id.getDirectionsLink).setOnClickListener {
            navigateToTrail()
        }
    }

    /**
     * Shows the filtered trails in a dialog; on confirmation it finds the chosen trail's index by
     * key, redraws it, updates the counter and scrolls to the section.
     */
    private fun showTrailsList() {
        val dialog = TrailsListDialog()
        dialog.trailModels = filteredTrails
        dialog.trailConfirmedAction = { selectedTrail ->
            this.selectedTrail = selectedTrail
            selectedTrail?.let {
                // The loop does not stop at the first match, so if two trails share a key the
                // later one sets the index.
                filteredTrails.forEach {
                    if (it.key.equals(selectedTrail.key)) {
                        selectedTrailIndex = filteredTrails.indexOf(it)
                    }
                }
                setupTrailsUI(selectedTrail)
                requireView().findViewById<TextView>(R.id.trailsCount).text = resources.getString(R.string.trails_count, selectedTrailIndex + 1, filteredTrails.size)
                showTrailsSection()
            }
        }
        dialog.show(childFragmentManager, "TrailsListDialog")
    }

    /**
     * Opens the host's detail sheet when the host is a TrailAreaActivity, then scrolls to 65 px
     * above the divider. The divider's offset is the sum of its parent's top and its own top
     * inside that parent.
     */
    private fun showTrailsSection() {
        if (activity is TrailAreaActivity) (activity as TrailAreaActivity?)!!.showDetailSheet()
        view?.let {
            val scrollView = requireView().findViewById(R.id.scrollView) as NestedScrollView
            scrollView.smoothScrollTo(0, (requireView().findViewById<View>(R.id.cardsLineDivider).parent as View).top + (requireView().findViewById<View>(R.id.cardsLineDivider)).top - 65)
        }
    }

    /**
     * Called on every trail change. selectedTrail is set first because onMapReady's load callback
     * reads it, and getMapAsync runs each time so the map is redrawn for the new trail.
     */
    private fun setupTrailsUI(trail: TrailModel) {
        this.selectedTrail = trail
        this.mapFragment = childFragmentManager.findFragmentById(R.id.trailMapView) as SupportMapFragment?
        this.mapFragment!!.getMapAsync(this)

        Glide.with(this)
            .asBitmap()
            .load(getTrailStartMarkerIcon(trail))
            .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_outline_black_24dp))
            .circleCrop()
            .into(requireView().findViewById(R.id.trailMarkerImg) as ImageView)

        requireView().findViewById<TextView>(R.id.trailName).text = trail.name
        requireView().findViewById<View>(R.id.trailDesc).findViewById<ExpandableTextView>(R.id.expand_text_view).text = trail.getDescription()
        // A null length still uses the distance_field format, with "-" as its value; ascent and
        // descent below follow the same rule.
        trail.length?.let {
            requireView().findViewById<TextView>(R.id.trailLength).text =
                resources.getString(R.string.distance_field, it)
        } ?: requireView().findViewById<TextView>(R.id.trailLength).let {
            it.text = resources.getString(R.string.distance_field, "-")
        }

        trail.heightIncrease?.let {
            requireView().findViewById<TextView>(R.id.trailAscent).text =
                resources.getString(R.string.ascent_field, it)
        } ?: requireView().findViewById<TextView>(R.id.trailAscent).let { it.text = resources.getString(R.string.ascent_field, "-") }

        trail.heightDecrease?.let {
            requireView().findViewById<TextView>(R.id.trailDescent).text =
                resources.getString(R.string.descent_field, it)
        } ?: requireView().findViewById<TextView>(R.id.trailDescent).let { it.text = resources.getString(R.string.descent_field, "-") }

        Glide.with(this)
            .load(trail.iconUrl)
            .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_outline_black_24dp))
            .into(requireView().findViewById(R.id.trailGradeImageView) as ImageView)

        // With a location, the geocoded text appears and the directions link is shown; without
        // one, a fixed message appears and the link is hidden.
        trail.location?.let {
            requireView().findViewById<TextView>(R.id.locationField).text = getLocationText(it)
            requireView().findViewById<TextView>(R.id.getDirectionsLink).visibility = View.VISIBLE
        } ?: requireView().findViewById<TextView>(R.id.locationField).let {
                it.text = getString(R.string.trail_details_location_unavailable)
                requireView().findViewById<TextView>(R.id.getDirectionsLink).visibility = View.GONE
        }

        // Each call adds another reviews subscription to the bag, so paging through trails builds
        // up subscriptions until onDestroyView.
        subscriptionsBag = subscriptionsBag.plus(DataHandler
            .getReviewsForTrailById(trail.key)
            .subscribe(
                { list ->
                    reviewModels = list as ArrayList<ReviewModel>
                    setupReviewsUI(list)
                },
                { error ->
                    Timber.e(error, "Error in getReviewsForTrailById():")
                }))

        // The listener captures this trail's key, and the next setupTrailsUI call replaces it.
        requireView().findViewById<Button>(R.id.reviewBtn).setOnClickListener { showReviewDialog(trail.key) }
        requireView().findViewById<TextView>(R.id.reviewTextView).text =
                getString(R.string.trail_area_review_bar_text, trail.name)
    }

    /**
     * Sorts newest first in place. Because reviewModels holds the same list object, it is
     * reordered as well.
     */
    private fun setupReviewsUI(list: MutableList<ReviewModel>) {
        if (list.size > 1) {
            list.sortByDescending { it.time }
        }
        // A new adapter is made and attached on every call, not updated in place.
        adapter = ReviewsAdapter(list as ArrayList<ReviewModel>)
        requireView().findViewById<RecyclerView>(R.id.reviewsRecyclerView).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.reviewsRecyclerView).adapter = adapter
        adapter?.notifyDataSetChanged()

        // Shows the count and the list for one or more reviews; an empty list shows the no-reviews
        // layout.
        if (list.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.reviewsCount).text = resources.getString(R.string.reviews_count, list.size.toString())
            requireView().findViewById<LinearLayout>(R.id.reviewsLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.noReviewsLayout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.reviewsLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.noReviewsLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Opens the review screen for this trail, passing its key as the "trackId" extra.
     */
    private fun showReviewDialog(key: String) {
        val intent = Intent(requireContext(), TrailReviewActivity::class.java)
        intent.putExtra("trackId", key)
        startActivity(intent)
    }

    /**
     * Returns the first address line from Geocoder. Any exception, including indexing an empty
     * result, falls back to "lat, lng"; for example 55.6 and 12.5 give "55.6, 12.5".
     */
    private fun getLocationText(location: LatLng): String {
        return try {
            val geocoder = Geocoder(requireContext(), Locale.getDefault())
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            addresses[0].getAddressLine(0)
        } catch (e: Exception) {
            Timber.e(e, "TrailDetailsActivity: Address could not be obtained")
            "${location.latitude}, ${location.longitude}"
        }
    }

    /**
     * Called after each getMapAsync. clear() removes the previous trail's lines and marker before
     * drawing again.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.clear()

        try {
            val success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_grey))
            if (!success) Timber.d("Can't find map style")
        } catch (e: Resources.NotFoundException) {
            Timber.e("Can't find style. Error: $e")
        }

        // Panning is turned off and the toolbar hidden, so the map acts as a static preview.
        googleMap.uiSettings.isScrollGesturesEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false

        // Drawing waits until the map has loaded, because newLatLngBounds with padding needs the
        // map to have a size.
        googleMap.setOnMapLoadedCallback {
            selectedTrail?.let {
                // Fits the camera to the selected trail's bounds, with padding of one twelfth of
                // the screen width.
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(it.getLatLngBounds(), getPaddingPreferences())
                googleMap.moveCamera(cameraUpdate)
            }

            val dashedPattern = listOf(
                Dash(20f),  // Dash of length 20 pixels
                Gap(5f)    // Gap of length 5 pixels
            )
            // Loops over all trailModels, not the filtered list. Other trails are dashed at zIndex
            // 0, and the selected trail is solid at zIndex 1, so it draws on top.
            for (trackModel in trailModels) {
                if (trackModel.key != selectedTrail?.key) {
                    googleMap.addPolyline(
                        PolylineOptions()
                            .addAll(PolyUtil.decode(trackModel.encodedPolyline))
                            .color(MapHelper.getTrackColor(trackModel))
                            .zIndex(0f)
                            .pattern(dashedPattern)
                            .width(5f)
                    )
                } else {
                    googleMap.addPolyline(
                        PolylineOptions()
                            .addAll(PolyUtil.decode(trackModel.encodedPolyline))
                            .color(MapHelper.getTrackColor(trackModel))
                            .zIndex(1f)
                            .width(5f)
                    )
                    // Only the selected trail gets a start marker; its position must be non-null
                    // or the !! throws.
                    googleMap.addMarker(MarkerOptions()
                                .position(trackModel.position!!)
                                .icon(getTrailStartMarker(trackModel)))
                }
            }
        }
    }


    /**
     * Builds the large list icon: the background is tinted with the trail's track color and the
     * first letter of the name is drawn in white. The name must be non-empty for substring(0, 1).
     */
    private fun getTrailStartMarkerIcon(trail: TrailModel): Bitmap {
        val text = trail.name.substring(0, 1)
        // mutate() keeps the tint off other drawables loaded from the same resource. This single
        // instance is reused and re-tinted on each call.
        val background = trailMarkerBackGroundLarge.mutate()
        DrawableCompat.setTint(background, MapHelper.getTrackColor(trail))

        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(background.intrinsicWidth, background.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        background.setBounds(0, 0, background.intrinsicWidth, background.intrinsicHeight)
        background.draw(canvas)

        val paint = Paint()
        paint.color = ContextCompat.getColor(requireContext(), R.color.white)
        paint.textSize = resources.getDimension(R.dimen.trail_icon_text_size)

        val bounds = Rect(0, 0, bitmap.width, bitmap.height)
        val bounds2 = RectF(bounds)
        // The text width is used both as the glyph width and as an estimate of its height for
        // centering.
        bounds2.right = paint.measureText(text)
        bounds2.bottom = paint.measureText(text)
        // Centers horizontally and puts the baseline at (height + textWidth) / 2. Example: a
        // 100×100 bitmap with a 20 px letter gives left 40 and baseline 60.
        bounds2.left += (bounds.width() - bounds2.right) / 2.0f
        bounds2.top += (bounds.height() + bounds2.bottom) / 2.0f

        canvas.drawText(text, bounds2.left, bounds2.top, paint)

        return bitmap
    }

    /**
     * Same drawing as getTrailStartMarkerIcon, but with the medium background and text size,
     * wrapped as a map marker icon.
     */
    private fun getTrailStartMarker(trail: TrailModel): BitmapDescriptor {
        val text = trail.name.substring(0, 1)
        val background = trailMarkerBackGroundMedium.mutate()
        DrawableCompat.setTint(background, MapHelper.getTrackColor(trail))

        val canvas = Canvas()
        val bitmap =
            Bitmap.createBitmap(background.intrinsicWidth, background.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        background.setBounds(0, 0, background.intrinsicWidth, background.intrinsicHeight)
        background.draw(canvas)

        val paint = Paint()
        paint.color = ContextCompat.getColor(requireContext(), R.color.white)
        paint.textSize = resources.getDimension(R.dimen.trail_icon_text_size_medium)

        val bounds = Rect(0, 0, bitmap.width, bitmap.height)
        val bounds2 = RectF(bounds)
        bounds2.right = paint.measureText(text)
        bounds2.bottom = paint.measureText(text)
        bounds2.left += (bounds.width() - bounds2.right) / 2.0f
        bounds2.top += (bounds.height() + bounds2.bottom) / 2.0f

        canvas.drawText(text, bounds2.left, bounds2.top, paint)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Example: a 1080 px wide display gives 90 px of padding. If there is no activity the metrics
     * stay zero, which gives 0.
     */
    private fun getPaddingPreferences(): Int {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.widthPixels / 12
    }

    /**
     * Only the single subscription field is released here; the bag is released in onDestroyView.
     */
    override fun onPause() {
        super.onPause()
        subscription?.unsubscribe()
    }

    /**
     * Subscriptions held in subscriptionsBag are released when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        subscriptionsBag.forEach {
            it.unsubscribe()
        }
        // Starts over with an empty set, so a recreated view does not keep disposed subscriptions.
        subscriptionsBag = ArraySet()
    }

    /**
     * Returns the same label whatever context is passed.
     */
    override fun getFragmentName(context: Context) = "Description"

    /**
     * Opens a geo: intent that queries the trail's coordinates with its name as the label. The
     * link that calls this is hidden when the location is null. If no app can handle it, the
     * failure is only logged.
     */
    private fun navigateToTrail() {
        selectedTrail?.let { trail ->
            val gmmIntentUri = Uri.parse("geo:0,0?q=${trail.location?.latitude},${trail.location?.longitude}(${trail.name})")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            try {
                startActivity(mapIntent)
            } catch (e: ActivityNotFoundException) {
                Timber.e(e, "No app to open the trail location")
            }
        }
    }

    /**
     * Returns true when the package lookup succeeds and false when the package is not found.
     */
    private fun isMobilePayInstalled(): Boolean {
        return try {
            activity?.packageManager?.getPackageInfo("dk.danskebank.mobilepay", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Binds reviews in the order given, which is newest first after setupReviewsUI.
     */
    inner class ReviewsAdapter(private val list: ArrayList<ReviewModel>) : RecyclerView.Adapter<ReviewViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ReviewViewHolder {
            val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.review_list_item, viewGroup, false)
            return ReviewViewHolder(itemView)
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(viewHolder: ReviewViewHolder, position: Int) {
            viewHolder.bind(list[position])
        }
    }

    /**
     * Finds the row's views once per holder, so bind only sets their contents.
     */
    inner class ReviewViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val avatar: ImageView = v.findViewById(R.id.avatar)
        private val userName: TextView = v.findViewById(R.id.userName)
        private val timeStamp: TextView = v.findViewById(R.id.timeStamp)
        private val reviewText: TextView = v.findViewById(R.id.reviewTxt)
        private val ratingBar: RatingBar = v.findViewById(R.id.ratingBar)

        /**
         * Fills a recycled row, so every field is set on each bind to overwrite the last review
         * shown in it.
         */
        fun bind(reviewModel: ReviewModel) {
            Glide.with(itemView.context)
                .load(reviewModel.userProfileModel?.userPicture)
                .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_outline_black_24dp))
                .circleCrop()
                .into(avatar)

            userName.text = reviewModel.userProfileModel?.name

            // Formats the review time as day/month/year and 24-hour time, with two spaces between
            // date and time, in the device locale.
            timeStamp.text = SimpleDateFormat(
                "dd/MM/yyyy  HH:mm",
                Locale.getDefault()
            ).format(reviewModel.time).toString()

            // A blank description clears the text view.
            if (!reviewModel.description.isNullOrBlank()) {
                reviewText.text = reviewModel.description
            } else {
                // Set explicitly so a recycled row does not keep the previous review's text.
                reviewText.text = ""
            }

            // Sets the bar's star value straight from the review's rating.
            ratingBar.rating = reviewModel.rating
        }
    }
}
