/*
 * Builds an expandable list header for one trail area, with TrailAreaChildItem rows beneath it in
 * a FlexibleAdapter list. The item holds the area model and a Context. bindViewHolder copies the
 * model and its pin coordinates into the holder and fills in the visit count, name and on-trail
 * distance. When the row expands or collapses, the holder rotates its arrow and, if the Context is
 * a ProfileActivity, asks that activity's current fragment to highlight or release the pin's map
 * marker. Equality and hashing use only the model key.
 */
package com.pelrenia.singletracker.helpers.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.data.models.ProfileTrailAreaModel
import com.pelrenia.singletracker.fragments.ProfileTrailFragment

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

class TrailAreaHeaderItem(profileDataModel: ProfileTrailAreaModel, context: Context): AbstractExpandableHeaderItem<TrailAreaHeaderItem.HeaderViewHolder, TrailAreaChildItem>() {
    var profileTrailAreaModel: ProfileTrailAreaModel? = null
    var context: Context?
    init {
        this.profileTrailAreaModel = profileDataModel
        this.context = context
    }

    override fun getLayoutRes(): Int {
        return R.layout.list_item_latest_profile_action
    }

    /**
     * Both arguments are non-null asserted, so a null view or adapter throws here.
     */
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): HeaderViewHolder {
        return HeaderViewHolder(view!!, adapter!!)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: HeaderViewHolder?, position: Int, payloads: List<Any>?) {
        if (holder != null) {
            // pinLatitude and pinLongitude must be set, or this throws before anything is shown.
            holder.latLng = LatLng(profileTrailAreaModel?.pinLatitude!!,
                    profileTrailAreaModel?.pinLongitude!!)
        }
        if (holder != null) {
            // Holders are reused across rows, so this overwrites the model captured at
            // construction with the one for the row now bound.
            holder.mProfileTrailAreaModel = profileTrailAreaModel
        }
        // The format string receives two arguments: first "<visits> <visits label>", then the area
        // name; visits must be non-null.
        val formattedTrailName = String.format(context!!.resources.getString(R.string.public_profile_recent_trip),
                profileTrailAreaModel!!.visits!!.toString() + " " + context!!.getString(R.string.public_profile_trail_area_visits),
                profileTrailAreaModel!!.name)
        // Distances under 1000 are shown as given, e.g. 850 gives "850 m onTrail". Larger values
        // are divided by 1000 and labelled km.
        if (profileTrailAreaModel?.onTrailDistance!! < 1000) {
            holder!!.dateTime.text = profileTrailAreaModel?.onTrailDistance.toString() + " m" + " " + "onTrail"
        } else {
            holder!!.dateTime.text = (profileTrailAreaModel?.onTrailDistance!! / 1000).toString() + " km" + " " + "onTrail"

        }
        holder.trailName.text = formattedTrailName

        // The holder itself handles taps on the whole row.
        holder.itemView.setOnClickListener(holder)
        holder.arrow.setColorFilter(
                context?.resources!!.getColor(R.color.black))
        holder.arrow.visibility = View.VISIBLE
    }

    /**
     * Declared inner so it can read the outer item's context and model.
     */
    inner class HeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter) {
        var linearLayout: LinearLayout
        var dateTime: TextView
        var trailName: TextView
        var arrow: ImageView
        var mProfileTrailAreaModel: ProfileTrailAreaModel? = null
        var latLng: LatLng? = null
        init {
            linearLayout = view.findViewById(R.id.latest_action_time_stamp)
            dateTime = view.findViewById(R.id.date_time) as TextView
            trailName = itemView.findViewById(R.id.action) as TextView
            arrow = itemView.findViewById(R.id.expandArrow) as ImageView
            mProfileTrailAreaModel = profileTrailAreaModel
        }

        override fun expandView(position: Int) {
            super.expandView(position)
            // The arrow turns to 270 degrees when expanded and back to 90 when collapsed.
            arrow.animate().rotation(270f)
            // Requires the activity's current fragment to be a ProfileTrailFragment, since the
            // cast is unchecked. It also needs the stored model's pin coordinates to be non-null.
            if(context != null && context is ProfileActivity) {
                    ((context as ProfileActivity).currentFragment as ProfileTrailFragment).highlightMarker(
                            LatLng(mProfileTrailAreaModel?.pinLatitude!!, mProfileTrailAreaModel?.pinLongitude!!),
                            mProfileTrailAreaModel?.name,
                            true, true)
            }
        }

        override fun collapseView(position: Int) {
            super.collapseView(position)
            arrow.animate().rotation(90f)
            if(context != null && context is ProfileActivity) {
                ((context as ProfileActivity).currentFragment as ProfileTrailFragment).highlightMarker(LatLng(mProfileTrailAreaModel?.pinLatitude!!, mProfileTrailAreaModel?.pinLongitude!!),
                        mProfileTrailAreaModel?.name,
                        false)
            }
        }
    }

    /**
     * Headers match when their model keys are equal, so two items whose models or keys are both
     * null also count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is TrailAreaHeaderItem) {
        val profileTrailAreaModel = other
        return profileTrailAreaModel.profileTrailAreaModel?.key == this.profileTrailAreaModel?.key
        }
        return false
    }

    /**
     * Matches equals: a missing model or key hashes to 0.
     */
    override fun hashCode(): Int {
        return profileTrailAreaModel?.key?.hashCode() ?: 0
    }
}
