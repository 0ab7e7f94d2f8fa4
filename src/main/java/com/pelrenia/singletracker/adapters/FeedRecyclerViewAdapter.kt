/*
 * Renders a mixed feed of FeedItem objects in a RecyclerView, with one row layout for each item
 * kind. getItemViewType turns each item's getItemType string into an integer code. RecyclerView
 * hands that code to onCreateViewHolder, which inflates the matching layout and holder.
 * onBindViewHolder works out the code again and casts both the holder and the item to the classes
 * for that code. onViewRecycled releases what some holders hold before they are reused. The item
 * list is shared with the caller, who must notify the adapter of every change.
 */
package com.pelrenia.singletracker.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.CreatePostFeedEntryModel
import com.pelrenia.singletracker.data.models.FeedEntryModel
import com.pelrenia.singletracker.data.models.FeedItem
import com.pelrenia.singletracker.data.models.FeedStoryModel
import com.pelrenia.singletracker.data.models.FollowedRidersAdapterModel
import com.pelrenia.singletracker.data.models.FollowsModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupFeedEntryModel
import com.pelrenia.singletracker.data.models.MyGroupsAdapterModel
import com.pelrenia.singletracker.data.models.PostModel
import com.pelrenia.singletracker.data.models.ProfileFeedEntryModel
import com.pelrenia.singletracker.data.models.RideFeedEntryModel
import com.pelrenia.singletracker.data.models.RideTheWorldFeedEntryModel
import com.pelrenia.singletracker.data.models.SuggestedGroupsAdapterModel
import com.pelrenia.singletracker.data.models.TreatModel
import com.pelrenia.singletracker.data.models.UpcomingEventsModel
import com.pelrenia.singletracker.fragments.RidersFragment
import com.pelrenia.singletracker.fragments.TodayFragment
import com.pelrenia.singletracker.fragments.TreatsFragment
import com.pelrenia.singletracker.viewholders.CreatePostFeedViewHolder
import com.pelrenia.singletracker.viewholders.FollowedRidersViewHolder
import com.pelrenia.singletracker.viewholders.GroupViewHolder
import com.pelrenia.singletracker.viewholders.MeetupFeedViewHolder
import com.pelrenia.singletracker.viewholders.MyGroupsViewHolder
import com.pelrenia.singletracker.viewholders.PostFeedViewHolder
import com.pelrenia.singletracker.viewholders.ProfileFeedViewHolder
import com.pelrenia.singletracker.viewholders.ProfileRideFeedViewHolder
import com.pelrenia.singletracker.viewholders.RideTheWorldFeedViewHolder
import com.pelrenia.singletracker.viewholders.RiderFeedViewHolder
import com.pelrenia.singletracker.viewholders.StoryFeedViewHolder
import com.pelrenia.singletracker.viewholders.SuggestedGroupsViewHolder
import com.pelrenia.singletracker.viewholders.TodayTreatViewHolder
import com.pelrenia.singletracker.viewholders.UpcomingEventsViewHolder

import java.util.ArrayList

/**
 * The list passed in is kept as the same object, not copied, and activity may be null. The
 * activity is handed to several holders' bind calls and decides the flag passed for post rows.
 */
