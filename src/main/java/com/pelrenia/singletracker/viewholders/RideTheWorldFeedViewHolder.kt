/*
 * Binds one Ride the World feed entry to a recycler row: date, author avatar and name, an image
 * pager, an event or live badge, title, description, location and like or comment controls. bind
 * must run first, because it stores the entry, the position and the activity that like, dislike,
 * openLikes and openMap read later, and it restores the context that glideClear nulls. The inner
 * pager adapter reads the holder's images list and context directly, so bind refills that list
 * before notifying the adapter. A non-null position selects the like and comment row; a null one
 * selects the separate like button and its count. Subscriptions opened here go into
 * subscriptionBag for unsubscribe to cancel.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.FeedCommentsActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.activities.RideTheWorldActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ContentModel
import com.pelrenia.singletracker.data.models.RideTheWorldFeedEntryModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RideTheWorldFeedViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Collects the avatar-tap and liked-state subscriptions so unsubscribe can cancel them; every
     * bind and every avatar tap adds to it.
     */
    var subscriptionBag = ArrayList<Subscription>()
    /**
     * Entry from the latest bind; like and dislike change its likes count in place, so the shown
     * count follows local taps.
     */
    var world: RideTheWorldFeedEntryModel? = null
    /**
     * Backing list for ImageViewPager; bind clears it and refills it from the entry content,
     * skipping entries already contained.
     */
    var images = ArrayList<ContentModel>()
    /**
     * Kept so the next bind can remove the listener it added last time; otherwise a recycled row
     * would collect one listener per bind.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    var nameTextView = view.findViewById<TextView>(R.id.profileNameTxt)
    /**
     * Nulled by glideClear and restored from the view in bind; each context!! below relies on bind
     * having run after any glideClear.
     */
    var context: Context? = view.context
    var avatar = view.findViewById<AppCompatImageView>(R.id.profileImage)
    var title = view.findViewById<TextView>(R.id.title)
    var description = view.findViewById<TextView>(R.id.description)

    /**
     * Found as nullable, so a layout without these ids leaves them null and the ?. calls below
     * skip them.
     */
    var badgeText = view.findViewById(R.id.badgeText) as TextView?
    var premiumLock = view.findViewById(R.id.premiumLock) as ImageView?
    var premiumBadge = view.findViewById(R.id.premiumBadge) as CardView?
    var eventLogo = view.findViewById(R.id.eventLogo) as ImageView?

    var rtwLikeBtn = view.findViewById<ImageButton>(R.id.rtwLikeBtn)
    var rtwLikesTxt = view.findViewById<TextView>(R.id.rtwLikesTxt)

    /**
     * Non-null selects the like and comment row in bind, like and dislike.
     */
    var position: Int? = null
    /**
     * Needed to show the likes dialog, and checked in glideClear before clearing the avatar.
     */
    var activity: FragmentActivity? = null

    /**
     * Each call overwrites position and activity, even with null, so a row rebound without a
     * position switches to the separate like button.
     */
    fun bind(worldEntry: RideTheWorldFeedEntryModel, position: Int?, activity: FragmentActivity? = null){
        this.position = position
        this.activity = activity
        // Recovers the context after glideClear, so a recycled holder can be bound again.
        if(this.context == null){
            this.context = view.context
        }
        // Day/month/year, two spaces, then 24-hour time, formatted in the device locale.
        val date = "dd/MM/yyyy  HH:mm"
        val sdf = SimpleDateFormat(date, Locale.getDefault())

        view.findViewById<TextView>(R.id.dateTxt).text = sdf.format(worldEntry.feedEntryTime).toString()

        this.world = worldEntry

        // The spinner is hidden at once, before any image has loaded.
        view.findViewById<ProgressBar>(R.id.loadingIcon).visibility = View.GONE

        nameTextView.text = worldEntry.profileName

        // Decodes the avatar at 70 by 70 pixels and caches both source and result on disk.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(70, 70)

        Glide.with(view).load(worldEntry.profileImageUrl)
            .circleCrop()
            .apply(options)
            .error(ContextCompat.getDrawable(context!!, R.drawable.ic_error_outline_black_24dp))
            .into(avatar)

        // A fresh adapter on each bind; it reads the shared images list, which is filled below.
        view.findViewById<ViewPager>(R.id.imageViewPager).adapter = ImageViewPager()

        // Removes the old listener before a new one is added.
        pageChangeListener?.let { view.findViewById<ViewPager>(R.id.imageViewPager).removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Shows a one-based index over the list size; selecting page 0 of 3 images gives
                // "1/3".
                view.findViewById<TextView>(R.id.imageCount).text = (position + 1).toString() + "/" + images.size
            }
        }.also { view.findViewById<ViewPager>(R.id.imageViewPager).addOnPageChangeListener(it) }

        // Images, badge and event logo are refreshed only when the content list is not empty.
        if(worldEntry.content?.size != 0) {
            if (images.size != 0) {
                images.clear()
            }

            // notifyDataSetChanged runs after every added image, and getCount reads images.size
            // each time.
            worldEntry.content!!.forEach { image ->

                if (!images.contains(image))
                    images.add(image)

                view.findViewById<ViewPager>(R.id.imageViewPager).adapter?.notifyDataSetChanged()
            }

            // An event key with an end time later than now gives "Live feed" with the live icon;
            // an end time that has passed gives "Event ended" and hides the lock icon.
            if(worldEntry.eventKey.isNullOrBlank().not() && worldEntry.eventEndTime != null){
                val currentTime = System.currentTimeMillis()
                if(currentTime < worldEntry.eventEndTime!!){
                    badgeText?.text = "Live feed"
                    premiumLock?.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_live_feed))
                }else {
                    badgeText?.text = "Event ended"
                    premiumLock?.visibility = View.GONE
                }
            }else if(worldEntry.eventKey.isNullOrBlank().not() && worldEntry.eventEndTime == null){
                badgeText?.text = "Event ended"
                premiumLock?.visibility = View.GONE
            }else{
                badgeText?.text = "Ride the World"
                premiumLock?.visibility = View.GONE
            }

            if(worldEntry.eventKey.isNullOrBlank().not()){
                // The logo is loaded and shown only when there is both an event key and an image
                // URL; with a key but no URL its visibility stays as it was.
                worldEntry.eventImageUrl?.let { eventImageUrl ->

                    eventLogo?.let {
                        val options = RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(200, 200)

                        // Decoded at 200 by 200 pixels and cached on disk.
                        Glide.with(context!!)
                            .load(eventImageUrl)
                            .apply(options)
                            .into(it)
                    }
                    eventLogo?.visibility = View.VISIBLE
                }
            }else{
                eventLogo?.visibility = View.GONE

            }

        }

        title.text = worldEntry.title

        description.text = worldEntry.description

        // Gives "Region, Country" when a region is present, otherwise only the country.
        if(worldEntry.regionName != null) {
            view.findViewById<TextView>(R.id.location).text =
                "${worldEntry.regionName}, ${worldEntry.countryName}"
        }else{
            view.findViewById<TextView>(R.id.location).text = worldEntry.countryName
        }

        // Each tap fetches the user on the IO scheduler and opens the profile on the main thread,
        // passing the parcelable result as "userProfile"; an error is only printed.
        avatar.setOnClickListener {
            subscriptionBag.add(
                DataHandler.getUserInfo(worldEntry.profileKey)
                    .toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val intent = Intent(context!!, ProfileActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("userProfile", it)
                        intent.putExtras(bundle)
                        context!!.startActivity(intent)
                    }, {
                        it.printStackTrace()
                    })
            )
        }
        // With a position the like/comment row is used, otherwise the Ride the World like button
        if(position != null) {
            view.findViewById<ImageButton>(R.id.commentBtn).setOnClickListener {
                openPost(worldEntry)
            }

            // Sets the counts before the liked state arrives, so the text is filled in before the
            // tint changes.
            updateLikeCommentTxt(worldEntry)

            // take(1) reads the liked state once; it sets the green or grey tint and points the
            // button at the opposite action.
            subscriptionBag.add(
                DataHandler.hasUserLikedEntry(worldEntry.key)
                    .take(1)
                    .subscribe({
                        if (it) {
                            view.findViewById<ImageButton>(R.id.likeBtn).setImageTintList(
                                ContextCompat.getColorStateList(
                                    context!!,
                                    R.color.tilt_green
                                )
                            )
                            view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                                dislike()
                            }
                        } else {
                            view.findViewById<ImageButton>(R.id.likeBtn).setImageTintList(
                                ContextCompat.getColorStateList(
                                    context!!,
                                    R.color.tilt_grey
                                )
                            )
                            view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                                like()
                            }
                        }
                    }, { it.printStackTrace() })
            )
        }else{
            // Same liked-state check, applied to the separate like button.
            subscriptionBag.add(
                DataHandler.hasUserLikedEntry(worldEntry.key)
                    .take(1)
                    .subscribe({
                        if (it) {
                            rtwLikeBtn.setImageTintList(
                                ContextCompat.getColorStateList(
                                    context!!,
                                    R.color.tilt_green
                                )
                            )
                            rtwLikeBtn.setOnClickListener {
                                dislike()
                            }
                        } else {
                            rtwLikeBtn.setImageTintList(
                                ContextCompat.getColorStateList(
                                    context!!,
                                    R.color.tilt_grey
                                )
                            )
                            rtwLikeBtn.setOnClickListener {
                                like()
                            }
                        }
                    }, { it.printStackTrace() })
            )
            // Drawn right after the check is subscribed, from the entry's own count.
            updateLikeTxt(worldEntry)
        }

    }

    /**
     * Hides the count when it is zero; for 3 likes it formats the like string with "3".
     */
    private fun updateLikeTxt(world: RideTheWorldFeedEntryModel){
        if(world.likes != 0) {
            rtwLikesTxt.visibility = View.VISIBLE
            rtwLikesTxt.text = context!!.getString(R.string.likeBtnTxt, "${world.likes}")
        } else {
            rtwLikesTxt.visibility = View.GONE
        }
    }

    /**
     * Tints green, swaps the click to dislike, asks DataHandler to like the entry and adds one to
     * the local count, with no result observed from likeEntry; the text is then redrawn from that
     * count.
     */
    fun like(){
        if (position != null && world != null) {
            view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                dislike()
            }
            view.findViewById<ImageButton>(R.id.likeBtn).setImageTintList(ContextCompat.getColorStateList(context!!, R.color.tilt_green))
            DataHandler.likeEntry(world?.key)
            world!!.likes += 1
            updateLikeCommentTxt(world!!)
        } else {
            // Without a position it does the same on the separate button, and only when an entry
            // is bound.
            if (world != null){
                rtwLikeBtn.setOnClickListener {
                    dislike()
                }
                rtwLikeBtn.setImageTintList(ContextCompat.getColorStateList(context!!, R.color.tilt_green))
                DataHandler.likeEntry(world?.key)
                world!!.likes += 1
                updateLikeTxt(world!!)
            }
        }
    }

    /**
     * Mirror of like: grey tint, click swapped to like, like removed and one subtracted from the
     * local count.
     */
    fun dislike(){
        if (position != null && world != null) {
            view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                like()
            }
            view.findViewById<ImageButton>(R.id.likeBtn).setImageTintList(ContextCompat.getColorStateList(context!!, R.color.tilt_grey))
            DataHandler.removeLikeEntry(world?.key)
            world!!.likes -= 1
            updateLikeCommentTxt(world!!)
        } else{
            if (world != null){
                rtwLikeBtn.setOnClickListener {
                    like()
                }
                rtwLikeBtn.setImageTintList(ContextCompat.getColorStateList(context!!, R.color.tilt_grey))
                DataHandler.removeLikeEntry(world?.key)
                world!!.likes -= 1
                updateLikeTxt(world!!)
            }
        }
    }

    /**
     * The comment text shows whenever there are comments or no likes; the like text hides at zero
     * and gets a ", " prefix only when comments also show. Example: 0 comments and 2 likes show
     * only the like text, with no comma; 3 comments and 2 likes show both, the second starting
     * with ", ".
     */
    fun updateLikeCommentTxt(worldEntry: RideTheWorldFeedEntryModel){
        view.findViewById<TextView>(R.id.comments_txt).text = context!!.getString(R.string.commentsBtnTxt, "${worldEntry.commentAmount}")
        view.findViewById<TextView>(R.id.likes_txt).text = context!!.getString(R.string.likeBtnTxt, "${worldEntry.likes}")

        view.findViewById<TextView>(R.id.comments_txt).setOnClickListener {
            openPost(worldEntry)
        }

        view.findViewById<TextView>(R.id.likes_txt).setOnClickListener {
            openLikes()
        }

        if (worldEntry.commentAmount == 0 && worldEntry.likes != 0) {
            view.findViewById<TextView>(R.id.comments_txt).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.comments_txt).visibility = View.VISIBLE
        }

        if (worldEntry.likes == 0) {
            view.findViewById<TextView>(R.id.likes_txt).visibility = View.GONE
        } else {
            if(worldEntry.commentAmount != 0){
                view.findViewById<TextView>(R.id.likes_txt).text = ", " + context!!.getString(R.string.likeBtnTxt, "${worldEntry.likes}")
            }
            view.findViewById<TextView>(R.id.likes_txt).visibility = View.VISIBLE
        }
    }

    /**
     * Opens the comments screen with the entry as "world"; FLAG_ACTIVITY_CLEAR_TOP reuses an
     * instance already on the stack and drops the activities above it.
     */
    fun openPost(worldEntry: RideTheWorldFeedEntryModel){
        val intent = Intent(context!!, FeedCommentsActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("world", worldEntry)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context!!.startActivity(intent)
    }

    /**
     * Shows the users who liked the entry in a FollowedPeopleFragment; nothing is shown when no
     * activity was given to bind.
     */
    fun openLikes(){

        DataHandler.getUsersLikedEntry(world?.key)
            .subscribe {
                val fragment = FollowedPeopleFragment(
                    it as ArrayList<Any>
                )
                this.activity?.supportFragmentManager?.let { manager ->
                    fragment.show(manager, "")
                }
            }
    }

    /**
     * Cancels every stored subscription; the list itself keeps its items.
     */
    fun unsubscribe(){
        subscriptionBag.forEach {
            it.unsubscribe()
        }
    }
    /**
     * Clears the avatar only when bind got an activity that is not destroyed, then drops context
     * and activity; click handlers need a new bind before they run.
     */
    fun glideClear(){
        if(activity != null && !activity!!.isDestroyed)
            Glide.with(avatar.context).clear(avatar)
        context = null
        activity = null
    }
    /**
     * Inner so it can read the holder's images and context and call openMap.
     */
    inner class ImageViewPager: PagerAdapter(){
        override fun isViewFromObject(view: View, layout: Any): Boolean {
            // Matches a page by identity with the inflated root; the cast throws
            // ClassCastException if image_item's root is not a LinearLayout.
            return view == layout as LinearLayout
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without attaching, then added to the container at the end, as PagerAdapter
            // expects.
            val view = LayoutInflater.from(context!!).inflate(R.layout.image_item, container, false)
            val imageView = view.findViewById(R.id.itemImage) as ImageView

            // Rounded 18-pixel corners, decoded at 640 by 480 and cached on disk.
            val options = RequestOptions
                .bitmapTransform(RoundedCorners(18))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(640, 480)

            Glide.with(context!!).load(images[position].url)
                .apply(options)
                .error(ContextCompat.getDrawable(context!!, R.drawable.ic_error_outline_black_24dp))
                .into(imageView)
            // Tapping any image opens the map for the bound entry, not for that image.
            imageView.setOnClickListener {
                openMap()
            }
            container.addView(view)
            return view
        }

        /**
         * Cancels the page's Glide load before the view is removed, so a late load does not fill a
         * detached view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            Glide.with(container).clear((obj as View).findViewById<ImageView>(R.id.itemImage))
            container.removeView(obj)
        }
    }

    /**
     * Passes the area, collection and profile keys, and adds eventKey only when the entry has one.
     */
    private fun openMap(){
        val intent = Intent(context!!, RideTheWorldActivity::class.java)
        val bundle = Bundle()
        bundle.putString("areaKey", world?.areaKey)
        bundle.putString("collectionKey", world?.collectionKey)
        bundle.putString("profileKey", world?.profileKey)
        if(world?.eventKey != null)
            bundle.putString("eventKey", world?.eventKey)
        intent.putExtras(bundle)
        context!!.startActivity(intent)
    }
}
