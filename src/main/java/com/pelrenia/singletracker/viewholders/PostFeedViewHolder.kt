/*
 * Renders one feed post inside a RecyclerView row: the author name, with a group or trail area
 * name added later for some posts, plus the title, optional link, description, round avatar, time,
 * an image pager and like and comment controls. bind must run first, because it stores the post,
 * position and activity that like, dislike, openLikes and the pager adapter read afterwards. A
 * null position selects single-post mode, which uses postLikeBtn and postLikesTxt; any other value
 * selects list mode, which uses likeBtn and the combined comment and like counters. like and
 * dislike set each other as the click listener, recolor the button, call DataHandler and change
 * the local like count. Subscriptions from avatar taps and like-state lookups are collected in
 * subscriptionBag.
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

import com.pelrenia.singletracker.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelrenia.singletracker.activities.FeedCommentsActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ContentModel
import com.pelrenia.singletracker.data.models.PostModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment

import java.text.SimpleDateFormat

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PostFeedViewHolder(view: View) : RecyclerView.ViewHolder(view){

    var commentBtn: ImageButton = view.findViewById(R.id.commentBtn)
    var likeBtn: ImageButton = view.findViewById(R.id.likeBtn)
    var title: TextView = view.findViewById(R.id.title)
    var userName: TextView = view.findViewById(R.id.userName)
    var avatar: AppCompatImageView =view.findViewById(R.id.avatar)
    var time: TextView = view.findViewById(R.id.time)
    var description: TextView = view.findViewById(R.id.description)
    var link: TextView = view.findViewById(R.id.link)
    var comments_txt: TextView = view.findViewById(R.id.comments_txt)
    var likes_txt: TextView = view.findViewById(R.id.likes_txt)
    var context: Context = view.context
    var view: View = view
    /**
     * Set by bind. The async name lookups compare against it by identity so that a result for an
     * earlier binding is dropped.
     */
    var postModel: PostModel? = null
    /**
     * Backs ImageViewPager and persists across binds, so bind rebuilds it from the post content
     * each time.
     */
    var images = ArrayList<ContentModel>()
    var activity: FragmentActivity? = null
    /**
     * Null means single-post mode in bind, like and dislike.
     */
    var position: Int? = null
    var subscriptionBag: ArrayList<Subscription> = arrayListOf()
    var postLikeBtn: ImageButton = view.findViewById(R.id.postLikeBtn)
    var postLikesTxt: TextView = view.findViewById(R.id.postLikesTxt)

    fun bind(postModel: PostModel, inToday: Boolean, position: Int?, activity: FragmentActivity? = null) {
        this.activity = activity
        this.postModel = postModel
        this.position = position

        userName.text = postModel.profileName
        // The context name is only added when the post has a context key and inToday is true. Type
        // 1 looks up a group, type 3 a trail area, and any other type keeps the plain profile
        // name.
        if(postModel.contextKey != null && inToday) {
            if (postModel.contextType == 1) {
                // The group name is added only once the lookup emits, so it changes some time after bind
                // returns.
                DataHandler.getGroup(postModel.contextKey).subscribe {
                    // The holder may be rebound to another post before the lookup emits. Without
                    // this identity check, the previous post's group name would overwrite the new
                    // row.
                    if (this@PostFeedViewHolder.postModel === postModel) {
                        userName.text = postModel.profileName + " → " + it.name
                    }
                }
            } else if(postModel.contextType == 3) {
                DataHandler.getTrailAreaModel(postModel.contextKey).subscribe {
                    if (this@PostFeedViewHolder.postModel === postModel) {
                        userName.text = postModel.profileName + " → " + it.name
                    }
                }
            }
        } else {
            userName.text = postModel.profileName
        }

        title.text = postModel.title
        if(postModel.linkUrl != null){
            link.text = postModel.linkUrl
            link.visibility = View.VISIBLE
        } else {
            link.visibility = View.GONE
        }
        description.text = postModel.description
        view.findViewById<ProgressBar>(R.id.loadingIcon).visibility = View.GONE

        // The avatar is cached on disk, sized to 70x70 and circle-cropped. The error drawable is
        // shown if loading fails.
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(70,70)
        Glide.with(context).load(postModel.profileImageUrl)
            .circleCrop()
            .apply(requestOptions)
            .error(ContextCompat.getDrawable(context, R.drawable.ic_error_outline_black_24dp))
            .into(avatar)

        // On tap, the user info is fetched on the io scheduler and delivered on the main thread.
        // That is required because startActivity and Bundle work happen in the callback. The
        // profile is passed as the "userProfile" parcelable. Each bind replaces this listener, so
        // it always uses the post of the latest bind.
        avatar.setOnClickListener {
            subscriptionBag.add(
                DataHandler.getUserInfo(postModel.profileKey).toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { model ->
                            val intentProfile = Intent(context, ProfileActivity::class.java)
                            val bundle = Bundle()
                            bundle.putParcelable("userProfile", model)
                            intentProfile.putExtras(bundle)
                            context.startActivity(intentProfile)
                        },
                        Throwable::printStackTrace
                    )
            )
        }

        // The pattern gives day/month/year, a dash, then 24-hour time, in the default locale and
        // time zone.
        val sdf = SimpleDateFormat("dd/MM/yyyy - HH:mm")
        val dateStr = sdf.format(postModel.feedEntryTime).toString()
        time.text = dateStr

        // A fresh adapter is set on every bind. Old page listeners are cleared first so that
        // listeners from earlier binds of this recycled holder do not pile up.
        view.findViewById<ViewPager>(R.id.imageViewPager).adapter = ImageViewPager()
        view.findViewById<ViewPager>(R.id.imageViewPager).clearOnPageChangeListeners()
        view.findViewById<ViewPager>(R.id.imageViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Pages are zero-based. With three images, selecting page index 2 shows "3/3".
            override fun onPageSelected(position: Int) {
                view.findViewById<TextView>(R.id.imageCount).text = "${position + 1}/${images.size}"
            }

        })

        if(postModel.content != null && postModel.content!!.size != 0) {
            view.findViewById<ViewPager>(R.id.imageViewPager).visibility = View.VISIBLE
            // images outlives a single bind, so leftovers from the previous post are removed
            // before refilling.
            if (images.size != 0) {
                images.clear()
            }
            for (content in postModel.content!!) {
                // contains relies on ContentModel equality, so repeated entries appear once.
                // Content [a, b, a] gives two pages and a "1/2" counter. The adapter is notified
                // after each addition so that getCount matches the list.
                if (!images.contains(content)) {
                    images.add(content)
                }
                view.findViewById<ViewPager>(R.id.imageViewPager).adapter?.notifyDataSetChanged()
            }
            // Content is non-empty here, so images holds at least one item. The counter appears
            // only for two or more images and starts at "1/n".
            if (images.size != 1) {
                view.findViewById<CardView>(R.id.imageCountCard).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.imageCount).text = "1" + "/" + images.size
            } else {
                view.findViewById<CardView>(R.id.imageCountCard).visibility = View.GONE
            }
        } else {
            view.findViewById<ViewPager>(R.id.imageViewPager).visibility = View.GONE
            view.findViewById<CardView>(R.id.imageCountCard).visibility = View.GONE
        }

        // A position means a feed list item with like/comment counters; otherwise the single post like button is used
        if(position != null) {
            view.findViewById<ImageButton>(R.id.commentBtn).setOnClickListener { view ->
                openPost(postModel)
            }

            updateLikeCommentTxt(postModel)
            // take(1) reads the like state once per bind. Until it emits, likeBtn keeps the tint
            // and listener from its previous binding. Liked gives a green tint with a dislike
            // listener; not liked gives a grey tint with a like listener.
            subscriptionBag.add(
                DataHandler.hasUserLikedEntry(postModel.key).take(1)
                    .subscribe(
                        { b ->
                            if (b) {
                                view.findViewById<ImageButton>(R.id.likeBtn).imageTintList = ContextCompat.getColorStateList(
                                    context,
                                    R.color.tilt_green
                                )
                                view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                                    dislike()
                                }
                            } else {
                                view.findViewById<ImageButton>(R.id.likeBtn).imageTintList = ContextCompat.getColorStateList(
                                    context,
                                    R.color.tilt_grey
                                )
                                view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                                    like()
                                }
                            }
                        },
                        Throwable::printStackTrace
                    )
            )

        } else {
            // This is the same one-shot like-state lookup as in list mode, but it drives
            // postLikeBtn. The count is shown separately by updateLikeTxt.
            subscriptionBag.add(
                DataHandler.hasUserLikedEntry(postModel.key).take(1)
                    .subscribe(
                        { b ->
                            if (b) {
                                postLikeBtn.imageTintList = ContextCompat.getColorStateList(
                                    context,
                                    R.color.tilt_green
                                )
                                postLikeBtn.setOnClickListener {
                                    dislike()
                                }
                            } else {
                                postLikeBtn.imageTintList = ContextCompat.getColorStateList(
                                    context,
                                    R.color.tilt_grey
                                )
                                postLikeBtn.setOnClickListener {
                                    like()
                                }
                            }
                        },
                        Throwable::printStackTrace
                    )
            )
            updateLikeTxt(postModel)
        }
    }

    /**
     * Single-post mode: the count text is hidden when likes is zero and otherwise shows the
     * formatted count.
     */
    private fun updateLikeTxt(postModel: PostModel) {
        if(postModel.likes == 0) {
            postLikesTxt.visibility = View.GONE
        } else {
            postLikesTxt.visibility = View.VISIBLE
            postLikesTxt.text = context.getString(R.string.likeBtnTxt, postModel.likes.toString())
        }
    }

    /**
     * The update is optimistic: the tint, listener and local count change immediately, without
     * waiting on DataHandler. Swapping the listener to dislike makes the next tap undo this one.
     * The mode is chosen the same way as in bind. likes must be non-null, because the increment
     * unwraps it with !!.
     */
    fun like() {
        if(position != null && postModel != null) {
            likeBtn.setOnClickListener {
                dislike()
            }
            likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
            DataHandler.likeGroupPost(postModel!!.key)
            if(postModel != null){
                postModel!!.likes = postModel!!.likes!! + 1
            }
            updateLikeCommentTxt(postModel!!)
        } else if(postModel != null) {
            postLikeBtn.setOnClickListener {
                dislike()
            }
            postLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
            DataHandler.likeGroupPost(postModel!!.key)
            if(postModel != null){
                postModel!!.likes = postModel!!.likes!! + 1
            }
            updateLikeTxt(postModel!!)
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing FeedCommentsActivity in the task come forward,
     * finishing the activities above it, instead of opening a second copy.
     */
    fun openPost(postEntry: PostModel){
        val intentOpenPost = Intent(context, FeedCommentsActivity::class.java)
        val extras = Bundle()
        extras.putParcelable("post", postEntry)
        intentOpenPost.putExtras(extras)
        intentOpenPost.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intentOpenPost)
    }

    /**
     * Fetches the users who liked the post and shows them in a FollowedPeopleFragment dialog with
     * an empty tag. If bind received no activity, the result is fetched but nothing is shown.
     * There is no subscribeOn/observeOn here, so the callback runs on whatever thread DataHandler
     * emits on.
     */
    fun openLikes(){
        DataHandler.getUsersLikedEntry(postModel?.key).subscribe(
            {
                val fragmentsLikes = FollowedPeopleFragment(it as ArrayList<Any>)
                activity?.supportFragmentManager?.let { manager ->
                    fragmentsLikes.show(manager, "")
                }
            },
            Throwable::printStackTrace
        )
    }

    /**
     * Mirror of like: the tint turns grey, the listener switches back to like, the like is removed
     * through DataHandler and the local count drops by one. The count is not bounded below zero
     * here.
     */
    fun dislike() {
        if(position != null && postModel != null) {
            likeBtn.setOnClickListener {
                like()
            }
            likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
            DataHandler.removeLikeGroupPost(postModel!!.key)
            if(postModel != null){
                postModel!!.likes = postModel!!.likes!! - 1
            }
            updateLikeCommentTxt(postModel!!)
        } else if(postModel != null) {
            postLikeBtn.setOnClickListener {
                like()
            }
            postLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
            DataHandler.removeLikeGroupPost(postModel!!.key)
            if(postModel != null){
                postModel!!.likes = postModel!!.likes!! - 1
            }
            updateLikeTxt(postModel!!)
        }
    }

    /**
     * List-mode counters. Tapping the comments text opens the post, and tapping the likes text
     * opens the likers dialog. With commentAmount 2 and likes 3, both show and the likes text gets
     * a leading ", ". With 0 and 3, the comments text is hidden and the likes text has no comma.
     * With 0 and 0, the comments text stays visible and the likes text is hidden.
     */
    fun updateLikeCommentTxt(postEntry: PostModel){
        view.findViewById<TextView>(R.id.comments_txt).text = context.getString(R.string.commentsBtnTxt, postEntry.commentAmount.toString())
        view.findViewById<TextView>(R.id.likes_txt).text = context.getString(R.string.likeBtnTxt, postEntry.likes.toString())
        view.findViewById<TextView>(R.id.comments_txt).setOnClickListener {
            openPost(postEntry)
        }
        view.findViewById<TextView>(R.id.likes_txt).setOnClickListener {
            openLikes()
        }

        // The comments text is hidden only when there are no comments but some likes, so the likes
        // text stands alone without a leading separator.
        if(postEntry.commentAmount == 0 && postEntry.likes != 0){
            view.findViewById<TextView>(R.id.comments_txt).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.comments_txt).visibility = View.VISIBLE
        }

        if(postEntry.likes == 0) {
            view.findViewById<TextView>(R.id.likes_txt).visibility = View.GONE
        } else {
            if(postEntry.commentAmount != 0) {
                view.findViewById<TextView>(R.id.likes_txt).text = ", " + context.getString(R.string.likeBtnTxt, postEntry.likes.toString())
            }
            view.findViewById<TextView>(R.id.likes_txt).visibility = View.VISIBLE
        }
    }

    /**
     * This is an inner class, so it reads the holder's images, context and postModel directly.
     * After images changes, notifyDataSetChanged must be called for getCount to take effect.
     */
    inner class ImageViewPager : PagerAdapter() {
        override fun isViewFromObject(view: View, layout: Any): Boolean {
            // instantiateItem returns the inflated view as the page key, so the root of image_item
            // must be a LinearLayout or this cast throws.
            return (view == layout as LinearLayout)
        }

        override fun getCount(): Int {
            return images.size
        }

        /**
         * Each page loads its content URL at 640x480 with 18-pixel rounded corners and disk
         * caching. Only pages whose type is "image" open the post on tap.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.image_item, container, false)
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            val roundAmount = 18;
            val requestOptions = RequestOptions
                .bitmapTransform(RoundedCorners(roundAmount))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(640,480)
            Glide.with(context)
                    .load(images[position].url)
                    .apply(requestOptions)
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_error_outline_black_24dp))
                    .into(imageView)
            if (images[position].type == "image") {
                imageView.setOnClickListener {
                    // postModel is set by bind before this adapter is created, so the !! relies on
                    // that order.
                    openPost(postModel!!)
                }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The Glide request for the page is cleared before the view is removed, which cancels
            // any load still in flight for that ImageView.
            Glide.with(context).clear((obj as View).findViewById<ImageView>(R.id.imageView))
            container.removeView(obj)
        }
    }
}
