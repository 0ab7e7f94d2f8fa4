/*
 * Shows a trail area's feed of entries in a swipe-refreshable list and loads further pages as the
 * user scrolls. onViewCreated attaches the adapter to the shared feedItems list, prepares the top
 * card and requests a first page of 20. onResume and swipe-to-refresh request the 10 newest
 * entries, and reaching the bottom requests 10 more using lastPostTime as the cursor. Every
 * request's subscription is kept in subList until onStop unsubscribes them. When a request
 * completes, the list is sorted newest first, the cursor is updated, the top card is put back at
 * index 0 and the adapter is notified.
 */
package com.pelrenia.singletracker.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.FeedRecyclerViewAdapter
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.CreatePostFeedEntryModel
import com.pelrenia.singletracker.data.models.FeedItem
import com.pelrenia.singletracker.data.models.TrailAreaModel
import com.pelrenia.singletracker.interfaces.FragmentTypeInterface

import java.util.ArrayList

import rx.Subscription

import timber.log.Timber

class TrailAreaFeedFragment : Fragment(), FragmentTypeInterface {
    private var trailAreaModel: TrailAreaModel? = null
    var adapter: FeedRecyclerViewAdapter? = null
    /**
     * Feed time of the last item after sorting newest first, which makes it the smallest time in
     * the list; it stays null until a request completes with items.
     */
    var lastPostTime: Long? = null
    /**
     * Each getPaginatedEntries call appends one subscription here, and onStop unsubscribes every
     * one of them.
     */
    var subList = ArrayList<Subscription>()
    /**
     * The adapter gets this same list instance, so entries added here appear only after
     * notifyDataSetChanged.
     */
    var feedItems = ArrayList<FeedItem>()
    var topCard = CreatePostFeedEntryModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The "trailArea" argument is required: this non-null cast throws if it is missing or of
        // another type.
        trailAreaModel = arguments?.get("trailArea") as TrailAreaModel
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_trail_area_feed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.feedList).adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = FeedRecyclerViewAdapter(feedItems, activity)
        adapter?.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.feedList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.feedList).adapter = adapter
        adapter?.notifyDataSetChanged()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener { refreshList() }
        // The top card is the entry for creating a new post in this trail area
        topCard.userId =
            UserController.getCurrentUser().userId
        topCard.trailAreaKey =
            trailAreaModel?.key
        topCard.trailAreaName =
            trailAreaModel?.name
        topCard.feedEntryTime =
            System.currentTimeMillis()
        // Later pages load only when feedItems holds more than 20 items, top card included; for
        // example, 20 entries plus the top card gives 21, which enables paging.
        getPaginatedEntries(null, 20)
        requireView().findViewById<RecyclerView>(R.id.feedList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Load the next page once the list is scrolled to the bottom
                    if (!requireView().findViewById<RecyclerView>(R.id.feedList)
                            .canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE && feedItems.size > 20
                    ) {
                        // Uses a page size of 10 and the oldest feed time loaded so far as the
                        // cursor.
                        getPaginatedEntries(lastPostTime, 10)
                    }
                }
            })
    }

    override fun onStop() {
        super.onStop()

        for (subscription in subList) {
            subscription.unsubscribe()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after the first onViewCreated, so two requests overlap; the
        // contains check in onNext keeps duplicates out.
        refreshList()
    }

    private fun sortList() {
        if (feedItems.size > 1) {
            // The arguments are swapped, which sorts newest first; for example, times 5, 9, 7
            // become 9, 7, 5.
            feedItems.sortWith(Comparator { o, o1 -> compareValues(o1.getFeedTime(), o.getFeedTime()) })
        }
    }

    private fun updateLastPostTime() {
        if (feedItems.size != 0) {
            lastPostTime = feedItems.last().getFeedTime()
        }
    }

    private fun getPaginatedEntries(lastPostTime: Long?, amount: Int) {
        subList.add(
            DataHandler.getPaginatedEntries(
                null,
                null,
                trailAreaModel?.key,
                lastPostTime,
                amount
            )
                .doOnCompleted {
                    // lastPostTime comes from the list's last item after sorting, and becomes the
                    // cursor for the next page.
                    sortList()
                    updateLastPostTime()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                        false

                    // The first completion inserts the card. Later completions swap in a fresh
                    // card stamped with the current time, which puts it back at index 0 after
                    // sorting may have moved it.
                    if (!feedItems.contains(topCard)) {
                        feedItems.add(0, topCard)
                    } else {
                        feedItems.remove(topCard)
                        topCard = CreatePostFeedEntryModel()
                        topCard.userId =
                            UserController.getCurrentUser().userId
                        topCard.trailAreaKey =
                            trailAreaModel?.key
                        topCard.trailAreaName =
                            trailAreaModel?.name
                        topCard.feedEntryTime =
                            System.currentTimeMillis()
                        feedItems.add(0, topCard)
                    }

                    adapter?.notifyDataSetChanged()
                }
                .subscribe({
                    // Duplicates are detected through equals, and new items are appended unsorted
                    // until completion sorts them.
                    if (it != null && !feedItems.contains(it)) {
                        feedItems.add(it)
                    }
                }, {
                    // On error, doOnCompleted does not run, so the list is neither re-sorted nor
                    // redrawn, and only the refresh spinner is stopped.
                    Timber.e(it, "Error in getPaginatedEntries():")
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                        false
                })
        )
    }

    private fun refreshList() {
        getPaginatedEntries(null, 10)
    }

    override fun getFragmentName(context: Context): String {
        // Returns a fixed label and does not use the context.
        return "Activities"
    }
}
