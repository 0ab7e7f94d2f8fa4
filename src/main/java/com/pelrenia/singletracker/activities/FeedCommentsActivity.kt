/*
 * Shows one feed entry (a ride, meetup, story, ride-the-world entry or text post) that arrives as
 * a Parcelable intent extra, lets the user post comments on it and lists its comments live.
 * onCreate checks the extras in a fixed order, and the first non-null one picks the layout, the
 * view holder, the likes label and the entry key. Each branch subscribes to DataHandler's comment
 * stream for that key, adds unseen comments to commentsList and asks CommentsAdapter to redraw.
 * The unsubscribe closure kept in commentsDisposal must run in onDestroy so the stream stops
 * calling into a dead activity.
 */
package com.pelrenia.singletracker.activities

import android.app.Service
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.CommentModel
import com.pelrenia.singletracker.data.models.FeedStoryModel
import com.pelrenia.singletracker.data.models.MeetupFeedEntryModel
import com.pelrenia.singletracker.data.models.PostModel
import com.pelrenia.singletracker.data.models.RideFeedEntryModel
import com.pelrenia.singletracker.data.models.RideTheWorldFeedEntryModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import com.pelrenia.singletracker.viewholders.MeetupFeedViewHolder
import com.pelrenia.singletracker.viewholders.PostFeedViewHolder
import com.pelrenia.singletracker.viewholders.ProfileRideFeedViewHolder
import com.pelrenia.singletracker.viewholders.RideTheWorldFeedViewHolder
import com.pelrenia.singletracker.viewholders.StoryFeedViewHolder

import java.text.SimpleDateFormat

import org.joda.time.DateTime

class FeedCommentsActivity : AppCompatActivity() {

    var type: String? = null

    /**
     * Closure that cancels the comment subscription opened in onCreate; it stays null when no
     * known extra was present, so the safe call in onDestroy then does nothing.
     */
    private var commentsDisposal: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All five extras are read up front, but only the first non-null one in the order ride,
        // meetup, story, world, post is shown; any later ones are ignored.
        val rideFeedEntryModel: RideFeedEntryModel? = intent.getParcelableExtra("ride")
        val meetupFeedEntryModel: MeetupFeedEntryModel? = intent.getParcelableExtra("meetup")
        val storyFeedEntryModel: FeedStoryModel? = intent.getParcelableExtra("story")
        val rideTheWorldFeedEntryModel: RideTheWorldFeedEntryModel? = intent.getParcelableExtra("world")
        val textPostFeedEntryModel: PostModel? = intent.getParcelableExtra("post")

