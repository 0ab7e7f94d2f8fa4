/*
 * Runs a tabbed search screen over tracks (with points of interest), adventures, meetups, riders
 * and groups, all shown in one RecyclerView through the inner SearchAdapter. Each tab's loader
 * cancels the shared searchSubscription and fetches models from DataHandler, ElasticDataHandler or
 * a query bounded by the current location. It pushes them into the adapter's listItems and then
 * runs the adapter's filter, and only the published filteredList is drawn. Location-based loads
 * first take the last known position, set distances in sortByLocation and sort by them before
 * filtering. choosenSearchString carries the active tab between the click listeners, the text
 * watcher and the asynchronous callbacks, and tapping a track row either opens its details or,
 * while SharedVariables.searchFromTrails is set, returns the chosen track as the activity result.
 */
package com.pelrenia.singletracker.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.maps.android.SphericalUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.ElasticDataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.SharedVariables
import com.pelrenia.singletracker.data.models.AdventureModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.ListItem
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.PoiViewModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.data.models.TreatModel
import com.pelrenia.singletracker.data.models.UserProfileModel
import com.pelrenia.singletracker.helpers.CustomLinearLayoutManager
import com.pelrenia.singletracker.helpers.DistanceFormatter
import com.pelrenia.singletracker.helpers.MapHelper
import com.pelrenia.singletracker.viewholders.GroupViewHolder

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

import timber.log.Timber

class SearchActivity : BaseActivity() {
    /**
     * Keys of the users the current user follows. setFollowsSubscription refills it, and binding a
     * rider row reads it to decide whether the following label is shown.
     */
    private val following = ArrayList<String>()
    /**
     * Last known position stored by getTracks. It stays null until the first location arrives, and
     * searchTermChanged passes it as is to the tracks text search.
     */
    private var location: Location? = null
    /**
     * Becomes true once a nearby points-of-interest load completes. From then on getTracks skips
     * the POI query and loads tracks only, so POIs already in the list are not fetched again.
     */
    var poiBool:Boolean = false
    /**
     * Shared by the loaders. Each one unsubscribes the pending value before assigning a new one,
     * so an older query started through this field stops delivering into the adapter.
     */
    var searchSubscription: Subscription? = null
    /**
     * Follow-list subscription. It is kept so a repeated setFollowsSubscription call can cancel a
     * still-running load before starting the next one.
     */
    private var followingSub: Subscription? = null
    /**
     * A single adapter serves every tab. Its listItems and filteredList are the state that all
     * loaders write into, which is why they clear or merge items before filtering.
     */
    private val searchAdapter: SearchActivity.SearchAdapter = SearchAdapter()

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. TYPE_TRACK is declared further down with the value 0, and the codes only
     * need to differ from each other.
     */
    private val TYPE_POI = 1
    private val TYPE_ADVENTURE= 2
    private val TYPE_MEETUP = 3
    private val TYPE_TREAT = 4
    private val TYPE_SHOW_ALL = 5
    private val TYPE_PROFILE = 6
    private val TYPE_GROUP = 7

    /**
     * Tab identifiers stored in choosenSearchString. The text watcher, changeBtns and
     * searchTermChanged all switch on these exact strings.
     */
    val TRACKS_SEARCH = "track"
    val ADVENTURE_SEARCH = "adventure"
    val MEETUP_SEARCH = "meetup"
    val RIDERS_SEARCH = "riders"
    val GROUPS_SEARCH = "groups"

    /**
     * Raw text of the search field as last typed. The adventure, meetup, riders and location-based
     * loaders hand it to the adapter filter, while the text searches in searchTermChanged filter
     * with an empty pattern.
     */
    var filterPattern = ""
    /**
     * Active tab, starting at tracks. Asynchronous callbacks in getTracks and
     * setFollowsSubscription compare against it, so the click listeners must update it before
     * results come back.
     */
    var choosenSearchString = TRACKS_SEARCH

    /**
     * Keeps two lists: listItems receives everything the loaders deliver, and filteredList is
     * rebuilt from it by getFilter. Only filteredList decides getItemCount, so new items stay
     * hidden until a filter pass publishes them.
     */
    inner class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
        var listItems: ArrayList<ListItem> = ArrayList()
        val filteredList = arrayListOf<ListItem>()
        /**
         * When true, getItemCount reports zero no matter what the lists hold.
         */
        var noTracksFound = false

        /**
         * Empties both lists without notifying the RecyclerView. The next filter pass calls
         * notifyDataSetChanged and brings the screen in line.
         */
        fun clear() {
            filteredList.clear()
            listItems.clear()
        }

        /**
         * A null collection is ignored. Each element goes through addItem, so an item equal to one
         * already held replaces it instead of being appended.
         */
        fun addItems(items: Collection<ListItem>?) {
            items?: return
            for(listItem in items){
                addItem(listItem)
            }
        }

        /**
         * Equality follows ListItem's equals. An item equal to one already held replaces it at the
         * same index, which keeps the list order; any other item is appended. For example, if a
         * track delivered again by a second getTracks call compares equal, its existing row is
         * refreshed and no second row appears.
         */
        fun addItem(item: ListItem) {
            if (listItems.contains(item))
                listItems[listItems.indexOf(item)] = item
            else
                listItems.add(item)
        }

        /**
         * Removes the first equal item, and a null or absent item leaves the list unchanged. Only
         * listItems changes here, so the row disappears after the next filter pass.
         */
        fun removeItem(item: ListItem?){
            if(listItems.contains(item)){
                listItems.removeAt(listItems.indexOf(item))
            }
        }

