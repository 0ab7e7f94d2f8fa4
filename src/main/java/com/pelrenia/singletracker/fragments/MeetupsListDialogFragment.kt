/*
 * Shows a scrolling list of meetups handed in through the fragment arguments, and opens a meetup's
 * detail screen when its row is tapped. The list is read in onCreateView so it is ready when
 * onViewCreated attaches the adapter and layout manager. Each row fills in the meetup name at
 * once, and the track name and image when the meetup's track observer emits. Tapping a row starts
 * MeetupActivity with that meetup as an extra and closes the dialog.
 */
package com.pelrenia.singletracker.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.MeetupActivity
import com.pelrenia.singletracker.data.models.MeetupModel

class MeetupsListDialogFragment: DialogFragment() {
    var meetupList:ArrayList<MeetupModel> = arrayListOf<MeetupModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Arguments must hold a list under "MEETUPS"; if arguments or the entry is missing, the
        // cast of null to a non-null ArrayList throws.
        meetupList = arguments?.getParcelableArrayList<MeetupModel>("MEETUPS") as ArrayList<MeetupModel>
        return inflater.inflate(R.layout.fragment_meetups_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.meetupsList).adapter = MeetupListAdapter(meetupList)
        requireView().findViewById<RecyclerView>(R.id.meetupsList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.meetupsList).adapter?.notifyDataSetChanged()
    }

    inner class MeetupListAdapter(private val list:ArrayList<MeetupModel>):RecyclerView.Adapter<MeetupListItemViewHolder>() {
        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: MeetupListItemViewHolder, position: Int) =
            holder.bind(list[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetupListItemViewHolder {
            val li = LayoutInflater.from(parent.context)
            val view = li.inflate(R.layout.list_item_meetup, parent,false)
            return MeetupListItemViewHolder(view)
        }
    }

    /**
     * Inner so the click handler can reach the dialog's activity, startActivity and dismiss.
     */
    inner class MeetupListItemViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.lblName)
        var trackName: TextView = itemView.findViewById(R.id.lblTrack)
        var trackImg: RoundedImageView = itemView.findViewById(R.id.trackImg)
        /**
         * Holders are recycled, so this records which meetup the holder currently shows.
         */
        private var boundModel: MeetupModel? = null

        fun bind(meetupModel: MeetupModel) {
            name.text = meetupModel._name
            boundModel = meetupModel
            // When the meetup gives no observer, the track name and image are left unchanged.
            meetupModel.getTrackObserver()?.subscribe {
                // Drops late results for a meetup no longer on this holder: if it binds meetup A,
                // is rebound to B, and then A's track arrives, A's track is ignored.
                if (boundModel !== meetupModel) return@subscribe
                trackName.text = it.name
                Glide.with(itemView).load(it.imageUrl)
                    .into(trackImg)
            }

            itemView.setOnClickListener{
                val intent = Intent(activity, MeetupActivity::class.java).apply {
                    // The meetup goes into the intent under "meetup", the key MeetupActivity has
                    // to read it from.
                    putExtra("meetup",meetupModel)
                }
                startActivity(intent)
                dismiss()
            }
        }
    }
}
