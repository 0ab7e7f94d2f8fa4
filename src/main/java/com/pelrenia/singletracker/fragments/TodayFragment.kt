/*
 * Shows a scrolling "today" feed of the current user's posts, rides, meetups, stories and area
 * entries, mixed with upcoming events and location-based treats, under a collapsible header with
 * the user's avatar and greeting. Pages of entries stream from DataHandler into the shared
 * feedItems list, which is deduplicated, sorted newest-first and handed to the adapter built in
 * onCreate. The last item's time is the cursor for the next page, and treats and the
 * upcoming-events card take times borrowed from existing items so that sorting places them among
 * the posts. The adapter is only refreshed and the progress HUD only dismissed once both the page
 * stream and the upcoming-events stream have completed, tracked through upcomingEventsEmitted.
 * Subscriptions are cancelled in onStop, onDestroyView and onDetach, and a separate watch on the
 * latest feed entry decides whether to reload or show a refresh button.
 */
package com.pelrenia.singletracker.fragments

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ImagePickerActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.adapters.FeedRecyclerViewAdapter
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.BaseModel
import com.pelrenia.singletracker.data.models.FeedItem
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.data.models.TreatModel
import com.pelrenia.singletracker.dialogs.SubscribeDialog
import com.pelrenia.singletracker.viewholders.ProfileRideFeedViewHolder

import java.io.Serializable

import kotlin.random.Random

