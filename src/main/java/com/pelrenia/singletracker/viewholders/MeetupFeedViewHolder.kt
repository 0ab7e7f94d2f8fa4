/*
 * Fills one meetup card in a feed list and wires its buttons, splitting into two layouts by the
 * deepDive flag. The feed form uses likeBtn and likes_txt, and adds taps that open the meetup and
 * its comments; the deep-dive form only drives meetupLikeBtn and meetupLikesTxt. The bind call
 * must come first, since it stores the entry and activity that the like, join, owner and
 * likes-list helpers later read. The join button, the like state and the avatar target get their
 * data through DataHandler subscriptions, so those parts of the card change when each source emits
 * rather than during bind. Likes are counted locally and redrawn at once after each tap instead of
 * being reloaded.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.FeedCommentsActivity
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.activities.MeetupActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.adapters.FeedRecyclerViewAdapter
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupFeedEntryModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.UserProfileModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * View lookups happen once per holder in init; per-entry state is replaced on each bind, so a
 * recycled holder can show a different entry.
 */
class MeetupFeedViewHolder (v: View): RecyclerView.ViewHolder(v) {
    lateinit var view: View
    lateinit var nameTextView: TextView
    lateinit var avatar: AppCompatImageView
    lateinit var title: TextView
    lateinit var commentBtn: ImageButton
    lateinit var likeBtn: ImageButton
    lateinit var meetupLikeBtn: ImageButton
    lateinit var joinBtn: CardView
    lateinit var moreActionsBtn: MaterialCardView
    lateinit var textBody: LinearLayout
    lateinit var dayView: TextView
    lateinit var monthView: TextView
    lateinit var timeView: TextView
    lateinit var coverImage: ImageView
    lateinit var context: Context
    lateinit var time: TextView
    lateinit var likes_txt: TextView
    lateinit var meetupLikesTxt: TextView
    lateinit var comments_txt: TextView
    /**
     * Set by bind; like, dislike, joinAction, openLikes and loggedInUserIsOwner read it, and the
     * force-unwraps in several of them rely on bind having run.
     */
    var meetupFeedEntryModel: MeetupFeedEntryModel? = null
    /**
     * When true, the meetup-page widgets (meetupLikeBtn, meetupLikesTxt) are used; when false, the
     * feed widgets (likeBtn, likes_txt) and their navigation listeners are.
     */
    var deepDive: Boolean = false
    var adapter: FeedRecyclerViewAdapter? = null
    /**
     * Starts empty and is replaced by the entry's participants list on every bind; the
     * private-meetup join check searches it for the current user id.
     */
    lateinit var inviteList: ArrayList<String>
    /**
     * Holds the last meetup emitted by DataHandler.getMeetup for this holder and stays null until
     * then.
     */
    var meetupModel: MeetupModel? = null
    /**
     * Needed only by openLikes to reach a fragment manager; with a null activity the likes list is
     * never shown.
     */
    var activity: FragmentActivity? = null
    init {
        this.view = v
        nameTextView = this.view.findViewById(R.id.nameTextView)
        avatar = this.view.findViewById(R.id.avatar)
        title = this.view.findViewById(R.id.title)
        commentBtn = this.view.findViewById(R.id.commentBtn)
        likeBtn = this.view.findViewById(R.id.likeBtn)
        meetupLikeBtn = this.view.findViewById(R.id.meetupLikeBtn)
        joinBtn = this.view.findViewById(R.id.joinBtn)
        moreActionsBtn = this.view.findViewById(R.id.moreActionsBtn)
        textBody= this.view.findViewById(R.id.textBody)
        dayView = this.view.findViewById(R.id.dayView)
        monthView = this.view.findViewById(R.id.monthView)
        timeView = this.view.findViewById(R.id.timeView)
        coverImage = this.view.findViewById(R.id.coverImage)
        context = this.view.context
        time = this.view.findViewById(R.id.time)
        likes_txt = this.view.findViewById(R.id.likes_txt)
        meetupLikesTxt = this.view.findViewById(R.id.meetupLikesTxt)
        comments_txt = this.view.findViewById(R.id.comments_txt)
        inviteList = ArrayList()
    }
    /**
     * Fills text and images straight from the entry, then starts subscriptions for the meetup
     * details and the current user's like state, whose callbacks set join-button visibility, the
     * like tint and the like listener. Listeners are set again on every call, so a recycled card
     * does not keep the previous entry's handlers. For example, a public meetup the user neither
     * created nor joined shows the join button, while a private one shows it only if the user's id
     * is in the entry's participants.
     */
    fun bind(feedEntryModel: MeetupFeedEntryModel, activity: FragmentActivity?, deepDive: Boolean = false) {
        this.activity = activity
        meetupFeedEntryModel = feedEntryModel
        this.deepDive = deepDive
        inviteList = feedEntryModel.participants
        nameTextView.text = feedEntryModel.byName
        time.text = context.getString(R.string.meetup_role_text)
        // Glide resizes the avatar to 70 by 70 pixels and caches both the source and the resized
        // image on disk; if loading fails, the error icon shows instead.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(70, 70)
        Glide.with(context)
            .load(feedEntryModel.byImageUrl)
            .circleCrop()
            .apply(options)
            .error(ContextCompat.getDrawable(context, R.drawable.ic_error_outline_black_24dp))
            .into(avatar)

        // meetupModel is assigned only when getMeetup emits.
        DataHandler.getMeetup(feedEntryModel.key, true).subscribe { model ->
            meetupModel = model
            // if user is already in meetup or is owner user can't join, if meetup is private
            //  user can join if it's invited, if meetup is public user can join
            if (model.participants[UserController.getCurrentUser().userId] != null || loggedInUserIsOwner()) {
                joinBtn.visibility = View.GONE
            } else {
                // Reached only when the user is neither in the fetched meetup's participants map
                // nor its creator; the private-meetup test then checks the feed entry's
                // participants list rather than that map.
                if (!model.getPublic()) {
                    if (inviteList.contains(UserController.getCurrentUser().userId)) {
                        joinBtn.visibility = View.VISIBLE
                        joinBtn.setOnClickListener {
                            joinAction()
                        }
                    } else {
                        joinBtn.visibility = View.GONE
                    }
                } else {
                    joinBtn.visibility = View.VISIBLE
                    joinBtn.setOnClickListener {
                        joinAction()
                    }
                }
            }
        }


        title.text = feedEntryModel.title
        // A meetupTime of 0 is treated as no date set: the day view is hidden and the month and
        // time views show the placeholder strings instead.
        if (feedEntryModel.meetupTime != 0L) {
            dayView.visibility = View.VISIBLE
            // Each format reads meetupTime as epoch milliseconds in the default locale and time
            // zone; a meetup at 18:05 on the 7th of March shows "07", the month's full name and
            // "18:05".
            val simpleDateFormat = SimpleDateFormat("dd", Locale.getDefault())
            dayView.text = simpleDateFormat.format(feedEntryModel.meetupTime).toString()
            val simpleDateFormatBottom = SimpleDateFormat("MMMM", Locale.getDefault())
            monthView.text = simpleDateFormatBottom.format(feedEntryModel.meetupTime).toString()
            val simpleDateFormatHour = SimpleDateFormat("HH:mm", Locale.getDefault())
            timeView.text = simpleDateFormatHour.format(feedEntryModel.meetupTime).toString()
        } else {
            dayView.visibility = View.GONE
            monthView.text = context.getString(R.string.meetup_feed_entry_no_date_time_title)
            timeView.text = context.getString(R.string.meetup_feed_entry_no_date_time_text)

        }

        if (feedEntryModel.meetupImageUrl != null) {
            // Both branches apply the same transform, corners rounded with an 18-pixel radius and
            // the image sized to 640 by 480 pixels; only the image source differs.
            val coverImageOptions = RequestOptions.bitmapTransform(RoundedCorners(18))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(640, 480)
            Glide.with(context)
                .load(feedEntryModel.meetupImageUrl)
                .apply(coverImageOptions)
                .into(coverImage)
        } else {
            // With no image URL, the bundled meetup_bg drawable goes through the same pipeline, so
            // the card keeps the same shape.
            val coverImageOptions = RequestOptions.bitmapTransform(RoundedCorners(18))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(640, 480)
            Glide.with(context)
                .load(ContextCompat.getDrawable(context, R.drawable.meetup_bg))
                .apply(coverImageOptions)
                .into(coverImage)
        }

        // Only a byType of exactly "group" opens the posting group; any other value is treated as
        // a user profile. Each tap fetches the model fresh and starts the screen only once it
        // emits; failures are only printed.
        if (feedEntryModel.byType == "group") {
            avatar.setOnClickListener {
                DataHandler.getGroup(feedEntryModel.byKey).subscribe({ model ->
                    val intent = Intent(context, GroupActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable(GroupModel.GROUP_MODEL_NAME, model)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }, { it.printStackTrace() })
            }

        } else {
            avatar.setOnClickListener {
                DataHandler.getUserInfo(feedEntryModel.byKey).subscribe({ model ->
                    val intent = Intent(context, ProfileActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("userProfile", model)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }, { it.printStackTrace() })
            }
        }

        // Feed mode. In deep-dive mode, bind sets none of the text body, cover or comment click
        // listeners.
        if (!deepDive) {
            DataHandler.hasUserLikedEntry(feedEntryModel.key).subscribe { bol ->
                if (bol) {
                    likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
                    likeBtn.setOnClickListener { dislike() }
                } else {
                    likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
                    likeBtn.setOnClickListener { like() }
                }
            }
            // Drawn from the entry's stored counts, before the like-state subscription emits.
            updateLikeCommentTxt(feedEntryModel)
            textBody.setOnClickListener {
                openMeetup(feedEntryModel.key)
            }
            coverImage.setOnClickListener {
                openMeetup(feedEntryModel.key)
            }
            commentBtn.setOnClickListener {
                openComments(feedEntryModel)
            }
        } else {
            // Same like-state logic as the feed branch, but aimed at the meetup-page button and
            // count.
            DataHandler.hasUserLikedEntry(feedEntryModel.key).subscribe { bol ->
                if (bol) {
                    meetupLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
                    meetupLikeBtn.setOnClickListener { dislike() }
                } else {
                    meetupLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
                    meetupLikeBtn.setOnClickListener { like() }
                }
            }
            updateLikeText(meetupFeedEntryModel!!)
        }
    }

    /**
     * Compares the entry's byKey with the current user id, so it needs bind to have set
     * meetupFeedEntryModel; with no current user it returns false.
     */
    private fun loggedInUserIsOwner(): Boolean {
        return if (UserController.getCurrentUser() == null) {
            false
        } else meetupFeedEntryModel!!.byKey == UserController.getCurrentUser().userId
    }

    /**
     * The HUD with a Clear mask stays on screen until the join result arrives, and every outcome
     * dismisses it. A true result hides the join button; a false result or an error shows the same
     * failure toast and leaves the button visible for another try.
     */
    private fun joinAction() {
        val hud = SVProgressHUD(context)
        hud.showWithStatus("Joining meetup", SVProgressHUD.SVProgressHUDMaskType.Clear)
        // Joins by the key of the entry stored in bind, not by meetupModel, so it works even
        // before getMeetup has emitted.
        DataHandler.joinMeetup(meetupFeedEntryModel!!.key)
            .subscribe({
                if (!it) {
                    hud.dismiss()
                    Toast.makeText(
                        context,
                        "Sorry, an error occurred while joining meetup",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    hud.dismiss()
                    joinBtn.visibility = View.GONE
                }
            }, {
                it.printStackTrace()
                hud.dismiss()
                Toast.makeText(
                    context,
                    "Sorry, an error occurred while joining meetup",
                    Toast.LENGTH_SHORT
                ).show()
            })

    }

    /**
     * Passes the whole entry as a Parcelable under "meetup"; with FLAG_ACTIVITY_CLEAR_TOP, if a
     * comments screen is already in the task, the screens above it are cleared instead of a new
     * one being stacked on top.
     */
    private fun openComments(meetupFeedEntry: MeetupFeedEntryModel) {
        val intent = Intent(context, FeedCommentsActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("meetup", meetupFeedEntry)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    /**
     * Sends only the meetup key under "meetupKey", so MeetupActivity has to load the details
     * itself; the same task-clearing flag as in openComments applies.
     */
    private fun openMeetup(key: String) {
        val intent = Intent(context, MeetupActivity::class.java)
        val bundle = Bundle()
        bundle.putString("meetupKey", key)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    /**
     * Updates the UI without waiting for any result: the button's listener is swapped to dislike,
     * the tint turns green and the local count rises by one. For example, 4 likes become 5 at
     * once, and the count text is redrawn in whichever layout deepDive selects.
     */
    fun like() {
        meetupFeedEntryModel?.let { model ->
            if (!deepDive) {
                likeBtn.setOnClickListener { dislike() }
                likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
                DataHandler.likeGroupPost(model.key)
                // Changes the bound entry object itself, so a later bind of the same object shows
                // the new count.
                meetupFeedEntryModel?.likes = meetupFeedEntryModel?.likes!! + 1
                updateLikeCommentTxt(meetupFeedEntryModel!!)

            } else {
                meetupLikeBtn.setOnClickListener { dislike() }
                meetupLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
                DataHandler.likeGroupPost(model.key)
                meetupFeedEntryModel?.likes = meetupFeedEntryModel?.likes!! + 1
                updateLikeText(meetupFeedEntryModel!!)

            }
        }
    }

    /**
     * Mirror of like: it swaps the listener back to like, greys the tint, calls
     * removeLikeGroupPost and lowers the local count by one, so 5 likes become 4.
     */
    private fun dislike() {
        meetupFeedEntryModel?.let { model ->
            if (!deepDive) {
                likeBtn.setOnClickListener { like() }
                likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
                DataHandler.removeLikeGroupPost(model.key)
                meetupFeedEntryModel?.likes = meetupFeedEntryModel?.likes!! - 1
                updateLikeCommentTxt(meetupFeedEntryModel!!)
            } else {
                meetupLikeBtn.setOnClickListener { like() }
                meetupLikeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
                DataHandler.removeLikeGroupPost(model.key)
                meetupFeedEntryModel?.likes = meetupFeedEntryModel?.likes!! - 1
                updateLikeText(meetupFeedEntryModel!!)

            }
        }
    }

    /**
     * Sets both counts and their tap targets, then picks visibility. With 0 comments and 3 likes,
     * the comments text is hidden and the likes text has no prefix. With 2 comments and 3 likes,
     * both show, with ", " before the likes text. With 0 comments and 0 likes, the comments text
     * stays visible and the likes text is hidden.
     */
    private fun updateLikeCommentTxt(meetupFeedEntry: MeetupFeedEntryModel) {
        comments_txt.text = context.getString(R.string.commentsBtnTxt, meetupFeedEntry.commentAmount.toString())
        likes_txt.text = context.getString(R.string.likeBtnTxt, meetupFeedEntry.likes.toString())

        comments_txt.setOnClickListener { openComments(meetupFeedEntry) }
        likes_txt.setOnClickListener { openLikes() }

        if (meetupFeedEntry.commentAmount == 0 && meetupFeedEntry.likes != 0) {
            this.comments_txt.visibility = View.GONE
        } else {
            comments_txt.visibility = View.VISIBLE
        }
        if (meetupFeedEntry.likes == 0) {
            likes_txt.visibility = View.GONE
        } else {
            // The likes text set at the top is overwritten here whenever likes is non-zero, so
            // this prefix choice decides the final text.
            val likeText = if (meetupFeedEntry.commentAmount == 0) {
                context.getString(R.string.likeBtnTxt, meetupFeedEntry.likes.toString())
            } else {
                ", " + context.getString(R.string.likeBtnTxt, meetupFeedEntry.likes.toString())
            }
            likes_txt.text = likeText
            likes_txt.visibility = View.VISIBLE
        }
    }

    /**
     * Deep-dive counterpart with no comment count: the likes text shows only for a non-zero count
     * and never gets a prefix.
     */
    private fun updateLikeText(meetupFeedEntry: MeetupFeedEntryModel) {
        if (meetupFeedEntry.likes != 0) {
            meetupLikesTxt.visibility = View.VISIBLE
            meetupLikesTxt.text = context.getString(R.string.likeBtnTxt, meetupFeedEntry.likes.toString())
        } else {
            meetupLikesTxt.visibility = View.GONE
        }
    }

    /**
     * Fetches the users who liked this entry and shows them in FollowedPeopleFragment through the
     * activity's supportFragmentManager with an empty tag. Nothing appears if activity is null or
     * bind has not run, and fetch errors are only printed.
     */
    private fun openLikes() {
        meetupFeedEntryModel?.let { model ->
            DataHandler.getUsersLikedEntry(model.key)
                .subscribe({
                    val fragment = FollowedPeopleFragment(it as ArrayList<Any>)
                    activity?.supportFragmentManager?.let {
                            it1 -> fragment.show(it1, "")
                    }
                }, { it.printStackTrace() })
        }
    }
}
