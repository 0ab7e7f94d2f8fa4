/*
 * Shows a scrollable list of treats near the device's last known location, under a headline, with
 * pull-to-refresh and a progress HUD while the first load runs. onCreate builds the adapter over
 * the shared feedItems list and shows the HUD. onViewCreated attaches the list, loads the headline
 * and calls getTreats, which chains a location lookup into the treats request and fills feedItems.
 * Every load subscription goes into viewSubscriptions and is cancelled in onDestroyView. onStart,
 * onStop and the app bar offset listener switch the status bar between a white bar with dark icons
 * and a black one, depending on how far the toolbar is collapsed.
 */
package com.pelrenia.singletracker.fragments

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.svprogresshud.SVProgressHUD
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.FeedRecyclerViewAdapter
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FeedItem
import com.pelrenia.singletracker.data.models.TreatModel

import rx.Subscription

import timber.log.Timber

/**
 * Hosted screen for the treats feed; outside MainActivity the menu and toolbar adjustments in
 * onStart are skipped.
 */
class TreatsFragment : Fragment() {

    var adapter: FeedRecyclerViewAdapter? = null
    var feedItems = ArrayList<FeedItem>()
    var location: Location? = null
    /**
     * True only while the app bar offset is exactly 0.
     */
    var offsetChanged = false
    var svHud: SVProgressHUD? = null
    var sub: Subscription? = null
    var subscriptionsBag: Set<Subscription> = ArraySet<Subscription>()
    /** The headline and treats loads; their callbacks fill this view, so they end with it. */
    private val viewSubscriptions = arrayListOf<Subscription>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter holds this same list instance, so items added in getTreats appear once the
        // adapter is notified.
        feedItems.clear()
        adapter = FeedRecyclerViewAdapter(feedItems, activity)
        // Dark status bar icons match the white bar used while the app bar is expanded.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        adapter?.setHasStableIds(true)
        // Gives the adapter a reference back to this fragment.
        adapter?.treatsFragment = this
        // The HUD is built once per fragment, so later pull-to-refresh loads run without it.
        svHud = SVProgressHUD(context)
        // The HUD stays up until the first treats result or failure arrives in getTreats, which
        // dismisses it, or until the view goes first.
        activity?.runOnUiThread {
            svHud?.showWithStatus("Retrieving data", SVProgressHUD.SVProgressHUDMaskType.Clear)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view because it is created in onCreate, so it is detached here
        // and attached again in onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.treatsListView).adapter = null
        feedItems.clear()
        // A load cut short here leaves no HUD over the next screen.
        viewSubscriptions.forEach { it.unsubscribe() }
        viewSubscriptions.clear()
        svHud?.dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_treats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A RecyclerView lays out nothing without a layout manager, so this is set before the
        // adapter.
        requireView().findViewById<RecyclerView>(R.id.treatsListView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.treatsListView).adapter = adapter
        // Keeps the list out of nested scrolling with its parent layouts.
        requireView().findViewById<RecyclerView>(R.id.treatsListView).isNestedScrollingEnabled = false
        // A failed headline load only prints the stack trace and leaves both text views unchanged.
        viewSubscriptions += DataHandler.getTreatsHeadline()
                .subscribe({ headline ->
                    requireView().findViewById<TextView>(R.id.treatsText).text = headline.title
                    requireView().findViewById<TextView>(R.id.treatsSubText).text = headline.description
                }, { it.printStackTrace() })
        getTreats()
        toolbarListener()
        // Each pull runs a full reload, which clears the list and adds two more subscriptions to
        // viewSubscriptions.
        requireView().findViewById<SwipeRefreshLayout>(R.id.treatsSwipeRefreshLayout)
                .setOnRefreshListener {
                    this.getTreats()
                }
    }

