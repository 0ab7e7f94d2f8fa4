/*
 * Narrows the search list to items whose name contains the activity's current filterPattern, then
 * keeps only the types that belong to the chosen search tab. performFiltering builds the name
 * matches from adapter.listItems, and publishResults clears and refills adapter.filteredList, sets
 * noTracksFound and refreshes the adapter. Per android.widget.Filter, the first runs off the UI
 * thread and the second runs on it.
 */
package com.pelrenia.singletracker.activities

import android.widget.Filter
import com.pelrenia.singletracker.data.models.AdventureModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.ListItem
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.PoiViewModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.data.models.UserProfileModel
import timber.log.Timber

class SearchFilter(
    private val adapter: SearchActivity.SearchAdapter,
    private val activity: SearchActivity
) : Filter() {

    override fun performFiltering(constraint: CharSequence): FilterResults {
        val filteredList: ArrayList<ListItem> = ArrayList()
        val results = FilterResults()

        // Matching uses activity.filterPattern rather than the constraint argument and ignores
        // case, so an empty pattern matches every item. For example, the pattern 'ridge' matches
        // an item named 'Blue Ridge Loop'.
        for(listItem in adapter.listItems) {
            if(listItem.name.toLowerCase().contains(activity.filterPattern.toLowerCase())) {
                filteredList.add(listItem)
            }
        }

        results.values = filteredList
        results.count = filteredList.size

        return results
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {

        // Cleared first, so items from the previous query never remain.
        adapter.filteredList.clear()

        var noTracksFound = false
        if(results.count > 0) {
            (results.values as ArrayList<*>).forEach {
                // The tracks tab admits both trails and points of interest. A choosenSearchString
                // that matches no tab adds nothing.
                if(activity.choosenSearchString == activity.TRACKS_SEARCH) {
                    if (it is TrailModel) {
                        adapter.filteredList.add(it)
                    } else if (it is PoiViewModel) {
                        adapter.filteredList.add(it)
                    }
                } else if(activity.choosenSearchString == activity.MEETUP_SEARCH) {
                    if(it is MeetupModel) {
                        adapter.filteredList.add(it)
                    }
                } else if(activity.choosenSearchString == activity.ADVENTURE_SEARCH) {
                    if(it is AdventureModel) {
                        adapter.filteredList.add(it)
                    }
                } else if(activity.choosenSearchString == activity.RIDERS_SEARCH) {
                    if(it is UserProfileModel) {
                        adapter.filteredList.add(it)
                    }
                } else if(activity.choosenSearchString == activity.GROUPS_SEARCH) {
                    if(it is GroupModel) {
                        adapter.filteredList.add(it)
                    }
                }
            }
        }
        if(adapter.filteredList.isEmpty()) {
            // The empty-result message appears only when text was typed. A match that the tab's
            // type check removes also counts as no result.
            if(activity.filterPattern.isNotEmpty()) {
                noTracksFound = true
            }
        }

        adapter.noTracksFound = noTracksFound

        // A failure while notifying is logged at debug level and not rethrown.
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            Timber.d(e, "Exception in publishResults()")
        }
    }
}
