/*
 * Shows a group's upcoming meetups twice: as marked days on a calendar and as a list grouped by
 * day. onStart fetches the group's meetup ids and timestamps from the current time onward. From
 * them it rebuilds the calendar markers, a map from day key to meetup ids that the day-click
 * listener reads, and the list that backs the adapter. Each list row then loads its owner picture
 * and track asynchronously. Every subscription the code creates goes into one set, which onStop
 * unsubscribes and replaces.
 */
package com.pelrenia.singletracker.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.activities.MeetupActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.interfaces.FragmentTypeInterface

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.joda.time.DateTime

import rx.Subscription

class GroupCalendarFragment: Fragment(), FragmentTypeInterface {

    override fun getFragmentName(context: Context): String
            = context.resources.getString(R.string.group_calendar_fragment)

    var groupModel: GroupModel? = null
    var events: ArrayList<EventDay> = arrayListOf()
    /**
     * Maps a day key from toYearMonthDate to the ids of the meetups on that day; createEvent fills
     * it and the calendar's day-click listener reads it.
     */
    private var eventMap: HashMap<String, ArrayList<String>> = HashMap()
    /**
     * Each loaded meetup is paired with a flag that is true only for the earliest meetup of its
     * day, which is the row that shows the date card.
     */
    var meetupList: ArrayList<Pair<MeetupModel, Boolean>> = arrayListOf()
    /**
     * The adapter reads the meetupList field rather than the list passed here, so onStart can
     * replace meetupList and the adapter picks up the new list.
     */
    var adapter: EventsAdapter = EventsAdapter(meetupList)

    /**
     * Declared as a read-only Set, so each += builds a new set holding the old subscriptions plus
     * the new one.
     */
    var subscriptionsBag: Set<Subscription> = ArraySet<Subscription>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The fragment must be created with a GroupModel under this key, because the non-null cast
        // throws if the arguments or the entry are missing.
        groupModel = arguments?.get(GroupModel.GROUP_MODEL_NAME) as GroupModel

        return inflater.inflate(R.layout.fragment_group_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<RecyclerView>(R.id.calenderListView).layoutManager =
            LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.calenderListView).adapter = adapter


