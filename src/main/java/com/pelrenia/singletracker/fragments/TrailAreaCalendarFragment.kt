/*
 * Shows the meetups of one trail area, passed in the "trailArea" argument, together with a bar for
 * arranging a new ride. On view creation it loads the area's meetups on an IO thread and keeps the
 * last emitted list. On completion it groups that list into a single CalendarEventsModel for the
 * adapter, and it also loads the current user's picture into the bar avatar. The bar button looks
 * up the area's map point and opens CreateMeetupActivity with it. Every Rx subscription goes into
 * subscriptionsBag, which is unsubscribed and emptied when the view is destroyed.
 */
package com.pelrenia.singletracker.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.CreateMeetupActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.CalendarEventModel
import com.pelrenia.singletracker.data.models.CalendarEventsModel
import com.pelrenia.singletracker.data.models.TrailAreaModel
import com.pelrenia.singletracker.interfaces.FragmentTypeInterface
import com.pelrenia.singletracker.viewholders.CalendarEventsAdapter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class TrailAreaCalendarFragment : Fragment(), FragmentTypeInterface {

    var events = ArrayList<CalendarEventModel>()
    var trailAreaModel: TrailAreaModel? = null
    /**
     * The field is typed as a read-only Set, so each += builds a new set that includes the added
     * subscription and reassigns this field.
     */
    var subscriptionsBag: Set<Subscription> = ArraySet()
    var adapter: CalendarEventsAdapter? = null
    /**
     * The adapter holds this list, so it is cleared and refilled in place rather than replaced. It
     * never holds more than one entry.
     */
    var calendarEvents = ArrayList<CalendarEventsModel>()
    private lateinit var meetupBarImage: ImageView

    override fun getFragmentName(context: Context): String {
        return context.resources.getString(R.string.group_calendar_fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast is to a non-null type, so a missing argument throws here.
        trailAreaModel = arguments?.get("trailArea") as TrailAreaModel
        return inflater.inflate(R.layout.fragment_trail_area_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val trailAreaModel = this.trailAreaModel
        if (trailAreaModel != null) {
            // Results are delivered on the main thread, which is busy running this method, so
            // these callbacks cannot run before the adapter below is assigned.
            subscriptionsBag += DataHandler.getCalendarMeetups(trailAreaModel.key, "trailArea", null, null, null, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted {
                    calendarEvents.clear()
                    val calendarEvent = CalendarEventsModel()
                    // With no events the list stays empty and the adapter shows nothing.
                    if (events.isNotEmpty()) {
                        for (eventModel in events) {
                            calendarEvent.events.add(eventModel)
                        }
                        calendarEvents.add(calendarEvent)
                    }
                    adapter?.notifyDataSetChanged()
                }
                .subscribe({
                    // Each emission replaces events instead of adding to it, so only the last list
                    // reaches the completion step. On error the completion step does not run and
                    // the shown list is left unchanged.
                    events = it
                }, {
                    Timber.e(it, "Error in getCalendarMeetups():")
                })

            // Set up recycler view to display different meetups
            requireView().findViewById<RecyclerView>(R.id.calenderListView).layoutManager = LinearLayoutManager(context)
            adapter = CalendarEventsAdapter(calendarEvents)
            requireView().findViewById<RecyclerView>(R.id.calenderListView).adapter = adapter

            // Avatar image view on the meetup bar
            meetupBarImage = view.findViewById<ImageView>(R.id.avatar) ?: error(Timber.e("Avatar imageView missing on meetup bar, TrailAreaCalendarFragment"))

            // Download and set avatar image
            subscriptionsBag += DataHandler.getUserInfo(UserController.getCurrentUser().userId)
                .subscribe( {
                    // Loads the picture cropped to a circle, and falls back to the error icon when
                    // loading fails.
                    Glide.with(requireContext()).load(it.userPicture).circleCrop()
                        .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_outline_black_24dp))
                        .into(meetupBarImage)
                }, {
                    Timber.e(it, "Error in getUserInfo in TrailAreaCalendarFragment:")
                })

            // Meetup bar text and button
            context?.let {
                // Fills the bar text with the trail area's name through a formatted string
                // resource.
                requireView().findViewById<TextView>(R.id.meetupContentsTextView).text = it.getString(R.string.trail_area_meetup_bar_contents_text, trailAreaModel.name)
            }
            requireView().findViewById<Button>(R.id.meetupBarBtn).setOnClickListener {
                openArrangeRideDialog()
            }
        }
    }

    private fun openArrangeRideDialog() {
        // The subscription joins the bag, so a pending lookup is dropped if the view is destroyed
        // before it returns.
        subscriptionsBag += DataHandler.getMapPointWorldModelByRefKey(trailAreaModel?.key)
            .subscribe( {
                val intent = Intent(requireContext(), CreateMeetupActivity::class.java)
                intent.putExtra("mapPointWorldModel", it)
                startActivity(intent)
            }, {
                LogAction().call(it)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        for (sub in subscriptionsBag) {
            sub.unsubscribe()
        }
        // Resetting gives a recreated view an empty bag. It also leaves onDestroy nothing to
        // release unless subscriptions were added after this point.
        subscriptionsBag = ArraySet()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are released when the view is destroyed, and again when the fragment is.
        for (sub in subscriptionsBag) {
            sub.unsubscribe()
        }
    }
}
