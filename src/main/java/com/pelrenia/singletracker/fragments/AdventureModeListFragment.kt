/*
 * Lists an adventure's items beside a map and offers up to three HTML info tabs next to the item
 * list. onViewCreated loads the item list and resolves each entry to a POI or a track. It files
 * each result into treatMap, poiMap or trailMap and draws it on the map. Once every entry has
 * resolved, it zooms the map, works out distances and refreshes the list. Location updates
 * recompute distances, and the completion listener stamps startTime on finished items. Each row
 * bind pushes the remaining counts into the main activity's adventure header. adventureModel (and
 * map, if markers are wanted) must be set before the fragment starts, since almost every step keys
 * off it.
 */
package com.pelrenia.singletracker.fragments

import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.AdventureItemModel
import com.pelrenia.singletracker.data.models.AdventureModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.data.models.TreatModel
import com.pelrenia.singletracker.ui.adventure.AdventureModeView
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import com.pelrenia.singletracker.viewholders.TreatViewHolder
import java.util.Locale
import org.joda.time.DateTime

/**
 * View types for AdventureAdapter; the treat row can only ever appear at position 0.
 */
private const val TYPE_TREAT = 0
private const val TYPE_ADVENTURE_ITEM = 1

@Suppress("TooManyFunctions", "LargeClass")
class AdventureModeListFragment : SwipeFragment() {