        /**
         * Inflates one layout per view type. Any code not listed, including TYPE_SHOW_ALL and
         * TYPE_TREAT, falls through to the show-all footer layout and its holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when {
                viewType == TYPE_TRACK -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.track_list_item, parent, false)
                    return TrackRecyclerViewHolder(view)
                }
                viewType == TYPE_POI -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.poi_list_item, parent, false)
                    return PoiViewHolder(view)
                }
                viewType == TYPE_ADVENTURE -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.adventure_list_item, parent, false)
                    return AdventureViewHolder(view)
                }
                viewType == TYPE_MEETUP -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_meetup, parent, false)
                    return MeetupViewHolder(view)
                }
                viewType == TYPE_PROFILE -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_list_item, parent, false)
                    return ProfileViewHolder(view)
                }
                viewType == TYPE_GROUP -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_group_list_item,
                        parent, false)
                    return GroupViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.track_list_show_all, parent, false)
                    return ShowAllViewHolder(view)
                }
            }
        }

        /**
         * Maps the model class found at the position to a view type. A null model, which getModel
         * returns past the end of listItems, yields TYPE_SHOW_ALL.
         */
        override fun getItemViewType(position: Int): Int {
            val item = getModel(position)
            return when (item) {
                is TrailModel -> TYPE_TRACK
                is PoiViewModel -> TYPE_POI
                is AdventureModel -> TYPE_ADVENTURE
                is MeetupModel -> TYPE_MEETUP
                is TreatModel -> TYPE_TREAT
                is UserProfileModel -> TYPE_PROFILE
                is GroupModel -> TYPE_GROUP

                else -> TYPE_SHOW_ALL
            }
        }