import kotlinx.android.synthetic.main.fragment_today.*

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class TodayFragment : Fragment() {
    /**
     * Set in onViewCreated and again inside the user-info callbacks, so onResume and
     * onActivityResult must not touch it before the view exists.
     */
    private lateinit var avatar: RoundedImageView

    /**
     * Request code for the system image picker; onActivityResult matches it to forward the chosen
     * images to ImagePickerActivity.
     */
    val REQUEST_IMAGE_GET: Int = 1
    /**
     * Request code for ProfileActivity; a RESULT_OK reply may carry a new avatar "uri" and a new
     * "name" for the header.
     */
    val PROFILE_DETAILS_CHANGED = 42
    var adapter: FeedRecyclerViewAdapter? = null
    /**
     * The single list behind the adapter. Every method here mutates it in place and then notifies
     * the adapter, so it must not be replaced with a new list.
     */
    var feedItems = ArrayList<FeedItem>()
    var treatList = ArrayList<TreatModel>()
    var location: Location? = null
    /**
     * Read-only set. Each new subscription is added by reassigning the result of plus, and
     * onDestroyView unsubscribes everything held here.
     */
    var subscriptionsBag: Set<Subscription> = ArraySet<Subscription>()
    /**
     * The current page stream. Each call to getPaginatedEntries cancels it first, so at most one
     * page load runs at a time.
     */
    var sub: Subscription? = null
    /**
     * Its first value is read as the adapter position of the ride row that asked for images; the
     * second value is not read in this class.
     */
    var addImagePair: Pair<Int, String>? = null
    /**
     * Pagination cursor: feed time of the oldest loaded item, passed as the start time of the next
     * page.
     */
    var lastPostTime: Long? = null
    /**
     * Index into treatList of the next treat to insert; it only grows, so each treat is placed
     * once.
     */
    var shownTreats = 0
    var trails = arrayListOf<TrailModel>()
    var refreshListSub: Subscription? = null
    /**
     * True only while the app bar is fully expanded (offset 0); refreshChange then reloads
     * directly instead of showing the refresh button.
     */
    var offsetChanged: Boolean = false
    var userId: String? = null
    /**
     * Reset in onResume when the user changes, and set when the upcoming-events stream completes;
     * until then page loads do not refresh the adapter or dismiss the HUD.
     */
    var upcomingEventsEmitted: Boolean = false
    var svHud: SVProgressHUD? = null
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built before any view exists so it survives view recreation; onViewCreated attaches it
        // to the RecyclerView and onDestroyView detaches it.
        adapter = FeedRecyclerViewAdapter(feedItems, activity)

        // Assigning systemUiVisibility replaces every flag; the light-status-bar flag gives dark
        // status icons over the white header.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        adapter?.setHasStableIds(true)
        adapter?.fragment = this
        // First page of 10 from the newest entry; the HUD shown below stays up until both this
        // stream and the upcoming events complete.
        getPaginatedEntries(null, 10)

        svHud = SVProgressHUD(context)
        activity?.runOnUiThread {
            svHud?.showWithStatus("Retrieving data", SVProgressHUD.SVProgressHUDMaskType.Clear)
        }

    }


    /**
     * The adapter outlives the view because it is built in onCreate. Detaching it here releases
     * the old RecyclerView when the view is rebuilt. The tracked subscriptions end with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        todayListView.adapter = null
        subscriptionsBag.forEach { s -> s.unsubscribe() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_today, container, false)
    }


    override fun onResume() {
        super.onResume()

        this.activity?.let { activity ->
            activity.window?.apply {
                statusBarColor = ContextCompat.getColor(
                    activity,
                    R.color.white
                ) // set status background white
                // Replaces the light-status-bar flag from onCreate, since the assignment
                // overwrites all flags.
                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
        }

        // Highlights the today tab and hides the trail search bar and the ad banner owned by
        // MainActivity.
        if (activity is MainActivity) {
            (activity as MainActivity).findViewById<Button>(R.id.todayBtn)
                .setTextColor(ContextCompat.getColorStateList(activity as MainActivity, R.color.menuTxtWhite))
            (activity as MainActivity).findViewById<CardView>(R.id.searchBarTrails).visibility = View.GONE
            (activity as MainActivity).findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
        }

        // Every resume reloads the newest 10. Entries already in the list are skipped or updated
        // by the equality check in getPaginatedEntries.
        getPaginatedEntries(null, 10)

        activity?.runOnUiThread {
            // Runs only for a signed-in user who differs from the stored one. For example, with
            // stored "a" and current "b", the feed is cleared and rebuilt; when they are equal
            // nothing is reloaded. The first pass is covered by onViewCreated, which sets userId.
            if(UserController.getCurrentUser() != null && (userId == null || userId!! != UserController.getCurrentUser().userId)) {
                userId = UserController.getCurrentUser().userId
                feedItems.clear()
                adapter?.notifyDataSetChanged()
                activity?.runOnUiThread {
                    svHud?.showWithStatus(
                        "Retrieving data",
                        SVProgressHUD.SVProgressHUDMaskType.Clear
                    )
                }
                // Reset so the next page load holds back adapter refreshes until the new user's
                // events have arrived.
                upcomingEventsEmitted = false
                getPaginatedEntries(null, 10)
                loadUpcomingEvents()

                subscriptionsBag = subscriptionsBag.plus(DataHandler.getUserInfo(UserController.getCurrentUser().userId).toSingle().subscribe({ user ->
                    userName.text = "${getString(R.string.header_welcome_message, user.name.substringBefore(" ") + ".")}"

                    context?.let {
                        Glide.with(it)
                            .load(user.userPicture)
                            .error(R.drawable.ic_info_outline_black_24dp)
                            .apply(
                                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .override(100, 100)
                            )
                            .circleCrop()
                            .into(avatar)
                    }
                        ?: FirebaseCrashlytics.getInstance().log("E/TAG: profile image not displayed on today section, context was null. UserId: " + user.userID + ", user picture: " + user.userPicture)

                    avatar.setOnClickListener {
                        val i = Intent(context, ProfileActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("userProfile", user as Parcelable)
                        i.putExtras(bundle)
                        startActivityForResult(i, PROFILE_DETAILS_CHANGED)
                    }
                }, { it.printStackTrace() }))
            }

        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nested scrolling is off so that the NestedScrollView scrolls the list; the
        // bottom-of-scroll check below relies on that.
        todayListView.layoutManager = LinearLayoutManager(context)
        todayListView.adapter = adapter
        todayListView.isNestedScrollingEnabled = false
        todayListView.setHasFixedSize(true)

        // Starts watching for a newer feed entry; it returns early when no user is signed in.
        refreshChange()
        swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads 20 from the newest with refreshedList true, which skips
            // inserting a treat.
            getPaginatedEntries(null, 20, true)
        }

        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> // load the next page once the bottom is reached
            if (!nestedScrollView.canScrollVertically(1)) {
                sub?.unsubscribe()
                lastPostTime?.let { getPaginatedEntries(it, 10) }
            }
        })

        // Registers the app bar offset listener that tracks full expansion and switches the status
        // bar colour.
        toolbarListener()

        // Scrolls to the top, reloads the newest 10 and expands the header, which also sets
        // offsetChanged through the offset listener.
        refreshBtn.setOnClickListener {
            activity?.runOnUiThread {
                nestedScrollView.smoothScrollTo(0, 0)
                getPaginatedEntries(null, 10, true)
                app_bar.setExpanded(true)
            }
        }


        avatar = view.findViewById(R.id.profile_avatar)

        if (UserController.getCurrentUser() != null && UserController.getCurrentUser().userId != null) {
            userId = UserController.getCurrentUser().userId
            getPaginatedEntries(null, 10)
            // Filled at once from the cached user; the callback below fetches fresh user info for
            // the avatar and its click handler.
            userName.text = "${getString(R.string.header_welcome_message, UserController.getCurrentUser().name.substringBefore(" "))}"

            // The avatar view is looked up again inside the callback. The click listener is
            // attached in the same place.
            subscriptionsBag = subscriptionsBag.plus(DataHandler.getUserInfo(UserController.getCurrentUser().userId).toSingle().subscribe({ user ->
                avatar = view.findViewById(R.id.profile_avatar)

                context?.let {
                    Glide.with(it)
                        .load(user.userPicture)
                        .error(R.drawable.ic_info_outline_black_24dp)
                        .apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(100, 100)
                        )
                        .circleCrop()
                        .into(avatar)
                }
                    ?: FirebaseCrashlytics.getInstance().log("E/TAG: profile image not displayed on today section, context was null. UserId: " + user.userID + ", user picture: " + user.userPicture)

                // Opens the profile with the fetched user; edits come back through
                // onActivityResult under PROFILE_DETAILS_CHANGED.
                avatar.setOnClickListener {
                    val i = Intent(context, ProfileActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("userProfile", user as Parcelable)
                    i.putExtras(bundle)
                    startActivityForResult(i, PROFILE_DETAILS_CHANGED)
                }
            }, { it.printStackTrace() }))

            DataHandler.premiumCheck(UserController.getCurrentUser().userId)
                .subscribe{
                    // Premium users get no subscribe button, and the latest-entry watch is
                    // restarted.
                    if(it){
                        view.findViewById<Button>(R.id.subBtn).visibility = View.GONE
                        refreshChange()
                    }else{
                        view.findViewById<Button>(R.id.subBtn).visibility = View.VISIBLE
                    }
                }
            view.findViewById<Button>(R.id.subBtn).setOnClickListener {
                SubscribeDialog().show(childFragmentManager, "SubscribeDialog")
            }

            // Skipped when onResume has already started loading events for this user.
            if (!upcomingEventsEmitted) {
                loadUpcomingEvents()
            }
        }
    }

    /**
     * Loads the upcoming-events card once per user and adds it to feedItems.
     */
    private fun loadUpcomingEvents() {
        subscriptionsBag = subscriptionsBag.plus(DataHandler.getUpcomingEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnCompleted {
                upcomingEventsEmitted = true
                if (feedItems.size >= 1) {
                    svHud?.dismiss()
                }
                adapter?.notifyDataSetChanged()
            }
            .subscribe { upcomingEventsModel ->
                if (upcomingEventsModel.events.size != 0) {
                    if (feedItems.size != 0) {
                        // Takes the newest item's time so that the descending sort places the card
                        // with the top entries; on an empty feed it uses the current time instead.
                        upcomingEventsModel.time =
                            feedItems[0].getFeedTime()
                    } else {
                        upcomingEventsModel.time = System.currentTimeMillis()
                    }

                    feedItems.add(upcomingEventsModel)
                    sortList()
                }
            }
        )
    }

    /**
     * time is the cursor (null means newest) and amount the page size. refreshedList true marks a
     * user-triggered reload, which suppresses treat insertion.
     */
    fun getPaginatedEntries(time: Long?, amount: Int, refreshedList: Boolean = false) {
        // Captured before the stream starts so completion can tell whether this page added
        // anything.
        val previousSize = feedItems.size
        sub?.unsubscribe()
        // The three leading nulls are passed unchanged to DataHandler; only the cursor and page
        // size vary from this class.
        sub = DataHandler.getPaginatedEntries(null, null, null, time, amount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnCompleted {
                swipeRefreshLayout?.isRefreshing = false
                sortList()

                // The list is sorted first, so the last item is the oldest and becomes the next
                // cursor.
                getLastPostTime()

                // For example, 10 items before and 20 after inserts one treat; a page of
                // duplicates, or a refresh, adds none.
                if (!refreshedList && previousSize != feedItems.size) {
                    GPSController.getLastKnownLocation(context)
                        .doOnError { e -> Timber.e(e) }
                        .onErrorReturn { null }
                        .subscribe { location ->
                            this.location = location
                            getTreat()
                        }
                }

                // Until the events stream has completed, items sit in the list without an adapter
                // refresh and the HUD stays up.
                if (upcomingEventsEmitted) {
                    adapter?.notifyDataSetChanged()
                    svHud?.dismiss()
                }
                // With an empty feed the refresh button is the only way to retry.
                if (feedItems.size == 0) {
                    refreshBtn.visibility = View.VISIBLE
                } else {
                    refreshBtn?.visibility = View.GONE
                }
            }
            .subscribe({ feedItem ->
                if (!feedItems.contains(feedItem)) {
                    feedItems.add(feedItem)
                } else if (feedItems[feedItems.indexOf(feedItem)].getFeedTime() != feedItem.getFeedTime()) {
                    // The nested indexOf calls resolve to the index of the stored item equal to
                    // feedItem, the same slot the condition above compared.
                    feedItems[feedItems.indexOf(feedItems[feedItems.indexOf(feedItem)])] = feedItem
                }
            }) { e ->
                e.printStackTrace()
                // On failure the spinner and HUD are cleared, but cursor and sort are not updated
                // because doOnCompleted does not run.
                swipeRefreshLayout?.isRefreshing = false
                svHud?.dismiss()
            }
    }

    /**
     * Loads a single entry by key and fetches its full body with the loader for its type: ride,
     * meetup, area conquered, post or story. Any other type is ignored.
     */
    fun getFeedItem(feedKey: String) {
        subscriptionsBag = subscriptionsBag.plus(
            DataHandler.getFeedEntry(feedKey).doOnError { e ->
                Timber.e(e, "exception in getFeedEntry, called from TodayFragment")
                FirebaseCrashlytics.getInstance().log("E/TAG: $e")
            }.subscribe { feedEntryModel ->
                if (feedEntryModel.getItemType() == "profileRide") {
                    DataHandler.getRideEntry(
                        feedEntryModel.key,
                        feedEntryModel.getFeedTime()
                    ).doOnError { e ->
                        Timber.e(e, "exception in getRideEntry, called from TodayFragment")
                        FirebaseCrashlytics.getInstance().log("E/TAG: $e")
                    }.subscribe { rideFeedEntry ->
                        if (!feedItems.contains(rideFeedEntry)) {
                            // New entries are appended and notified at their index without
                            // sorting, so they stay at the end until the next sortList.
                            feedItems.add(rideFeedEntry)
                            adapter?.notifyItemInserted(feedItems.indexOf(rideFeedEntry))
                        } else {
                            // Replaces the equal entry in place and refreshes only that row.
                            feedItems[feedItems.indexOf(rideFeedEntry)] = rideFeedEntry
                            adapter?.notifyItemChanged(feedItems.indexOf(rideFeedEntry))
                        }
                    }
                } else if (feedEntryModel.getItemType() == "meetup") {
                    DataHandler.getMeetupPost(
                        feedEntryModel.key,
                        feedEntryModel.getFeedTime()
                    ).doOnError { e ->
                        Timber.e(e, "exception in getMeetupPost, called from TodayFragment")
                        FirebaseCrashlytics.getInstance().log("E/TAG: $e")
                    }.subscribe { meetupFeedEntry ->
                        if (!feedItems.contains(meetupFeedEntry)) {
                            feedItems.add(meetupFeedEntry)
                            adapter?.notifyItemInserted(feedItems.indexOf(meetupFeedEntry))
                        } else {
                            feedItems[feedItems.indexOf(meetupFeedEntry)] = meetupFeedEntry
                            adapter?.notifyItemChanged(feedItems.indexOf(meetupFeedEntry))
                        }
                    }
                } else if (feedEntryModel.getItemType() == "areaConquered") {
                    DataHandler.getRideTheWorldFeedEntries(
                        feedEntryModel.key, feedEntryModel.getFeedTime()
                    ).doOnError { e ->
                        Timber.e(e, "exception in getRideTheWorldFeedEntries, called from TodayFragment")
                        FirebaseCrashlytics.getInstance().log("E/TAG: $e")
                    }.subscribe { rideTheWorldFeedEntry ->
                        if (!feedItems.contains(rideTheWorldFeedEntry)) {
                            feedItems.add(rideTheWorldFeedEntry)
                            adapter?.notifyItemInserted(feedItems.indexOf(rideTheWorldFeedEntry))
                        } else {
                            feedItems[feedItems.indexOf(rideTheWorldFeedEntry)] =
                                rideTheWorldFeedEntry
                            adapter?.notifyItemChanged(feedItems.indexOf(rideTheWorldFeedEntry))
                        }
                    }
                } else if (feedEntryModel.getItemType() == "post") {
                    DataHandler.getPost(
                        feedEntryModel.key,
                        feedEntryModel.getFeedTime()
                    ).doOnError { e ->
                        Timber.e(e, "exception in getPost, called from TodayFragment")
                        FirebaseCrashlytics.getInstance().log("E/TAG: $e")
                    }.subscribe { post ->
                        if (!feedItems.contains(post)) {
                            feedItems.add(post)
                            adapter?.notifyItemInserted(feedItems.indexOf(post))
                        } else {
                            feedItems[feedItems.indexOf(post)] = post
                            adapter?.notifyItemChanged(feedItems.indexOf(post))
                        }
                    }
                } else if (feedEntryModel.getItemType() == "story") {
                    DataHandler.getFeedStory(
                        feedEntryModel.key,
                        feedEntryModel.getFeedTime()
                    ).doOnError { e ->
                        Timber.e(e, "exception in getFeedStory, called from TodayFragment")
                        FirebaseCrashlytics.getInstance().log("E/TAG: $e")
                    }.subscribe { feedStory ->
                        if (!feedItems.contains(feedStory)) {
                            feedItems.add(feedStory)
                            adapter?.notifyItemInserted(feedItems.indexOf(feedStory))
                        } else {
                            feedItems[feedItems.indexOf(feedStory)] = feedStory
                            adapter?.notifyItemChanged(feedItems.indexOf(feedStory))
                        }
                    }
                }
            }
        )
    }

    /**
     * Restores a black status bar with default flags for whatever screen comes next. It also stops
     * the page stream.
     */
    override fun onStop() {
        super.onStop()
        context?.apply {
            activity?.window?.statusBarColor =
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            activity?.window?.decorView?.systemUiVisibility =
                0
        }

        sub?.unsubscribe() // when exiting, unsubscribe the get posts subscription
    }

    /**
     * Keeps one live watch on the newest feed entry and compares it with the top of the local
     * list.
     */
    fun refreshChange() {
        if (refreshListSub != null) {
            if (!refreshListSub!!.isUnsubscribed) {
                refreshListSub!!.unsubscribe()
            }
        }

        // Without a signed-in user the old watch is still cancelled but no new one starts.
        if (UserController.getCurrentUser() == null || UserController.getCurrentUser().userId == null) {
            return
        }

        refreshListSub = DataHandler.getLatestFeedEntry().subscribe { entry ->
            if (feedItems.size != 0) {
                var latestTime = feedItems[0].getFeedTime()
                // The key falls back to an empty string when the first item is not a BaseModel
                // with a key.
                var latestKey = if (feedItems[0] is BaseModel && (feedItems[0] as BaseModel).key != null) (feedItems[0] as BaseModel).key  else ""
                // A zero time on the first item makes the second item the reference instead; that
                // item is cast to BaseModel without a check.
                if (latestTime == 0L && feedItems.size > 1) {
                    latestTime = feedItems[1].getFeedTime()
                    latestKey = (feedItems[1] as BaseModel).key
                }
                // A remote entry that is newer and has a different key counts as new. For example,
                // local 1000 with key "a" against remote 1500 with key "b" triggers it; any other
                // case hides the button.
                if (latestTime < entry.getFeedTime() && latestKey != entry.key) {
                    // With the header fully expanded the feed reloads 20 at once; otherwise only
                    // the refresh button is shown.
                    if (offsetChanged) getPaginatedEntries(
                        null,
                        20,
                        true
                    ) else refreshBtn?.visibility = View.VISIBLE
                } else refreshBtn?.visibility = View.GONE
            }
        }
    }

    override fun onStart() {
        super.onStart()

        if (activity is MainActivity) {
            (activity as MainActivity).findViewById<Button>(R.id.todayBtn)
                .setTextColor(ContextCompat.getColorStateList(activity as MainActivity, R.color.menuTxtWhite))
            (activity as MainActivity).findViewById<FloatingActionButton>(R.id.startRideFab).show()
            (activity as MainActivity).findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE

            context?.apply {
                // Matches the status bar to the header: black with default flags when the app bar
                // is not shown, white with dark icons when it is.
                if (app_bar != null) {
                    if (!app_bar.isShown) {
                        activity?.window?.statusBarColor =
                            ContextCompat.getColor(this, R.color.black)
                        activity?.window?.decorView?.systemUiVisibility =
                            0
                    } else {
                        activity?.window?.statusBarColor =
                            ContextCompat.getColor(this, R.color.white)
                        activity?.window?.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }

        }

        // Restarts the latest-entry watch, cancelling any previous one; the offset listener is
        // re-registered as well.
        refreshChange()
        toolbarListener()
        adapter?.notifyDataSetChanged()
    }

    override fun onDetach() {
        super.onDetach()
        // The latest-entry watch lives until detach and is not cancelled with the view.
        refreshListSub?.unsubscribe()
    }

    /**
     * Removes any listener registered earlier before adding the new one, so calls from
     * onViewCreated and onStart leave one listener on the app bar.
     */
    fun toolbarListener() {
        offsetListener?.let { app_bar?.removeOnOffsetChangedListener(it) }
        offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            offsetChanged = if (verticalOffset == 0) true else false
            context?.apply {
                activity?.runOnUiThread {
                    // True only when fully collapsed; for example, with totalScrollRange 300 an
                    // offset of -300 gives 0 and a black status bar, while -120 keeps it white.
                    if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                        activity?.window?.statusBarColor =
                            ContextCompat.getColor(this, R.color.black)
                        activity?.window?.decorView?.systemUiVisibility =
                            0
                    } else {
                        activity?.window?.statusBarColor =
                            ContextCompat.getColor(this, R.color.white)
                        activity?.window?.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        }
        offsetListener?.let { app_bar?.addOnOffsetChangedListener(it) }
    }

    /**
     * Newest first. Treats are ordered by the time assigned in getTreat, other items by their feed
     * time.
     */
    fun sortList() {
        if (feedItems.size > 1) {
            feedItems.sortByDescending { if (it is TreatModel) it.time else it.getFeedTime() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // --- pictures
        if (requestCode == REQUEST_IMAGE_GET && resultCode == Activity.RESULT_OK) {


            val imageUris = ArrayList<Uri>()
            // Requires addImagePair to be set and a ProfileRideFeedViewHolder to be bound at its
            // position, since both are forced; the image intent is expected to be started from
            // that row.
            val rideEntry = (todayListView.findViewHolderForAdapterPosition(
                addImagePair!!.first
            )
                    as ProfileRideFeedViewHolder)

            // Multi-selection arrives as clipData and is read item by item; a single pick arrives
            // in data.
            if (data?.clipData != null && addImagePair != null) {
                if (rideEntry.ride != null) {
                    for (index in 0..data.clipData!!.itemCount - 1) {
                        imageUris.add(data.clipData!!.getItemAt(index).uri)
                    }
                }
            } else if (data?.data != null && addImagePair != null) {
                if (rideEntry.ride != null) {
                    imageUris.add(data.data!!)
                }
            }
            // ImagePickerActivity is opened only when at least one image was read for a ride that
            // exists.
            if (imageUris.size != 0 && addImagePair != null) {
                val i = Intent(context, ImagePickerActivity::class.java)
                i.putExtra("rideEntry", rideEntry.ride as Parcelable)
                i.putExtra("uriList", imageUris as Serializable)
                startActivity(i)
            }
        }
        // --- pictures
        if (requestCode == PROFILE_DETAILS_CHANGED && resultCode == Activity.RESULT_OK) {
            // Applies profile changes to the header right away without refetching the user.
            if (data?.getStringExtra("uri") != null)
                Glide.with(this)
                    .load(Uri.parse(data.getStringExtra("uri")))
                    .circleCrop()
                    .into(profile_avatar)
            if (data?.getStringExtra("name") != null)
                userName.text =
                    "${getString(R.string.header_welcome_message, data.getStringExtra("name")!!.substringBefore(" ") + ".")}"
        }
    }

    /**
     * The first call fetches treats for the last location and, if any arrived, calls itself once
     * to place the first. Later calls place the next unused treat, so each page that adds items
     * adds at most one.
     */
    fun getTreat() {
        if (treatList.size == 0) {
            DataHandler.getTreats(location?.latitude, location?.longitude)
                .doOnError { e ->
                    e.printStackTrace()
                }.subscribe({ items ->
                    if (items != null) {
                        // Only TreatModel items are kept; other returned items are dropped.
                        items.forEach { i -> if (i is TreatModel) treatList.add(i); }
                        if (treatList.size != 0) getTreat()
                    }
                }, { })
        } else {
            // Once every fetched treat has been placed, nothing more is inserted and no new fetch
            // happens.
            if (shownTreats <= treatList.size - 1) {
                val treat = treatList[shownTreats]

                // pick a random item among the last ten to take its time
                val randomFeedItem =
                    feedItems[Random.nextInt(maxOf(0, feedItems.size - 10), maxOf(1, feedItems.size - 1))]
                if (randomFeedItem is FeedItem) {
                    // The treat copies that item's time, so the sort places it beside that item.
                    treat.time = randomFeedItem.getFeedTime()
                } else {
                    return
                }

                feedItems.add(treat)
                sortList()
                // Refreshes only after events have loaded, in line with the gating in
                // getPaginatedEntries.
                if (upcomingEventsEmitted) adapter?.notifyDataSetChanged()
                shownTreats++
            }
        }
    }

    /**
     * Sets the pagination cursor from the last item, which after sortList is the oldest. An empty
     * list leaves the previous cursor unchanged.
     */
    fun getLastPostTime() {
        if (feedItems.size != 0)
            if (feedItems.last() is FeedItem) {
                lastPostTime = feedItems.last().getFeedTime()
            } else {
                lastPostTime = (feedItems.last() as TreatModel).time
            }
    }
}
