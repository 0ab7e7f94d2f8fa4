/*
 * Builds a profile's summary page from two fragment arguments. setupDistances fills a horizontal
 * list of distance pairs once. loadMore fetches rides page by page into rides, and showRides turns
 * that list into the whole adapter data set each time. ProgressItem is handed this fragment, and
 * count tells it whether more can be offered. subscription holds the one page request in flight,
 * and onDestroyView ends it so that a late page never reaches a view that is gone.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.DistanceHorizontalRecyclerViewAdapter
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.ProfileRideModel
import com.pelrenia.singletracker.data.models.PublicProfileDataModel
import com.pelrenia.singletracker.data.models.UserProfileModel
import com.pelrenia.singletracker.helpers.DistanceFormatter
import com.pelrenia.singletracker.helpers.item.LatestActionChildItem
import com.pelrenia.singletracker.helpers.item.LatestActionHeaderItem
import com.pelrenia.singletracker.helpers.item.ProgressItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Summary page of a profile: the distances ridden in total and per statistics period, and the
 * latest rides, PAGE_SIZE at a time, each expandable to the trails ridden on it.
 * Arguments: "userProfile" and "publicProfile".
 */
class ProfileSummaryFragment : Fragment() {

    companion object {
        /**
         * Rides asked for per request, and the step that count is compared against. Pages of 10
         * and then 4 give a count of 14, which is not a multiple, so no more are offered.
         */
        private const val PAGE_SIZE = 10
    }

    private var userProfile: UserProfileModel? = null
    private var publicProfile: PublicProfileDataModel? = null
    /**
     * Only ever appended to; the start time of its last ride is the cursor for the next page.
     */
    private val rides = ArrayList<ProfileRideModel>()
    private var adapter: FlexibleAdapter<IFlexible<*>>? = null
    private var progressBar: ProgressBar? = null
    private var subscription: Subscription? = null

    /**
     * Rides loaded so far. ProgressItem offers more while it is a non-zero multiple of the page size.
     */
    var count = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userProfile = arguments?.getParcelable("userProfile")
        // A missing argument gives null here, and setupDistances then shows 0 in the header and no
        // distance pairs.
        publicProfile = arguments?.getSerializable("publicProfile") as PublicProfileDataModel?
        progressBar = view.findViewById(R.id.progressBar1)

        setupDistances(view)

        adapter = FlexibleAdapter(ArrayList())
        val latestActions = view.findViewById<RecyclerView>(R.id.recyclerView_latestAction)
        latestActions.layoutManager = LinearLayoutManager(context)
        latestActions.adapter = adapter
        loadMore()
    }

    private fun setupDistances(view: View) {
        val profile = publicProfile
        view.findViewById<TextView>(R.id.header_distance).text =
                DistanceFormatter.formatDist((profile?.totalDistance ?: 0L).toFloat())

        val distances = ArrayList<Pair<String, String>>()
        val labels = ArrayList<String>()
        if (profile != null) {
            // The first pair is total and on-trail distance over all time, labelled "Total"; a
            // null total counts as 0.
            distances.add(Pair(DistanceFormatter.formatDist((profile.totalDistance ?: 0L).toFloat()),
                    DistanceFormatter.formatDist(profile.onTrailDistance.toFloat())))
            labels.add("Total")
            // Periods follow in descending string order of their keys, not numeric order, so "9"
            // comes before "10". A null statistics map adds nothing after "Total".
            profile.statisticsModelHashMap?.entries?.sortedByDescending { it.key }?.forEach { (period, stats) ->
                distances.add(Pair(DistanceFormatter.formatDist((stats.totalDistance ?: 0L).toFloat()),
                        DistanceFormatter.formatDist((stats.onTrailDistance ?: 0L).toFloat())))
                labels.add(period)
            }
        }
        val drivenDistance = view.findViewById<RecyclerView>(R.id.recyclerView_drivenDistance)
        drivenDistance.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        drivenDistance.adapter = DistanceHorizontalRecyclerViewAdapter(requireContext(), distances, labels)
    }

    /**
     * Loads the next page of rides, older than the last one shown.
     */
    fun loadMore() {
        // Without a user ID no request is made, and the list stays empty.
        val profileKey = userProfile?.getUserID() ?: return
        // While a request is still running, a second call returns at once, so the same page is not
        // fetched twice. A finished or ended request lets the next call through.
        if (subscription?.isUnsubscribed == false) return
        // The spinner shows only before the first page; later pages load below the rides already
        // listed.
        if (rides.isEmpty()) progressBar?.visibility = View.VISIBLE
        // The cursor is null on the first call. toList gathers one page into a single list, so its
        // rides are added and shown together.
        subscription = DataHandler.getProfileRides(profileKey, rides.lastOrNull()?.startTime, PAGE_SIZE)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    progressBar?.visibility = View.GONE
                    rides.addAll(page)
                    count = rides.size
                    showRides()
                }, { error ->
                    progressBar?.visibility = View.GONE
                    // On error the rides already shown stay, and count keeps its value.
                    LogAction().call(error)
                })
    }

    private fun showRides() {
        // The items need a context, so nothing is built once the fragment is detached.
        val context = context ?: return
        // The list is rebuilt in full from rides: one header per ride, with its trails as
        // sub-items, then one ProgressItem at the end.
        val items = ArrayList<IFlexible<*>>()
        for (ride in rides) {
            val header = LatestActionHeaderItem(context, ride)
            for (trail in ride.trails.values) {
                header.addSubItem(LatestActionChildItem(header, trail))
            }
            items.add(header)
        }
        items.add(ProgressItem(this))
        adapter?.updateDataSet(items)
    }

    override fun onDestroyView() {
        subscription?.unsubscribe()
        super.onDestroyView()
    }
}