        if (rideFeedEntryModel != null) {
            setContentView(R.layout.activity_ride_feed_comments)
            // The entry is drawn by reusing the feed's own view holder on the postContent
            // container, so the header looks the same as the row in the feed.
            val vh = ProfileRideFeedViewHolder(findViewById<LinearLayout>(R.id.postContent))
            vh.bind(rideFeedEntryModel, null)
            findViewById<ImageButton>(R.id.rideBackBtn).setOnClickListener { finish() }
            // In this branch the likes listener is attached even when the label is hidden below;
            // the meetup branch only attaches it when likes is non-zero.
            findViewById<TextView>(R.id.rideLikesTxt).setOnClickListener {
                showLikes(rideFeedEntryModel.key)
            }
            // With zero likes the label is removed from layout; otherwise, for example, 3 likes
            // fills the likeBtnTxt format with the text "3".
            if(rideFeedEntryModel.likes != 0) {
                findViewById<TextView>(R.id.rideLikesTxt).text = getString(R.string.likeBtnTxt, rideFeedEntryModel.likes.toString())
            } else {
                findViewById<TextView>(R.id.rideLikesTxt).visibility = View.GONE
            }
            findViewById<Button>(R.id.button_chatbox_comment).setOnClickListener {
                // Empty or whitespace-only input is ignored, and the field is left as typed.
                if(!findViewById<EditText>(R.id.edittext_chatbox).text.isBlank()) {
                    val commentModel = CommentModel(findViewById<EditText>(R.id.edittext_chatbox).text.toString())
                    // The comment is only sent; it reaches commentsList when the stream below
                    // emits it, not by a local add.
                    DataHandler.addFeedEntryComment(rideFeedEntryModel.key, commentModel)
                    findViewById<EditText>(R.id.edittext_chatbox).setText("")
                    // The keyboard is hidden through the focused view's window token; if no view
                    // has focus the keyboard is left as it is.
                    val view = currentFocus
                    if (view != null) {
                        val manager = getSystemService(Service.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
            // The stream emits comments one at a time. contains relies on CommentModel equality,
            // so a comment already in the list is not added a second time, and new ones are
            // appended in arrival order.
            DataHandler.getOngoingPostComments(rideFeedEntryModel.key).subscribe {
                if(!commentsList.contains(it)) {
                    commentsList.add(it)
                }
                // The adapter is only set at the end of onCreate, so comments emitted before that
                // just fill the list and are all read once the adapter is attached.
                if(findViewById<ListView>(R.id.commentsListView).adapter is CommentsAdapter) {
                    (findViewById<ListView>(R.id.commentsListView).adapter as CommentsAdapter).notifyDataSetChanged()
                }
            }.let { sub -> commentsDisposal = { sub.unsubscribe() } }

        } else if(meetupFeedEntryModel != null) {
            // Same pattern as the ride branch, with the meetup layout and its own back and likes
            // views.
            setContentView(R.layout.activity_meetup_feed_comments)
            val vh = MeetupFeedViewHolder(findViewById<CardView>(R.id.post_body))
            // Meetup binding takes an extra true flag that the ride binding does not.
            vh.bind(meetupFeedEntryModel, null, true)
            findViewById<ImageButton>(R.id.meetupBackBtn).setOnClickListener { finish() }
            if(meetupFeedEntryModel.likes != 0) {
                findViewById<TextView>(R.id.meetupLikesTxt).text = getString(R.string.likeBtnTxt, meetupFeedEntryModel.likes.toString())
                // Here the likes dialog can only open when there is at least one like.
                findViewById<TextView>(R.id.meetupLikesTxt).setOnClickListener {
                    showLikes(meetupFeedEntryModel.key)
                }
            } else {
                findViewById<TextView>(R.id.meetupLikesTxt).visibility = View.GONE
            }
            findViewById<Button>(R.id.button_chatbox_comment).setOnClickListener {
                if(!findViewById<EditText>(R.id.edittext_chatbox).text.isBlank()) {
                    val commentModel = CommentModel(findViewById<EditText>(R.id.edittext_chatbox).text.toString())
                    DataHandler.addFeedEntryComment(meetupFeedEntryModel.key, commentModel)
                    findViewById<EditText>(R.id.edittext_chatbox).setText("")
                    val view = currentFocus
                    if (view != null) {
                        val manager = getSystemService(Service.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
            // Meetup comments come from the same post-comments stream, keyed by the meetup entry's
            // key.
            DataHandler.getOngoingPostComments(meetupFeedEntryModel.key).subscribe {
                if(!commentsList.contains(it)) {
                    commentsList.add(it)
                }
                if(findViewById<ListView>(R.id.commentsListView).adapter is CommentsAdapter) {
                    (findViewById<ListView>(R.id.commentsListView).adapter as CommentsAdapter).notifyDataSetChanged()
                }
            }.let { sub -> commentsDisposal = { sub.unsubscribe() } }
        } else if(storyFeedEntryModel != null) {
            // Story branch: same flow, with the story layout and the StoryFeedViewHolder.
            setContentView(R.layout.activity_story_feed_comments)
            val vh = StoryFeedViewHolder(findViewById<CardView>(R.id.post_body))
            vh.bind(storyFeedEntryModel, true)
            findViewById<ImageButton>(R.id.storyBackBtn).setOnClickListener { finish() }
            // The listener is set before the zero check, so it stays attached even when the label
            // is gone.
            findViewById<TextView>(R.id.storyLikesTxt).setOnClickListener {
                showLikes(storyFeedEntryModel.key)
            }
            if(storyFeedEntryModel.likes != 0) {
                findViewById<TextView>(R.id.storyLikesTxt).text = getString(R.string.likeBtnTxt, storyFeedEntryModel.likes.toString())
            } else {
                findViewById<TextView>(R.id.storyLikesTxt).visibility = View.GONE
            }
            findViewById<Button>(R.id.button_chatbox_comment).setOnClickListener {
                if(!findViewById<EditText>(R.id.edittext_chatbox).text.isBlank()) {
                    val commentModel = CommentModel(findViewById<EditText>(R.id.edittext_chatbox).text.toString())
                    DataHandler.addFeedEntryComment(storyFeedEntryModel.key, commentModel)
                    findViewById<EditText>(R.id.edittext_chatbox).setText("")
                    val view = currentFocus
                    if (view != null) {
                        val manager = getSystemService(Service.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
            // Story comments feed the same shared commentsList.
            DataHandler.getOngoingPostComments(storyFeedEntryModel.key).subscribe {
                if(!commentsList.contains(it)) {
                    commentsList.add(it)
                }
                if(findViewById<ListView>(R.id.commentsListView).adapter is CommentsAdapter) {
                    (findViewById<ListView>(R.id.commentsListView).adapter as CommentsAdapter).notifyDataSetChanged()
                }
            }.let { sub -> commentsDisposal = { sub.unsubscribe() } }
        } else if(rideTheWorldFeedEntryModel != null) {
            // Ride-the-world branch: same flow, with the rtw-prefixed view ids.
            setContentView(R.layout.activity_ride_the_world_feed_comments)
            val vh = RideTheWorldFeedViewHolder(findViewById<CardView>(R.id.post_body))
            vh.bind(rideTheWorldFeedEntryModel, null)
            findViewById<ImageButton>(R.id.rtwBackBtn).setOnClickListener { finish() }
            findViewById<TextView>(R.id.rtwLikesTxt).setOnClickListener {
                showLikes(rideTheWorldFeedEntryModel.key)
            }
            if(rideTheWorldFeedEntryModel.likes != 0) {
                findViewById<TextView>(R.id.rtwLikesTxt).text = getString(R.string.likeBtnTxt, rideTheWorldFeedEntryModel.likes.toString())
            } else {
                findViewById<TextView>(R.id.rtwLikesTxt).visibility = View.GONE
            }
            findViewById<Button>(R.id.button_chatbox_comment).setOnClickListener {
                if(!findViewById<EditText>(R.id.edittext_chatbox).text.isBlank()) {
                    val commentModel = CommentModel(findViewById<EditText>(R.id.edittext_chatbox).text.toString())
                    DataHandler.addFeedEntryComment(rideTheWorldFeedEntryModel.key, commentModel)
                    findViewById<EditText>(R.id.edittext_chatbox).setText("")
                    val view = currentFocus
                    if (view != null) {
                        val manager = getSystemService(Service.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
            // As in the other branches, only one subscription is opened per activity instance, so
            // commentsDisposal holds at most one closure.
            DataHandler.getOngoingPostComments(rideTheWorldFeedEntryModel.key).subscribe {
                if(!commentsList.contains(it)) {
                    commentsList.add(it)
                }
                if(findViewById<ListView>(R.id.commentsListView).adapter is CommentsAdapter) {
                    (findViewById<ListView>(R.id.commentsListView).adapter as CommentsAdapter).notifyDataSetChanged()
                }
            }.let { sub -> commentsDisposal = { sub.unsubscribe() } }
        } else if(textPostFeedEntryModel != null) {
            // Text post branch: note that PostFeedViewHolder takes the true flag as its second
            // argument, before the null.
            setContentView(R.layout.activity_post_feed_comments)
            val vh = PostFeedViewHolder(findViewById<CardView>(R.id.post_body))
            vh.bind(textPostFeedEntryModel, true, null)
            findViewById<ImageButton>(R.id.postBackBtn).setOnClickListener { finish()}
            findViewById<TextView>(R.id.postLikesTxt).setOnClickListener {
                showLikes(textPostFeedEntryModel.key)
            }
            if(textPostFeedEntryModel.likes != 0) {
                findViewById<TextView>(R.id.postLikesTxt).text = getString(R.string.likeBtnTxt, textPostFeedEntryModel.likes.toString())
            } else {
                findViewById<TextView>(R.id.postLikesTxt).visibility = View.GONE
            }
            findViewById<Button>(R.id.button_chatbox_comment).setOnClickListener {
                if(!findViewById<EditText>(R.id.edittext_chatbox).text.isBlank()) {
                    val commentModel = CommentModel(findViewById<EditText>(R.id.edittext_chatbox).text.toString())
                    DataHandler.addFeedEntryComment(textPostFeedEntryModel.key, commentModel)
                    findViewById<EditText>(R.id.edittext_chatbox).setText("")
                    val view = currentFocus
                    if (view != null) {
                        val manager = getSystemService(Service.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
            // Text post comments use the same stream and the same duplicate check.
            DataHandler.getOngoingPostComments(textPostFeedEntryModel.key).subscribe {
                if(!commentsList.contains(it)) {
                    commentsList.add(it)
                }
                if(findViewById<ListView>(R.id.commentsListView).adapter is CommentsAdapter) {
                    (findViewById<ListView>(R.id.commentsListView).adapter as CommentsAdapter).notifyDataSetChanged()
                }
            }.let { sub -> commentsDisposal = { sub.unsubscribe() } }

        }

        // Attached after the branch so that the layout chosen above, which holds commentsListView,
        // is already in place.
        findViewById<ListView>(R.id.commentsListView).adapter = CommentsAdapter()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no later emission reaches findViewById or the
        // adapter of the destroyed activity.
        commentsDisposal?.invoke()
        super.onDestroy()
    }


    /**
     * Fetches the users who liked the entry and shows them in a FollowedPeopleFragment dialog with
     * an empty tag; on error the stack trace is only printed and no dialog appears.
     */
    private fun showLikes(key: String) {
        DataHandler.getUsersLikedEntry(key).subscribe({
            // The result is cast to ArrayList<Any> without a check, so its runtime type must be an
            // ArrayList for the dialog to open.
            FollowedPeopleFragment(it as ArrayList<Any>).show(supportFragmentManager, "")
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Plain holder for one comment row's views; a new one is made on every getView call and never
     * stored on the row.
     */
    inner class CommentViewHolder {
        var avatar: AppCompatImageView? = null
        var textView: TextView? = null
        var name: TextView? = null
        var timeTextView: TextView? = null
    }

    /**
     * Shared between the comment subscriber and the adapter; it only grows, in arrival order, and
     * getView indexes it by position.
     */
    val commentsList = ArrayList<CommentModel>()
    inner class CommentsAdapter : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return commentsList[position]
        }

        override fun getItemId(position: Int): Long {
            // This hashes the whole list, so every position gets the same id, and that id changes
            // whenever the list changes.
            return commentsList.hashCode().toLong()
        }

        override fun getCount(): Int {
            return commentsList.size
        }

        // A new row is inflated on every call and the convertView is not reused.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder = CommentViewHolder()
            val li = this@FeedCommentsActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val comment = commentsList[position]
            // Inflated with a null parent, so layout parameters from the row's root element are
            // not applied by the inflater.
            val commentBox = li.inflate(R.layout.list_item_comment, null)
            holder.timeTextView = commentBox.findViewById(R.id.feed_item_time)
            holder.textView = commentBox.findViewById(R.id.txt)
            holder.avatar = commentBox.findViewById(R.id.imgProfile)
            holder.name = commentBox.findViewById(R.id.feed_item_title)
            // Glide ties the load to the row view and crops the profile picture into a circle
            // before setting it on the avatar.
            Glide.with(commentBox).load(comment.profileImageUrl).circleCrop().into(holder.avatar!!)
            holder.textView!!.text = comment.message
            holder.name!!.text = comment.profileName
            // Both dates use Joda's default time zone; comment.time is epoch milliseconds, the
            // same value handed to SimpleDateFormat below.
            val entryDate = DateTime(comment.time)
            val today = DateTime(System.currentTimeMillis())
            // Time only for today's comments, day and month for this year's, full date otherwise
            val objectDate = if(entryDate.dayOfYear == today.dayOfYear && entryDate.year == today.year) {
                // For example, a comment posted earlier today shows only hours and minutes in
                // 24-hour form; one from yesterday in the same year shows day and month; one from
                // a previous year also shows the four-digit year, even if it was only a day ago
                // across a new year.
                SimpleDateFormat("HH:mm").format(comment.time)!!
            } else if(entryDate.year == today.year) {
                SimpleDateFormat("dd/MM").format(comment.time)
            } else {
                SimpleDateFormat("dd/MM/yyyy").format(comment.time)
            }
            // The time label uses a safe call, unlike the other views, so a missing feed_item_time
            // view leaves the row without a time instead of failing.
            holder.timeTextView?.text = objectDate
            return commentBox
        }
    }

}
