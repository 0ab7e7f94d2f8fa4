/*
 * Shows a live chat for either a meetup or a group, chosen by whether the launching intent carries
 * a meetup id. onResume subscribes to DataHandler.getChatMessages with the matching key and path
 * segment ("feedEntry" or "groups"). Each emitted comment is appended to the shared messages list
 * that the ChatMessageAdapter reads, and the sound plays. Sending pushes a new CommentModel to
 * Firebase under messages/<segment>/<key>. onStop drops the subscription and releases the media
 * player, and onStart creates the player again, so messages and sounds only arrive between
 * onStart/onResume and onStop.
 */
package com.pelrenia.singletracker.activities

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.firebase.database.FirebaseDatabase
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.ChatMessageAdapter
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.CommentModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupModel
import rx.Subscription

class ChatActivity : AppCompatActivity() {

    /**
     * Only one of meetup and group is read from the intent, depending on meetupId, and the other
     * stays null; every later branch tests meetupId first, then group.
     */
    private var meetup: MeetupModel? = null
    private var group: GroupModel? = null

    private var mediaPlayer: MediaPlayer? = null
    private lateinit var messageList: ListView
    /**
     * The adapter is given this same list instance, so comments are appended in place and
     * notifyDataSetChanged is enough. Assigning a new list here would leave the adapter showing
     * the old one.
     */
    private var messages = ArrayList<CommentModel>()
    private lateinit var editText: EditText
    private lateinit var sendButton: Button
    private var count = 0
    private var subscription: Subscription? = null
    private var isAttached = false

    private var meetupId: String? = null
    private var chatName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        if (intent != null) {
            // meetupId only selects the mode; the chat key itself comes from meetup?.key, not from
            // this id.
            meetupId = intent.getStringExtra(MEETUP_ID)
            if (meetupId != null) {
                // The as? cast gives null when the extra is absent or holds another Parcelable
                // type.
                meetup = intent.getParcelableExtra<Parcelable>("MEETUP") as? MeetupModel
            } else {
                group = intent.getParcelableExtra<Parcelable>("GROUP") as? GroupModel
            }

            // Set the chat name
            chatName = intent.getStringExtra("title")

            // Initialise the toolbar
            (findViewById<View>(R.id.chatToolbar) as Toolbar).title = chatName
            setSupportActionBar(findViewById<View>(R.id.chatToolbar) as Toolbar)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayShowHomeEnabled(true)
            }
            (findViewById<View>(R.id.chatToolbar) as Toolbar).setNavigationOnClickListener { onBackPressed() }
        }

        messageList = findViewById(R.id.messages_view)
        sendButton = findViewById(R.id.button_chatbox_send)
        editText = findViewById(R.id.edittext_chatbox)
        // Returning true consumes the Send action; any other IME action returns false so the
        // default handling still runs.
        editText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val messageText = editText.text.toString().trim()
                // Whitespace-only input is trimmed to "" and written back, so "   " clears the box
                // instead of sending.
                if (messageText != "") {
                    sendMessages(messageText)
                } else {
                    editText.setText(messageText)
                }
                return@OnEditorActionListener true
            }
            false
        })

        sendButton.setOnClickListener {
            val messageText = editText.text.toString().trim()
            if (messageText != "") {
                sendMessages(messageText)
            } else {
                editText.setText(messageText)
            }
        }
        initChatMessageListView()
    }

    override fun onStop() {
        super.onStop()
        count = messages.size
        // Unsubscribing here stops updates while the activity is not visible; onResume subscribes
        // again.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer!!.release()
            }
            mediaPlayer = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Dropping any earlier subscription keeps repeated resumes from stacking listeners. The
        // messages list is kept, so re-emitted comments are filtered by the contains check, which
        // relies on CommentModel equality.
        subscription?.unsubscribe()
        if (meetupId != null) {
            subscription = DataHandler.getChatMessages(meetup?.key, "feedEntry")
                .subscribe { commentModel ->
                    if (!messages.contains(commentModel)) {
                        messages.add(commentModel)
                    }
                    if (messageList.adapter != null) {
                        (messageList.adapter as ChatMessageAdapter).notifyDataSetChanged()
                    }
                    // The sound plays for every emitted comment, including ones already in the
                    // list; mediaPlayer is null between onStop and the next onStart.
                    if (mediaPlayer != null) {
                        mediaPlayer!!.start()
                    }
                }
        } else {
            // With neither a meetup id nor a group, no subscription is made and the list stays
            // empty.
            if (group != null) {
                subscription = DataHandler.getChatMessages(group!!.key, "groups")
                    .subscribe { commentModel ->
                        if (!messages.contains(commentModel)) {
                            messages.add(commentModel)
                        }
                        if (messageList.adapter != null) {
                            (messageList.adapter as ChatMessageAdapter).notifyDataSetChanged()
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer!!.start()
                        }
                    }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The player is recreated on each start because onStop releases it and sets it to null.
        mediaPlayer = MediaPlayer.create(applicationContext, R.raw.pop)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer!!.release()
            }
            mediaPlayer = null
        }
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer!!.release()
            }
            mediaPlayer = null
        }
    }

    private fun initChatMessageListView() {
        val chatMessageAdapter = ChatMessageAdapter(this, messages)
        messageList.adapter = chatMessageAdapter
        chatMessageAdapter.notifyDataSetChanged()
    }

    private fun sendMessages(messageText: String) {
        editText.text.clear()
        if (meetupId != null) {
            // push() generates a new child key, so each message becomes its own entry under
            // messages/feedEntry/<meetup key>.
            FirebaseDatabase.getInstance().reference.child("messages").child("feedEntry").child(meetup?.key!!).push().setValue(CommentModel(messageText))
        } else {
            if (group != null) {
                FirebaseDatabase.getInstance().reference.child("messages").child("groups").child(group!!.key).push().setValue(CommentModel(messageText))
            }
        }
    }

    companion object {
        /**
         * Intent extra key whose presence switches the activity into meetup mode.
         */
        const val MEETUP_ID = "meetupId"
    }
}
