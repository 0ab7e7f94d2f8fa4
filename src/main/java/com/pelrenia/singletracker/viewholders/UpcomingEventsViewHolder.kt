/*
 * Renders one section of upcoming events. The outer bind sets the section title and event count,
 * attaches a nested vertical list backed by UpcomingEventsAdapter, and makes "view all" open
 * EventsActivity with the section's type and title. The adapter works out for each row whether it
 * starts a new month and passes that flag to UpcomingEventViewHolder. Each row then shows either a
 * month-and-day block or a day-only block, the event details and up to three participant avatars
 * loaded through Glide. Tapping a row fetches the meetup through DataHandler behind a progress HUD
 * and then opens MainActivity.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.EventsActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.UpcomingEventModel
import com.pelrenia.singletracker.data.models.UpcomingEventsModel

import java.text.SimpleDateFormat
import java.util.Locale

import org.joda.time.DateTime

class UpcomingEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Runs each time the outer holder is reused, so it installs a fresh layout manager and adapter
     * instead of updating the old ones. The click listener captures this call's model, so a
     * recycled holder opens the section it currently shows.
     */
    fun bind(upcomingEventsModel: UpcomingEventsModel) {
        itemView.findViewById<TextView>(R.id.title).text = upcomingEventsModel.title
        itemView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter =
                UpcomingEventsAdapter(upcomingEventsModel.events)
        itemView.findViewById<TextView>(R.id.eventsTxt).text =
                itemView.context.getString(R.string.events, upcomingEventsModel.eventsCount.toString())
        itemView.findViewById<TextView>(R.id.viewAllTxt).setOnClickListener {
            val intent = Intent(itemView.context, EventsActivity::class.java).apply {
                putExtra("eventType", upcomingEventsModel.upcomingEventsType)
                putExtra("title", upcomingEventsModel.title)
            }
            itemView.context.startActivity(intent)
        }
    }

    inner class UpcomingEventsAdapter(val array: ArrayList<UpcomingEventModel>) :
            RecyclerView.Adapter<UpcomingEventViewHolder>() {

        /**
         * Reassigned before every read in onBindViewHolder and never read anywhere else, so its
         * value left over from an earlier row has no effect.
         */
        var firstInMonth = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingEventViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.upcoming_event_list_item, parent, false)
            return UpcomingEventViewHolder(view)
        }

        override fun getItemCount(): Int {
            return array.size
        }

        /**
         * Row 0 always starts a month block. Every other row compares its monthOfYear with the row
         * before it. For example, events on 28 March, 30 March and 2 April give false for row 1
         * and true for row 2.
         */
        override fun onBindViewHolder(holder: UpcomingEventViewHolder, position: Int) {
            val upcomingEventModel = array[position]
            if (position == 0) {
                holder.bind(array[position], true)
            } else {
                firstInMonth =
                        DateTime(upcomingEventModel.timestamp).monthOfYear != DateTime(array[position - 1].timestamp).monthOfYear
                holder.bind(upcomingEventModel, firstInMonth)
            }
        }
    }

    inner class UpcomingEventViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Both date blocks are set on every bind, one VISIBLE and one INVISIBLE, so a recycled row
         * never keeps the previous event's layout. INVISIBLE keeps the hidden block's space, so
         * the rows stay aligned.
         */
        fun bind(upcomingEventModel: UpcomingEventModel, firstInMonth: Boolean) {
            val time = DateTime(upcomingEventModel.timestamp)
            val sdf = SimpleDateFormat("MMM", Locale.getDefault())
            if (firstInMonth) {
                view.findViewById<LinearLayout>(R.id.dateAndMonthLayout).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.dateLayout).visibility = View.INVISIBLE
                view.findViewById<TextView>(R.id.monthTxt).text =
                        sdf.format(upcomingEventModel.timestamp).capitalize()
            } else {
                view.findViewById<LinearLayout>(R.id.dateAndMonthLayout).visibility = View.INVISIBLE
                view.findViewById<LinearLayout>(R.id.dateLayout).visibility = View.VISIBLE
            }
            // The day number goes into both dateTxt and dateOnlyTxt, so it shows in whichever date
            // block is visible.
            view.findViewById<TextView>(R.id.dateTxt).text = time.dayOfMonth.toString()
            view.findViewById<TextView>(R.id.dateOnlyTxt).text = time.dayOfMonth.toString()
            view.findViewById<TextView>(R.id.titleTxt).text = upcomingEventModel.title
            view.findViewById<TextView>(R.id.descriptionTxt).text = upcomingEventModel.description
            view.findViewById<TextView>(R.id.organizerName).text = upcomingEventModel.organiserName
            // Counts participants beyond the avatar URLs. For example, 7 participants with 3 image
            // URLs give "+ 4".
            view.findViewById<TextView>(R.id.participantCount).text =
                    "+ " + (upcomingEventModel.participantsCount - upcomingEventModel.profileImageUrls.size)
            // "HH" gives hours 0 to 23, so an event at midnight shows as 00:00.
            val sdf2 = SimpleDateFormat("HH:mm")
            view.findViewById<TextView>(R.id.timeTxt).text = sdf2.format(upcomingEventModel.timestamp)
            // Hidden at the start of every bind. Only the three-avatar branch with more than three
            // participants shows it again, so a "+ n" label does not carry over from a recycled
            // row.
            view.findViewById<TextView>(R.id.participantCount).visibility = View.GONE
            // participants
            if (upcomingEventModel.profileImageUrls.size == 1) {
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls[0]).circleCrop()
                        .into(view.findViewById<ImageView>(R.id.participantImg1))
                view.findViewById<ImageView>(R.id.participantImg2).visibility = View.GONE
                view.findViewById<ImageView>(R.id.participantImg3).visibility = View.GONE
            } else if (upcomingEventModel.profileImageUrls.size == 2) {
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls[0]).circleCrop()
                        .into(view.findViewById<ImageView>(R.id.participantImg1))
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls[1]).circleCrop()
                        .into(view.findViewById<ImageView>(R.id.participantImg2))
                view.findViewById<ImageView>(R.id.participantImg2).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.participantImg3).visibility = View.GONE
            } else if (upcomingEventModel.profileImageUrls.size == 3) {
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls[0]).circleCrop()
                        .into(view.findViewById<ImageView>(R.id.participantImg1))
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls[1]).circleCrop()
                        .into(view.findViewById<ImageView>(R.id.participantImg2))
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls[2]).circleCrop()
                        .into(view.findViewById<ImageView>(R.id.participantImg3))
                view.findViewById<ImageView>(R.id.participantImg2).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.participantImg3).visibility = View.VISIBLE
                if (upcomingEventModel.participantsCount > 3) {
                    view.findViewById<TextView>(R.id.participantCount).visibility = View.VISIBLE
                }
            } else if (upcomingEventModel.profileImageUrls.isEmpty()) {
                // clear cancels any pending Glide load for the first avatar and empties it, so the
                // row does not show the previous event's picture.
                Glide.with(view.context).clear(view.findViewById<ImageView>(R.id.participantImg1))
                view.findViewById<ImageView>(R.id.participantImg2).visibility = View.GONE
                view.findViewById<ImageView>(R.id.participantImg3).visibility = View.GONE
            }
            view.setOnClickListener {
                val hud = SVProgressHUD(view.context)
                // The HUD stays up until the meetup is delivered or the fetch fails.
                hud.show()
                // The intent carries the key of the meetup that comes back from getMeetup, not the
                // row's meetupKey. FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the
                // task forward and closes the activities above it.
                DataHandler.getMeetup(upcomingEventModel.meetupKey, true).subscribe({ meetupModel ->
                    val intent = Intent(view.context, MainActivity::class.java).apply {
                        putExtra("meetupId", meetupModel.key)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    hud.dismiss()
                    view.context.startActivity(intent)
                }, {
                    // On failure the HUD is dismissed and nothing else happens, so the user stays
                    // on this screen.
                    hud.dismiss()
                })
            }
        }
    }
}