class FeedRecyclerViewAdapter(feeditems: ArrayList<FeedItem>, var activity: FragmentActivity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var fragment: TodayFragment? = null
    var ridersFragment: RidersFragment? = null
    var treatsFragment: TreatsFragment? = null
    private val feedItems: ArrayList<FeedItem> = feeditems
    /**
     * Row type codes must stay distinct and nonzero. getItemViewType returns 0 for a type string
     * it does not know, and both create and bind treat 0 as the empty row.
     */
    var RIDE_TYPE = 1
    var GROUP_TYPE = 2
    var POST_TYPE = 3
    var FOLLOWED_TYPE = 4
    var RIDERS_TYPE = 5
    var PROFILE_TYPE = 6
    var MY_GROUPS_TYPE = 7
    var SUGGESTED_GROUPS_TYPE = 8
    var TREAT_TYPE = 9
    var STORY_TYPE = 10
    var MEETUP_TYPE = 11
    var UPCOMING_EVENTS_TYPE = 12
    var RIDE_THE_WORLD_TYPE = 13
    var CREATE_POST_TYPE = 14
    /**
     * Chooses the layout and holder by code in an if-chain, where the first match wins. Every code
     * not listed, including 0, falls through to the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == GROUP_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_group_list_item, parent, false)
            GroupViewHolder(view)
        } else if (viewType == RIDE_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_profile_ride_list_item, parent, false)
            ProfileRideFeedViewHolder(view)
        } else if (viewType == POST_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_post_list_item, parent, false)
            PostFeedViewHolder(view)
        } else if (viewType == FOLLOWED_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_follow_riders, parent, false)
            FollowedRidersViewHolder(view)
        } else if (viewType == RIDERS_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_riders_feed, parent, false)
            RiderFeedViewHolder(view)
        } else if (viewType == PROFILE_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_profile_list_item, parent, false)
            ProfileFeedViewHolder(view)
        } else if (viewType == MY_GROUPS_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_my_groups_list_item, parent, false)
            MyGroupsViewHolder(view)
        } else if (viewType == SUGGESTED_GROUPS_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_suggested_groups, parent, false)
            SuggestedGroupsViewHolder(view)
        } else if (viewType == TREAT_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_treat_list_item, parent, false)
            TodayTreatViewHolder(view)
        } else if (viewType == STORY_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_story_list_item, parent, false)
            StoryFeedViewHolder(view)
        } else if (viewType == MEETUP_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_meetup_list_item, parent, false)
            MeetupFeedViewHolder(view)
        } else if (viewType == UPCOMING_EVENTS_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_upcoming_events_list_item, parent, false)
            UpcomingEventsViewHolder(view)
        } else if (viewType == RIDE_THE_WORLD_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_ride_the_world_list_item, parent, false)
            RideTheWorldFeedViewHolder(view)
        } else if (viewType == CREATE_POST_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_create_post_list_item, parent, false)
            CreatePostFeedViewHolder(view)
        } else {
            // An unknown item gets the feed_empty_list_item layout wrapped in a GroupViewHolder.
            // onBindViewHolder binds nothing for code 0, so that row stays as it was inflated.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_empty_list_item, parent, false)
            GroupViewHolder(view)
        }
    }

    /**
     * Builds a row id from the hash of the key for the keyed model classes, or from the item's own
     * hashCode otherwise, then widens it from Int to Long. RecyclerView only uses it when stable
     * ids are enabled. Two items whose keys hash alike get the same id, and the first matching
     * is-branch decides which key is used.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = feedItems[position]) {
            is GroupModel -> item.key.hashCode()
            is FollowsModel -> item.key.hashCode()
            is PostModel -> item.key.hashCode()
            is FeedEntryModel -> item.key.hashCode()
            is RideFeedEntryModel -> item.key.hashCode()
            is RideTheWorldFeedEntryModel -> item.key.hashCode()
            else -> item.hashCode()
        }.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Maps the item's type string to a row code. For example, "story" gives STORY_TYPE, which
        // is 10, and a string missing from the table, such as "video", gives 0. Matching is exact
        // and case-sensitive.
        val type = feedItems[position].getItemType()
        return when (type) {
            "followModel" -> FOLLOWED_TYPE
            "groupModel" -> GROUP_TYPE
            "profileRide" -> RIDE_TYPE
            "post" -> POST_TYPE
            "riderModel" -> RIDERS_TYPE
            "profile" -> PROFILE_TYPE
            "myGroupsModel" -> MY_GROUPS_TYPE
            "suggestedGroupsModel" -> SUGGESTED_GROUPS_TYPE
            "treat" -> TREAT_TYPE
            "story" -> STORY_TYPE
            "meetup" -> MEETUP_TYPE
            "upcomingEvents" -> UPCOMING_EVENTS_TYPE
            "areaConquered" -> RIDE_THE_WORLD_TYPE
            "createPost" -> CREATE_POST_TYPE
            else -> 0
        }
    }

    /**
     * The count reads the shared list at call time, so items the caller adds only show up once the
     * adapter is notified.
     */
    override fun getItemCount(): Int {
        return feedItems.size
    }

    /**
     * Only ride, profile, followed-rider and create-post holders get a release call, made before
     * super. Ride holders both unsubscribe and call glideClear, and every other holder is recycled
     * as it is.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ProfileRideFeedViewHolder) {
            holder.unsubscribe()
            holder.glideClear()
        } else if (holder is ProfileFeedViewHolder) {
            holder.unsub()
        } else if (holder is FollowedRidersViewHolder) {
            holder.unbind()
        } else if (holder is CreatePostFeedViewHolder) {
            holder.unsubscribe()
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The code is worked out again from the item now at this position, not read from the
        // holder. The list must therefore match what the adapter was last notified of, or a cast
        // below can throw ClassCastException.
        val viewType = getItemViewType(position)
        // Each branch casts the holder and the item to the pair for its code, so an item whose
        // type string does not fit its class fails at the cast.
        if (viewType == GROUP_TYPE) {
            val viewHolder = holder as GroupViewHolder
            val item = feedItems[position] as GroupModel
            viewHolder.bind(item)
        } else if (viewType == RIDE_TYPE) {
            val viewHolder = holder as ProfileRideFeedViewHolder
            val item = feedItems[position] as RideFeedEntryModel
            // Ride rows also get the adapter position and the activity, which may be null.
            viewHolder.bind(item, position, activity)
        } else if (viewType == POST_TYPE) {
            // Post rows pass true as the second bind argument only when the host is a
            // MainActivity. A null activity is not a MainActivity, so it passes false.
            if (activity is MainActivity) {
                val viewHolder = holder as PostFeedViewHolder
                val item = feedItems[position] as PostModel
                viewHolder.bind(item, true, position, activity)
            } else {
                val viewHolder = holder as PostFeedViewHolder
                val item = feedItems[position] as PostModel
                viewHolder.bind(item, false, position, activity)
            }
        } else if (viewType == MEETUP_TYPE) {
            val viewHolder = holder as MeetupFeedViewHolder
            val item = feedItems[position] as MeetupFeedEntryModel
            // Meetup rows always pass false as the third argument.
            viewHolder.bind(item, activity, false)
        } else if (viewType == FOLLOWED_TYPE) {
            val viewHolder = holder as FollowedRidersViewHolder
            val item = feedItems[position] as FollowedRidersAdapterModel
            viewHolder.bind(item)
        } else if (viewType == RIDERS_TYPE) {
            val viewHolder = holder as RiderFeedViewHolder
            val item = feedItems[position] as FollowsModel
            viewHolder.bind(item)
        } else if (viewType == PROFILE_TYPE) {
            val viewHolder = holder as ProfileFeedViewHolder
            val item = feedItems[position] as ProfileFeedEntryModel
            viewHolder.bind(item)
        } else if (viewType == MY_GROUPS_TYPE) {
            val viewHolder = holder as MyGroupsViewHolder
            val item = feedItems[position] as MyGroupsAdapterModel
            viewHolder.bind(item)
        } else if (viewType == SUGGESTED_GROUPS_TYPE) {
            val viewHolder = holder as SuggestedGroupsViewHolder
            val item = feedItems[position] as SuggestedGroupsAdapterModel
            viewHolder.bind(item)
        } else if (viewType == TREAT_TYPE) {
            val viewHolder = holder as TodayTreatViewHolder
            val item = feedItems[position] as TreatModel
            viewHolder.bind(item)
        } else if (viewType == STORY_TYPE) {
            val viewHolder = holder as StoryFeedViewHolder
            val item = feedItems[position] as FeedStoryModel
            // the second parameter keeps its default value
            viewHolder.bind(item, activity = activity)
        } else if (viewType == UPCOMING_EVENTS_TYPE) {
            val viewHolder = holder as UpcomingEventsViewHolder
            val item = feedItems[position] as UpcomingEventsModel
            viewHolder.bind(item)
        } else if (viewType == RIDE_THE_WORLD_TYPE) {
            val viewHolder = holder as RideTheWorldFeedViewHolder
            val item = feedItems[position] as RideTheWorldFeedEntryModel
            // Ride-the-world and create-post rows, like ride rows, get the adapter position as
            // well as the item and activity.
            viewHolder.bind(item, position, activity)
        } else if (viewType == CREATE_POST_TYPE) {
            val viewHolder = holder as CreatePostFeedViewHolder
            val item = feedItems[position] as CreatePostFeedEntryModel
            viewHolder.bind(item, position, activity)
        }
    }
}
