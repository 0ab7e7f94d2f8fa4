/*
 * Lists calendar events grouped into cards, one card per CalendarEventsModel, with each card
 * holding its own nested list of events. Binding a card gives its inner RecyclerView a new layout
 * manager and a new CalendarEventAdapter over that group's events, and fills in the count text.
 * For each row the inner adapter decides whether it starts a new month by comparing its timestamp
 * with the row above. The row holder uses that flag to show either a month-and-day block or a
 * day-only block. Tapping a row loads the full meetup and opens MeetupActivity with it.
 */
package com.pelrenia.singletracker.viewholders

import android.annotation.SuppressLint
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
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.MeetupActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.CalendarEventModel
import com.pelrenia.singletracker.data.models.CalendarEventsModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class CalendarEventsAdapter(val array: ArrayList<CalendarEventsModel>) :
    RecyclerView.Adapter<CalendarEventsAdapter.CalendarEventsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarEventsViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_events_card, parent, false)
        return CalendarEventsViewHolder(view)
    }

    override fun onBindViewHolder(holder: CalendarEventsViewHolder, position: Int) {
        val calendarEventModel = array[position]
        holder.bind(calendarEventModel)
    }

    override fun getItemCount(): Int {
        return array.size
    }

    inner class CalendarEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(calendarEventsModel: CalendarEventsModel) {
            // A fresh layout manager and adapter are set on every bind, so a recycled card never
            // keeps the rows of the group it showed before.
            itemView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter =
                CalendarEventAdapter(calendarEventsModel.events)
            // The count shown comes from eventsCount, not from the size of the events list.
            itemView.findViewById<TextView>(R.id.eventsTxt).text =  itemView.context.getString(R.string.events, calendarEventsModel.eventsCount.toString())
        }
    }

    /**
     * Declared inner so it can create CalendarEventViewHolder, which is itself inner and needs an
     * instance of the outer adapter.
     */
    inner class CalendarEventAdapter(val array: ArrayList<CalendarEventModel>) :
        RecyclerView.Adapter<CalendarEventViewHolder>() {
        /**
         * Holds only the flag computed for the row bound last; each bind overwrites it before
         * passing it on.
         */
        var firstInMonth = false
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CalendarEventViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.upcoming_event_list_item, parent, false)
            return CalendarEventViewHolder(view)
        }

        override fun getItemCount(): Int {
            return array.size
        }

        override fun onBindViewHolder(holder: CalendarEventViewHolder, position: Int) {
            val calendarEventModel = array[position]
            // Row 0 always gets the month header. Later rows compare month numbers only: with
            // events on 30 March and 2 April, the April row gets the header, while two neighbours
            // in January of different years do not.
            if (position != 0) {
                val currentDate = org.joda.time.DateTime(calendarEventModel.timestamp)
                val previousDate = org.joda.time.DateTime(array[position - 1].timestamp)

                firstInMonth = (currentDate.monthOfYear != previousDate.monthOfYear)
                holder.bind(calendarEventModel, firstInMonth)
            } else
                holder.bind(array[position], true)
        }
    }

    inner class CalendarEventViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(calendarEventModel: CalendarEventModel, firstInMonth: Boolean) {

            val date = org.joda.time.DateTime(calendarEventModel.timestamp)
            // The month abbreviation follows the device locale, and capitalize uppercases its
            // first letter for locales that give it in lowercase.
            val sdf = SimpleDateFormat("MMM", Locale.getDefault())   // for getting month  of the date

            //Setting date format
            if (firstInMonth) {
                // Both blocks exist in every row, and one is made INVISIBLE rather than GONE, so
                // its space is kept and rows stay aligned.
                view.findViewById<LinearLayout>(R.id.dateAndMonthLayout).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.dateLayout).visibility = View.INVISIBLE
                view.findViewById<TextView>(R.id.monthTxt).text =
                    sdf.format(calendarEventModel.timestamp).capitalize()
            } else {
                view.findViewById<LinearLayout>(R.id.dateAndMonthLayout).visibility = View.INVISIBLE
                view.findViewById<LinearLayout>(R.id.dateLayout).visibility = View.VISIBLE
            }
            // Both day fields are filled, so whichever block is visible shows the day.
            view.findViewById<TextView>(R.id.dateTxt).text = "${date.dayOfMonth.toString()}"
            view.findViewById<TextView>(R.id.dateOnlyTxt).text = "${date.dayOfMonth.toString()}"

            //Setting description
            view.findViewById<TextView>(R.id.titleTxt).text = calendarEventModel.title
            view.findViewById<TextView>(R.id.descriptionTxt).text = calendarEventModel.description
            view.findViewById<TextView>(R.id.organizerName).text = calendarEventModel.organiserName


            //Participants
            calendarEventModel.participantsCount?.let {
                // The badge counts participants who have no picture shown, so 7 participants with
                // 3 image URLs give "+ 4".
                view.findViewById<TextView>(R.id.participantCount).text =
                    "+ ${calendarEventModel.participantsCount!! -
                            calendarEventModel.profileImageUrls.size}"
            }

            // Time Format
            val dateFormat = SimpleDateFormat("HH:mm")
            // "HH" gives hours 0 to 23, so five past midnight reads 00:05.
            view.findViewById<TextView>(R.id.timeTxt).text =
                dateFormat.format(calendarEventModel.timestamp)
            // Hidden on every bind before the image branches run. Only the three-image case with
            // more than three participants shows it again, so a recycled row never keeps an old
            // badge.
            view.findViewById<TextView>(R.id.participantCount).visibility = View.GONE
            // Images
            if (calendarEventModel.profileImageUrls.size == 1) {
                // With one URL only the first slot is loaded, and its visibility is not changed
                // here.
                Glide.with(view.context)
                    .load(calendarEventModel.profileImageUrls[0])
                    .circleCrop()
                    .into(view.findViewById<ImageView>(R.id.participantImg1))
                // Unused slots are GONE, so the pictures that are shown close up.
                view.findViewById<ImageView>(R.id.participantImg2).visibility = View.GONE
                view.findViewById<ImageView>(R.id.participantImg3).visibility = View.GONE
            } else if (calendarEventModel.profileImageUrls.size == 2) {

                Glide.with(view.context)
                    .load(calendarEventModel.profileImageUrls[0])
                    .circleCrop()
                    .into(view.findViewById<ImageView>(R.id.participantImg1))
                Glide.with(view.context)
                    .load(calendarEventModel.profileImageUrls[1])
                    .circleCrop()
                    .into(view.findViewById<ImageView>(R.id.participantImg2))
                // The row may be recycled from one where this slot was hidden, so it is made
                // visible again.
                view.findViewById<ImageView>(R.id.participantImg2).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.participantImg3).visibility = View.GONE
            } else if (calendarEventModel.profileImageUrls.size == 3) {

                Glide.with(view.context)
                    .load(calendarEventModel.profileImageUrls[0])
                    .circleCrop()
                    .into(view.findViewById<ImageView>(R.id.participantImg1))
                Glide.with(view.context)
                    .load(calendarEventModel.profileImageUrls[1])
                    .circleCrop()
                    .into(view.findViewById<ImageView>(R.id.participantImg2))
                Glide.with(view.context)
                    .load(calendarEventModel.profileImageUrls[2])
                    .circleCrop()
                    .into(view.findViewById<ImageView>(R.id.participantImg3))
                view.findViewById<ImageView>(R.id.participantImg2).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.participantImg3).visibility = View.VISIBLE
                if (calendarEventModel.participantsCount != null && calendarEventModel.participantsCount!! > 3)
                    view.findViewById<TextView>(R.id.participantCount).visibility = View.VISIBLE
            } else if (calendarEventModel.profileImageUrls.isEmpty()) {
                // Clearing the Glide request stops a recycled row from showing the previous row's
                // picture.
                Glide.with(view.context).clear(view.findViewById<ImageView>(R.id.participantImg1))
                view.findViewById<ImageView>(R.id.participantImg2).visibility = View.GONE
                view.findViewById<ImageView>(R.id.participantImg3).visibility = View.GONE
            }

            // Event Detail view
            view.setOnClickListener {
                val hud = SVProgressHUD(view.context)
                hud.show()
                // The full meetup is fetched before MeetupActivity opens. The progress HUD covers
                // the wait and is dismissed when the model arrives or the fetch fails. The model is
                // passed under the "meetup" extra.
                DataHandler.getMeetup(calendarEventModel.meetupKey, true)
                    .subscribe({ model ->
                        hud.dismiss()
                        view.context.startActivity(
                            Intent(
                                view.context,
                                MeetupActivity::class.java
                            ).putExtra("meetup", model)
                        )
                    }, {
                        // On failure the HUD is dismissed and nothing else happens, so the tap
                        // ends without opening a screen.
                        hud.dismiss()
                    })


            }
        }
    }
}
