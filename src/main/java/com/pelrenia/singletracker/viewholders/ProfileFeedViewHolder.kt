/*
 * Fills one activity-feed entry and turns its name, avatar and title into links to a profile or
 * group. The data for those links comes from DataHandler as Rx streams run on the io scheduler and
 * observed on the main thread. Each subscription goes into subscriptionBag, and unsub() cancels
 * them, so it should run before the holder is rebound or dropped. The title's click handler is set
 * in several steps, and the later step wins: the group lookup, then the idol lookup, and the
 * profile-owner listener that arrives after bind returns.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.ProfileFeedEntryModel

import java.text.SimpleDateFormat

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProfileFeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var nameTextView: TextView = view.findViewById(R.id.name)
    var avatar: AppCompatImageView = view.findViewById(R.id.avatar)
    var title: TextView = view.findViewById(R.id.title)
    var view = view
    var context = view.context
    /**
     * Grows by one per click or per bind until unsub() empties it.
     */
    var subscriptionBag = ArrayList<Subscription>()
    /**
     * One HUD per holder, shown while a tapped fan or idol profile loads.
     */
    var svProgressHUD = SVProgressHUD(context)

    fun bind(profileFeed: ProfileFeedEntryModel) {


        // Fan fields take precedence: a non-null fanName is shown instead of profileName, and the
        // same holds for the image.
        nameTextView.text = if (profileFeed.fanName != null) profileFeed.fanName else profileFeed.profileName

        // The fan image loads without the 70x70 override or the disk-cache option that the profile
        // image gets.
        if (profileFeed.fanImageUrl != null) {
            Glide.with(view).load(profileFeed.fanImageUrl).circleCrop().error(ContextCompat.getDrawable(context, R.drawable.ic_error_outline_black_24dp)).into(avatar)
        } else {
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(70, 70)
            Glide.with(view).load(profileFeed.profileImageUrl).circleCrop().apply(options).error(ContextCompat.getDrawable(context, R.drawable.ic_error_outline_black_24dp)).into(avatar)
        }

        title.text = profileFeed.title

        if (profileFeed.groupKey != null) {
            title.setOnClickListener {
                // Group lookups show no HUD, and a failure only prints its stack trace.
                subscriptionBag.add(DataHandler.getGroup(profileFeed.groupKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ group ->
                            val intent = Intent(context, GroupActivity::class.java)
                            intent.putExtra(GroupModel.GROUP_MODEL_NAME, group)
                            context.startActivity(intent)

                        }, Throwable::printStackTrace))
            }
        }

        if (profileFeed.fanKey != null) {
            avatar.setOnClickListener {
                // The HUD covers the lookup and is dismissed when it fails, or just before
                // navigation when it succeeds.
                svProgressHUD.show()
                subscriptionBag.add(DataHandler.getUserInfo(profileFeed.fanKey)
                        .toSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ user ->
                            val intent = Intent(context, ProfileActivity::class.java)
                            val b = Bundle()
                            b.putParcelable("userProfile", user)
                            intent.putExtras(b)
                            svProgressHUD.dismiss()
                            context.startActivity(intent)
                        }, { e ->
                            svProgressHUD.dismiss()
                            e.printStackTrace()
                        }))
            }
        } else {
            // Load the profile owner up front so avatar (and title, if nothing else claims it) open that profile
            subscriptionBag.add(DataHandler.getUserInfo(profileFeed.profileKey)
                    .toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->
                        val intent = Intent(context, ProfileActivity::class.java)
                        val b = Bundle()
                        b.putParcelable("userProfile", user)
                        intent.putExtras(b)

                        // Until this callback runs, the avatar keeps whatever listener an earlier
                        // binding gave it, since nothing in this branch clears it first.
                        avatar.setOnClickListener { context.startActivity(intent) }
                        // Worked case: with fanKey, groupKey and idolKey all null, the final step
                        // of bind clears the title listener, and this callback, which runs later
                        // on the main thread, then sets it to open the profile owner.
                        if (profileFeed.groupKey == null && profileFeed.idolKey == null) {
                            title.setOnClickListener { context.startActivity(intent) }
                        }

                    }, Throwable::printStackTrace))
        }

        // The pattern gives day/month/year, a dash, then 24-hour hours and minutes, using the
        // device's default locale and time zone.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy - HH:mm")
        view.findViewById<TextView>(R.id.time).text = dateFormat.format(profileFeed.feedEntryTime).toString()


        // An idol link replaces any group listener set above, so idolKey wins over groupKey for
        // the title.
        if (profileFeed.idolKey != null) {
            title.setOnClickListener {
                svProgressHUD.show()
                subscriptionBag.add(DataHandler.getUserInfo(profileFeed.idolKey)
                        .toSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ user ->
                            val intent = Intent(context, ProfileActivity::class.java)
                            val b = Bundle()
                            b.putParcelable("userProfile", user)
                            intent.putExtras(b)
                            svProgressHUD.dismiss()
                            context.startActivity(intent)
                        }, { e ->
                            svProgressHUD.dismiss()
                            e.printStackTrace()
                        }))
            }
        } else if (profileFeed.groupKey == null) {
            // Reached only when there is neither an idol nor a group, and it removes a listener
            // left by an earlier binding.
            title.setOnClickListener(null)
        }
    }

    /**
     * Unsubscribing stops pending callbacks from starting activities or setting listeners for an
     * entry this holder no longer shows. Clearing the list lets the next bind start empty.
     */
    fun unsub() {
        for (sub in subscriptionBag) {
            sub.unsubscribe()
        }
        subscriptionBag.clear()
    }

}
