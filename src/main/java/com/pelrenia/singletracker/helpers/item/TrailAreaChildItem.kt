/*
 * A FlexibleAdapter list item for one profile trail, placed in the section of a
 * TrailAreaHeaderItem. Binding uses the header's context to load the trail image and info icon
 * through Glide and fills in the name, visit count and rating. It also sets a click listener that
 * fetches the full trail by its key and opens TrackDetailsActivity with it as the "track"
 * parcelable. ChildViewHolder looks up the trail_item views once, and each bind reuses them.
 */
package com.pelrenia.singletracker.helpers.item

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.TrackDetailsActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ProfileTrailModel
import com.pelrenia.singletracker.data.models.TrailModel

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import rx.functions.Action1

import java.util.UUID

class TrailAreaChildItem(trailArea: TrailAreaHeaderItem, profileTrailModel:ProfileTrailModel) :
    AbstractSectionableItem<TrailAreaChildItem.ChildViewHolder, TrailAreaHeaderItem>(trailArea) {
    var profileTrailModel: ProfileTrailModel?

    var id: String
    /**
     * Identity rests only on the random id set in init. Two items built from the same
     * ProfileTrailModel are therefore never equal, and the model is not compared.
     */
    override fun equals(inObject: Any?): Boolean {
        return if (inObject is TrailAreaChildItem) {
            id == inObject.id
        } else false
    }

    /**
     * Hashes the same id that equals compares, so the two stay consistent.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.trail_item
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>
    ): ChildViewHolder {
        return ChildViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>,
        holder: ChildViewHolder,
        position: Int,
        payloads: List<Any?>?
    ) {
        Glide.with(header.context!!)
            .load(Uri.parse(profileTrailModel?.imageURL))
            .into(holder.trailImage)
        holder.trailName.text = profileTrailModel?.getLocalizedName()
        // A missing visit count is shown as 0.
        if(profileTrailModel?.visits != null) {
            holder.drivenTrailIndicator.text = profileTrailModel!!.visits.toString()
        } else {
            holder.drivenTrailIndicator.text = 0.toString()
        }
        if(profileTrailModel!= null) {
            // The rating is set only when the model has one; otherwise it is cleared.
            if(profileTrailModel?.rating != null  ) {
                // The cast expects the rating to be held as a Double.
                holder.ratingBar.rating = (profileTrailModel?.rating as Double).toFloat()
            } else {
                holder.ratingBar.rating = 0f
            }
        }
        holder.itemView.setOnClickListener {
            // take(1) uses only the first trail emitted, so later emissions of the same trail do
            // not open more activities.
            DataHandler.getTrackById(profileTrailModel?.key).take(1).
                subscribe(Action1<TrailModel> {
                    val intent = Intent(header.context, TrackDetailsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("track", it)
                    intent.putExtras(bundle)
                    // NEW_TASK lets the header's context start an activity even when that context
                    // is not itself an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    header.context!!.startActivity(intent)
                }
            )
        }
        Glide.with(header.context!!).load(R.drawable.ic_icon_adventure_mode_info).into(holder.infoIcon)
    }

    class ChildViewHolder(view: View, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(view, adapter) {
        var cardView: CardView
        var trailImage: RoundedImageView
        var drivenTrailIndicator: TextView
        var trailName: TextView
        var ratingBar : RatingBar
        var infoIcon : ImageView
        /**
         * The views are looked up once here and reused on every bind of this holder.
         */
        init {
            cardView = itemView.findViewById(R.id.card_child)
            trailImage = itemView.findViewById(R.id.trail_image)
            drivenTrailIndicator = itemView.findViewById(R.id.driven_trail_indicator)
            trailName = itemView.findViewById(R.id.trail_name)
            ratingBar = itemView.findViewById(R.id.ratingBarProfile)
            infoIcon = itemView.findViewById(R.id.infoIcon)
        }
    }

    init {
        this.profileTrailModel = profileTrailModel
        // Each instance gets a new random UUID. This makes every item distinct to the adapter even
        // when the models are identical.
        this.id = UUID.randomUUID().toString()
    }
}