        /**
         * Binds each row by its type. Every branch casts both the holder and the model, which
         * relies on getItemViewType and getModel reading the same list for the same position.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)

            if (viewType == TYPE_TRACK) {
                viewHolder as SearchActivity.TrackRecyclerViewHolder
                val model = getModel(position) as TrailModel?

                viewHolder.imageView?.context?.let {
                    Glide.with(it).load(model!!.imageUrl).into(viewHolder.imageView!!)
                }
                viewHolder.trail = model
                viewHolder.name?.text = model?.name
                // The status label is hidden first, so the condition below always holds and every
                // bind starts a fresh rating lookup. onViewRecycled cancels that lookup when the
                // holder is reused.
                viewHolder.status?.visibility = INVISIBLE
                model?.name?.let {
                    viewHolder.iconLabel?.text = it.substring(0, 1)
                }
                //adapt track color to iconlabel
                val trackColor = MapHelper.getTrackColor(model)
                viewHolder.iconLabel?.setTextColor(trackColor)
                viewHolder.iconLabel?.background?.also{ DrawableCompat.setTint(it, trackColor)}


                viewHolder.ratingStatusValue?.visibility = INVISIBLE
                viewHolder.ratingStatusTime?.visibility = INVISIBLE
                if(viewHolder.status?.visibility != VISIBLE) {
                    // The newest status of the track picks the icon: 1 shows green happy, 2 yellow
                    // neutral and 3 red sad. A null result keeps both indicators hidden, and any
                    // other status value shows them without changing the images the holder already
                    // had.
                    viewHolder.ratingSubscription = DataHandler.getNewestTrackListStatus(model?.key)
                        .subscribe({
                            it ?: return@subscribe

                            viewHolder.ratingStatusValue?.visibility = VISIBLE
                            viewHolder.ratingStatusTime?.visibility = VISIBLE

                            if (it.status == 1) {
                                viewHolder.ratingStatusValue?.setBackgroundResource(R.drawable.rating_background_green)
                                viewHolder.ratingStatusValue?.setImageResource(R.drawable.ic_emoticon_happy)
                            } else if (it.status == 2) {
                                viewHolder.ratingStatusValue?.setBackgroundResource(R.drawable.rating_background_yellow)
                                viewHolder.ratingStatusValue?.setImageResource(R.drawable.ic_emoticon_neutral)
                            } else if (it.status == 3) {
                                viewHolder.ratingStatusValue?.setBackgroundResource(R.drawable.rating_background_red)
                                viewHolder.ratingStatusValue?.setImageResource(R.drawable.ic_emoticon_sad)
                            }

                            // Relative age of the status at second resolution. For example, a
                            // timestamp 90 seconds old is shown as "1 minute ago".
                            viewHolder.ratingStatusTime?.text = DateUtils.getRelativeTimeSpanString(
                                it.timestamp,
                                System.currentTimeMillis(),
                                DateUtils.SECOND_IN_MILLIS
                            )
                        }, LogAction())
                }

                // nearestStartPoint is filled in by sortByLocation, and the formatted distance is
                // placed after "Start ". Tracks without one get an empty distance text.
                model?.nearestStartPoint?.let {
                    viewHolder.distance?.text =
                        String.format("Start %s", DistanceFormatter.formatDist(it.distance))
                    viewHolder.distance?.visibility = VISIBLE
                } ?: run {
                    viewHolder.distance?.text = ""
                }

                // An average rating of 0 is treated as unrated and hides the bar, as does a null
                // average.
                if (model?.avgRating != null && model.avgRating != 0.0f) {
                    viewHolder.ratingBar?.rating = model!!.avgRating
                    viewHolder.ratingBar?.visibility = VISIBLE
                } else {
                    viewHolder.ratingBar?.visibility = INVISIBLE
                }
            } else if (viewType == TYPE_POI) {
                viewHolder as SearchActivity.PoiViewHolder
                val model = getModel(position) as PoiViewModel?

                viewHolder.poiViewModel = model
                viewHolder.nameTextView?.text = model!!.name
                viewHolder.poiTypeImageView?.context?.let {
                    Glide.with(it).load(model!!.iconUrl)
                        .into(viewHolder.poiTypeImageView!!)
                }
                // The distance is set by sortByLocation. A distance of exactly 0 hides the label,
                // which covers POIs that have not been measured yet.
                if(model!!.distance != 0f) {
                    viewHolder.distanceTxt?.text =
                        String.format("Start %s", DistanceFormatter.formatDist(model!!.distance))
                    viewHolder.distanceTxt?.visibility = VISIBLE
                }else
                    viewHolder.distanceTxt?.visibility = INVISIBLE
            } else if (viewType == TYPE_ADVENTURE) {
                val model = getModel(position) as AdventureModel?

                viewHolder as AdventureViewHolder

                viewHolder.adventureModel = model
                viewHolder.nameTextView?.text = model!!.getName()

                // tintColor must be a string Color.parseColor accepts, such as "#RRGGBB". Any
                // other value throws IllegalArgumentException during binding.
                val color = Color.parseColor(model!!.tintColor)

                // The drawables are mutated before tinting so the tint stays on this row and does
                // not carry over to other views that share the same drawable state.
                var adventureIconDrawable:Drawable? = null
                viewHolder.adventureIconImageView?.let{
                    adventureIconDrawable = it.getDrawable()?.mutate()
                }
                var needleDrawable:Drawable? = null
                viewHolder.needleImageView?.let{
                    needleDrawable = it.getDrawable()?.mutate()
                }

                // The drawables are tinted only when both exist. Both are then set back, and a
                // null drawable leaves its image view empty.
                if(adventureIconDrawable != null && needleDrawable != null) {
                    DrawableCompat.setTint(adventureIconDrawable!!, color)
                    DrawableCompat.setTint(needleDrawable!!, color)
                }

                viewHolder.activatedAdventureText?.setTextColor(color)
                viewHolder.activatedAdventureText?.setShadowLayer(8f, 0f, 0f, color)
                viewHolder.activatedAdventureText?.visibility = View.GONE

                viewHolder.adventureIconImageView?.setImageDrawable(adventureIconDrawable)
                viewHolder.needleImageView?.setImageDrawable(needleDrawable)

            } else if (viewType == TYPE_MEETUP) {
                val model = getModel(position) as MeetupModel?

                viewHolder as MeetupViewHolder

                viewHolder.meetupModel = model
                // Trail-building meetups get the trail-work overlay, icon and title format, and
                // all other meetups get the rider versions. The title line is set only when the
                // meetup has a date.
                val isTW = model!!.type == MeetupModel.TYPE_TRAILBUILDER
                val color = Color.parseColor(model!!.tintColor)
                viewHolder.trackOverlayColor?.
                    setImageDrawable(ColorDrawable(color))

                if(isTW) {
                    viewHolder.trackOverlay?.
                        setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.context,
                            R.drawable.ic_meetup_trailwork_overlay))
                    viewHolder.imgIcon?.
                        setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.context,
                            R.drawable.ic_list_meetup_trail_work))
                    model.getDate()?.let{
                        viewHolder.lblMeetup?.text = String.format(resources.getString(R.string.meetup_trailwork_list_title),
                            model.getFormattedDateString(null, this@SearchActivity))
                    }
                }else {
                    viewHolder.trackOverlay?.
                        setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.context,
                            R.drawable.ic_meetup_riders_overlay))
                    viewHolder.imgIcon?.
                        setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.context,
                            R.drawable.ic_list_meetup))
                    model.getDate()?.let{
                        viewHolder.lblMeetup?.text = String.format(resources.getString(R.string.meetup_list_title),
                            model.getFormattedDateString(null, this@SearchActivity))
                    }
                }

                viewHolder.lblName?.text = model.name

                // A recycled holder may still be waiting on the previous row's track. Cancelling
                // that request keeps the old track's name and image from landing on this row.
                viewHolder.trackSubscription?.unsubscribe()
                // A null or empty trackId counts as no linked track. In that case the label is
                // hidden, the image cleared and the color overlay made fully opaque.
                if (model!!.trackId != null && model!!.trackId != "") {
                    // Records whether onNext ran, so the completion handler can hide the label
                    // when the stream completes without a track.
                    var trail: TrailModel? = null
                    val trackObserver = model!!.getTrackObserver()
                    viewHolder.trackSubscription = trackObserver!!.subscribe({ track ->
                        trail = track
                        viewHolder.lblTrack?.visibility = VISIBLE
                        // For example, a track named "Ridge Run" is shown as "@RIDGE RUN". The
                        // color overlay then drops to 60% opacity so the loaded track image shows
                        // through it.
                        viewHolder.lblTrack?.text = ("@" + track.name).toUpperCase()

                        viewHolder.trackImg?.context?.let {
                            Glide.with(it).load(track.imageUrl)
                                .into(viewHolder.trackImg!!)
                        }

                        viewHolder.trackOverlayColor?.alpha = .6f
                    }, { throwable ->
                        Timber.e(throwable)
                        viewHolder.lblTrack?.visibility = GONE
                        viewHolder.trackImg?.setImageDrawable(null)
                        viewHolder.trackOverlayColor?.alpha = 1f
                    }, {
                        if (trail == null) {
                            viewHolder.lblTrack?.visibility = GONE
                        }
                    })
                } else {
                    viewHolder.lblTrack?.visibility = GONE
                    viewHolder.trackImg?.setImageDrawable(null)
                    viewHolder.trackOverlayColor?.alpha = 1f
                }

                // The icon chosen in the branch above is mutated and tinted with the meetup color.
                // Mutating first keeps the shared resource untinted for other rows.
                viewHolder.imgIcon?.let{
                    var iconDrawable:Drawable? = null
                    it.getDrawable()?.let{
                        iconDrawable = it.mutate()
                    }

                    if(iconDrawable != null){
                        DrawableCompat.setTint(iconDrawable!!, color)
                        viewHolder.imgIcon?.setImageDrawable(iconDrawable)
                    }
                }

            } else if (viewType == TYPE_PROFILE) {
                val model = getModel(position) as UserProfileModel?

                viewHolder as ProfileViewHolder
                viewHolder.user = model

                Glide.with(viewHolder.itemView)
                    .load(model?.userPicture)
                    .circleCrop()
                    .into(viewHolder.img!!)

                viewHolder.name!!.text = model?.name

                // The following label appears only for users whose key is in following.
                // setFollowsSubscription redraws the list while the riders tab is showing, so the
                // label follows changes to that list.
                if(following.contains(model?.key))
                    viewHolder.following!!.visibility = VISIBLE
                else
                    viewHolder.following!!.visibility = GONE

            }  else if (viewType == TYPE_SHOW_ALL) {
                viewHolder as SearchActivity.ShowAllViewHolder

                // With at least two loaded items the footer shows the end-of-list text; otherwise
                // it is only made visible.
                if (listItems.size >= 2) {
                    viewHolder.title?.setText(R.string.list_end_of_items)
                }else {
                    viewHolder.itemView.visibility = VISIBLE
                }
            } else if(viewType == TYPE_GROUP){
                viewHolder as GroupViewHolder
                // Group rows hand all of their binding to GroupViewHolder.bind.
                viewHolder.bind(getModel(position) as GroupModel)
            }

        }

        /**
         * Stops the image request and the rating lookup of a recycled track row. Without this, a
         * late result could write into a holder that already shows another track.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)

            if(holder is SearchActivity.TrackRecyclerViewHolder){
                holder.imageView?.context?.let{
                    Glide.with(it)
                        .clear(holder.imageView!!)
                }

                holder.ratingSubscription?.also{ it.unsubscribe() }
            }
        }

        /**
         * Uses the model's itemId, or 0 when the position has no model.
         */
        override fun getItemId(position: Int): Long {
            val model = getModel(position)

            return if(model == null) 0.toLong() else model!!.itemId
        }

