/*
 * Shows one followed rider as a card with a name and round avatar. Tapping the card looks the
 * rider up through DataHandler and opens that rider's ProfileActivity.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FollowsModel

class RiderFeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var nameTextView: TextView = view.findViewById(R.id.name)
    var avatar: AppCompatImageView = view.findViewById(R.id.avatar)
    var clickArea:CardView = view.findViewById(R.id.cardLayout)
    var context = view.context

    fun bind(rider: FollowsModel) {

        nameTextView.text=rider.name
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(70, 70)
        // Falls back to the error drawable if the 70x70 image cannot load.
        Glide.with(context)
                .load(rider.imageURL).circleCrop().apply(options).error(ContextCompat.getDrawable(context,
                        R.drawable.ic_error_outline_black_24dp))
                .into(avatar)

        clickArea.setOnClickListener{
            // No scheduler is applied, so the callback runs on whatever thread getUserInfo emits
            // on. The subscription is not kept, and the empty handler swallows any error.
            DataHandler.getUserInfo(rider.key)
                    .subscribe({user ->
                        val intent = Intent(context, ProfileActivity::class.java)
                        val b = Bundle()
                        b.putParcelable("userProfile", user)
                        intent.putExtras(b)
                        context.startActivity(intent)
                    }, { })
        }

    }
}