        this.view!!.findViewById<CalendarView>(R.id.calendarView)
            .setOnDayClickListener(object : OnDayClickListener { override fun onDayClick(eventDay: EventDay) {

                // The clicked day is turned into the same key createEvent used, so a tap finds the
                // ids of every meetup on that day; a day with no meetups gives null and nothing
                // happens.
                val list = eventMap[toYearMonthDate(DateTime(eventDay.calendar.timeInMillis))]
                // A day with exactly one meetup opens it directly, while a day with several
                // fetches them all and lists them in a dialog.
                if (list != null && list.size == 1) {
                    for (id in list) {
                        subscriptionsBag += DataHandler.getMeetup(id, true).subscribe({
                            val intent = Intent(activity, MeetupActivity::class.java)
                            intent.putExtra("meetup", it)
                            startActivity(intent)
                        }, {
                            it.printStackTrace()
                        })
                    }
                } else if(list != null) {
                    subscriptionsBag += DataHandler.getMeetups(list).subscribe {

                        // If the fragment is no longer attached, activity is null, the transaction
                        // is never created and no dialog is shown.
                        val fragmentManager = activity
                            ?.supportFragmentManager
                            ?.beginTransaction()

                        val dialog = MeetupsListDialogFragment()
                        val args = Bundle()
                        args.putParcelableArrayList("MEETUPS", ArrayList(it))
                        dialog.arguments = args
                        fragmentManager?.let {ft ->
                            dialog.show(ft, "meetups")
                        }
                    }
                }
            } })
    }

    override fun onStart() {
        super.onStart()

        // Each emitted item pairs a meetup id with its timestamp in milliseconds, which is how
        // createEvent and setupEventListView read it.
        subscriptionsBag += DataHandler.getGroupMeetups(groupModel?.key, System.currentTimeMillis())
            .subscribe({
                // The collections are replaced on every emission, so a later onStart or a new
                // emission does not duplicate markers or rows.
                events = arrayListOf()
                eventMap = HashMap()
                meetupList = arrayListOf()

                for(pair in it) {
                    createEvent(pair)
                }

                view!!.findViewById<CalendarView>(R.id.calendarView).setEvents(events)

                // The cast lets setupEventListView sort the emitted list in place.
                setupEventListView(it as ArrayList<Pair<String, Long>>)

                /* EMPTY VIEW */
                if(it.size == 0) {
                    view!!.findViewById<LinearLayout>(R.id.emptyHint).visibility = View.VISIBLE
                    view!!.findViewById<MaterialButton>(R.id.arr_ride_btn).setOnClickListener {
                        val activity = this@GroupCalendarFragment.activity

                        // The arrange-ride button works only when the host activity is a
                        // GroupActivity; in any other host the click does nothing.
                        if(activity is GroupActivity) {
                            activity.openArrangeRideDialog()
                        }
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribing here stops pending fetches from touching the view or the adapter after the
        // fragment stops; the new set starts empty for the next onStart.
        subscriptionsBag.forEach { it.unsubscribe() }
        subscriptionsBag = ArraySet<Subscription>()
    }

    // The first meetup of each day is flagged so its date card is shown
    fun setupEventListView(list: ArrayList<Pair<String, Long>>) {
        // Sorting by timestamp puts meetups of the same day next to each other, so comparing with
        // the previous day's key marks only the first of each day. For example, timestamps t1 < t2
        // on one day and t3 on the next day give the flags true, false, true.
        var prevDay = ""
        if(list.size > 1) {
            list.sortBy { item -> item.second }
        }
        for (item in list) {
            if (prevDay == toYearMonthDate(DateTime(item.second))) {
                // Each meetup is fetched separately and may arrive in any order, so the flag is
                // fixed here from the sorted ids and travels with the meetup.
                subscriptionsBag += DataHandler.getMeetup(item.first, true)
                    .subscribe { meetup ->
                        meetupList.add(Pair(meetup, false))

                        if (meetupList.size > 1) {
                            // The list is re-sorted after every arrival, so rows stay in time
                            // order and each flagged row stays at the top of its day.
                            meetupList.sortBy { item -> item.first.timestamp }
                        }
                        adapter.notifyDataSetChanged()
                    }
            } else {
                prevDay = toYearMonthDate(DateTime(item.second))

                subscriptionsBag += DataHandler.getMeetup(item.first, true)
                    .subscribe { meetup ->
                        meetupList.add(Pair(meetup, true))
                        if(meetupList.size > 1) {
                            meetupList.sortBy { item -> item.first.timestamp }
                        }
                        adapter.notifyDataSetChanged()
                    }
            }
        }
    }

    fun createEvent(pair: Pair<String, Long>) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = pair.second
        // One marker is added per meetup, so a day with several meetups gets several markers for
        // the same date.
        val event = EventDay(calendar, R.drawable.ic_riders_icon)
        events.add(event)

        val list: ArrayList<String>?
        if(eventMap[toYearMonthDate(DateTime(pair.second))] == null) {
            list = ArrayList()
            list.add(pair.first)
            eventMap[toYearMonthDate(DateTime(pair.second))] = list
        } else {
            eventMap[toYearMonthDate(DateTime(pair.second))]!!.add(pair.first)
        }
    }

    // Key identifying a single calendar day
    fun toYearMonthDate(date: DateTime): String
            = "${date.year}-${date.monthOfYear}-${date.dayOfMonth}"

    /**
     * Declared inner so rows can add to the fragment's subscriptionsBag and use its activity and
     * context.
     */
    inner class EventDayViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val dateCard = itemView.findViewById(R.id.dateCard) as CardView
        val month = itemView.findViewById(R.id.monthTxt) as TextView
        val date = itemView.findViewById(R.id.dateTxt) as TextView

        val title = itemView.findViewById(R.id.titleTxt) as TextView
        val description = itemView.findViewById<TextView>(R.id.descriptionTxt) as TextView

        val participantImg1 = itemView.findViewById<ImageView>(R.id.participantImg1)
        val participantCount = itemView.findViewById<TextView>(R.id.participantCount)

        val locationCard = itemView.findViewById(R.id.locationCard) as CardView
        val trackImg = itemView.findViewById(R.id.trackImg) as RoundedImageView
        val trackTxt = itemView.findViewById(R.id.trackTxt) as TextView

        val time = itemView.findViewById(R.id.timeTxt) as TextView

        fun bind(meetup: MeetupModel, firstInDate: Boolean) {
            // The tag records which meetup this row now shows. Async callbacks compare against it,
            // so a row recycled for another meetup ignores late results meant for the old one.
            itemView.tag = meetup

            // "HH" is the 0–23 hour, so midnight is shown as 00.
            val formatter = SimpleDateFormat("HH:mm")

            val dateTime = DateTime(meetup.timestamp)

            if(firstInDate) {
                dateCard.visibility = View.VISIBLE
                // An English locale keeps the month abbreviation in English whatever the device
                // language is, while the time formatter above uses the default locale.
                val month = SimpleDateFormat("MMM", Locale.ENGLISH).format(meetup.timestamp)
                this.month.text = month
                this.date.text = dateTime.dayOfMonth.toString()
            } else {
                dateCard.visibility = View.GONE
            }

            this.title.text = meetup._name

            this.description.text = meetup.description

            subscriptionsBag += DataHandler.getUserInfo(meetup.ownerId)
                .subscribe({
                    // Glide is tied to itemView, so the load is managed with the row's view.
                    if (itemView.tag !== meetup) return@subscribe
                    Glide.with(itemView)
                        .load(it.userPicture)
                        .circleCrop()
                        .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_outline_black_24dp))
                        .into(this.participantImg1)
                }, {
                    it.printStackTrace()
                })
            // The track is fetched only when the meetup has a non-empty trackId. The location
            // card, hidden by onBindViewHolder, becomes visible only after the track has loaded.
            if(meetup.trackId != "" && meetup.trackId != null) {
                subscriptionsBag += DataHandler.getTrackById(meetup.trackId).subscribe({
                    if (itemView.tag !== meetup) return@subscribe
                    Glide.with(itemView)
                        .load(it.imageUrl)
                        .centerCrop()
                        .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_outline_black_24dp))
                        .into(this.trackImg)
                    this.trackTxt.text = it?.name
                    locationCard.visibility = View.VISIBLE
                }, {
                    it.printStackTrace()
                })
            }
            // Shows the number of participant entries; only the owner's picture is loaded above.
            this.participantCount.text = "${meetup.participants.size}"

            val formattedTime = formatter.format(meetup.timestamp)
            time.text = formattedTime

            itemView.setOnClickListener {
                val intent = Intent(activity,
                    MeetupActivity::class.java)
                // Uses the same "meetup" extra key as the single-meetup path of the day-click
                // listener.
                intent.putExtra("meetup", meetup)
                startActivity(intent)
            }
        }
    }

    inner class EventsAdapter(private val list: ArrayList<Pair<MeetupModel, Boolean>>):
        RecyclerView.Adapter<EventDayViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventDayViewHolder {
            return EventDayViewHolder(
                LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_event_day, parent, false)
            )
        }

        override fun getItemCount() = meetupList.size

        override fun onBindViewHolder(holder: EventDayViewHolder, position: Int) {
            // Rows are recycled, so the location card is hidden before every bind; otherwise a row
            // without a track could keep the card shown for a previous meetup.
            holder.locationCard.visibility = View.GONE
            val model = meetupList[position].first
            val drawDate = meetupList[position].second
            holder.bind(model,drawDate)
        }
    }
}