    var map: GoogleMapFragment? = null
    private var currentLocation: Location? = null
    var length: Float = 0f
    /**
     * Maps an item key to its item; it is empty until the content load finishes, and then keeps
     * the load order because associateBy builds a LinkedHashMap.
     */
    private var adventureItems: Map<String, AdventureItemModel> = HashMap()
    var adventureModel: AdventureModel? = null
    /**
     * Holds only items of type "adventure-trail" that the completion listener reported, keyed by
     * item key; its size is the number of finished trails.
     */
    var finishedAdventureRides: HashMap<String, AdventureItemModel> = HashMap()
    /**
     * treatMap and poiMap hold resolved POI-backed items by item key, while trailMap maps an item
     * key to its resolved TrailModel rather than to the item.
     */
    var treatMap: HashMap<String, AdventureItemModel> = hashMapOf()
    var poiMap: HashMap<String, AdventureItemModel> = hashMapOf()
    var trailMap: HashMap<String, TrailModel> = hashMapOf()
    var treatModel: TreatModel? = null
    private val adapter = AdventureAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.setHasStableIds(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_adventure_mode_list, container, false)
    }

    /**
     * Subscribes only when adventureModel is set: each location update stores the position,
     * recomputes distances and redraws the rows.
     */
    override fun onStart() {
        super.onStart()

        this.adventureModel?.let {
            this.subscriptionsBag.add(
                GPSController.getUpdatedLocations(activity)
                    .subscribe({ location ->
                        this.currentLocation = location
                        calculateDistances()
                        adapter.notifyDataSetChanged()
                    }, Throwable::printStackTrace)
            )
            addCompletionListener()
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.list), true)
        // Cleared so that completion events and link clicks find nothing until the new content has
        // loaded.
        adventureItems = HashMap()
        // The last known location gives the rows a position before the first live update arrives.
        this.subscriptionsBag.add(
            GPSController.getLastKnownLocation(activity).subscribe({ location ->
                this.currentLocation = location
                adapter.notifyDataSetChanged()
            }, Throwable::printStackTrace)
        )
        // Removes markers left on the shared map before this adventure's items are drawn.
        this.map?.removeMarkers()

        val layoutManager = LinearLayoutManager(context)

        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        this.subscriptionsBag.add(DataHandler
            .getAdventureItemContent(adventureModel?.key).subscribe({
                // A null list is ignored, leaving the list empty.
                it?.let { list ->
                    // Items that are neither a poi, a treat nor a trail only appear on the map
                    var mapContentElements = 0
                    // Each lookup answers asynchronously; the counter declared above is shared by
                    // all callbacks of this load.
                    for (adventureItem in list) {
                        if (adventureItem.refType == AdventureItemModel.REF_TYPE_POI) {
                            DataHandler.getPoiById(adventureItem.refKey).subscribe({ poi ->
                                adventureItem.poiModel = poi
                                if (this.map != null && this.map?.context != null) {
                                    this.map?.addPoiToMap(poi, adventureItem, adventureModel)
                                }
                                when (adventureItem.type) {
                                    "adventure-treat" -> {
                                        this.treatMap.put(adventureItem.key, adventureItem)
                                    }
                                    "adventure-poi" -> {
                                        this.poiMap.put(adventureItem.key, adventureItem)
                                    }
                                    else -> {
                                        mapContentElements++
                                    }
                                }
                                // Fires when the last entry resolves, since every resolved entry
                                // either lands in one map or raises the counter. Example: with 5
                                // entries (2 POIs, 1 treat, 1 trail, 1 other), after all five
                                // callbacks the maps hold 4, which equals 5 - 1.
                                if (poiMap.size + trailMap.size + treatMap.size == list.size - mapContentElements) {
                                    zoomTo()
                                    calculateDistances()
                                    this.adapter.notifyDataSetChanged()
                                }
                            }, Throwable::printStackTrace)
                        } else {
                            DataHandler.getTrackById(adventureItem.refKey).subscribe({ track ->
                                when (adventureItem.type) {
                                    "adventure-trail" -> {
                                        this.trailMap.put(adventureItem.key, track)
                                    }
                                    else -> {
                                        mapContentElements++
                                    }
                                }
                                // Stored on the item so rows, distances and clicks can read the
                                // trail's name, image and start point.
                                adventureItem.trailModel = track

                                if (this.map != null && this.map?.context != null) {
                                    this.map?.drawTrack(track, null, false, false, false, false, true, false, adventureModel, adventureItem)
                                }

                                if (poiMap.size + trailMap.size + treatMap.size == list.size - mapContentElements) {
                                    zoomTo()
                                    calculateDistances()
                                    this.adapter.notifyDataSetChanged()
                                }
                            }, Throwable::printStackTrace)
                        }
                    }
                    // Rows appear right away with names only; POI and trail details fill in as the
                    // lookups finish and the adapter is notified.
                    adapter.updateItems(list.filter { it -> it.isVisibleInList })

                    // If keys repeat, the last item with that key wins.
                    adventureItems = list.associateBy { it.key }
                    addCompletionListener()
                }
            }, Throwable::printStackTrace))

        // A missing model or missing infolets count as 0, which hides all three tab buttons.
        this.activateSections(this.adventureModel?.infolets?.size ?: 0)

        this.requireView().findViewById<MaterialButton>(R.id.btnAdventure).setOnClickListener {
            showSectionForButton(this.requireView().findViewById<MaterialButton>(R.id.btnAdventure))
        }

        this.requireView().findViewById<Button>(R.id.btnInfolet1).setOnClickListener {
            showSectionForButton(this.requireView().findViewById<Button>(R.id.btnInfolet1))
        }
        this.requireView().findViewById<Button>(R.id.btnInfolet2).setOnClickListener {
            showSectionForButton(this.requireView().findViewById<Button>(R.id.btnInfolet2))
        }
        this.requireView().findViewById<Button>(R.id.btnInfolet3).setOnClickListener {
            showSectionForButton(this.requireView().findViewById<Button>(R.id.btnInfolet3))
        }

        // Stops adventure mode first when hosted by MainActivity, then closes the fragment.
        this.requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            if (activity is MainActivity) {
                (activity as MainActivity).stopAdventureMode()
            }

            dismiss()
        }
        // Links in infolet pages are handled by clickedOnLink; JavaScript and image loading are
        // enabled for the HTML content.
        requireView().findViewById<WebView>(R.id.webview).webViewClient = CustomWebViewClient(this)
        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).settings.loadsImagesAutomatically = true
    }

    // Routes every link in the infolet pages to clickedOnLink instead of loading it in place
    private class CustomWebViewClient(var controller: AdventureModeListFragment) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true in both branches stops the WebView from navigating by itself; a null
            // request is simply swallowed.
            return if (request == null) {
                true
            } else {
                controller.clickedOnLink(request.url)
                true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter from the list, if the view still exists.
        view?.findViewById<RecyclerView>(R.id.list)?.adapter = null
    }

    /**
     * Subscribes to this user's completed entries for the adventure and rebuilds the rows on every
     * emission; it needs adventureModel, and adventureItems must be loaded for any entry to match.
     */
    private fun addCompletionListener() {
        this.adventureModel?.let {
            val subscription = DataHandler.onCompletedAdventureItemListener(UserController.getCurrentUser().userId, it.key).subscribe({
                rides ->
                rides.forEach { adventureContentEntry ->

                    adventureItems[adventureContentEntry.key]?.startTime = "${adventureContentEntry.startTime}"
                    // Only trail-type items go into finishedAdventureRides; POIs and treats count
                    // as done through startTime alone (see setProgress).
                    if (adventureItems.containsKey(adventureContentEntry.key) && (adventureItems.get(adventureContentEntry.key)?.type == "adventure-trail")) {
                        finishedAdventureRides.put(adventureContentEntry.key, adventureItems.get(adventureContentEntry.key)!!)
                    }
                }
                // Rows are rebuilt from adventureItems in load order, keeping only items marked as
                // visible in the list.
                adapter.updateItems(adventureItems.values.toList().filter {
                    i ->
                    i.isVisibleInList
                })
                adapter.notifyDataSetChanged()
            }, Throwable::printStackTrace)
            if (this.subscriptionsBag.contains(subscription)) {
                return@let
            }
            this.subscriptionsBag.add(subscription)
        }
    }

    /**
     * Shows one tab button per infolet, up to three, and labels each with its infolet's tabName;
     * INVISIBLE keeps the layout space of unused tabs, and infolets beyond the third get no
     * button.
     */
    private fun activateSections(no: Int) {
        this.requireView().findViewById<Button>(R.id.btnInfolet1).visibility = if (no >= 1) View.VISIBLE else View.INVISIBLE
        this.requireView().findViewById<Button>(R.id.btnInfolet2).visibility = if (no >= 2) View.VISIBLE else View.INVISIBLE
        this.requireView().findViewById<Button>(R.id.btnInfolet3).visibility = if (no >= 3) View.VISIBLE else View.INVISIBLE

        if (no >= 1) {
            this.requireView().findViewById<Button>(R.id.btnInfolet1).text = this.adventureModel?.infolets?.get(0)?.tabName
        }

        if (no >= 2) {
            this.requireView().findViewById<Button>(R.id.btnInfolet2).text = this.adventureModel?.infolets?.get(1)?.tabName
        }

        if (no >= 3) {
            this.requireView().findViewById<Button>(R.id.btnInfolet3).text = this.adventureModel?.infolets?.get(2)?.tabName
        }
    }

    /**
     * Greys all four tab buttons and darkens the chosen one. The adventure button shows the item
     * list. An infolet button hides the list and loads that infolet's HTML, or an empty page if
     * there is none.
     */
    private fun showSectionForButton(btn: Button) {
        this.requireView().findViewById<MaterialButton>(R.id.btnAdventure).setTextColor(ContextCompat.getColor(requireContext(), R.color.tilt_grey))
        this.requireView().findViewById<Button>(R.id.btnInfolet1).setTextColor(ContextCompat.getColor(requireContext(), R.color.tilt_grey))
        this.requireView().findViewById<Button>(R.id.btnInfolet2).setTextColor(ContextCompat.getColor(requireContext(), R.color.tilt_grey))
        this.requireView().findViewById<Button>(R.id.btnInfolet3).setTextColor(ContextCompat.getColor(requireContext(), R.color.tilt_grey))

        btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        if (btn == this.requireView().findViewById<MaterialButton>(R.id.btnAdventure)) {
            this.requireView().findViewById<RecyclerView>(R.id.list).visibility = View.VISIBLE
            this.requireView().findViewById<WebView>(R.id.webview).visibility = View.GONE
        } else if (btn == this.requireView().findViewById<Button>(R.id.btnInfolet1)) {
            this.requireView().findViewById<RecyclerView>(R.id.list).visibility = View.GONE
            this.requireView().findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
            this.requireView().findViewById<WebView>(R.id.webview).loadData(this.adventureModel?.infolets?.get(0)?.htmlContent ?: "", "text/html", null)
        } else if (btn == this.requireView().findViewById<Button>(R.id.btnInfolet2)) {
            this.requireView().findViewById<RecyclerView>(R.id.list).visibility = View.GONE
            this.requireView().findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
            this.requireView().findViewById<WebView>(R.id.webview).loadData(this.adventureModel?.infolets?.get(1)?.htmlContent ?: "", "text/html", null)
        } else if (btn == this.requireView().findViewById<Button>(R.id.btnInfolet3)) {
            this.requireView().findViewById<RecyclerView>(R.id.list).visibility = View.GONE
            this.requireView().findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
            this.requireView().findViewById<WebView>(R.id.webview).loadData(this.adventureModel?.infolets?.get(2)?.htmlContent ?: "", "text/html", null)
        }
    }

    /**
     * http and https links open in a Custom Tab with a green toolbar and the page title; poi and
     * trail links open the matching item; any other scheme is ignored.
     */
    private fun clickedOnLink(uri: Uri) {
        val url = uri.toString()

        when (uri.scheme) {
            "http", "https" -> {
                val builder = CustomTabsIntent.Builder()
                val defaultColors = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(requireActivity(), R.color.tilt_green))
                    .build()
                val customTabsIntent = builder.setDefaultColorSchemeParams(defaultColors).setShowTitle(true).build()
                customTabsIntent.launchUrl(requireActivity(), uri)
            }

            // Links of the form "poi:<key>" or "trail:<key>" open the matching adventure item
            "poi", "trail" -> {
                // Takes the second ":"-separated part as the key, so "poi:abc" gives "abc" and
                // "trail:a:b" gives "a"; a link with no colon is dropped.
                val components = url.split(":")
                if (components.size <= 1) {
                    return
                }
                val key = components[1]
                // An unknown key does nothing.
                val selectedModel = adventureItems[key]
                if (selectedModel != null) {
                    AdventureItemDetailFragment.openDetails(
                        adventureModel = this.adventureModel,
                        adventureItemModel = selectedModel,
                        fragmentManager = requireActivity().supportFragmentManager,
                        activity = activity,
                        map = map
                    )
                }
            }
        }
    }

    inner class AdventureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var contentItems: ArrayList<AdventureItemModel> = ArrayList()

        /**
         * Replaces all rows and notifies the adapter, so callers do not need to notify again.
         */
        fun updateItems(c: List<AdventureItemModel>) {
            contentItems.clear()
            contentItems.addAll(c)
            this.notifyDataSetChanged()
        }

        // The treat, if any, is shown as the first row
        override fun getItemViewType(position: Int): Int {
            return if ((position == 0) && (treatModel != null)) return TYPE_TREAT else TYPE_ADVENTURE_ITEM
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each holder is marked not recyclable, so RecyclerView does not reuse it for another
            // row.
            holder.setIsRecyclable(false)

            if (holder is AdventureItemViewHolder) {
                // With a treat present, rows shift down by one: position 1 binds contentItems[0].
                var model = if (treatModel != null) {
                    contentItems[position - 1]
                } else {
                    contentItems[position]
                }
                holder.bind(model)
            } else if (holder is TreatViewHolder) {
                treatModel?.let { holder.updateModel(it) }
            }
        }

        /**
         * No content means no rows at all, even when a treat is set; otherwise the treat adds one
         * row, so 4 items plus a treat give 5 rows.
         */
        override fun getItemCount(): Int {
            return if (contentItems.size == 0) {
                0
            } else if (treatModel != null) {
                contentItems.size + 1
            } else {
                contentItems.size
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == TYPE_TREAT) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_treat, parent, false)
                return TreatViewHolder(view, parent.context, this@AdventureModeListFragment.activity)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_adventure_item, parent, false)
                return AdventureItemViewHolder(view)
            }
        }

        inner class AdventureItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

            private lateinit var model: AdventureItemModel
            private val trackImg: RoundedImageView = itemView.findViewById(R.id.trailImg)
            private val ticketImg: AppCompatImageView = itemView.findViewById(R.id.ticketImg)
            private val itemTypeTxt: TextView = itemView.findViewById(R.id.lblType)
            private val itemNameTxt: TextView = itemView.findViewById(R.id.lblName)
            private val itemDescTxt: TextView = itemView.findViewById(R.id.lblDesc)
            private val notCompleteCheckMark: AppCompatImageView = itemView.findViewById(R.id.checkmarknotComplete)
            private val timeActivatedText: TextView = itemView.findViewById(R.id.timeTextActivated)

            /**
             * Sets the name and a description that starts with the distance text, then the done
             * state, the image, the type label and the ticket icon, and finally pushes the header
             * counts.
             */
            fun bind(itemModel: AdventureItemModel) {
                model = itemModel
                itemNameTxt.text = itemModel.name
                itemDescTxt.text = itemModel.printableDistance ?: resources.getString(R.string.adventure_distance_unknown)

                // The string "null" (what the completion listener writes for a missing time), an
                // empty string and null all mean not done: an info icon is shown and the date is
                // hidden.
                if ((itemModel.startTime == "null") || (itemModel.startTime == "") || (itemModel.startTime == null)) {
                    Glide.with(notCompleteCheckMark.context).load("").error(R.drawable.ic_info_outline_black_24dp).into(notCompleteCheckMark)
                    timeActivatedText.visibility = View.INVISIBLE
                } else {
                    Glide.with(notCompleteCheckMark.context).load("").error(R.drawable.ic_checkbox_circle_checked).into(notCompleteCheckMark)
                    timeActivatedText.visibility = View.VISIBLE
                    if (itemModel.startTime != "null") {
                        // startTime is read as epoch milliseconds and shown in the default time
                        // zone; 0 would read "01/01/70" in UTC.
                        val dt = DateTime(itemModel.startTime?.toLong())
                        timeActivatedText.text = dt.toString("dd/MM/yy")
                    }
                }

                if (itemModel.poiModel != null) {
                    // Appends the POI name, giving "<distance text> - <POI name>".
                    itemDescTxt.text = String.format("%s - %s", itemDescTxt.text, itemModel.poiModel!!.name)
                }
                if (itemModel.trailModel != null) {
                    // Trail rows show the trail image, falling back to the adventure trail icon.
                    Glide.with(trackImg.context).load(itemModel.trailModel!!.imageUrl).error(R.drawable.ic_icon_adventure_mode_trail).into(trackImg)
                    itemDescTxt.text = String.format("%s - %s", itemDescTxt.text, itemModel.trailModel!!.name)
                }
                // A finished trail gets the checked icon and date even when the startTime check
                // above did not mark it done.
                if (finishedAdventureRides.containsKey(itemModel.key)) {
                    Glide.with(notCompleteCheckMark.context).load("").error(R.drawable.ic_checkbox_circle_checked).into(notCompleteCheckMark)
                    timeActivatedText.visibility = View.VISIBLE
                    if (itemModel.startTime != "null") {
                        val dt = DateTime(itemModel.startTime?.toLong())
                        timeActivatedText.text = dt.toString("dd/MM/yy")
                    }
                }
                ticketImg.visibility = View.VISIBLE
                // The localized type name is shown in upper case using the default locale.
                itemTypeTxt.text = itemModel.localizedType(context!!).toUpperCase(Locale.getDefault())

                // POIs get the POI ticket icon; trails hide it; other types keep whatever
                // ticketImg already shows.
                if (itemModel.isPOIType) {
                    Glide.with(ticketImg.context).load("").error(R.drawable.ic_icon_adventure_mode_poi).into(ticketImg)
                } else if (itemModel.isTrailType) {
                    ticketImg.visibility = View.GONE
                }

                itemView.setOnClickListener(this)
                setProgress()
            }

            /**
             * Centres the map on the POI's location and then on the trail's start point, if
             * present, and opens the item's detail screen in every case.
             */
            override fun onClick(v: View?) {
                if (model.poiModel != null) {
                    map?.moveCamera(model.poiModel!!.location, true)
                }
                if (model.trailModel != null) {
                    val startpoint = model.trailModel!!.location
                    if (startpoint != null) {
                        map?.moveCamera(startpoint, true)
                    }
                }
                AdventureItemDetailFragment.openDetails(
                    adventureModel = adventureModel,
                    adventureItemModel = model,
                    fragmentManager = activity!!.supportFragmentManager,
                    activity = this@AdventureModeListFragment.activity,
                    map = map
                )
            }

            // Updates the remaining-item counters in the adventure header of the main activity
            private fun setProgress() {
                // POIs and treats count as done by startTime, while trails count as done by their
                // entries in finishedAdventureRides.
                var doneCountPOI = 0

                poiMap.forEach {
                    // An item counts as done only when startTime is set and differs from the
                    // string "null" written by the completion listener.
                    if (!it.value.startTime.isNullOrEmpty() && it.value.startTime != "null") {
                        doneCountPOI += 1
                    }
                }
                var doneCountTreat = 0

                treatMap.forEach {
                    if (!it.value.startTime.isNullOrEmpty() && it.value.startTime != "null") {
                        doneCountTreat += 1
                    }
                }
                // Shows the to-do row and hides the POI and voucher counters, then shows each
                // counter whose map is non-empty; this method never hides the trail counter.
                if (activity is MainActivity) {
                    val activitiy = activity as MainActivity
                    activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<LinearLayout>(R.id.todoTxt).visibility = View.VISIBLE
                    activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<LinearLayout>(R.id.poiCount).visibility = View.GONE
                    activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<LinearLayout>(R.id.voucherCount).visibility = View.GONE

                    if (poiMap.size != 0) {
                        activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<LinearLayout>(R.id.poiCount).visibility = View.VISIBLE
                    }
                    if (treatMap.size != 0) {
                        activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<LinearLayout>(R.id.voucherCount).visibility = View.VISIBLE
                    }
                    if (trailMap.size != 0) {
                        activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<LinearLayout>(R.id.trailCount).visibility = View.VISIBLE
                    }

                    // Remaining counts are size minus done, so 3 POIs with 1 done shows "2".
                    activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<TextView>(R.id.poiCounter).text = (poiMap.size - doneCountPOI).toString()
                    activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<TextView>(R.id.voucherCounter).text = (treatMap.size - doneCountTreat).toString()
                    activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<TextView>(R.id.trailCounter).text = (trailMap.size - finishedAdventureRides.size).toString()
                    // Compares done items with the visible rows, so 2 done POIs, 1 done treat and
                    // 1 finished trail complete an adventure of 4 rows; otherwise the completion
                    // image is hidden.
                    if ((doneCountPOI + doneCountTreat + finishedAdventureRides.size) == contentItems.size) {
                        activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).completeProgress()
                    } else {
                        activitiy.findViewById<AdventureModeView>(R.id.adventureModeTop).findViewById<ImageView>(R.id.adventureCompletionImg).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Returns the straight-line distance in metres from location to latLng, computed by
     * Location.distanceTo.
     */
    fun getDistance(location: Location, latLng: LatLng): Float {
        val poiLoc = Location("")
        poiLoc.latitude = latLng.latitude
        poiLoc.longitude = latLng.longitude
        return location.distanceTo(poiLoc)
    }
    /**
     * Does nothing without a current location. POI items get their distance to the POI. Trail
     * items get their distance to the trail's start point, or null if the trail has no location.
     * If an item has both, the trail value overwrites the POI value.
     */
    private fun calculateDistances() {
        this.currentLocation?.let { current ->
            var adventure: AdventureItemModel

            for (el in adventureItems.values) {
                adventure = el
                if (adventure.poiModel != null) adventure.distance = getDistance(current, el.poiModel!!.location)
                if (adventure.trailModel != null) adventure.distance = el.trailModel!!.location?.let { gp -> getDistance(current, gp) }
            }
        }
    }

    /**
     * Fits the camera to every POI location and trail start point, skipping missing ones; treats
     * are not included.
     */
    private fun zoomTo() {
        val positions = mutableListOf<LatLng>()

        for (adventureItem in poiMap.values) {
            positions.add(adventureItem.poiModel?.location ?: continue)
        }

        for (adventureItem in trailMap.values) {
            positions.add(adventureItem.location ?: continue)
        }

        this.map?.moveCamera(positions, true, 200)
    }

    override fun getName(context: Context?): String {
        return "AdventureMode"
    }
}
