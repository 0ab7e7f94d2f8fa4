/*
 * Shows a user's bucket list, where each row's checkbox is ticked either from the trails in a
 * public profile or from the item's completion value. When the view is created, the fragment reads
 * both profiles from its arguments and collects every trail key into trailsList. It then loads the
 * user's items through DataHandler, sorts them by sortOrder and appends only new ones to
 * bucketListItems. An ItemTouchHelper lets drags swap rows and swipes remove them. When a gesture
 * ends, the owner's new order is written back as sortOrder indices. The adapter and view holder
 * read bucketListItems and trailsList straight from the fragment.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.BucketListItemModel
import com.pelrenia.singletracker.data.models.ProfileTrailAreaModel
import com.pelrenia.singletracker.data.models.ProfileTrailModel
import com.pelrenia.singletracker.data.models.PublicProfileDataModel
import com.pelrenia.singletracker.data.models.UserProfileModel
import java.text.SimpleDateFormat
import java.util.Collections

class BucketListFragment: Fragment() {
    var publicProfileDataModel: PublicProfileDataModel? = null
    var userProfileModel: UserProfileModel? = null
    /**
     * Backing list for the adapter and the touch callbacks; its order is the order shown on
     * screen.
     */
    var bucketListItems: ArrayList<BucketListItemModel> = ArrayList()
    var adapter: BucketListAdapter = BucketListAdapter()
    /**
     * Trail keys taken from the public profile; bind ticks any item whose trailKey appears here.
     */
    var trailsList: ArrayList<String?> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.bucket_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.bucket_list).adapter = adapter

        // A missing public profile just leaves this null, but the next line needs an arguments
        // bundle to be present at all.
        publicProfileDataModel = arguments?.getSerializable("publicProfile") as PublicProfileDataModel?
        userProfileModel = arguments!!.getParcelable("userProfile")

        if (publicProfileDataModel != null) {
            val profileTrailAreaModelHashMap = publicProfileDataModel!!.profileTrailAreaModelHashMap
            if (profileTrailAreaModelHashMap != null) {
                // Trail areas whose profileTrails is null add nothing; trails from all other areas
                // are flattened into one list.
                for (profileTrailAreaEntry: MutableMap.MutableEntry<String, ProfileTrailAreaModel> in profileTrailAreaModelHashMap.entries) {
                    var profileTrailArea: ProfileTrailAreaModel = profileTrailAreaEntry.value
                    if (profileTrailArea.profileTrails != null) {
                        for (profileTrail: ProfileTrailModel in profileTrailArea.profileTrails!!) {
                            trailsList.add(profileTrail.key)
                        }
                    }
                }
            }
        }

        // toList gathers every emitted item into one list, so the subscriber runs once, after the
        // source completes.
        DataHandler.getBucketListItems(userProfileModel?.getUserID()).doOnCompleted {
            adapter.notifyDataSetChanged()
        }.toList().subscribe {list ->
            if (list.size > 1) {
                // Kotlin's sortBy puts null keys first, so sortOrder values [2, null, 0] come out
                // as [null, 0, 2].
                list.sortBy {bucketListItemModel ->  bucketListItemModel.sortOrder}
            }
            for (bl in list) {
                // Items equal to one already held are skipped, so loading again does not duplicate
                // rows.
                if (!bucketListItems.contains(bl)) {
                    bucketListItems.add(bl)
                }
            }
            adapter.notifyDataSetChanged()
        }

        // Dragging up or down reorders the list. Swiping either way deletes the item.
        var itemtouchHelper = ItemTouchHelper(object: ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val flagDrag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val flagSwife = ItemTouchHelper.START or ItemTouchHelper.END

                return ItemTouchHelper.Callback.makeMovementFlags(flagDrag, flagSwife)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Only the owner of the list may delete an item, in storage too; for anyone else
                // the row comes back.
                if (UserController.getCurrentUser().userId == userProfileModel?.userID) {
                    // The adapter position still points at the swiped row, so it picks the item to
                    // drop from the backing list.
                    val item = bucketListItems.get(viewHolder.adapterPosition)
                    bucketListItems.remove(item)
                    DataHandler.removeBucketListItem(item, UserController.getCurrentUser().userId)
                }
                // Runs for owners and non-owners alike, so every row is redrawn after a swipe.
                requireView().findViewById<RecyclerView>(R.id.bucket_list).adapter?.notifyDataSetChanged()
            }

            // Swaps the two entries, so the backing list keeps the same order as the rows the
            // adapter is told were moved.
            override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition

                Collections.swap(bucketListItems, fromPosition, toPosition)

                recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)

            }

            // Accepting every target lets ItemTouchHelper go on to call onMoved at each step of
            // the drag.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

                return true
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return true
            }

            // Runs when a drag or swipe ends, so the order is saved once per gesture rather than
            // at every step.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // After a swipe this runs inside the list's layout, where no change may be notified.
                recyclerView.post { recyclerView.adapter?.notifyDataSetChanged() }
                // Only the owner of the list may store a new order
                if (UserController.getCurrentUser().userId == userProfileModel?.userID) {
                    for (bucketListItemModel: BucketListItemModel in bucketListItems) {
                        // Stores each item's 0-based position; after a drag leaves [C, A, B], they
                        // get sortOrder 0, 1 and 2 and show as 1, 2 and 3.
                        bucketListItemModel.sortOrder = bucketListItems.indexOf(bucketListItemModel)
                    }
                    DataHandler.updateBucketListItemOrder(bucketListItems, UserController.getCurrentUser().userId)
                }
            }


        })
        itemtouchHelper.attachToRecyclerView(requireView().findViewById(R.id.bucket_list))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bucket_list, container, false)
    }

    /**
     * Reads bucketListItems at bind time, so any change to that list shows after a notify call.
     */
    inner class BucketListAdapter: RecyclerView.Adapter<BucketListItemViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BucketListFragment.BucketListItemViewHolder {
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.bucket_list_item, parent, false)
            return BucketListItemViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return bucketListItems.size
        }

        override fun onBindViewHolder(
            holder: BucketListFragment.BucketListItemViewHolder,
            position: Int
        ) {
            holder.bind(bucketListItems[position], position)
        }

    }

    inner class BucketListItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var time_stamp: TextView
        var sortNumber: TextView
        var checkBox: CheckBox
        /**
         * Set on each bind, so after recycling it always refers to the item last bound to this
         * row.
         */
        var bucketListItem: BucketListItemModel? = null

        init {
            sortNumber = itemView.findViewById(R.id.sortNumberTxt)
            time_stamp = itemView.findViewById(R.id.time_stamp)
            title = itemView.findViewById(R.id.nameTextView)
            checkBox = itemView.findViewById(R.id.checkbox)
        }

        fun bind(bucketListItem: BucketListItemModel, position: Int) {
            this.bucketListItem = bucketListItem
            if (bucketListItem.sortOrder != null) {
                // Stored orders are 0-based, so sortOrder 0 shows as "1"; with no stored order,
                // position 0 shows as "1.".
                sortNumber.text = (bucketListItem.sortOrder!!.plus(1)).toString()
            } else {
                sortNumber.text = (position.plus(1)).toString() + "."
            }

            checkBox.setOnClickListener { view ->
                (view as CheckBox).isChecked
            }

            // Holders are reused, so the clickable and checked state is reset before the cases
            // below set it again.
            checkBox.isClickable = true
            checkBox.isChecked = false
            if (bucketListItem.trailKey != null) {
                checkBox.isClickable = false
                // An item tied to a trail is ticked only when that trail is in the public profile,
                // and the user cannot toggle it.
                checkBox.isChecked = trailsList.contains(bucketListItem.trailKey!!)
            } else if (bucketListItem.completed != null) {
                // A completed value that is not equal to 0 ticks the box and locks it; otherwise
                // the box stays enabled.
                if (bucketListItem.completed?.equals(0) == false) {
                    checkBox.isChecked = true
                    checkBox.isEnabled = false
                } else {
                    checkBox.isEnabled = true
                }
            } else {
                checkBox.isEnabled = true
            }

            title.text = bucketListItem.title
            // "HH" gives a 24-hour clock.
            val sdf = SimpleDateFormat("dd-MM-yyyy - HH:mm")
            // A completion value is shown in place of the time the item was added.
            if (bucketListItem.completed != null) {
                time_stamp.text = "completed at: " + sdf.format(bucketListItem.completed)
            } else {
                time_stamp.text = "Added at: " + sdf.format(bucketListItem.added)
            }
        }
    }
}
