/*
 * Shows a scrolling list of feed items whose content depends on a role string kept in the fragment
 * arguments. When the view is created, role "groups" loads groups and role "riders" loads followed
 * users through DataHandler on an IO thread. Results come back on the main thread and go into the
 * shared feedItems list, which the adapter shows. The loads start before the adapter is built, but
 * their results arrive later on the main thread, after onViewCreated has set the adapter.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.FeedRecyclerViewAdapter
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FeedEntryModel
import com.pelrenia.singletracker.data.models.FeedItem
import com.pelrenia.singletracker.data.models.FollowedRidersAdapterModel
import com.pelrenia.singletracker.data.models.FollowsModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.PostModel

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FeedFragment : Fragment {

    var adapter: FeedRecyclerViewAdapter? = null
    var role: String? = null
    var progressIndicatior: ProgressBar? = null

    /**
     * Every add method and clearList change this list without notifying anyone, so callers must
     * call notifyDataSetChanged afterwards.
     */
    var feedItems: ArrayList<FeedItem> = arrayListOf()

    /**
     * The framework recreates fragments through this no-argument constructor; the role comes back
     * from the arguments in onCreate.
     */
    constructor()

    /**
     * The role goes into the arguments as well, so onCreate can read it back when the framework
     * recreates the fragment through the empty constructor.
     */
    constructor(role: String) : this() {
        this.role = role
        arguments = Bundle().apply { putString("role", role) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites any role set by the constructor; with no "role" argument it becomes null, and
        // no load starts.
        role = arguments?.getString("role")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressIndicatior = requireView().findViewById(R.id.loadingIndicator)
        // Any role other than "groups" or "riders" shows no spinner and loads nothing, leaving
        // only an empty list.
        if(role == "groups") {
            progressIndicatior?.visibility = View.VISIBLE
            getGroups()
        }else if(role == "riders") {
            progressIndicatior?.visibility = View.VISIBLE
            getRiders()
        }

        adapter = FeedRecyclerViewAdapter(feedItems, activity)
        adapter?.setHasStableIds(true)

        requireView().findViewById<RecyclerView>(R.id.feed_list).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.feed_list).adapter = adapter

        adapter?.notifyDataSetChanged()

        var feedView = view

        // The search bar is revealed only when the host is MainActivity.
        if(activity is MainActivity) {
            feedView.findViewById<LinearLayout>(R.id.searchLayout).visibility = View.VISIBLE
        }
    }

    fun getRiders() {

        if(activity is MainActivity) {
            val ridersBtn: Button = (activity as MainActivity).findViewById(R.id.ridersBtn)
            ridersBtn.setTextColor(ContextCompat.getColorStateList(activity as MainActivity, R.color.menuTxtWhite))
        }

        // This model is added synchronously, before the request, so it sits ahead of every
        // FollowsModel the subscription appends.
        addFollowedRiders(FollowedRidersAdapterModel())

        DataHandler.getFollowFollowedUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        { result ->
                            view?.findViewById<ProgressBar>(R.id.loadingIndicator)?.visibility = View.GONE

                            // Each emission carries one FollowsModel; the equality check skips
                            // users already in the list, so repeated emissions don't duplicate
                            // rows.
                            if(!feedItems.contains(result))
                                addFollowsItem(result)

                            adapter?.notifyDataSetChanged()
                        },

                        {
                            // Errors are only printed, so the list keeps whatever it already
                            // holds.
                            it.printStackTrace()
                        }
                )
    }

    fun getGroups() {
        progressIndicatior?.visibility = View.VISIBLE;

        DataHandler.getGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        { result ->
                            view?.findViewById<ProgressBar>(R.id.loadingIndicator)?.visibility = View.GONE
                            // Clearing first makes each emission replace the list instead of
                            // appending to it; asReversed then adds groups in reverse, so [A, B,
                            // C] is shown as C, B, A.
                            clearList()

                            for(group in result.asReversed()) {
                                addGroup(group)
                            }
                            progressIndicatior?.visibility = View.GONE
                            adapter?.notifyDataSetChanged()
                        },

                        {
                            it.printStackTrace()
                        }
                )
    }

    fun addFollowedRiders(followedRidersAdapterModel: FollowedRidersAdapterModel) {
        feedItems.add(followedRidersAdapterModel)
    }

    fun addGroup(group: GroupModel) {
        feedItems.add(group)
    }

    fun addFeedItem(feedEntry: FeedEntryModel) {
        feedItems.add(feedEntry)
    }

    fun addFollowsItem(followsModel: FollowsModel) {
        feedItems.add(followsModel)
    }

    /**
     * An item equal to postModel is replaced in place, and anything else is appended. The list is
     * then sorted by key, highest first, so keys 3, 1, 2 end up as 3, 2, 1. The sort casts every
     * item to PostModel, so it assumes the list holds only posts. A single item is left unsorted.
     */
    fun addPost(postModel: PostModel, group: GroupModel) {
        postModel.group = group

        if(feedItems.contains(postModel)) {
            feedItems[feedItems.indexOf(postModel)] = postModel
        }else {
            feedItems.add(postModel)
        }

        if(feedItems.size > 1)  feedItems.sortByDescending { (it as PostModel).key }
    }

    fun clearList(){
        feedItems.clear()
    }
}
