/*
 * Fills a plain list with the names of the riders the current user follows, one row per follow
 * emitted, and opens the profile of a tapped row. riders and the adapter's names list are kept in
 * step by index, so a row's position picks its FollowsModel. The follows subscription lasts until
 * onDestroyView.
 */
package com.pelrenia.singletracker.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.FollowsModel
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The riders the current user follows, by name. A tap opens that rider's profile.
 */
class UserProfileListFragment : Fragment() {

    private val riders = ArrayList<FollowsModel>()
    private var subscription: Subscription? = null

    companion object {
        @JvmStatic
        fun newInstance(): UserProfileListFragment {
            return UserProfileListFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = view.findViewById<ListView>(R.id.user_profile_list)
        listView.emptyView = view.findViewById(R.id.user_profile_list_empty)
        // riders outlives the view, so a recreated view empties it to match the new, empty names
        // list.
        riders.clear()
        val names = ArrayList<String>()
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
        listView.adapter = adapter

        // With no signed-in user, the list stays on its empty view and no click listener is set.
        val user = UserController.getCurrentUser() ?: return
        subscription = DataHandler.getUserFollowed(user.userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ follows ->
                    riders.add(follows)
                    // A missing name still adds a blank row, so names and riders keep the same
                    // indices.
                    names.add(follows.name ?: "")
                    adapter.notifyDataSetChanged()
                }, LogAction())

        // take(1) opens the profile from the first value loaded and then ends that lookup.
        listView.setOnItemClickListener { _, _, position, _ ->
            DataHandler.getUserInfo(riders[position].key).take(1).subscribe({ profile ->
                val intent = Intent(requireContext(), ProfileActivity::class.java)
                intent.putExtra("userProfile", profile)
                startActivity(intent)
            }, LogAction())
        }
    }

    override fun onDestroyView() {
        subscription?.unsubscribe()
        super.onDestroyView()
    }
}
