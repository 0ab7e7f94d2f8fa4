/*
 * Shows one post taken from the launching intent's "post" extra (author avatar, name, date and
 * body) above a list of comments. onCreate attaches a CommentsAdapter to the ListView, fills the
 * post header from postModel, then wires two comment sources into the shared commentsList. The
 * send button appends the typed comment and forwards it to DataHandler. A subscription to
 * DataHandler.getOngoingPostComments appends streamed comments. Both paths call
 * notifyDataSetChanged so the list redraws from commentsList, and the subscription is added to
 * unSubOnStopBag.
 */
package com.pelrenia.singletracker.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.CommentModel
import com.pelrenia.singletracker.data.models.PostModel

import java.text.SimpleDateFormat

import org.joda.time.DateTime

class PostActivity : BaseActivity() {
    var postModel: PostModel? = null
    /**
     * Backing list read directly by CommentsAdapter; every change must be followed by
     * notifyDataSetChanged or the ListView shows stale rows.
     */
    val commentsList = ArrayList<CommentModel>()

    /**
     * Groups the four views of one row; getView builds a new holder per call and never stores it
     * on the row.
     */
    inner class CommentViewHolder {
        var name: TextView? = null
        var textView: TextView? = null
        var avatar: AppCompatImageView? = null
        var timeTextView: TextView? = null
    }

    inner class CommentsAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return commentsList.size
        }

        override fun getItem(position: Int): Any {
            return commentsList[position]
        }

        override fun getItemId(position: Int): Long {
            return commentsList.hashCode().toLong()
        }

        /**
         * Inflates a fresh row on every call without reusing convertView, then binds avatar,
         * author name, message text and a time label from commentsList at the position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder = CommentViewHolder()
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val comment = commentsList[position]
            val rowView = inflater.inflate(R.layout.list_item_comment, null)

            // The time label is the view with id first_line, the avatar is details and the author
            // name is keyword_name.
            holder.timeTextView = rowView?.findViewById(R.id.first_line) as TextView?
            holder.textView = rowView.findViewById(R.id.txt) as TextView?
            holder.avatar = rowView.findViewById(R.id.details) as AppCompatImageView?
            holder.name = rowView.findViewById(R.id.keyword_name) as TextView?

            Glide.with(rowView).load(comment.profileImageUrl).circleCrop().into(holder.avatar!!);
            holder.name!!.text= comment.profileName;
            holder.textView!!.text= comment.message;

            // Both DateTimes use the default time zone, so "today" means the device's local
            // calendar day; dayOfYear alone would also match the same day in another year, which
            // is why the year is compared too.
            val messageDate = DateTime(comment.time)
            val currentDate = DateTime(System.currentTimeMillis())

            var dateTimeStringFormat = ""

            // Time only for today, day/month within this year, full date otherwise
            if(messageDate.dayOfYear == currentDate.dayOfYear  && messageDate.year == currentDate.year){
                // A comment posted today at half past nine shows "09:30"; one from another day
                // this year shows only "dd/MM".
                val dateFormat = SimpleDateFormat("HH:mm")
                dateTimeStringFormat = dateFormat.format(comment.time)
            }else if(messageDate.year == currentDate.year){
                val dateFormat = SimpleDateFormat("dd/MM")
                dateTimeStringFormat = dateFormat.format(comment.time)
            }else{
                val dateFormat = SimpleDateFormat("dd/MM/yyyy")
                dateTimeStringFormat = dateFormat.format(comment.time)
            }

            // The time is set only when the row layout has a first_line view.
            holder.timeTextView?.let { holder.timeTextView!!.text = dateTimeStringFormat }

            return rowView
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)

        val commentsAdapter = CommentsAdapter();

        val commentsListView = findViewById<ListView>(R.id.commentsListView);
        commentsListView.adapter = commentsAdapter;

        // postModel stays null if the extra is absent; the header lines below use safe calls on
        // it.
        postModel = intent.getParcelableExtra("post")

        val closeBtn = findViewById<ImageButton>(R.id.closeBtn);
        closeBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        Glide.with(this).load(postModel?.profileImageUrl).circleCrop().into(findViewById<AppCompatImageView>(R.id.profile_avatar));

        val userNameTextView = findViewById<TextView>(R.id.userName)
        userNameTextView.text = postModel?.profileName

        val dateTimeTextView = findViewById<TextView>(R.id.time)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy - HH:mm")
        // Renders day, month and four-digit year, then 24-hour time, separated by " - ".
        dateTimeTextView.text = dateFormat.format(postModel?.feedEntryTime).toString()

        val bodyTextView = findViewById<TextView>(R.id.bodyTxt)
        bodyTextView.text = postModel?.description

        val sendMsgBtn = findViewById<Button>(R.id.button_chatbox_comment);
        sendMsgBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val editText = findViewById<EditText>(R.id.edittext_chatbox)
                val messageText = editText.text.toString()
                // Adds the comment locally first so it appears at once, and sends it to
                // DataHandler only when a post was supplied.
                val comment = CommentModel(messageText)
                commentsList.add(comment)
                commentsAdapter.notifyDataSetChanged()
                if(postModel != null)
                DataHandler.addPostComment(postModel, comment)
                findViewById<EditText>(R.id.edittext_chatbox).setText("")
            }
        })

        // Listens for comments under the post's key; contains relies on CommentModel equality to
        // skip ones already listed, such as a comment added by the send button.
        unSubOnStopBag.add(DataHandler.getOngoingPostComments(postModel?.key).subscribe({
            if(!commentsList.contains(it))
            commentsList.add(it)
            if(commentsList.size != 0) {
                commentsAdapter.notifyDataSetChanged()
            }
        }))
    }


}
