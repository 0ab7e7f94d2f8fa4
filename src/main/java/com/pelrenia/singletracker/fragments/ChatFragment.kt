/*
 * Shows a comment thread in a ListView for either a meetup feed entry or a meetup, depending on
 * which key the fragment was created with. newInstance stores both keys in the arguments, and
 * onCreate reads them back. onViewCreated subscribes to DataHandler's stream for the feed entry's
 * comments or, failing that, the meetup's chat messages. Each new comment is appended to
 * commentsList and the adapter is refreshed. Only the feed-entry case wires the send button.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.ChatMessageAdapter
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.CommentModel

class ChatFragment : Fragment() {
    /**
     * Shared with the adapter, which shows this list directly, so appending here and notifying is
     * enough to show a comment.
     */
    val commentsList = ArrayList<CommentModel>()
    var adapter: ChatMessageAdapter? = null
    var meetupFeedEntryKey: String? = null
    var meetupKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            meetupKey = it.getString("MEETUP_KEY")
            meetupFeedEntryKey = it.getString("MEETUPFEEDENTRY_KEY")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(meetupFeedEntryKey: String?, meetupKey: String?): ChatFragment =
            ChatFragment().apply {
                arguments = Bundle().apply {
                    putString("MEETUPFEEDENTRY_KEY", meetupFeedEntryKey)
                    putString("MEETUP_KEY", meetupKey)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and list outlive the view, so a recreated view reuses them and keeps the
        // comments already loaded.
        if (adapter == null) {
            adapter = ChatMessageAdapter(context, commentsList)
        }
        requireView().findViewById<ListView>(R.id.commentsListView).adapter = adapter

        // When both keys are set, the feed entry's comments win and the meetup's chat is never
        // loaded.
        if (meetupFeedEntryKey != null) {
            DataHandler.getOngoingPostComments(meetupFeedEntryKey!!).subscribe {comment ->
                if (!this.commentsList.contains(comment)) {
                    this.commentsList.add(comment)
                }
                adapter?.notifyDataSetChanged()
            }

            setMeetupChatBox()
        } else if (meetupKey != null) {
            DataHandler.getChatMessages(meetupKey!!, "meetup").subscribe { commentModel ->
                if (!this.commentsList.contains(commentModel)) {
                    this.commentsList.add(commentModel)
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * Wires the send button for feed-entry comments only; with just a meetup key the button gets
     * no listener.
     */
    fun setMeetupChatBox() {
        if (meetupFeedEntryKey != null) {
            requireView().findViewById<Button>(R.id.button_chatbox_comment).setOnClickListener {
                // Text made only of whitespace is not sent.
                if (requireView().findViewById<EditText>(R.id.edittext_chatbox).text.isNotBlank()) {
                    val comment = CommentModel(requireView().findViewById<EditText>(R.id.edittext_chatbox).text.toString())

                    DataHandler.addFeedEntryComment(meetupFeedEntryKey, comment)

                    // The box is cleared straight after addFeedEntryComment is called, without
                    // waiting for any result.
                    requireView().findViewById<EditText>(R.id.edittext_chatbox).setText("")
                }
            }
        }

    }
}
