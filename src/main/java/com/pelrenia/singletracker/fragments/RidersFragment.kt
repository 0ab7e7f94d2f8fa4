/*
 * Builds a feed of rider and group cards in one RecyclerView, with my groups, followed riders and
 * suggested groups as separate entries in feedItems. The model fields outlive the view, so each
 * onViewCreated reuses them and checks feedItems before adding, which prevents duplicate cards.
 * Three DataHandler streams fill the models: my groups always, suggested locals only while the
 * followed list is empty, and suggested groups only while that list is empty. Their subscriptions
 * collect in subscriptionsBag until onDestroyView. onResume and onHiddenChanged restyle the
 * MainActivity chrome and hide the loading spinners once data is present.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.FeedRecyclerViewAdapter
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FeedItem
import com.pelrenia.singletracker.data.models.FollowedRidersAdapterModel
import com.pelrenia.singletracker.data.models.MyGroupsAdapterModel
import com.pelrenia.singletracker.data.models.SuggestedGroupsAdapterModel
import kotlinx.android.synthetic.main.fragment_riders.view.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RidersFragment : Fragment() {

    /**
     * Set to null in onDestroyView, which is why every call through it is null-safe.
     */
    var adapter: FeedRecyclerViewAdapter? = null
    var groupsModel: MyGroupsAdapterModel? = null
    var followedModel: FollowedRidersAdapterModel? = null
    var suggestedGroups: SuggestedGroupsAdapterModel? = null
    /**
     * The backing list shared with the adapter, which holds it by reference. Changes are made in
     * place and followed by a notify call.
     */
    var feedItems = ArrayList<FeedItem>()
    /**
     * Read-only Set, so each += builds a new set and reassigns this var; onDestroyView unsubscribes
     * everything gathered here.
     */
    var subscriptionsBag: Set<Subscription> = ArraySet()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_riders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built around the existing feedItems on each view creation, so cards
        // already loaded reappear without refetching.
        adapter = FeedRecyclerViewAdapter(feedItems, null)
        adapter?.setHasStableIds(true)
        adapter?.ridersFragment = this
        requireView().ridersList.layoutManager = LinearLayoutManager(context)
        requireView().ridersList.adapter = adapter

        // On a first creation the feed becomes [followed, suggested], and the groups card is later
        // inserted in front of both.
        if (followedModel == null){
            followedModel = FollowedRidersAdapterModel()
        }

        if (!feedItems.contains(followedModel!!)){
            feedItems.add(followedModel!!)
            adapter?.notifyDataSetChanged()
        }

        if (suggestedGroups == null){
            suggestedGroups = SuggestedGroupsAdapterModel()
        }


        if (!feedItems.contains(suggestedGroups!!)){
            feedItems.add(suggestedGroups!!)
            adapter?.notifyDataSetChanged()
        }

        // Each emission replaces groupsModel.list with a fresh list, so it mirrors the latest
        // groups rather than piling up across emissions. The card is put at index 0 on the first
        // group it sees. For example, an emission of two groups inserts the card and scrolls to
        // the top for the first group, then only refreshes position 0 for the second.
        subscriptionsBag += DataHandler.getMyGroups().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({ groups ->
            if (groupsModel == null){
                groupsModel = MyGroupsAdapterModel()
            }
            groupsModel!!.list = ArrayList()
            for (group in groups){
                if (!groupsModel!!.list.contains(group)){
                    groupsModel!!.list.add(group)
                } else {
                    // Only reached if the emission itself holds equal groups, because the list was
                    // emptied just before the loop. The later one replaces the earlier one.
                    groupsModel!!.list[groupsModel!!.list.indexOf(group)] = group
                }
                if (!feedItems.contains(groupsModel!!)){
                    feedItems.add(0, groupsModel!!)
                    adapter?.notifyItemInserted(0)
                    requireView().ridersList.scrollToPosition(0)
                } else {
                    adapter?.notifyItemChanged(0)
                }
            }
            // An empty emission never inserts the card. If the card is already in the feed, this
            // refreshes it so the rows from the previous emission disappear.
            if (groupsModel!!.list.isEmpty() && feedItems.contains(groupsModel!!)){
                adapter?.notifyItemChanged(0)
            } }, { error-> error.printStackTrace() })

        // Suggested locals load only when the user follows nobody. A list that is already filled
        // skips the request, and so does a null one.
        val showSuggestedLocals = followedModel?.list != null && followedModel?.list!!.size == 0

        if (showSuggestedLocals){
            // The spinner is shown when a batch arrives and hidden on completion or error. The
            // current user's own key and entries already present are skipped.
            subscriptionsBag += DataHandler.getSuggestedLocals().doOnCompleted { requireView().loadingIndicatorRiders?.visibility = View.GONE }.subscribe({ locals ->
                requireView().loadingIndicatorRiders?.visibility = View.VISIBLE
                for (local in locals){
                    if (!followedModel!!.list.contains(local) && local.key != UserController.getCurrentUser().userId){
                        followedModel!!.list.add(local)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }, { error -> error.printStackTrace()
                view?.loadingIndicatorRiders?.visibility = View.GONE })
        }

        // Same pattern as the locals: suggested groups are fetched only while their list is empty,
        // and entries already listed are skipped.
        val showSuggestedGroups = suggestedGroups != null && suggestedGroups!!.list != null && suggestedGroups!!.list.size == 0

        if (showSuggestedGroups){
            subscriptionsBag += DataHandler.getSuggestedGroups().doOnCompleted { requireView().loadingIndicatorGroups?.visibility = View.GONE }.subscribe({ groups ->
                requireView().loadingIndicatorGroups?.visibility = View.VISIBLE
                for (group in groups){
                    if (!suggestedGroups!!.list.contains(group)){
                        suggestedGroups!!.list.add(group)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }, { error -> error.printStackTrace()
                view?.loadingIndicatorGroups?.visibility = View.GONE })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels every stream so its callbacks stop touching the adapter and the view once the
        // view is torn down.
        for (subscription in subscriptionsBag){
            subscription.unsubscribe()
        }
        // Both the field and the RecyclerView let go of the adapter, and onViewCreated builds a
        // new one.
        this.adapter = null
        requireView().ridersList.adapter = null
    }

    override fun onResume() {
        super.onResume()
        // A spinner stays visible only if its list is still empty. Lists filled earlier, or loads
        // that were skipped because the list was not empty, would otherwise leave it showing.
        if (requireView().loadingIndicatorRiders != null && followedModel?.list?.isNotEmpty() == true){
            requireView().loadingIndicatorRiders.visibility = View.GONE
        }

        if (requireView().loadingIndicatorGroups != null && suggestedGroups?.list?.isNotEmpty() == true){
            requireView().loadingIndicatorGroups.visibility = View.GONE
        }

        val activity = activity

        // Applies this tab's look to the host: the riders menu text colour, a black low-profile
        // status bar, and hiding the ride FAB, trail search bar and ad banner.
        if (activity is MainActivity) {


            val menuBtn = activity.findViewById<Button>(R.id.ridersBtn)
            val mrgBtnColor = ContextCompat.getColorStateList(activity, R.color.menuTxtWhite)
            menuBtn.setTextColor(mrgBtnColor)
            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.black)
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE


            activity.findViewById<FloatingActionButton>(R.id.startRideFab).hide()
            activity.findViewById<CardView>(R.id.searchBarTrails).visibility = View.GONE
            activity.findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Repeats the onResume setup when the fragment is shown again. It leaves the search bar
        // alone and sets the status bar only while a context is attached.
        if (!hidden) {

            if (requireView().loadingIndicatorRiders != null && followedModel?.list?.isNotEmpty() == true){
                requireView().loadingIndicatorRiders.visibility = View.GONE
            }

            if (requireView().loadingIndicatorGroups != null && suggestedGroups?.list?.isNotEmpty() == true){
                requireView().loadingIndicatorGroups.visibility = View.GONE
            }

            val activity = activity

            if (activity is MainActivity) {
                val menuBtn = activity.findViewById<Button>(R.id.ridersBtn)
                val mrgBtnColor = ContextCompat.getColorStateList(activity, R.color.menuTxtWhite)
                menuBtn.setTextColor(mrgBtnColor)

                activity.findViewById<FloatingActionButton>(R.id.startRideFab).hide()
                activity.findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE

                if (context != null) {
                    activity.window?.statusBarColor =
                        ContextCompat.getColor(context!!, R.color.black)
                    activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

}
