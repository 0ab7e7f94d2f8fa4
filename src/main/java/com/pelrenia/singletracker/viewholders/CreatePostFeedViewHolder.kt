/*
 * Binds the feed row that invites the user to write a post. bind stores the entry and, while the
 * activity is alive, starts two loads: the user's avatar and the trail area name for the prompt.
 * It also wires the post button. Every load subscription goes into a shared bag, so the owner
 * should call unsubscribe before reusing the holder, or earlier callbacks may write into these
 * views again. The button opens the post screen with the entry's trail area key.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.CreatePostActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.CreatePostFeedEntryModel

import rx.Subscription

class CreatePostFeedViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    private val postBtn: Button = view.findViewById(R.id.postBarBtn)
    private val postBarText: TextView = view.findViewById(R.id.postBarContentsTextView)
    var model: CreatePostFeedEntryModel? = null
    var position: Int? = null
    var context: Context = view.context
    var activity: FragmentActivity? = null
    var avatar: ImageView = view.findViewById(R.id.avatar)
    // Subscriptions started in bind, released in unsubscribe
    private val subscriptionBag = ArrayList<Subscription>()

    fun bind(entry: CreatePostFeedEntryModel, position: Int?, activity: FragmentActivity? = null) {

        this.position = position
        this.activity = activity
        this.model = entry

        // Nothing is loaded and no click listener is set when activity is null, which is the
        // default, or already destroyed, so the views keep whatever an earlier bind left in them.
        if (activity != null && !activity.isDestroyed)   {
            entry.userId?.let { userId ->
                subscriptionBag += DataHandler.getUserInfo(userId)
                    .subscribe({
                        Glide.with(context).load(it.userPicture).circleCrop().into(avatar)
                    },{
                        LogAction()
                    })
            }

            entry.trailAreaKey?.let {
                // The area's name is put into the trail_area_post_bar_text format string to build
                // the prompt.
                subscriptionBag += DataHandler.getTrailAreaModel(it)
                    .subscribe({ trailAreaModel ->
                        postBarText.text = context.getString(R.string.trail_area_post_bar_text,trailAreaModel.name)
                    },{
                        LogAction()
                    })
            }

            postBtn.setOnClickListener { openCreatePost() }
        }

    }

    /**
     * Stops pending loads so their callbacks no longer write into these views. The list itself is
     * then emptied.
     */
    fun unsubscribe() {
        for (subscription in subscriptionBag) {
            subscription.unsubscribe()
        }
        subscriptionBag.clear()
    }
    private fun openCreatePost() {

        val intent = Intent(context, CreatePostActivity::class.java)
        // The extra is null when there is no model or the entry has no trail area key.
        intent.putExtra("trailAreaKey", this.model?.trailAreaKey)
        ContextCompat.startActivity(context, intent, null)

    }
}
