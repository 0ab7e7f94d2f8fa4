/*
 * Shows the upcoming events of one type, chosen by the "eventType" extra, under a heading taken
 * from the "title" extra. onCreate subscribes to DataHandler's event stream and appends each event
 * to the events list, which the adapter also holds. For each row the adapter compares the event's
 * month with the previous row's month to decide whether the row opens a new month. The view holder
 * then picks a month-and-day or day-only layout, loads up to three participant avatars, and on tap
 * loads the full meetup before opening MeetupActivity.
 */
package com.pelrenia.singletracker.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.UpcomingEventModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_events.*
import kotlinx.android.synthetic.main.upcoming_event_list_item.view.*
import org.joda.time.DateTime

class EventsActivity : AppCompatActivity() {

    var events = arrayListOf<UpcomingEventModel>()
    /**
     * The adapter holds the same list instance as events, so appending to events and calling
     * notifyDataSetChanged is the only step needed to show new rows.
     */
    var adapter = UpcomingEventsAdapter(events)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events)

        val hud = SVProgressHUD(this)
        hud.show()

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        // If the extra is missing, event type 0 is requested.
        val eventType = intent.getIntExtra("eventType", 0)
        val title = intent.getStringExtra("title")
        title_txt.text = title

        // Each emitted event is appended and the whole list redrawn. The progress HUD is dismissed
        // on every emission, starting with the first, and when the stream ends, so a type with no
        // events does not keep it up.
        DataHandler.getEventsOfType(eventType).doOnCompleted { hud.dismiss() }.subscribe {
            hud.dismiss()
            events.add(it)
            adapter.notifyDataSetChanged()
        }
    }

    inner class UpcomingEventsAdapter(val array: ArrayList<UpcomingEventModel>) : RecyclerView.Adapter<UpcomingEventViewHolder>() {

        /**
         * Holds the result computed by the most recent bind of a row past position 0; position 0
         * passes true directly and does not update it.
         */
        var firstInMonth: Boolean = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingEventViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.upcoming_event_list_item, parent, false)
            return UpcomingEventViewHolder(view)
        }

        override fun getItemCount(): Int {
            return array.size
        }

        override fun onBindViewHolder(holder: UpcomingEventViewHolder, position: Int) {
            // The first row always gets a month header; later rows compare month-of-year with the
            // row above (nextMonth holds the month of position - 1). For example, March then April
            // shows a header, and March then March does not. Because only the month number is
            // compared, a March event followed by a March event of another year also gets no
            // header.
            if (position != 0) {
                val model = array[position]
                val nextMonth = DateTime(array[position - 1].timestamp).monthOfYear

                firstInMonth = DateTime(model.timestamp).monthOfYear != nextMonth

                holder.bind(model, firstInMonth)
            } else {
                holder.bind(array[position], true)
            }

        }

    }

    inner class UpcomingEventViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(upcomingEventModel: UpcomingEventModel, firstInMonth: Boolean) {
            val time = DateTime(upcomingEventModel.timestamp)
            // "MMM" gives the short month name in the device locale, and capitalize upper-cases
            // its first letter for locales whose month names start in lower case.
            val monthParser = SimpleDateFormat("MMM", Locale.getDefault())

            if (firstInMonth) {
                view.dateAndMonthLayout.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the hidden layout's space, so header and
                // non-header rows keep the same layout.
                view.dateLayout.visibility = View.INVISIBLE
                view.monthTxt.text = monthParser.format(upcomingEventModel.timestamp).capitalize()
            } else {
                view.dateAndMonthLayout.visibility = View.INVISIBLE
                view.dateLayout.visibility = View.VISIBLE
            }

            // Both day fields are filled on every bind, so whichever layout is visible shows the
            // day.
            view.dateTxt.text = time.dayOfMonth.toString()
            view.dateOnlyTxt.text = time.dayOfMonth.toString()
            view.organizerName.text = upcomingEventModel.organiserName
            view.titleTxt.text = upcomingEventModel.title
            view.descriptionTxt.text = upcomingEventModel.description
            // Counts the participants beyond the avatars, e.g. 7 participants with 3 image URLs
            // gives "+ 4". It is hidden just below and only made visible in the three-avatar
            // branch.
            view.participantCount.text = "+ ${upcomingEventModel.participantsCount - upcomingEventModel.profileImageUrls.size}"
            // "HH" is the 0–23 hour, so midnight prints as 00:00.
            val timeParse = SimpleDateFormat("HH:mm")
            view.timeTxt.text = timeParse.format(upcomingEventModel.timestamp)
            view.participantCount.visibility = View.GONE

            // Rows are recycled, so each branch sets the visibility of the second and third avatar
            // explicitly. Any other URL count, including 0 or more than 3, clears the first image
            // and hides the other two.
            if (upcomingEventModel.profileImageUrls.size == 1) {
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls.get(0) as String?).circleCrop().into(view.participantImg1)
                view.participantImg2.visibility = View.GONE
                view.participantImg3.visibility = View.GONE
            } else if (upcomingEventModel.profileImageUrls.size == 2) {
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls.get(0) as String?).circleCrop().into(view.participantImg1)
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls.get(1) as String?).circleCrop().into(view.participantImg2)
                view.participantImg2.visibility = View.VISIBLE
                view.participantImg3.visibility = View.GONE
            } else if (upcomingEventModel.profileImageUrls.size == 3) {
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls.get(0) as String?).circleCrop().into(view.participantImg1)
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls.get(1) as String?).circleCrop().into(view.participantImg2)
                Glide.with(view.context).load(upcomingEventModel.profileImageUrls.get(2) as String?).circleCrop().into(view.participantImg3)
                view.participantImg2.visibility = View.VISIBLE
                view.participantImg3.visibility = View.VISIBLE
                // For example, 5 participants with 3 URLs shows "+ 2".
                if (upcomingEventModel.participantsCount > 3) {
                    view.participantCount.visibility = View.VISIBLE
                }
            } else {
                Glide.with(view.context).clear(view.participantImg1)
                view.participantImg2.visibility = View.GONE
                view.participantImg3.visibility = View.GONE
            }

            // Tapping loads the meetup with its shared-with data and passes it to MeetupActivity
            // as the "meetup" extra. The progress HUD is dismissed on both success and error; on
            // error nothing is opened.
            view.setOnClickListener {
                val hud = SVProgressHUD(view.context)
                hud.show()
                DataHandler.getMeetup(upcomingEventModel.meetupKey, withSharedWith = true).subscribe({
                    val intent = Intent(view.context, MeetupActivity::class.java)
                    intent.putExtra("meetup", it)
                    hud.dismiss()
                    view.context.startActivity(intent)
                }, {
                    hud.dismiss()
                })
            }
        }
    }
}
