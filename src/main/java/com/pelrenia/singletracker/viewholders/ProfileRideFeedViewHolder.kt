/*
 * Fills one ride feed card in a RecyclerView with the author's name and round avatar, a date, a
 * location line, an image pager with a page counter, and like and comment controls. bind() has to
 * run first, because it stores the entry, position and activity that like(), dislike(),
 * openLikes(), showMenu() and the pager adapter read later. A non-null position selects the
 * likeBtn, likes_txt and comments_txt controls, and a null position selects rideLikeBtn and
 * rideLikesTxt. Rx subscriptions made while bound are collected in subscriptionBag until
 * unsubscribe() runs. glideClear() drops context and activity, so calls that force context with !!
 * throw until bind() restores it.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.FeedCommentsActivity
import com.pelrenia.singletracker.activities.ImagePickerActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.activities.ResultActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ContentModel
import com.pelrenia.singletracker.data.models.RideFeedEntryModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import java.text.SimpleDateFormat
import java.util.Locale
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProfileRideFeedViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The entry from the last bind(). like() and dislike() do nothing while it is null, and the
     * pager tap and edit menu read its keys.
     */
    var ride: RideFeedEntryModel? = null

    var nameTextView = view.findViewById<TextView>(R.id.profileName)
    var avatar = view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.picture)
    var title = view.findViewById<TextView>(R.id.title)
    /**
     * Only checked for null, to pick which set of like controls is used; its numeric value is not
     * read elsewhere.
     */
    var position: Int? = null

    /**
     * Starts as the item view's context. glideClear() sets it to null and bind() takes it back
     * from view.context.
     */
    var context: Context? = view.context
    /**
     * Used by openLikes() for its fragment manager and by showMenu() to start the editor for a
     * result; when it is null those calls quietly do nothing.
     */
    var activity: FragmentActivity? = null

    /**
     * Grows with each avatar tap, each bind's liked-state query and each pager image tap, and is
     * emptied only by unsubscribe().
     */
    var subscriptionBag = ArrayList<Subscription>()
    /**
     * Backing list for ImageViewPager; the page count and the counter text both read its size.
     */
    var images = arrayListOf<ContentModel>()

    var rideLikeBtn = view.findViewById<ImageButton>(R.id.rideLikeBtn)
    var rideLikesTxt = view.findViewById<TextView>(R.id.rideLikesTxt)

    fun bind(rideEntry: RideFeedEntryModel, position: Int?, activity: FragmentActivity? = null) {
        this.position = position
        this.activity = activity
        if(context == null)
            view.context.also { context = it }


        // Day/month/year, then two spaces, then 24-hour hour:minute, in the device locale.
        val dateTimeFormat = SimpleDateFormat("dd/MM/yyyy  HH:mm", Locale.getDefault())
        val date = dateTimeFormat.format(rideEntry.feedEntryTime).toString()
        view.findViewById<TextView>(R.id.dateTxt).text = date

        ride = rideEntry
        view.findViewById<ProgressBar>(R.id.loadingIcon).visibility = View.GONE


        nameTextView.text = rideEntry.profileName

        val picOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(70, 70)

        // Scales the avatar to 70x70 and crops it to a circle, caching on disk; a failed load
        // shows the error icon instead.
        Glide.with(view)
            .load(rideEntry.profileImageUrl)
            .circleCrop()
            .apply(picOptions)
            .error(ContextCompat.getDrawable(context!!, R.drawable.ic_error_outline_black_24dp))
            .into(avatar)

        images.clear()
        // A fresh adapter on every bind makes the pager start again at page 0 over the
        // just-cleared list, so pages from the previous entry of this recycled view are not
        // reused.
        view.findViewById<ViewPager>(R.id.imageViewPager).adapter = ImageViewPager()

        // Removes the listener from an earlier bind so they don't pile up on a recycled view.
        view.findViewById<ViewPager>(R.id.imageViewPager).clearOnPageChangeListeners()
        view.findViewById<ViewPager>(R.id.imageViewPager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The counter is 1-based: selecting page index 2 of 5 images shows "3/5".
                    view.findViewById<TextView>(R.id.imageCount).text =
                        (position+1).toString() + "/" + images.size.toString()
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            }
        )



        // Only a non-empty content list fills images; null or empty content leaves no pages and
        // no counter card.
        view.findViewById<CardView>(R.id.imageCountCard).visibility = View.GONE
        rideEntry.content?.takeIf { it.isNotEmpty() }?.let {
            if(images.size != 0)
                images.clear()

            // Duplicates are dropped using ContentModel equality, so the page count can be smaller
            // than the content size. The adapter is notified after each add so the pager sees the
            // growing list.
            for (image: ContentModel in it){
                if(!images.contains(image))
                    images.add(image)

                view.findViewById<ViewPager>(R.id.imageViewPager).adapter?.notifyDataSetChanged()
            }
            // At least one image is present here. For example, 3 images show the card with "1/3",
            // and a single image hides the card.
            if(images.size != 1){
                view.findViewById<CardView>(R.id.imageCountCard).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.imageCount).text =
                    ""+ 1 + "/" + images.size.toString()
            }else{
                view.findViewById<CardView>(R.id.imageCountCard).visibility = View.GONE
            }
        }

        // The actions card is shown only to the entry's author. The else branch hides it again
        // because a recycled view may still show it from a previous author.
        if (rideEntry.profileKey == UserController.getCurrentUser().userId) {
            view.findViewById<MaterialCardView>(R.id.moreActionsCard).visibility = View.VISIBLE
            view.findViewById<MaterialCardView>(R.id.moreActionsCard).setOnClickListener {
                showMenu(it)
            }
        } else {
            view.findViewById<MaterialCardView>(R.id.moreActionsCard).visibility = View.GONE
        }


        title.text = rideEntry.title

        // Joins whichever of location and region are present, then the country. For example,
        // location "A", region null and country "C" give "A, C".
        if (rideEntry.profileRideRegion != null && rideEntry.profileRideLocation != null) {
            view.findViewById<TextView>(R.id.rideDescription).text =
                rideEntry.profileRideLocation + ", " + rideEntry.profileRideRegion + ", " + rideEntry.profileRideCountry
        } else if (rideEntry.profileRideRegion == null && rideEntry.profileRideLocation != null) {
            view.findViewById<TextView>(R.id.rideDescription).text =
                rideEntry.profileRideLocation + ", " + rideEntry.profileRideCountry
        } else if (rideEntry.profileRideRegion != null && rideEntry.profileRideLocation == null) {
            view.findViewById<TextView>(R.id.rideDescription).text =
                rideEntry.profileRideRegion + ", " + rideEntry.profileRideCountry
        } else if (rideEntry.profileRideRegion == null && rideEntry.profileRideLocation == null) {
            view.findViewById<TextView>(R.id.rideDescription).text = rideEntry.profileRideCountry
        }

        // Looks the author up on the io scheduler and opens ProfileActivity on the main thread
        // with the profile under "userProfile". Failures are only printed.
        avatar.setOnClickListener {
            subscriptionBag.add(
                DataHandler.getUserInfo(rideEntry.profileKey).toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ profile ->
                        val intent = Intent(context, ProfileActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("userProfile", profile)
                        intent.putExtras(bundle)

                        context!!.startActivity(intent)
                    }, { error ->
                        error.printStackTrace()
                    }))
        }

        if (this.position != null) {
            view.findViewById<ImageButton>(R.id.commentBtn).setOnClickListener {
                openPost(rideEntry)
            }
            updateLikeCommentTxt(rideEntry)
            // Only the first liked-state value is used. With no scheduler given, the callback runs
            // on whatever thread the source emits on.
            subscriptionBag.add(
                DataHandler.hasUserLikedEntry(rideEntry.key).take(1).subscribe({
                    // Change the layout depending if the user have liked a photo or not
                    if (it) {
                        // Green means liked, so a tap unlikes; grey means not liked, so a tap
                        // likes. like() and dislike() swap these listeners themselves afterwards.
                        view.findViewById<ImageButton>(R.id.likeBtn).imageTintList =
                            ContextCompat.getColorStateList(context!!, R.color.tilt_green)
                        view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                            dislike()
                        }
                    } else {
                        view.findViewById<ImageButton>(R.id.likeBtn).imageTintList =
                            ContextCompat.getColorStateList(context!!, R.color.tilt_grey)
                        view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                            like()
                        }
                    }
                }, {
                    it.printStackTrace()
                })
            )



        } else {
            // Check if user has already like the ride
            subscriptionBag.add(
                DataHandler.hasUserLikedEntry(rideEntry.key).take(1).subscribe({
                    // Change the layout depending if the user have liked a ride or not
                    if (it) {
                        rideLikeBtn.imageTintList =
                            ContextCompat.getColorStateList(context!!, R.color.tilt_green)
                        rideLikeBtn.setOnClickListener {
                            dislike()
                        }
                    } else {
                        rideLikeBtn.imageTintList =
                            ContextCompat.getColorStateList(context!!, R.color.tilt_grey)
                        rideLikeBtn.setOnClickListener {
                            like()
                        }
                    }
                }, {
                    it.printStackTrace()
                })
            )
            updateLikeTxt(rideEntry)
        }
    }

    /**
     * Hides the label when there are no likes. Otherwise it fills likeBtnTxt with the count, for
     * example 4 gives the string built from "4".
     */
    private fun updateLikeTxt(rideEntry: RideFeedEntryModel) {
        if (rideEntry.likes != 0) {
            rideLikesTxt.visibility = View.VISIBLE
            rideLikesTxt.text = context!!.getString(R.string.likeBtnTxt, rideEntry.likes.toString())
        } else {
            rideLikesTxt.visibility = View.GONE
        }
    }

    /**
     * Updates the button and the local count at once, without waiting for likeEntry. Because the
     * count is stored in the model, binding the same model again shows the new total.
     */
    fun like() {
        if (position != null) {
            ride?.let {
                view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                    dislike()
                }
                view.findViewById<ImageButton>(R.id.likeBtn).imageTintList =
                    ContextCompat.getColorStateList(context!!, R.color.tilt_green)

                DataHandler.likeEntry(ride?.key)
                //Local like count logic
                it.likes += 1
                updateLikeCommentTxt(it)
            }
        } else {
            ride?.let {
                rideLikeBtn.setOnClickListener {
                    dislike()
                }
                rideLikeBtn.imageTintList =
                    ContextCompat.getColorStateList(context!!, R.color.tilt_green)
                DataHandler.likeEntry(ride?.key)
                //Local like count logic
                it.likes += 1
                updateLikeTxt(it)
            }
        }
    }

    /**
     * Mirrors like(). It tints the button grey, restores the like listener, calls removeLikeEntry
     * and decrements the local count.
     */
    fun dislike() {
        if (position != null) {
            ride?.let {
                view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                    like()
                }
                view.findViewById<ImageButton>(R.id.likeBtn).imageTintList =
                    ContextCompat.getColorStateList(context!!, R.color.tilt_grey)

                DataHandler.removeLikeEntry(ride?.key)
                //Local like count logic
                it.likes -= 1
                updateLikeCommentTxt(it)
            }
        } else {
            ride?.let {
                rideLikeBtn.setOnClickListener {
                    like()
                }
                rideLikeBtn.imageTintList =
                    ContextCompat.getColorStateList(context!!, R.color.tilt_grey)
                DataHandler.removeLikeEntry(ride?.key)
                //Local like count logic
                it.likes -= 1
                updateLikeTxt(it)
            }
        }
    }

    /**
     * Comment and like logic
     */
    fun updateLikeCommentTxt(rideEntry: RideFeedEntryModel) {
        // Sets both labels, then decides what is visible. With 0 comments and 3 likes, only the
        // plain likes text shows. With 2 comments and 3 likes, both show and the likes text is
        // prefixed with ", " to follow the comments text. With 0 of both, the comments text shows
        // and the likes text is hidden.
        view.findViewById<TextView>(R.id.comments_txt).text =
            context!!.getString(R.string.commentsBtnTxt, rideEntry.commentAmount.toString())
        view.findViewById<TextView>(R.id.likes_txt).text =
            context!!.getString(R.string.likeBtnTxt, rideEntry.likes.toString())

        view.findViewById<TextView>(R.id.comments_txt).setOnClickListener { openPost(rideEntry) }
        view.findViewById<TextView>(R.id.likes_txt).setOnClickListener { openLikes() }

        if (rideEntry.commentAmount == 0 && rideEntry.likes != 0) {
            view.findViewById<TextView>(R.id.comments_txt).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.comments_txt).visibility = View.VISIBLE
        }
        if (rideEntry.likes == 0) {
            view.findViewById<TextView>(R.id.likes_txt).visibility = View.GONE
        } else {
            if (rideEntry.commentAmount != 0)
                view.findViewById<TextView>(R.id.likes_txt).text = ", " +
                        context!!.getString(R.string.likeBtnTxt, rideEntry.likes.toString())
            view.findViewById<TextView>(R.id.likes_txt).visibility = View.VISIBLE
        }
    }

    /**
     * Opens FeedCommentsActivity with the entry under "ride". CLEAR_TOP means that if that
     * activity is already in the task, the activities above it are closed instead of a second copy
     * being stacked.
     */
    fun openPost(rideEntry: RideFeedEntryModel) {
        val intent = Intent(context, FeedCommentsActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("ride", rideEntry)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context!!.startActivity(intent)
    }

    /**
     * Loads the users who liked the entry and shows them in FollowedPeopleFragment. Without an
     * activity, nothing is shown.
     */
    fun openLikes() {
        DataHandler.getUsersLikedEntry(ride?.key).subscribe({ profiles ->
            val fragment = FollowedPeopleFragment(profiles as ArrayList<Any>)
            activity?.supportFragmentManager?.let {
                fragment.show(it, "")
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Cancels every pending lookup tied to this holder and empties the bag, so later emissions do
     * not act on a view that now shows another entry.
     */
    fun unsubscribe() {
        subscriptionBag.forEach {
            it.unsubscribe()
        }
        subscriptionBag.clear()
    }

    fun glideClear() {
        // Glide refuses to start requests for a destroyed activity, so clearing is skipped then. A
        // null activity also makes this check false, which skips the clear as well.
        if (activity?.isDestroyed == false)
            Glide.with(avatar.context).clear(avatar)
        context = null
        activity = null
    }

    /**
     * A page adapter over images. Each page's root view serves as its own key object, and
     * isViewFromObject expects that root to be a LinearLayout.
     */
    inner class ImageViewPager : PagerAdapter() {
        override fun isViewFromObject(view: View, layout: Any): Boolean {
            return view == layout as LinearLayout
        }

        override fun getCount(): Int {
            return images.size
        }

        /**
         * Inflates one image_item page and loads that image at 640x480 with corners rounded by 18.
         * It adds the page to the container and returns the page as its key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater = LayoutInflater.from(context!!).inflate(
                R.layout.image_item,
                container,
                false
            )
            val imageDisplay = layoutInflater.findViewById<ImageView>(R.id.imageDisplay)
                val requestOption = RequestOptions
                    .bitmapTransform(RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(640,480)

                Glide.with(context!!)
                    .load(images[position].url)
                    .apply(requestOption)
                    .error(ContextCompat.getDrawable(context!!,R.drawable.ic_error_outline_black_24dp))
                    .into(imageDisplay)

            // Tapping any image shows a progress HUD and fetches the full ride by rideKey and
            // profileKey. On success it opens ResultActivity with the ride under
            // "PROFILE_RIDE_KEY", and the HUD is dismissed on both outcomes.
            imageDisplay.setOnClickListener {

                val hud = SVProgressHUD(context!!)

                hud.showWithStatus("Retrieving ride", SVProgressHUD.SVProgressHUDMaskType.Clear)


                subscriptionBag.add(
                    DataHandler.getProfileRideById(ride?.rideKey,ride?.profileKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ ride ->

                            val intent = Intent(context, ResultActivity::class.java)
                            val bundle = Bundle()
                            hud.dismiss()
                            bundle.putParcelable("PROFILE_RIDE_KEY", ride)
                            intent.putExtras(bundle)
                            context!!.startActivity(intent)

                        }, { error ->
                            hud.dismiss()
                            error.printStackTrace()
                        })
                )

            }
            container.addView(layoutInflater)
            return layoutInflater
        }

        /**
         * Clears the Glide request for the page's image before removing the page, so a late load
         * does not land in a detached view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val page = `object` as View
            Glide.with(container).clear(page.findViewById<ImageView>(R.id.imageDisplay))
            container.removeView(page)
        }

    }

    /**
     * Only the edit item is acted on. It sends the entry to ImagePickerActivity for a result
     * tagged with IMAGEPICKER_REQUEST_CODE, and the listener returns true so every item click
     * counts as handled.
     */
    fun showMenu(itemView: View) {
        val menu = PopupMenu(context!!, itemView)
        menu.inflate(R.menu.menu_profile_ride_entry)
        menu.show()
        menu.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_edit_ride) {
                val intent = Intent(context, ImagePickerActivity::class.java)
                intent.putExtra("rideEntry", ride as Parcelable)
                activity?.startActivityForResult(intent, ImagePickerActivity.IMAGEPICKER_REQUEST_CODE)
            }
            true
        }
    }
}
