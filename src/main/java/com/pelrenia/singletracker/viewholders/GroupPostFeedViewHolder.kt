/*
 * Binds one feed post to a row view: the author line (with a group suffix in the today feed), the
 * description, the avatar, the timestamp and the like and comment counters. bind stores the post
 * and activity in fields that like, dislike, openPost and openLikes later read, so bind must run
 * before any of them. The like button gets its tint and click handler once the asynchronous
 * liked-state query answers. After that, like and dislike swap the handler, the tint and the local
 * count on each tap, so the button toggles without a new query.
 */
package com.pelrenia.singletracker.viewholders

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.PostActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.PostModel
import com.pelrenia.singletracker.data.models.UserProfileModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment

import java.text.SimpleDateFormat

import rx.functions.Action1

class GroupPostFeedViewHolder (view: View): RecyclerView.ViewHolder(view) {

    var nameTextView = view.findViewById<TextView>(R.id.name)
    var avatar = view.findViewById<AppCompatImageView>(R.id.avatar)
    var subTitle = view.findViewById<TextView>(R.id.subTitle)
    var commentBtn = view.findViewById<ImageButton>(R.id.commentBtn)
    var likeBtn = view.findViewById<ImageButton>(R.id.likeBtn)
    var context = view.context
    var time = view.findViewById<TextView>(butterknife.R.id.time)
    var comments_txt = view.findViewById<TextView>(R.id.comments_txt)
    var likes_txt = view.findViewById<TextView>(R.id.likes_txt)

    /**
     * Null until bind runs; like and dislike do nothing while it is null.
     */
    var postModel: PostModel? = null
    /**
     * May be null, in which case openLikes returns before showing its dialog.
     */
    var activity: FragmentActivity? = null

    fun bind(postModel: PostModel, inToday: Boolean, activity: FragmentActivity?) {
        this.activity = activity
        this.postModel = postModel
        // The group suffix needs both a non-null groupName and inToday; profileName "A" with
        // groupName "G" shows "A → G".
        if (postModel.groupName != null && inToday) {
            nameTextView.text = postModel.profileName +  " → " + postModel.groupName
        } else {
            nameTextView.text = postModel.profileName
        }
        subTitle.text = postModel.description
        updateLikeCommentTxt(postModel)
        Glide.with(context)
            .load(postModel.profileImageUrl)
            .circleCrop()
            .into(avatar)

        // Day/month/year with a 24-hour clock, formatted in the device's default locale and time
        // zone.
        time.text = SimpleDateFormat("dd/MM/yyyy - HH:mm").format(postModel.feedEntryTime).toString()

        // The handler is attached only when this query emits. Until then, a recycled row keeps the
        // listener and tint that an earlier bind left on likeBtn.
        DataHandler.hasUserLikedEntry(postModel.key).subscribe(object : Action1<Boolean>{
            override fun call(b: Boolean?) {
                if(b!!) {
                    likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
                    likeBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dislike()
                        }
                    })
                } else {
                    likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
                    likeBtn.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            like()
                        }
                    })
                }
            }
        })

        avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The profile is fetched again on every tap and passed to ProfileActivity as the
                // parcelable "userProfile".
                DataHandler.getUserInfo(postModel.profileKey).subscribe(object : Action1<UserProfileModel> {
                        override fun call(t: UserProfileModel?) {
                            val intent = android.content.Intent(context, ProfileActivity::class.java)
                            val bundle = android.os.Bundle()
                            bundle.putParcelable("userProfile", t)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    })
                }
        })

        commentBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = android.content.Intent(context, PostActivity::class.java)
                intent.putExtra("post", postModel)
                context.startActivity(intent)
            }})
    }

    fun like(){
        if(postModel != null) {
            likeBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    dislike()
                }
            })
            likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_green)
            // The server is told through DataHandler, while the count is raised locally at the
            // same time: likes 3 becomes 4 and the counters are redrawn without a refetch.
            DataHandler.likeGroupPost(postModel!!.key)
            postModel?.likes = postModel?.likes!! + 1
            updateLikeCommentTxt(postModel!!)
        }
    }

    fun openPost() {
        val intent = android.content.Intent(context, PostActivity::class.java)
        intent.putExtra("post", postModel)
        context.startActivity(intent)
    }

    fun openLikes() {
        DataHandler.getUsersLikedEntry(postModel?.key).subscribe(object : Action1<List<String>>{
            override fun call(t: List<String>) {
                // The liker keys are cast to ArrayList for the fragment constructor; with no
                // activity, call returns before anything is shown.
                val fragment = FollowedPeopleFragment(t as ArrayList<String>)
                fragment.show(activity?.supportFragmentManager?: return, "")
            }
        })
    }

    fun dislike() {
        if(postModel != null) {
            likeBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    like()
                }
            })
            likeBtn.imageTintList = ContextCompat.getColorStateList(context, R.color.tilt_grey)
            // Mirrors like: the server like is removed and the local count drops, so 4 becomes 3.
            DataHandler.removeLikeGroupPost(postModel!!.key)
            postModel?.likes = postModel?.likes!! - 1
            updateLikeCommentTxt(postModel!!)
        }
    }

    /**
     * Reattaches both counter click listeners on every call, as well as resetting text and
     * visibility.
     */
    fun updateLikeCommentTxt(postModel: PostModel) {
        comments_txt.text = context.getString(R.string.commentsBtnTxt, postModel.commentAmount.toString())
        likes_txt.text = context.getString(R.string.likeBtnTxt, postModel.likes.toString())

        comments_txt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openPost()
            }
        })

        likes_txt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openLikes()
            }
        })

        // Hide the comment count only when there are likes to show instead
        if(postModel.commentAmount == 0 && postModel.likes != 0) {
            comments_txt.visibility = View.GONE
        } else {
            comments_txt.visibility = View.VISIBLE
        }

        // Examples: 2 comments and 3 likes show both, with the likes text prefixed by ", ". 0
        // comments and 3 likes show only the likes, without the comma. 0 likes hides the likes and
        // shows the comment count, even when it is 0.
        if(postModel.likes == 0) {
            likes_txt.visibility = View.GONE
        } else {
            if(postModel.commentAmount != 0) {
                // The comma joins the likes text to the visible comment text; it is only added
                // when the comment count is not zero, since otherwise the comment text is hidden.
                likes_txt.text = ", " + context.getString(R.string.likeBtnTxt, postModel.likes.toString())
            }
            likes_txt.visibility = View.VISIBLE
        }
    }

}
