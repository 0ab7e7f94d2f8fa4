/*
 * Shows a paged feed of entries for the track passed to the hosting activity, in a RecyclerView
 * inside a NestedScrollView. Each load asks DataHandler for a page and appends new items to
 * feedItems. When the stream ends, it re-sorts them by descending feed time, keeps the last item's
 * time as the paging cursor, and refreshes the adapter and the empty hint. The first page of
 * twenty loads when the view is created and again on swipe-to-refresh, with no cursor. Reaching
 * the bottom of the scroll view loads ten more from the cursor.
 */
package com.pelrenia.singletracker.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.FeedRecyclerViewAdapter
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FeedItem
import com.pelrenia.singletracker.data.models.TrailModel

class TrackDetailsFeedFragment : SwipeFragment() {

    // The track model
    var trail: TrailModel? = null
    var adapter: FeedRecyclerViewAdapter? = null
    var feedItems = ArrayList<FeedItem>()
    /**
     * Feed time of the last item after the descending sort, so the lowest one. Only
     * updateLastPostTime sets it, and it is passed as the cursor for the next page.
     */
    var lastPostTime: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Grab the intent argument for the track
        trail = activity?.intent?.getParcelableExtra("track")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_track_details_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is given this same list, so loads add to feedItems in place and then notify
        // the adapter.
        adapter = FeedRecyclerViewAdapter(feedItems, activity)
        adapter?.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.trackFeedRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.trackFeedRecyclerView).adapter = adapter
        adapter?.notifyDataSetChanged()

        getPaginatedTrackEntries(null, 20)

        // Implementing infinite paging
        // Poor mans infinite paging: load more entries once the bottom is reached
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener { _, _, _, _, _ ->
            if (!requireView().findViewById<NestedScrollView>(R.id.scroll_view).canScrollVertically(1)) {
                // This runs on every scroll event while the view cannot scroll further down, so
                // several loads with the same cursor can start; the contains check in the
                // subscriber keeps repeated items out.
                getPaginatedTrackEntries(lastPostTime, 10)
            }
        }

        // Swipe to refresh reloads the first page
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Refresh asks for the first page again without clearing feedItems, so only items not
            // already present are added.
            getPaginatedTrackEntries(null, 20)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.trackFeedRecyclerView).adapter = null
    }

    fun sortList() {
        if (feedItems.size > 1) feedItems.sortByDescending { it.getFeedTime() }
    }

    fun updateLastPostTime() {
        // Feed times 300, 100 and 200 are sorted to 300, 200, 100, so the cursor becomes 100.
        if (feedItems.size != 0) lastPostTime = feedItems.last().getFeedTime()
    }

    /**
     * The parameter shadows the lastPostTime field. Nothing is requested when no track was passed
     * in.
     */
    fun getPaginatedTrackEntries(lastPostTime: Long?, amount: Int) {
        trail?.let { track ->
            subscriptionsBag.add(DataHandler.getPaginatedEntries(null, track.key, null, lastPostTime, amount)
                .doOnTerminate {
                    // This runs when the request stream terminates. It stops the refresh spinner
                    // and rebuilds the list state from everything collected so far.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                    sortList()
                    requireView().findViewById<TextView>(R.id.emptyListHint)?.let {
                        if (feedItems.isNotEmpty()) {
                            // The cursor changes only when items exist, so an empty result keeps
                            // the previous cursor.
                            updateLastPostTime()
                            it.visibility = View.GONE
                        } else {
                            it.visibility = View.VISIBLE
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
                .subscribe({
                    if (!feedItems.contains(it)) feedItems.add(it)
                }, {
                    it.printStackTrace()
                }
                ))
        }
    }

    override fun getName(context: Context): String {
        return "Feed"
    }
}
