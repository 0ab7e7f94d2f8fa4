/*
 * A fragment that shows a list of tracks and lets the user give each one a status of 1, 2 or 3,
 * either row by row or for all rows at once through a bar of three buttons. On submit it saves
 * every chosen status through DataHandler and then finishes the activity. Tracks come in through
 * addTrack and are stored in profileTrackModels. RatingAdapter holds that same list, so a change
 * to the list plus a notify call repaints the rows. A tap on a bar button sets every status and
 * highlights that button. A tap on a row button changes only that row and clears the bar's
 * highlight.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ProfileTrailModel
import java.util.ArrayList

class RatingPage1 : Fragment() {

    /**
     * RatingAdapter gets this same list object in onViewCreated, so adding to it or changing a
     * status here changes what the rows show. The field is never given a new list.
     */
    var profileTrackModels: ArrayList<ProfileTrailModel> = ArrayList()
    /**
     * Stays null until onViewCreated runs. Updates made before then only change the list, and the
     * adapter shows all items once it is created.
     */
    var adapter:RatingAdapter? = null

    /**
     * Safe to call before the view exists: the adapter?. call then does nothing, and the track
     * shows up when the adapter is built. Any call after that redraws the whole list.
     */
    fun addTrack(trackModel: ProfileTrailModel){
        profileTrackModels.add(trackModel);
        adapter?.notifyDataSetChanged();
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rating_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same RecyclerView is looked up again below to attach the adapter. Both lookups
        // assume the layout contains track_rating_list.
        view.findViewById<RecyclerView>(R.id.track_rating_list).layoutManager = LinearLayoutManager(context)
        adapter = RatingAdapter(profileTrackModels);

        view.findViewById<RecyclerView>(R.id.track_rating_list).adapter = adapter;

        //set handers to handle buttons to rate all at once

        view.findViewById<MaterialButton>(R.id.sad_condition).setOnClickListener {
            // Sets status 3 on every track first. Then it fills the sad button red with a white
            // icon and turns the other two back to transparent with coloured icons. That look
            // matches the row buttons painted by bind.
            setAllSad();
            // The !! throws if the fragment has no context, for example after it has been
            // detached.
            view.findViewById<MaterialButton>(R.id.sad_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.tilt_red)
            view.findViewById<MaterialButton>(R.id.happy_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)
            view.findViewById<MaterialButton>(R.id.neutral_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)

            view.findViewById<MaterialButton>(R.id.sad_condition).iconTint = context?.resources!!.getColorStateList(R.color.white)
            view.findViewById<MaterialButton>(R.id.neutral_condition).iconTint = context?.resources!!.getColorStateList(R.color.tilt_yellow)
            view.findViewById<MaterialButton>(R.id.happy_condition).iconTint = context?.resources!!.getColorStateList(R.color.tilt_darker_green)

        }

        view.findViewById<MaterialButton>(R.id.neutral_condition).setOnClickListener {
            // Same pattern as the sad handler, with status 2 and a yellow fill on the neutral
            // button.
            setAllNeutral();
            view.findViewById<MaterialButton>(R.id.neutral_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.tilt_yellow)
            view.findViewById<MaterialButton>(R.id.happy_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)
            view.findViewById<MaterialButton>(R.id.sad_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)

            view.findViewById<MaterialButton>(R.id.sad_condition).iconTint = context?.resources!!.getColorStateList(R.color.tilt_red)
            view.findViewById<MaterialButton>(R.id.neutral_condition).iconTint = context?.resources!!.getColorStateList(R.color.white)
            view.findViewById<MaterialButton>(R.id.happy_condition).iconTint = context?.resources!!.getColorStateList(R.color.tilt_darker_green)

        }

        view.findViewById<MaterialButton>(R.id.happy_condition).setOnClickListener {
            // Same pattern with status 1 and a green fill on the happy button.
            setAllHappy();

            view.findViewById<MaterialButton>(R.id.happy_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.tilt_darker_green)
            view.findViewById<MaterialButton>(R.id.sad_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)
            view.findViewById<MaterialButton>(R.id.neutral_condition).backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)

            view.findViewById<MaterialButton>(R.id.sad_condition).iconTint = context?.resources!!.getColorStateList(R.color.tilt_red)
            view.findViewById<MaterialButton>(R.id.neutral_condition).iconTint = context?.resources!!.getColorStateList(R.color.tilt_yellow)
            view.findViewById<MaterialButton>(R.id.happy_condition).iconTint = context?.resources!!.getColorStateList(R.color.white)

        }


        // Each track is saved with its own call that passes the track key and the current user's
        // id. Tracks left with a null status are skipped. For example, three tracks with one
        // unrated give two calls.
        view.findViewById<Button>(R.id.rating_submit_btn).setOnClickListener {
            //saves every chosen status, then closes

            for (track in profileTrackModels) {
                if (track.status != null) DataHandler.addTrackStatus(
                    track.status!!,
                    track.key,
                    UserController.getCurrentUser().userId
                )
            }
            // Runs only after the loop has queued every save. If the fragment has no activity,
            // activity? makes this do nothing.
            activity?.finish()

        }


    }

    /**
     * Overwrites any status chosen row by row, then repaints every row so each one shows the happy
     * button filled.
     */
    fun setAllHappy() {
        for (profileTrackModel in profileTrackModels) {
            profileTrackModel.status = 1
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sets status 2 everywhere, replacing earlier row choices.
     */
    fun setAllNeutral() {
        for(profileTrackModel in profileTrackModels) {
            profileTrackModel.status = 2
        }
        adapter?.notifyDataSetChanged();
    }

    /**
     * Sets status 3 everywhere, replacing earlier row choices.
     */
    fun setAllSad() {
        for(profileTrackModel in profileTrackModels) {
            profileTrackModel.status = 3
        }
        adapter?.notifyDataSetChanged();
    }


    /**
     * Inner class, so it can reach the fragment's adapter, context and root view, which the click
     * handlers and resetButtonBar use.
     */
    inner class RatingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imageView: ImageView? = null
        var sadButton: MaterialButton? = null
        var neutralButton: MaterialButton? = null
        var happyButton: MaterialButton? = null
        var name: TextView? = null

        init {
            sadButton = itemView.findViewById(R.id.sadStatusBtn)
            neutralButton = itemView.findViewById(R.id.neutralStatusBtn)
            happyButton = itemView.findViewById(R.id.happyStatusBtn)
            name = itemView.findViewById(R.id.trail_item_name);
            imageView = itemView.findViewById(R.id.ratingTrackImageView)
        }

        /**
         * The click handlers capture both this model and this position.
         * notifyItemChanged(position) makes the adapter bind the row again, and the repaint block
         * below then shows the new status.
         */
        fun bind(trackModel: ProfileTrailModel, position: Int) {
            // Glide loads imageURL into the row image. The !! assumes the row layout contains
            // ratingTrackImageView.
            Glide.with(imageView!!.context).load(trackModel.imageURL).into(imageView!!)
            name?.text = trackModel.name

            // Changes only this row's status, then refreshes this one row.
            sadButton?.setOnClickListener {
                trackModel.status = 3
                adapter?.notifyItemChanged(position);
                // After one row changes, the list may no longer share a single status, so the bar
                // drops its highlight.
                resetButtonBar()
            }

            neutralButton?.setOnClickListener {
                trackModel.status = 2
                adapter?.notifyItemChanged(position);
                resetButtonBar()
            }
            happyButton?.setOnClickListener {
                trackModel.status = 1
                adapter?.notifyItemChanged(position);
                resetButtonBar()
            }


            // Every bind repaints the three buttons. An unrated item is left with none filled.
            run {

                // Holders are reused for other rows, so all three buttons are reset before the
                // status is applied. Without this, a highlight from an earlier row could stay.
                neutralButton?.backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)
                sadButton?.backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)
                happyButton?.backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)

                happyButton?.iconTint = context?.resources!!.getColorStateList(R.color.tilt_darker_green)
                neutralButton?.iconTint = context?.resources!!.getColorStateList(R.color.tilt_yellow)
                sadButton?.iconTint = context?.resources!!.getColorStateList(R.color.tilt_red)


                // There is no else branch. A null status, or any value outside 1 to 3, leaves all
                // three buttons unfilled.
                when(trackModel.status) {
                    3 ->  {
                        sadButton?.backgroundTintList = context?.resources!!.getColorStateList(R.color.tilt_red)
                        sadButton?.iconTint = context?.resources!!.getColorStateList(R.color.white)
                    }

                    2 -> {
                        neutralButton?.backgroundTintList = context?.resources!!.getColorStateList(R.color.tilt_yellow)
                        neutralButton?.iconTint = context?.resources!!.getColorStateList(R.color.white)
                    }

                    1 -> {
                        happyButton?.backgroundTintList = context?.resources!!.getColorStateList(R.color.tilt_darker_green)
                        happyButton?.iconTint = context?.resources!!.getColorStateList(R.color.white)
                    }
                }
            }
        }

        /**
         * Puts the bar back to its unselected look: transparent backgrounds with red, yellow and
         * green icons. The !! on getView throws if the fragment's view has already been destroyed.
         */
        fun resetButtonBar() {
            getView()!!.findViewById<com.google.android.material.button.MaterialButton>(R.id.neutral_condition)?.backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)
            getView()!!.findViewById<com.google.android.material.button.MaterialButton>(R.id.sad_condition)?.backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)
            getView()!!.findViewById<com.google.android.material.button.MaterialButton>(R.id.happy_condition)?.backgroundTintList = context?.resources!!.getColorStateList(R.color.fui_transparent)

            getView()!!.findViewById<MaterialButton>(R.id.happy_condition)?.iconTint = context?.resources!!.getColorStateList(R.color.tilt_darker_green)
            getView()!!.findViewById<MaterialButton>(R.id.neutral_condition)?.iconTint = context?.resources!!.getColorStateList(R.color.tilt_yellow)
            getView()!!.findViewById<MaterialButton>(R.id.sad_condition)?.iconTint = context?.resources!!.getColorStateList(R.color.tilt_red)

        }
    }

        /**
         * Shows the list it was given. That is the fragment's own profileTrackModels, so edits
         * made through either one are visible to both.
         */
        inner class RatingAdapter(private val list:ArrayList<ProfileTrailModel>): RecyclerView.Adapter<RatingViewHolder>() {

        /**
         * Inflates one rating_track_item row for each new holder. The row is not attached to the
         * parent here, because the RecyclerView adds it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.rating_track_item, parent, false)
            return RatingViewHolder(view);
        }

        /**
         * Binds the row, then adjusts the header text. Once the list has more than one item, for
         * example two, the singular text is hidden and the plural text is shown. With one item
         * neither view is touched, so the visibility set in the layout stays.
         */
        override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
            holder.bind(list.get(position), position)
            if(list.size>1){
                getView()!!.findViewById<TextView>(R.id.textView_singular_rating).visibility = View.GONE;
                getView()!!.findViewById<TextView>(R.id.textView_plural_rating).visibility = View.VISIBLE
            }
        }

        /**
         * Reads the shared list on every call, so items added through addTrack are counted after
         * the next notify.
         */
        override fun getItemCount(): Int {
            return  list.size;
        }
    }

}
