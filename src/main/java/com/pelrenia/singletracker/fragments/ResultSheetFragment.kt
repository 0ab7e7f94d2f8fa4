/*
 * Shows a ride summary sheet: initProfileRide fills the totals from a ProfileRideModel, and
 * addTrack adds trails to a RecyclerView list ordered by the distance ridden on each. The adapter
 * and the fragment share one list instance, so addTrack reorders it in place and then notifies the
 * adapter. initProfileRide has to run before addTrack, because the sort force-unwraps
 * profileRideModel. For the current user's trails, each row shows a rating star. An unrated star
 * wobbles through a per-holder Handler loop, which onViewRecycled and onDestroyView cancel.
 * Tapping a row passes the trail key to ResultActivity.getPolyLineByTag.
 */
package com.pelrenia.singletracker.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ResultActivity
import com.pelrenia.singletracker.activities.TrailReviewActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.models.ProfileRideModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.helpers.MapHelper
import kotlinx.android.synthetic.main.fragment_result_sheet.*
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ResultSheetFragment : Fragment() {
    /**
     * Stays null until onViewCreated, so addTrack before then only updates the list and the safe
     * call skips the notify.
     */
    var adapter : TracksAdapter? = null
    /**
     * This instance is handed to the adapter, so it must be refilled in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    var trailModels : ArrayList<TrailModel> = ArrayList()

    /**
     * Set by initProfileRide; addTrack dereferences it with !!, while bind checks it for null
     * first.
     */
    var profileRideModel: ProfileRideModel? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_result_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultView.layoutManager = LinearLayoutManager(context)
        adapter = TracksAdapter(trailModels)
        resultView.adapter = adapter
    }

    override fun onDestroyView() {
        // Detaching the adapter recycles every holder, which drops their pending wobble callbacks.
        resultView.adapter = null
        super.onDestroyView()
    }

    fun addTrack(trailModel: TrailModel) {
        trailModels.add(trailModel)
        // The key is this ride's distance on the trail, looked up by trail key; a trail absent
        // from the map or with a null distance throws here. Example: distances 500 and 2000 put
        // the 2000 trail first.
        var list = trailModels.sortedByDescending { profileRideModel!!.trails[it.key]?.distance!! }
        // sortedByDescending returned a new list, so clearing the shared list does not lose the
        // sorted copy.
        trailModels.clear()
        trailModels.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    fun initProfileRide(profileRide: ProfileRideModel) {
        val df = DecimalFormat("#.##")
        // English symbols force '.' as the decimal separator whatever the device locale is.
        df.decimalFormatSymbols = DecimalFormatSymbols(Locale.ENGLISH)
        profileRideModel = profileRide
        // Only values above 1000 switch to km with up to two decimals (1234 gives "1.23 km");
        // exactly 1000 stays "1000 m".
        if (profileRide.onTrailDistance!! > 1000) {
            onTrackResult.text = df.format(profileRide.onTrailDistance!!/1000.0) + " km"
        } else {
            onTrackResult.text = "${profileRide.onTrailDistance!!} m"
        }

        timeResult.text = getTimeString(profileRide.onTrailTime!!)
        total_time.text = getTimeString(profileRide.totalTime!!)
        if (profileRide.totalDistance!! > 1000) {
            totalDistance.text = df.format(profileRide.totalDistance!!/1000.0) + " km"
        } else {
            totalDistance.text = "${profileRide.totalDistance!!} m"
        }
        // Same formatter, one decimal for speeds: 12.34 gives "12.3", and 12.0 gives "12" because
        // '#' drops trailing zeros.
        df.applyPattern("#.#")
        speedResult.text = df.format(profileRide.onTrailAvgSpeed)
        avg_speed.text = df.format(profileRide.avgSpeed)
    }

    /**
     * Binds rows straight from the list it was given, which is the fragment's trailModels.
     */
    inner class TracksAdapter(private val list: ArrayList<TrailModel>) : RecyclerView.Adapter<TrackViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.result_track_list_item, parent, false)
            return TrackViewHolder(view)
        }

        override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
            holder.bind(list[position])
        }

        override fun getItemCount(): Int {
            return list.size;
        }

        /**
         * Stops this holder's wobble loop so a reused view does not keep animating for its
         * previous trail.
         */
        override fun onViewRecycled(holder: TrackViewHolder) {
            super.onViewRecycled(holder)
            holder.handler.removeCallbacksAndMessages(null)
        }


    }

    /**
     * Inner so it can read the fragment's context, activity and profileRideModel.
     */
    inner class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var trail: TrailModel? = null
        var imageView : RoundedImageView = itemView.findViewById(R.id.track_image)
        var name : TextView = itemView.findViewById(R.id.nameTextView)
        var iconLabel : AppCompatTextView = itemView.findViewById(R.id.iconLabel)
        var onTrack : TextView = itemView.findViewById(R.id.onTrack_track)
        var speed : TextView = itemView.findViewById(R.id.speed_track)
        var star : AppCompatTextView = itemView.findViewById(R.id.ratingStar)
        /**
         * One handler per holder, created on the thread that builds the holder, so the postDelayed
         * calls below run there.
         */
        val handler = Handler()

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(trailModel: TrailModel) {
            this.trail = trailModel
            // A null context means the fragment is detached, and then the row is left unbound.
            if (context != null) {
                Glide.with(imageView.context).load(trailModel.imageUrl).into(imageView)
                name.text = trailModel.name
                // The label shows the name's first character and is tinted with the trail colour
                // below.
                iconLabel.text = trailModel.name?.substring(0, 1)
                trailModel.color?.let {
                    val color = MapHelper.getTrackColor(trailModel)
                    iconLabel.setTextColor(color)
                    DrawableCompat.setTint(iconLabel.background, color);

                }
                if (profileRideModel != null) {
                    // Per-trail distance uses the same 1000 threshold but is divided without the
                    // DecimalFormat used for totals.
                    if (profileRideModel!!.trails[trailModel.key]?.distance!! > 1000) {
                        onTrack.text =
                            "${profileRideModel!!.trails[trailModel.key]?.distance!! / 1000} km"
                    } else {
                        onTrack.text =
                            "${profileRideModel!!.trails[trailModel.key]?.distance} m"
                    }
                    val df = DecimalFormat("#.##")
                    df.decimalFormatSymbols = DecimalFormatSymbols(Locale.ENGLISH)
                    // Two decimals with a '.' separator, followed by the km/h unit.
                    speed.text = df.format(profileRideModel!!.trails[trailModel.key]?.avgSpeed) + " km/h"
                    // Unrated trails of the current user show a wobbling star that opens the review screen
                    if ((profileRideModel!!.trails[trailModel.key]?.rating == null && profileRideModel!!.profileKey == UserController.getCurrentUser().userId)
                        || (profileRideModel!!.trails[trailModel.key]?.rating?.toInt() == 0 && profileRideModel!!.profileKey == UserController.getCurrentUser().userId)) {
                        star.visibility = View.VISIBLE
                        star.background = context?.getDrawable(R.drawable.ic_rating_star_off)
                        star.text = ""
                        iconLabel.visibility = View.GONE
                        val starAnim = AnimationUtils.loadAnimation(context, R.anim.wobble);
                        // The first wobble comes after 1 s. Each run re-reads the rating from
                        // profileRideModel and reposts itself every 10 s, so the loop stops once
                        // the trail gets a nonzero rating.
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                if ((profileRideModel!!.trails[trailModel.key]?.rating == null && profileRideModel!!.profileKey == UserController.getCurrentUser().userId)
                                    || (profileRideModel!!.trails[trailModel.key]?.rating?.toInt() == 0 && profileRideModel!!.profileKey == UserController.getCurrentUser().userId)) {
                                    star.startAnimation(starAnim)
                                    handler.postDelayed(this, 10000)
                                }
                            }
                        }, 1000)
                        // Opens the review screen with the trail key under "trackId".
                        star.setOnClickListener{
                            val intent = Intent(context, TrailReviewActivity::class.java)
                            intent.putExtra("trackId", trailModel.key)
                            startActivity(intent)
                        }
                    } else if (profileRideModel!!.profileKey == UserController.getCurrentUser().userId){
                        handler.removeCallbacksAndMessages(null)
                        star.background = context?.getDrawable(R.drawable.ic_rating_star_on)
                        star.text = profileRideModel!!.trails[trailModel.key]?.rating.toString()
                        star.setTextColor(Color.BLACK)
                        star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        star.visibility = View.VISIBLE
                        iconLabel.visibility = View.GONE
                    }
                }
            }
        }

        override fun onClick(v: View) {
            // Does something only when hosted by ResultActivity; trail was set by bind before any
            // click can reach the row.
            if (activity is ResultActivity) {
                (activity as ResultActivity).getPolyLineByTag(trail!!.key)
            }
        }

    }

    /**
     * Splits milliseconds into h:m:s, and hours are not wrapped: 3,723,000 ms gives "01:02:03",
     * and 90,000,000 ms gives "25:00:00".
     */
    fun getTimeString(miliseconds: Long) : String {
        val seconds = miliseconds / 1000 % 60
        val minutes = miliseconds / 1000 / 60 % 60
        val hours = miliseconds/ 1000 / 3600
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
    }
}