        /**
         * Reads filteredList whenever it is non-empty. Only when it is empty does it fall back to
         * listItems, returning null for positions past the end.
         */
        private fun getModel(position: Int): ListItem? {
            if ( filteredList.size > 0) {
                return filteredList[position]
            } else if (listItems.size > position) {
                return listItems[position]
            }
            return null
        }

        /**
         * Counts only filteredList. Between clear() and the next published filter, the list
         * therefore shows no rows at all.
         */
        override fun getItemCount(): Int {
            return if (noTracksFound) 0 else filteredList.size
        }

        // Matches the loaded items by name against the pattern and shows the matches
        override fun getFilter(): Filter = object : Filter() {
            // Runs on the filter's worker thread, so it iterates a copy of listItems instead of
            // the live list. The pattern is trimmed and lowercased: " Ridge " becomes "ridge",
            // which matches "Upper Ridge Trail". An empty pattern keeps everything, and items
            // without a name here, such as groups, always pass.
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val pattern = constraint?.toString()?.trim()?.toLowerCase() ?: ""
                val matches = ArrayList<ListItem>()
                for (listItem in ArrayList(listItems)) {
                    val name = when (listItem) {
                        is TrailModel -> listItem.name
                        is PoiViewModel -> listItem.name
                        is AdventureModel -> listItem.getName()
                        is MeetupModel -> listItem.name
                        is UserProfileModel -> listItem.name
                        else -> null
                    }
                    if (pattern.isEmpty() || name == null || name.toLowerCase().contains(pattern)) {
                        matches.add(listItem)
                    }
                }
                val results = FilterResults()
                results.values = matches
                results.count = matches.size
                return results
            }

            // Runs on the main thread. It replaces filteredList with the matches and redraws every
            // row, and a null result leaves filteredList empty.
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                filteredList.clear()
                @Suppress("UNCHECKED_CAST")
                (results?.values as? List<ListItem>)?.let { filteredList.addAll(it) }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Value 0. The adapter reads it only inside its methods, which run after the activity is
     * constructed, so placing it below the adapter has no effect.
     */
    private var TYPE_TRACK:Int = 0

    /**
     * The order of steps matters here. The adapter is attached and the listeners are set, and then
     * the trails card click starts a text search for the current field text. getTracks then
     * cancels that pending search and loads the tracks and POIs near the last known location.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)
        val layoutManager = CustomLinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.searchRecyclerView).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.searchRecyclerView).setAdapter(searchAdapter)

        setClickListeners()

        findViewById<MaterialCardView>(R.id.trails_card).callOnClick()
        getTracks(null)

        // When the screen is opened to pick a track, the search field takes focus right away.
        if(SharedVariables.searchFromTrails){
            findViewById<TextInputEditText>(R.id.searchFieldEditTxt).requestFocus()
        }

        findViewById<TextInputEditText>(R.id.searchFieldEditTxt).
            addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Every change scrolls to the top and stores the text. Tracks, riders and groups
                // search again on any change, but meetups and adventures only when characters were
                // inserted. count is 0 for pure deletions, so erasing text keeps the last results.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager?.scrollToPosition(0)
                    filterPattern = s.toString()
                    when(choosenSearchString){
                        TRACKS_SEARCH,
                        RIDERS_SEARCH,
                        GROUPS_SEARCH ->{
                            searchTermChanged(s.toString())
                        }
                        MEETUP_SEARCH -> {
                            if(count != 0) getMeetups(s.toString())
                        }
                        ADVENTURE_SEARCH -> {
                            if(count != 0) getAdventures(s.toString())
                        }
                    }
                }
            })

        // Loads the followed users once at start; onResume reloads them while the riders tab is
        // active.
        setFollowsSubscription()

        // The "groups" or "profiles" extras switch to those tabs after the initial tracks load has
        // already been started.
        if (intent.hasExtra("groups")) {
            findViewById<MaterialCardView>(R.id.groups_card).callOnClick()
        }else if (intent.hasExtra("profiles")) {
            findViewById<MaterialCardView>(R.id.riders_card).callOnClick()
        }


    }

    /**
     * Reloads the follow list on return so the rider rows match the current follows.
     */
    override fun onResume() {
        super.onResume()
        if (choosenSearchString == RIDERS_SEARCH) {
            setFollowsSubscription()
        }
    }

