/*
 * Shows a group's feed as a list that loads in pages, newest first. onCreateView reads the group
 * and role from the arguments. onViewCreated binds an adapter to the shared feedItems list, hooks
 * up swipe-to-refresh and loads the first 20 entries. onStart adds a scroll listener that loads 10
 * older entries each time the list settles at the bottom. Each load adds new items to feedItems,
 * then sorts them, moves the lastPostTime cursor and redraws; onStop cancels all load
 * subscriptions kept in subList.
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
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FeedItem
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupFeedEntryModel
import com.pelrenia.singletracker.interfaces.FragmentTypeInterface
import rx.Subscription

class GroupFeedFragment : Fragment(), FragmentTypeInterface {

    lateinit var groupModel: GroupModel
    var adapter: FeedRecyclerViewAdapter? = null
    var role: String? = null
    var subList : ArrayList<Subscription> = arrayListOf()
    var feedItems : ArrayList<FeedItem> = arrayListOf()
    var lastPostTime : Long? = null;

    override fun getFragmentName(context:Context): String {
        return context.resources.getString(R.string.group_main_fragment);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The arguments must hold a GroupModel under GROUP_MODEL_NAME, or this cast throws;
        // getPaginatedEntries reads groupModel.key, so it must be set before any load.
        groupModel = arguments?.get(GroupModel.GROUP_MODEL_NAME) as GroupModel
        role = arguments?.getString("role")
        return inflater.inflate(R.layout.fragment_group_feed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.feedList).adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // "invited" and "applied" become "guest" and "owner" becomes "member"; any other value,
        // including null, leaves role as it is.
        setupCoverWithRole(role)

        // The adapter gets the same feedItems list that later loads change, so their adds and
        // sorts appear after notifyDataSetChanged.
        adapter = FeedRecyclerViewAdapter(feedItems, activity)
        adapter?.setHasStableIds(true)

        requireView().findViewById<RecyclerView>(R.id.feedList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.feedList).adapter = adapter
        adapter?.notifyDataSetChanged()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            refreshList()
        }

        // First page: no cursor, 20 entries.
        getPaginatedEntries(null,20)
    }

    fun setupCoverWithRole(role: String?) {
        when (role) {
            "owner" -> setupOwner()
            "member" -> setupMember()
            "guest" -> setupGuest()
            "invited" -> setupGuest()
            "applied" -> setupGuest()
        }
    }

    fun setupGuest() {
        this.role = "guest"
    }

    fun setupMember() {
        this.role = "member"
    }
    fun setupOwner() {
        setupMember()
    }

    override fun onStart() {
        super.onStart()
        // Clearing first stops repeated onStart calls from stacking listeners, each of which would
        // start its own load.
        requireView().findViewById<RecyclerView>(R.id.feedList).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(R.id.feedList).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false at the bottom; requiring SCROLL_STATE_IDLE means
                // one load per settled scroll, not one per state change.
                if (!requireView().findViewById<RecyclerView>(R.id.feedList).canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next 10 entries after the cursor set by getLastPostTime.
                    getPaginatedEntries(lastPostTime,10)
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Cancels loads still running, so their callbacks don't touch the view after the fragment
        // stops.
        subList.forEach {
            it.unsubscribe()
        }
    }

    fun sortList(){
        if(feedItems.size > 1){
            // Puts the newest first; for example, times 100, 300, 200 become 300, 200, 100.
            feedItems.sortByDescending { it.getFeedTime() }
        }
    }

    /**
     * Only the "meetup" type is handled and other types are ignored; the post is added only if
     * feedItems doesn't already contain it (by equals), then the list is re-sorted and redrawn.
     */
    fun addFentryToList(feedEntryKey: String?,feedType: String){
        if(feedType == "meetup"){
            DataHandler.getMeetupPost(feedEntryKey, System.currentTimeMillis())
                .subscribe { model: MeetupFeedEntryModel ->
                    if(!feedItems.contains(model)){
                        feedItems.add(model)
                        sortList()
                        adapter?.notifyDataSetChanged()
                    }
                }
        }
    }
    fun getLastPostTime(){
        if(feedItems.size != 0){
            // The list is sorted newest first, so the last item is the oldest and its time becomes
            // the cursor; an empty list keeps the previous cursor.
            lastPostTime = feedItems.last().getFeedTime()
        }
    }
    /**
     * Items arrive one by one and are only appended, skipping nulls and duplicates; sorting, the
     * cursor update and the redraw happen once, on completion. On error only the refresh spinner
     * stops.
     */
    fun getPaginatedEntries(_lastPostTime: Long?,_amount: Int){
        val sub = DataHandler.getPaginatedEntries(groupModel.key,null,null,_lastPostTime,_amount)
            .doOnCompleted {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                sortList()
                getLastPostTime()
                adapter?.notifyDataSetChanged()
            }
            .subscribe({ item ->
                if(item != null && !feedItems.contains(item)){
                    feedItems.add(item)
                }
            }, {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            })
        // Kept so that onStop can unsubscribe it.
        subList.add(sub)
    }

    fun refreshList(){
        // Reloads the newest 10 with no cursor; existing items stay, and the duplicate check
        // merges the new ones in.
        getPaginatedEntries(null,10)
    }
}
