/*
 * Renders one feed story in a RecyclerView row: poster name and avatar, formatted date, title,
 * description and a swipeable image pager with a position counter, plus like and comment controls.
 * bind cancels the previous story's subscriptions, stores the story, activity and deepDive flag,
 * calls setupStory for the content, then wires one of two like UIs: the feed row (likeBtn with
 * comment and like texts) or, when deepDive is true, storyLikeBtn with a single likes text. The
 * starting liked state comes from the first value of DataHandler.hasUserLikedEntry. After that,
 * like and dislike swap the button's listener and tint, call DataHandler, change the story's local
 * likes count and redraw the counts.
 */
package com.pelrenia.singletracker.viewholders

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
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ContentModel
import com.pelrenia.singletracker.data.models.FeedStoryModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import java.text.SimpleDateFormat
import java.util.ArrayList
import rx.Subscription

class StoryFeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var nameTextView = view.findViewById<TextView>(R.id.name)
    var avatar = view.findViewById<AppCompatImageView>(R.id.avatar)
    var title = view.findViewById<TextView>(R.id.title)
    var context = view.context
    var date = view.findViewById<TextView>(R.id.dateTxt)
    var description = view.findViewById<TextView>(R.id.description)
    var imageCount = view.findViewById<TextView>(R.id.imageCount)
    var contentPager = view.findViewById<ViewPager>(R.id.imageViewPager)
    var commentBtn = view.findViewById<ImageButton>(R.id.commentBtn)
    var view: View = view
    var storyLikeBtn = view.findViewById<ImageButton>(R.id.storyLikeBtn)
    var storyLikesTxt = view.findViewById<TextView>(R.id.likesTxt)

    /**
     * Holds the like-state subscriptions made in bind; bind unsubscribes and clears them first, so
     * a late answer for an earlier story cannot retint the buttons of this recycled row.
     */
    var subscriptionBag : ArrayList<Subscription> = ArrayList()
    /**
     * These three avatar defaults are captured once at construction, so setupStory can restore
     * them when a story with an image URL follows one that used the fallback logo styling.
     */
    private val avatarDefaultBackground = avatar.background
    private val avatarDefaultBackgroundTint = avatar.backgroundTintList
    private val avatarDefaultScaleType = avatar.scaleType
    /**
     * Kept so the next setupStory can remove the old listener before adding a new one; otherwise
     * listeners would pile up on the recycled pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Backing list read by ImageViewPager and the page counter; setupStory clears and refills it
     * on every bind.
     */
    var images: ArrayList<ContentModel> = arrayListOf()

    var story : FeedStoryModel? = null
    var activity : FragmentActivity? = null
    /**
     * Selects which widgets like and dislike update, so it must match the layout variant this
     * holder was bound with.
     */
    var deepDive: Boolean = false

    fun bind(feedStoryModel: FeedStoryModel, deepDive: Boolean = false, activity: FragmentActivity? = null) {
        subscriptionBag.forEach { it.unsubscribe() }
        subscriptionBag.clear()
        story = feedStoryModel
        this.activity = activity
        this.deepDive = deepDive
        setupStory(feedStoryModel)
        if(!deepDive) {
            // Hides the whole comment and like area; no like-state subscription is made and no
            // click listeners are set in this case.
            if (feedStoryModel.disableInteractions) {
                view.findViewById<LinearLayout>(R.id.commentLayout).visibility = View.GONE
            } else {
                view.findViewById<LinearLayout>(R.id.commentLayout).visibility = View.VISIBLE
                commentBtn.setOnClickListener {
                    openPost(feedStoryModel)
                }

                // take(1) means only the first answer sets the initial tint and listener; later
                // toggles are handled locally by like and dislike.
                subscriptionBag.add(DataHandler.hasUserLikedEntry(feedStoryModel.key).take(1).subscribe({ b ->
                    if (b) {
                        //LIKED FEED ENTRY
                        view.findViewById<ImageButton>(R.id.likeBtn).imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
                        view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                            dislike()
                        }
                    } else {
                        //NO LIKE FEED ENTRY
                        view.findViewById<ImageButton>(R.id.likeBtn).imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
                        view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                            like()
                        }
                    }
                }, {
                    it.printStackTrace()
                }))

                updateLikeCommentTxt(feedStoryModel)
            }
        } else {
            // The deep-dive variant uses storyLikeBtn and the single likes text, and leaves
            // commentLayout untouched.
            subscriptionBag.add(DataHandler.hasUserLikedEntry(feedStoryModel.key).take(1).subscribe({b ->
                if(b) {
                    storyLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
                    storyLikeBtn.setOnClickListener {
                        dislike()
                    }
                } else {
                    storyLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
                    storyLikeBtn.setOnClickListener {
                        like()
                    }
                }
            }, {
                it.printStackTrace()
            }))

            updateLikeTxt(feedStoryModel)
        }
    }

    /**
     * Shows the likes text only for a non-zero count: 0 hides it, 3 shows likeBtnTxt filled with
     * "3".
     */
    private fun updateLikeTxt(feedStoryModel: FeedStoryModel) {
        if (feedStoryModel.likes != 0) {
            storyLikesTxt.visibility = View.VISIBLE
            storyLikesTxt.text = context.getString(
                R.string.likeBtnTxt,
                feedStoryModel.likes.toString()
            )
        } else {
            storyLikesTxt.visibility = View.GONE
        }
    }

    fun setupStory(feedStoryModel: FeedStoryModel) {
        view.findViewById<ProgressBar>(R.id.loadingIcon).visibility = View.GONE
        // A null posterName falls back to a fixed string resource.
        if(feedStoryModel.posterName != null) {
            nameTextView.text = feedStoryModel.posterName
        } else {
            nameTextView.text = context.getString(R.string.mtb_utd_title)
        }

        // Uses the device's default locale and time zone, with two spaces between date and time.
        val dateFormatString:String = "dd/MM/yyyy  HH:mm"
        val formatter = SimpleDateFormat(dateFormatString)
        date.text = formatter.format(feedStoryModel.feedEntryTime).toString()

        if (feedStoryModel.posterImageUrl != null) {
            // Restores the defaults captured at construction, because a recycled holder may still
            // carry the logo styling from the else branch.
            avatar.background = avatarDefaultBackground
            avatar.backgroundTintList = avatarDefaultBackgroundTint
            avatar.scaleType = avatarDefaultScaleType
            // Loads a circle-cropped 70x70 avatar, cached on disk, and shows an error icon if
            // loading fails.
            Glide.with(view).load(feedStoryModel.posterImageUrl).circleCrop()
                .apply(
                    RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(70, 70))
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_error_outline_black_24dp))
                .into(avatar)
        } else {
            // Without a poster image, the logo is drawn centered and unscaled on a tinted round
            // background.
            avatar.setBackground(ContextCompat.getDrawable(context, R.drawable.round_button_bg));
            avatar.backgroundTintList = ContextCompat.getColorStateList(context!!, R.color.mtbUtdGreen)
            avatar.scaleType = ImageView.ScaleType.CENTER

            Glide.with(view)
                .load(R.drawable.ic_mtb_utd_logo_black_small)
                .into(avatar)
        }

        title.text = feedStoryModel.title
        description.text = feedStoryModel.description
        images.clear()
        // A fresh adapter is installed so the pager discards pages from the previous story and
        // starts again at the first image.
        contentPager.adapter = ImageViewPager()
        pageChangeListener?.let { contentPager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Converts the 0-based page into a 1-based counter: position 2 of 5 images shows
                // "3/5".
                imageCount.text = "${position+1}/${images.size}"
            }
        }.also { contentPager.addOnPageChangeListener(it) }

        // The counter card is hidden by default and stays hidden for zero or exactly one image.
        view.findViewById<CardView>(R.id.imageCountCard).visibility = View.GONE
        if(!feedStoryModel.content.isNullOrEmpty()) {
            for(i in feedStoryModel.content!!) {
                images.add(i)
            }
            // Notifies after filling so the adapter picks up the new count.
            contentPager.adapter?.notifyDataSetChanged()
            if(images.size != 1) {
                view.findViewById<CardView>(R.id.imageCountCard).visibility = View.VISIBLE
                // Set directly because onPageSelected does not fire for the initial page.
                imageCount.text = "1/${images.size}"
            }
        }
    }

    /**
     * Each page's key object is the inflated view itself, so isViewFromObject compares the two.
     * The cast requires image_item's root to be a LinearLayout.
     */
    inner class ImageViewPager() : PagerAdapter() {
        override fun isViewFromObject(view: View, layout: Any): Boolean {
            return view == layout as LinearLayout
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Cancels any pending Glide load for the page before its view is removed.
            Glide.with(context).clear((obj as View).findViewById<ImageView>(R.id.imageContent))
            container.removeView(obj)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(R.layout.image_item, container, false)

            val imageContent = view.findViewById<ImageView>(R.id.imageContent)
            // Loads the image at 640x480 with corners rounded by 18 pixels, caching it on disk.
            Glide.with(context)
                .load(images[position].url)
                .apply(
                    RequestOptions.bitmapTransform(RoundedCorners(18))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(640,480))
                        .error(ContextCompat.getDrawable(context, R.drawable.ic_error_outline_black_24dp))
                .into(imageContent)
            container.addView(view)
            return view
        }
    }

    /**
     * Fills the comment and like texts and then sets their visibility. For example, 0 comments and
     * 4 likes hides the comment text and shows the likes text without a comma. 2 comments and 4
     * likes shows both, with the likes text prefixed ", ". 0 comments and 0 likes shows only the
     * comment text.
     */
    fun updateLikeCommentTxt(feedStoryModel: FeedStoryModel) {
        view.findViewById<TextView>(R.id.comments_txt).text = context.getString(
            R.string.commentsBtnTxt,
            feedStoryModel.commentAmount.toString()
        )

        view.findViewById<TextView>(R.id.likes_txt).text = context.getString(
            R.string.likeBtnTxt,
            feedStoryModel.likes.toString()
        )

        view.findViewById<TextView>(R.id.comments_txt).setOnClickListener {
            openPost(feedStoryModel)
        }

        view.findViewById<TextView>(R.id.likes_txt).setOnClickListener {
            openLikes()
        }

        if(feedStoryModel.commentAmount == 0 && feedStoryModel.likes != 0) {
            view.findViewById<TextView>(R.id.comments_txt).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.comments_txt).visibility = View.VISIBLE
        }

        if(feedStoryModel.likes == 0) {
            view.findViewById<TextView>(R.id.likes_txt).visibility = View.GONE
        } else {
            if(feedStoryModel.commentAmount != 0) {
                // The comma prefix is applied only when the comment text is also visible, so the
                // two texts read as one line.
                view.findViewById<TextView>(R.id.likes_txt).text = ", "+context.getString(
                    R.string.likeBtnTxt,
                    feedStoryModel.likes.toString()
                )
            }
            view.findViewById<TextView>(R.id.likes_txt).visibility = View.VISIBLE
        }
    }

    /**
     * Opens the comments screen, passing the whole story as a Parcelable under the "story" key.
     */
    fun openPost(entryModel: FeedStoryModel) {
        val intent = Intent(context, FeedCommentsActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("story", entryModel)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun openLikes() {
        // Fetches the users who liked the current story and shows them in a FollowedPeopleFragment
        // dialog. If bind received no activity, the dialog is not shown.
        DataHandler.getUsersLikedEntry(story?.key).subscribe({
            val bundle = FollowedPeopleFragment(it as ArrayList)
            bundle.show(activity?.supportFragmentManager ?: return@subscribe, "")
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Updates the UI immediately: it swaps the listener to dislike, tints the button green and
     * raises the local count (4 becomes 5) without waiting for DataHandler.
     */
    fun like() {
        if(!deepDive) {
            val feedModel = story ?: return
            view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                dislike()
            }

            view.findViewById<ImageButton>(R.id.likeBtn).imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
            // The returned value of likeEntry is not used here, so the local count changes
            // whatever the backend outcome.
            DataHandler.likeEntry(feedModel.key)
            feedModel.likes += 1
            updateLikeCommentTxt(feedModel)
        } else {
            val feedModel = story?: return
            storyLikeBtn.setOnClickListener {
                dislike()
            }

            storyLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
            DataHandler.likeEntry(feedModel.key)
            feedModel.likes += 1
            updateLikeTxt(feedModel)
        }
    }

    /**
     * Mirrors like: it swaps the listener back to like, tints the button grey and lowers the local
     * count. Going from 1 to 0 hides the likes text.
     */
    fun dislike() {
        if(!deepDive) {
            val feedModel = story ?: return
            view.findViewById<ImageButton>(R.id.likeBtn).setOnClickListener {
                like()
            }

            view.findViewById<ImageButton>(R.id.likeBtn).imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
            DataHandler.removeLikeEntry(feedModel.key)
            feedModel.likes -= 1
            updateLikeCommentTxt(feedModel)
        } else {
            val feedModel = story ?: return
            storyLikeBtn.setOnClickListener {
                like()
            }

            storyLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
            DataHandler.removeLikeEntry(feedModel.key)
            feedModel.likes -= 1
            updateLikeTxt(feedModel)
        }
    }
}