    /**
     * Clears the pick-a-track flag so later searches open track details instead of returning a
     * result.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SharedVariables.searchFromTrails = false
    }

    /**
     * Cancels a still-active previous subscription before starting a new one. toList collects all
     * followed users into one list, and the key list is rebuilt from it. Rows are redrawn only
     * while the riders tab shows, and the subscription goes into unSubOnStopBag.
     */
    fun setFollowsSubscription(){
        followingSub?.let{
            if(!it.isUnsubscribed) {
                followingSub?.unsubscribe()
                followingSub = null
            }
        }

        followingSub = DataHandler.getUserFollowed(UserController.getCurrentUser().userId).toList()
            .subscribe{

                following.clear()
                for(user in it){
                    following.add(user.key)
                }

                if(choosenSearchString == RIDERS_SEARCH) {
                    searchAdapter.notifyDataSetChanged()
                }
            }
        unSubOnStopBag.add(followingSub)
    }

    /**
     * Runs the text search for the tracks, riders or groups tab; meetups and adventures use their
     * own loaders and have no branch here. It first hides the no-result text, shows the progress
     * bar and cancels the pending search.
     */
    fun searchTermChanged(searchTerm: String){
        findViewById<TextView>(R.id.noResultTxt).visibility = GONE

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = VISIBLE

        this.searchSubscription?.also {
            if (!it.isUnsubscribed) {
                searchSubscription?.unsubscribe()
                searchSubscription = null
            }
        }

        when(choosenSearchString){
            RIDERS_SEARCH -> {
                // Each emission replaces the whole list. On completion the filter runs with an
                // empty pattern so every returned profile shows, and a result of zero rows reveals
                // the no-result text.
                searchSubscription = ElasticDataHandler.get().getProfiles(searchTerm)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                        searchAdapter.filter.filter("") { count ->
                            if(count == 0)
                            {
                                findViewById<TextView>(R.id.noResultTxt).visibility =
                                    VISIBLE
                            }
                        }
                    }
                    .subscribe({
                        searchAdapter.clear()
                        searchAdapter.addItems(it)
                    }, LogAction())
            }
            TRACKS_SEARCH ->{
                // location is still null when no position has arrived from getTracks yet. The
                // result handling is the same as for riders.
                searchSubscription = ElasticDataHandler.get().getTrails(searchTerm, location)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                        searchAdapter.filter.filter("") { count ->
                            if(count == 0)
                            {
                                findViewById<TextView>(R.id.noResultTxt).visibility =
                                    VISIBLE
                            }
                        }
                    }
                    .subscribe({
                        searchAdapter.clear()
                        searchAdapter.addItems(it)
                    }, LogAction())
            }
            // A non-empty term queries the search index. An empty term loads groups from
            // DataHandler without a scheduler; there each emission replaces the list and hides the
            // progress bar, and no no-result text is shown.
            GROUPS_SEARCH ->{
                if(searchTerm.isNotEmpty()) {
                    searchSubscription = ElasticDataHandler.get().getGroups(searchTerm)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted {
                            findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                            searchAdapter.filter.filter("") { count ->
                                if (count == 0) {
                                    findViewById<TextView>(R.id.noResultTxt).visibility =
                                        VISIBLE
                                }
                            }
                        }
                        .subscribe(
                            {
                                searchAdapter.clear()
                                searchAdapter.addItems(it)
                            }, LogAction()
                        )
                }else{
                    searchSubscription = DataHandler.getGroups()
                        .subscribe(
                            {
                                findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                                searchAdapter.clear()
                                searchAdapter.addItems(it)
                                searchAdapter.filter.filter("")
                            }, LogAction()
                        )
                }
            }

        }
        unSubOnStopBag.add(searchSubscription)
    }

    /**
     * In each tab card, changeBtns must run before choosenSearchString changes, because it whitens
     * the card of the tab being left. The new card is then tinted and its data loaded.
     */
    fun setClickListeners() {

        findViewById<MaterialCardView>(R.id.trails_card).setOnClickListener {
            changeBtns()
            choosenSearchString = TRACKS_SEARCH
            it.backgroundTintList = ContextCompat.getColorStateList(this, R.color.menuTxtWhite)

            searchTermChanged(findViewById<TextInputEditText>(R.id.searchFieldEditTxt).text.toString())
        }

        findViewById<MaterialCardView>(R.id.adventures_card).setOnClickListener {
            // getAdventures and getMeetups with null clear the list at once, so the immediate
            // filter pass shows nothing. The loader filters again with the same text when its
            // results complete.
            getAdventures(null)
            changeBtns()
            choosenSearchString = ADVENTURE_SEARCH
            it.backgroundTintList = ContextCompat.getColorStateList(this, R.color.menuTxtWhite)
            searchAdapter.filter.filter(filterPattern)
        }

        findViewById<MaterialCardView>(R.id.meetups_card).setOnClickListener {
            getMeetups(null)
            changeBtns()
            choosenSearchString = MEETUP_SEARCH
            it.backgroundTintList = ContextCompat.getColorStateList(this, R.color.menuTxtWhite)
            searchAdapter.filter.filter(filterPattern)
        }

        findViewById<MaterialCardView>(R.id.riders_card).setOnClickListener {
            changeBtns()
            choosenSearchString = RIDERS_SEARCH
            it.backgroundTintList = ContextCompat.getColorStateList(this, R.color.menuTxtWhite)
            // Starts a text search for the field's text and also filters the current list at once.
            // When the search completes it filters again with an empty pattern.
            searchTermChanged(findViewById<TextInputEditText>(R.id.searchFieldEditTxt).text.toString())
            searchAdapter.filter.filter(filterPattern)
        }

        findViewById<MaterialCardView>(R.id.groups_card).setOnClickListener {
            changeBtns()
            choosenSearchString = GROUPS_SEARCH
            it.backgroundTintList = ContextCompat.getColorStateList(this, R.color.menuTxtWhite)
            searchTermChanged(findViewById<TextInputEditText>(R.id.searchFieldEditTxt).text.toString())
        }
    }

    /**
     * Turns only the card of the current tab back to white. Callers run it before switching tabs.
     */
    fun changeBtns() {
        when(choosenSearchString){
            TRACKS_SEARCH ->{
                findViewById<MaterialCardView>(R.id.trails_card).backgroundTintList =
                    (ContextCompat.getColorStateList(this, R.color.white))

            }
            MEETUP_SEARCH -> findViewById<MaterialCardView>(R.id.meetups_card).backgroundTintList =
                (ContextCompat.getColorStateList(this, R.color.white))
            ADVENTURE_SEARCH -> findViewById<MaterialCardView>(R.id.adventures_card).backgroundTintList =
                (ContextCompat.getColorStateList(this, R.color.white))
            RIDERS_SEARCH ->   findViewById<MaterialCardView>(R.id.riders_card).backgroundTintList =
                (ContextCompat.getColorStateList(this, R.color.white))
            GROUPS_SEARCH -> findViewById<MaterialCardView>(R.id.groups_card).backgroundTintList =
                (ContextCompat.getColorStateList(this, R.color.white))

        }
    }


    /**
     * Shows progress and cancels the pending search, then waits for the last known location. The
     * list is not cleared here, so tracks and POIs merge into it through addItem.
     */
    fun getTracks(text: String?) {
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = VISIBLE

        this.searchSubscription?.also {
            if (!it.isUnsubscribed) {
                searchSubscription?.unsubscribe()
                searchSubscription = null
            }
        }

        GPSController.getLastKnownLocation(this).subscribe({
            location = it
            // A fix that arrives after the user left the tracks tab loads nothing.
            if (choosenSearchString != TRACKS_SEARCH) return@subscribe
            searchSubscription?.unsubscribe()
            // computeOffset moves 50,000 m on heading 0, which is due north, and the position and
            // that point form the query bounds. From latitude 47.0 the second point lies near
            // 47.45, since one degree of latitude spans about 111 km.
            val northEast = SphericalUtil.computeOffset(LatLng(it.latitude, it.longitude), 50000.0, 0.0)
            searchSubscription = DataHandler.getVisibleTracks(
                LatLng(it.latitude, it.longitude), northEast)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        // Sorting reorders listItems only. The filter has to run afterwards to
                        // rebuild filteredList in the new order, which is why it follows the sort.
                        sortByLocation(LatLng(it.latitude, it.longitude))
                        searchAdapter.filter.filter(filterPattern)
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                    }
                    .subscribe({
                        searchAdapter.addItem(it)
                    }, LogAction())

            unSubOnStopBag.add(searchSubscription)


            // POIs load only until the first POI load completes. Their rows are sorted and
            // filtered with the same steps as the tracks.
            if(!poiBool){
                val sub = DataHandler.getVisiblePois(LatLng(it.latitude, it.longitude), northEast)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        poiBool = true
                        sortByLocation(LatLng(it.latitude, it.longitude))
                        searchAdapter.filter.filter(filterPattern)
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                    }
                    .subscribe({
                        searchAdapter.addItem(it)
                    }, LogAction())

                unSubOnStopBag.add(sub)
            }
        }, LogAction())
    }

    fun getMeetups(text: String?) {
        findViewById<TextView>(R.id.noResultTxt).visibility = GONE

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = VISIBLE

        this.searchSubscription?.also {
            if (!it.isUnsubscribed) {
                searchSubscription?.unsubscribe()
                searchSubscription = null
            }
        }

        // With text, the list is cleared and replaced by matching meetups, which toList() delivers
        // in one batch; an error hides the progress bar and shows the no-result text. Without
        // text, meetups between the current
        // location and the point 50 km north load and are sorted by distance.
        if (text != null) {
            searchAdapter.clear()
            searchSubscription = DataHandler.getMeetups(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .doOnCompleted {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                    searchAdapter.filter.filter(filterPattern) { count ->
                        if(count == 0)
                            findViewById<TextView>(R.id.noResultTxt).visibility =
                                VISIBLE
                    }
                }
                .subscribe({ meetups ->
                    searchAdapter.addItems(meetups)
                }, { throwable ->
                    Timber.e(throwable)
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                    findViewById<TextView>(R.id.noResultTxt).visibility = VISIBLE
                })
            unSubOnStopBag.add(searchSubscription)
        } else {
            searchAdapter.clear()
            // Without text the list is cleared before the location arrives. Meetups then stream in
            // one by one through addItem.
            GPSController.getLastKnownLocation(this).subscribe({
                val northEast = SphericalUtil.computeOffset(LatLng(it.latitude, it.longitude), 50000.0, 0.0)
                searchSubscription = DataHandler.getVisibleMeetups(
                    LatLng(it.latitude, it.longitude), northEast)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                        // Distances are set and the list sorted before the filter runs, so the
                        // published rows come out nearest first.
                        sortByLocation(LatLng(it.latitude, it.longitude))
                        searchAdapter.filter.filter(filterPattern) { count ->
                            if(count == 0)
                                findViewById<TextView>(R.id.noResultTxt).visibility =
                                    VISIBLE
                        }
                    }
                    .subscribe({
                        searchAdapter.addItem(it)
                    }, LogAction())
                unSubOnStopBag.add(searchSubscription)
            }, LogAction())

        }
    }

    /**
     * Loads the track's trail area, then opens TrailAreaActivity with the area and the track as
     * extras. Errors are swallowed by the empty handler.
     */
    private fun openTrailDetails(trailModel: TrailModel) {
        DataHandler.getTrailAreaModel(trailModel.trailAreaKey).subscribe(
                { trailAreaModel ->
                    val intent = Intent(this@SearchActivity, TrailAreaActivity::class.java)
                    intent.putExtra("trailArea", trailAreaModel)
                    intent.putExtra("selectedTrail", trailModel)
                    startActivity(intent)
                }
        ) { }
    }


    /**
     * Same flow as getMeetups, applied to adventures. With text, the list is replaced by one batch
     * of matches. With null text, adventures in the 50 km area north of the last known location
     * load and are sorted by distance.
     */
    fun getAdventures(text: String?) {
        findViewById<TextView>(R.id.noResultTxt).visibility = GONE

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = VISIBLE

        this.searchSubscription?.also {
            if (!it.isUnsubscribed) {
                searchSubscription?.unsubscribe()
                searchSubscription = null
            }
        }

        if (text != null) {
            searchAdapter.clear()
            searchSubscription = DataHandler.getAdventures(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .doOnCompleted {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                    searchAdapter.filter.filter(filterPattern) { count ->
                        if(count == 0)
                            findViewById<TextView>(R.id.noResultTxt).visibility =
                                VISIBLE
                    }
                }
                .subscribe({
                    searchAdapter.addItems(it)
                }, { throwable ->
                    Timber.e(throwable)
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                    findViewById<TextView>(R.id.noResultTxt).visibility = VISIBLE
                })
            unSubOnStopBag.add(searchSubscription)
        } else {
            searchAdapter.clear()
            GPSController.getLastKnownLocation(this).subscribe({
                val northEast = SphericalUtil.computeOffset(LatLng(it.latitude, it.longitude), 50000.0, 0.0)
                searchSubscription = DataHandler.getVisibleAdventures(LatLng(it.latitude, it.longitude), northEast)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
                        sortByLocation(LatLng(it.latitude, it.longitude))
                        searchAdapter.filter.filter(filterPattern) { count ->
                            if(count == 0)
                                findViewById<TextView>(R.id.noResultTxt).visibility = VISIBLE
                        }
                    }
                    .subscribe({
                        // Each adventure is added as it arrives, and a null element throws here.
                        searchAdapter.addItem(it!!)
                    }, LogAction())
                unSubOnStopBag.add(searchSubscription)
            }, LogAction())
        }
    }

    /**
     * Sets distances from latLng on every trail, POI, adventure and meetup in listItems, then
     * sorts them ascending by getDistance. Other item types get no distance here and sort by
     * whatever their getDistance returns.
     */
    fun sortByLocation(latLng: LatLng) {
        val start = Location("")
        start.latitude = latLng.latitude
        start.longitude = latLng.longitude

        for(listItem in searchAdapter.listItems){
            if(listItem is TrailModel) {
                try {
                    // Trails without start points are skipped. Only points whose icon is "start"
                    // are measured, and the closest one becomes nearestStartPoint, which the track
                    // row displays.
                    listItem.startPoints ?: continue

                    val startPoints = listItem!!.startPoints
                    for (startPointModel in startPoints!!.values) {
                        if ("start" == startPointModel.icon) {
                            val end = Location("StartPoint")
                            end.latitude = startPointModel.latitude
                            end.longitude = startPointModel.longitude
                            startPointModel.distance = start.distanceTo(end)
                            val nearest = listItem.nearestStartPoint
                            // The point is replaced when none is set, when it is the same object
                            // whose distance was just refreshed, or when this point is closer. For
                            // example, start points at 1200 m and 800 m leave the 800 m one as
                            // nearest.
                            if (nearest == null || nearest === startPointModel || startPointModel.distance < nearest.distance)
                                listItem.nearestStartPoint = startPointModel
                        }
                    }
                } catch (e: Exception) {
                    // An exception in one trail is logged, and the loop carries on with the
                    // remaining items.
                    Timber.e(e)
                }
            }else if(listItem is PoiViewModel){
                val end = Location("Poi")
                // POI coordinates are forced non-null; a POI without them throws here.
                end.latitude = listItem.latitude!!
                end.longitude = listItem.longitude!!
                listItem.distance = start.distanceTo(end)
            }else if(listItem is AdventureModel){
                val end = Location("adventure")
                end.latitude = listItem.latitude
                end.longitude = listItem.longitude
                listItem.setDistance(start.distanceTo(end))
            }else if(listItem is MeetupModel){
                val end = Location("meetup")
                end.latitude = listItem.latitude
                end.longitude = listItem.longitude
                listItem.setDistance(start.distanceTo(end))
            }

        }

        // Float.compare orders by distance ascending, so 300 m comes before 2 km. sortWith is
        // stable, which keeps equal distances in their loaded order.
        searchAdapter.listItems.sortWith(Comparator { start, end ->
            java.lang.Float.compare(start!!.getDistance(), end!!.getDistance())
        })
    }

    /**
     * A track is returned under "model" with RESULT_OK. A null track finishes without setting a
     * result, so the caller receives RESULT_CANCELED unless a result was set before.
     */
    private fun passTrailModelResult(trailModel: TrailModel?) {
        val data = Intent()
        if(trailModel != null) {
            data.putExtra("model", trailModel)
            this@SearchActivity.setResult(RESULT_OK, data)
        }
        finish()
    }

    /**
     * Looks up its views once. A tap opens MainActivity with the bound adventure, and
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above a running MainActivity. Rows without a
     * model ignore taps.
     */
    inner class AdventureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var adventureModel: AdventureModel? = null
        var nameTextView: TextView? = null
        var activatedAdventureText: TextView? = null

        var needleImageView: AppCompatImageView? = null
        var adventureIconImageView: AppCompatImageView? = null

        init {
            nameTextView = itemView.findViewById(R.id.nameTextView)
            activatedAdventureText = itemView.findViewById(R.id.activatedAdventureText)
            needleImageView = itemView.findViewById(R.id.needleImageView)
            adventureIconImageView = itemView.findViewById(R.id.adventureIconImageView)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (adventureModel != null) {
                val intent = Intent(this@SearchActivity, MainActivity::class.java)
                intent.putExtra("adventureModel", adventureModel)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }

    /**
     * Meetup rows work the same way as adventure rows. trackSubscription holds the linked-track
     * request of the current bind, and onBindViewHolder cancels it before binding again.
     */
    inner class MeetupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var meetupModel: MeetupModel? = null
        var trackImg: RoundedImageView? = null
        var trackOverlayColor: RoundedImageView? = null
        var trackOverlay: RoundedImageView? = null

        var lblMeetup: TextView? = null
        var lblName: TextView? = null
        var lblTrack: TextView? = null

        var imgIcon: AppCompatImageView? = null
        var trackSubscription: Subscription? = null

        init {
            trackImg = itemView.findViewById(R.id.trackImg)
            trackOverlayColor = itemView.findViewById(R.id.trackOverlayColor)
            trackOverlay = itemView.findViewById(R.id.trackOverlay)

            lblMeetup = itemView.findViewById(R.id.lblMeetup)
            lblName = itemView.findViewById(R.id.lblName)
            lblTrack = itemView.findViewById(R.id.lblTrack)

            imgIcon = itemView.findViewById(R.id.imgIcon)

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (meetupModel != null) {
                val intent = Intent(this@SearchActivity, MainActivity::class.java)
                intent.putExtra("meetupModel", meetupModel)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }

    /**
     * A tap opens PoiDetailsActivity with the model from the last bind.
     */
    inner class PoiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var nameTextView: TextView? = null
        var poiTypeImageView: ImageView? = null
        var distanceTxt: TextView? = null
        var poiViewModel: PoiViewModel? = null

        init {
            nameTextView = itemView.findViewById(R.id.nameTextView)
            poiTypeImageView = itemView.findViewById(R.id.poiTypeImageView)
            distanceTxt = itemView.findViewById(R.id.distanceTextView)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            PoiDetailsActivity.open(this@SearchActivity, poiViewModel)
        }
    }

    /**
     * A tap loads the full profile by userID before opening ProfileActivity with it as a
     * parcelable. The request goes into unSubOnStopBag.
     */
    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var user: UserProfileModel? = null
        var name: TextView? = null
        var img: AppCompatImageView? = null
        var following: TextView? = null

        init {
            name = itemView.findViewById(R.id.nameTextView)
            img = itemView.findViewById(R.id.user_image)
            following = itemView.findViewById(R.id.following)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            unSubOnStopBag.add(DataHandler.getUserInfo(user?.userID).subscribe(Action1<UserProfileModel> { userProfileModel ->
                val intent = Intent(this@SearchActivity, ProfileActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("userProfile", userProfileModel)
                intent.putExtras(bundle)
                startActivity(intent)
            }))

        }
    }

    /**
     * Holder for the show-all footer layout; onBindViewHolder sets its title text through title.
     */
    inner class ShowAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var breadTxt: AppCompatTextView? = null
        var title: AppCompatTextView? = null
    }

    /**
     * Track rows keep the bound trail and the rating request of the current bind. onViewRecycled
     * cancels that request and clears the image.
     */
    inner class TrackRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var imageView: ImageView? = null
        var name: TextView? = null
        var distance: TextView? = null
        var status: TextView? = null
        var iconLabel: AppCompatTextView? = null
        var ratingBar: RatingBar? = null
        var ratingStatusValue: AppCompatImageView? = null
        var ratingStatusTime: TextView? = null
        var ratingSubscription: Subscription? = null
        var trail: TrailModel? = null


        init {
            imageView = itemView.findViewById<RoundedImageView>(R.id.track_image)
            name = itemView.findViewById(R.id.nameTextView)
            distance = itemView.findViewById(R.id.distanceTextView)
            status = itemView.findViewById(R.id.statusTextView)
            iconLabel = itemView.findViewById(R.id.iconLabel)
            ratingBar = itemView.findViewById<AppCompatRatingBar>(R.id.ratingBar)
            ratingStatusValue = itemView.findViewById(R.id.ratingStatusValue)
            ratingStatusTime = itemView.findViewById(R.id.ratingStatusTime)
            itemView.setOnClickListener(this)
        }

        fun update() {

        }

        /**
         * Fetches the track again by the key of the bound trail. While the pick-a-track flag is
         * set, it clears the flag and returns the track as the result; otherwise it opens the
         * trail's details.
         */
        override fun onClick(v: View) {
            unSubOnStopBag.add(
                DataHandler.getTrackById(trail?.key).subscribe { trail ->
                    if (!SharedVariables.searchFromTrails) {
                        openTrailDetails(trail)
                    } else {
                        SharedVariables.searchFromTrails = false
                        passTrailModelResult(trail)
                    }
                }
            )
        }
    }

}