    override fun onStart() {
        super.onStart()
        // The menu button colour and the hidden floating button, search bar and ad banner all
        // belong to MainActivity's layout.
        if (activity is MainActivity) {
            val ma = activity as MainActivity?
            val btn = ma!!.findViewById<Button>(R.id.treatsBtn)
            btn.setTextColor(ContextCompat.getColorStateList(ma, R.color.menuTxtWhite))
            (activity as MainActivity?)!!.findViewById<FloatingActionButton>(R.id.startRideFab).hide()
            (activity as MainActivity?)!!.findViewById<CardView>(R.id.searchBarTrails).visibility = View.GONE
            (activity as MainActivity?)!!.findViewById<FrameLayout>(R.id.adBanner).visibility = View.GONE
            context?.let {
                val window = activity?.window
                val layout = requireView().findViewById<AppBarLayout>(R.id.app_bar)
                // A hidden app bar gets the black status bar, a visible one the white bar with
                // dark icons, matching the offset listener's two cases.
                if(layout != null) {
                    if (!layout.isShown) {
                        window?.statusBarColor = ContextCompat.getColor(it, R.color.black)
                        window?.decorView?.systemUiVisibility = View.VISIBLE
                    } else {
                        window?.statusBarColor = ContextCompat.getColor(it, R.color.white)
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        }
        // Registers the offset listener again each time the fragment starts.
        toolbarListener()
        // Redraws rows from the current feedItems after the fragment becomes visible again.
        adapter?.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
            // Restores the black status bar with default icons, so the next screen does not keep
            // this fragment's light bar.
            context?.let {
                val window = activity?.window
                window?.statusBarColor = ContextCompat.getColor(it, R.color.black)
                window?.decorView?.systemUiVisibility = View.VISIBLE
            }
            sub?.unsubscribe()
        subscriptionsBag.forEach {
            it.unsubscribe()
        }
    }

    private fun toolbarListener() {
        val layout = requireView().findViewById<AppBarLayout>(R.id.app_bar)
        if(layout != null) {
            // AppBarLayout reports an offset of 0 when fully expanded and minus totalScrollRange
            // when fully collapsed.
            layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                offsetChanged = Integer.valueOf(offset).equals(0)
                context?.let {
                    activity?.runOnUiThread {
                        // With a totalScrollRange of 300, an offset of -300 gives 300 - 300 = 0
                        // and takes the black branch, while -120 gives 180 and the white one.
                        val window = activity?.window
                        // Fully collapsed toolbar gets a dark status bar, otherwise a light one
                        if (Math.abs(offset) - appBarLayout.totalScrollRange == 0) {
                            window?.statusBarColor = ContextCompat.getColor(it, R.color.black)
                            window?.decorView?.systemUiVisibility = View.VISIBLE
                        } else {
                            window?.statusBarColor = ContextCompat.getColor(it, R.color.white)
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                }
            })
        }
    }

    private fun getTreats() {
        // The old items are dropped before the request starts, though the adapter is only told
        // after results arrive.
        feedItems.clear()
        // A location error is logged and turned into a null location, so the treats request still
        // runs, with null latitude and longitude.
        viewSubscriptions += GPSController.getLastKnownLocation(context)
                .doOnError {
                    Timber.e(it)
                }
                .onErrorReturn { null }
                .subscribe { location ->
                    this.location = location
                    // The treats call is nested in the location callback because it needs the
                    // coordinates, and its subscription also ends with the view.
                    viewSubscriptions += DataHandler.getTreats(location?.latitude, this.location?.longitude)
                            .doOnError {
                                Timber.e(it)
                                // Failures also go to Crashlytics, before the error handler below
                                // ends the refresh.
                                val crsl = FirebaseCrashlytics.getInstance()
                                crsl.log("E/TAG: $it")
                            }
                            .subscribe({
                                // A null or empty result adds nothing, so the list stays empty and
                                // the empty-state branch below runs.
                                if (it != null && it.isNotEmpty()) {
                                    it.forEach { model ->
                                        feedItems.add(model as TreatModel)
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                                // Ends the pull-to-refresh spinner whether or not items arrived.
                                if(requireView().findViewById<SwipeRefreshLayout>(R.id.treatsSwipeRefreshLayout) != null)
                                    requireView().findViewById<SwipeRefreshLayout>(R.id.treatsSwipeRefreshLayout).isRefreshing = false
                                svHud?.dismiss()
                                // With no items after a load, the list is hidden and the no-treats
                                // message is shown in its place.
                                if (feedItems.isEmpty()) {
                                    requireView().findViewById<SwipeRefreshLayout>(R.id.treatsSwipeRefreshLayout).visibility = View.GONE
                                    requireView().findViewById<RelativeLayout>(R.id.noTreatsMsg).visibility = View.VISIBLE
                                }
                            }, {
                                // A failed load, already logged above, ends the refresh and the HUD.
                                requireView().findViewById<SwipeRefreshLayout>(R.id.treatsSwipeRefreshLayout).isRefreshing = false
                                svHud?.dismiss()
                            })
                }
    }
}
