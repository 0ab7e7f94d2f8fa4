/*
 * A dialog that lists followed people, groups, group members or user keys in one RecyclerView,
 * through an inner adapter that sends each element to a bind overload on an inner view holder
 * based on its runtime type. Checkbox clicks edit the shared inviteKeys map and pass it to
 * callback through onMembersSelected. The invite button calls inviteClicked and closes the dialog.
 * Two tab cards swap the adapter between the constructor list and a groups list that is fetched
 * once from DataHandler. Group and member fetches are collected in subscriptionsBag and ended in
 * onDestroyView.
 */
package com.pelrenia.singletracker.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.button.MaterialButton
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FollowsModel
import com.pelrenia.singletracker.data.models.GroupMemberModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.helpers.ShareHelper
import rx.Subscription

/**
 * Shows one list that can hold followed people, groups, group members or user keys, and collects
 * invite selections in inviteKeys. Recreated by the system (no-argument constructor), it has an
 * empty list and closes.
 */
class FollowedPeopleFragment(
    followedsList: ArrayList<*> = ArrayList<Any>(),
    var groupModel: GroupModel? = null)
    : DialogFragment() {
    /**
     * Set through setOnHeadlineSelectedListener. While it is null, selections and invite clicks
     * are not reported to anyone.
     */
    internal var callback: OnHeadlineSelectedListener? = null

    /**
     * The cast only satisfies the adapter's parameter type. Because of erasure it never fails at
     * runtime, and the list can hold any element type.
     */
    @Suppress("UNCHECKED_CAST")
    var followedPeoples: ArrayList<Any> = followedsList as ArrayList<Any>

    /**
     * onMembersSelected receives inviteKeys itself rather than a copy, so the receiver sees later
     * edits as well.
     */
    interface OnHeadlineSelectedListener {
        fun onMembersSelected(memberArray: HashMap<String, GroupMemberModel>)

        fun inviteClicked()
    }

    /**
     * Replaced by a new adapter each time the shown list changes, on tab switches and when the
     * groups fetch arrives.
     */
    var adapter: FollowedPeopleAdapter? = null
    /**
     * Shown only when a FollowsModel row binds while groupModel is set.
     */
    var shareBtn: MaterialButton? = null

    /**
     * Keyed by user key or group key. Group keys map to null (see the group bind), and member
     * entries are built with state "invited".
     */
    var inviteKeys = hashMapOf<String, GroupMemberModel>()
    /**
     * A cache filled on the first visit to the groups tab. It is refetched only while it is empty,
     * so an empty result triggers a new fetch on every visit.
     */
    var groups = arrayListOf<GroupModel>()
    /**
     * The group and member fetches; their callbacks look up this dialog's views, so they end
     * with the view.
     */
    val subscriptionsBag = arrayListOf<Subscription?>()

    /**
     * Holds RIDERBTN or GROUPBTN. Tapping the tab that is already active returns early, so the
     * list is not rebuilt.
     */
    var currentButtonPressed = RIDERBTN

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_followed_people, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shareBtn = requireView().findViewById<MaterialButton>(R.id.btnShare)

        // This adapter shares the followedPeoples instance, so changes to that list show up after
        // the next notify.
        adapter = FollowedPeopleAdapter(followedPeoples)
        requireView().findViewById<RecyclerView>(R.id.followedList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.followedList).adapter = adapter
        adapter?.notifyDataSetChanged()

        requireView().findViewById<MaterialButton>(R.id.inviteBtn).setOnClickListener {
            callback?.inviteClicked()
            dismiss()
        }

        requireView().findViewById<AppCompatImageButton>(R.id.close_button).setOnClickListener {
            dismiss()
        }

        // An empty starting list closes the dialog at once, which also covers recreation through
        // the no-argument constructor.
        if (followedPeoples.size == 0) {
            dismiss()
        }

        // The tab listeners and the initial highlight of the riders tab are installed only when a
        // context is attached.
        context?.let { context ->
            requireView().findViewById<CardView>(R.id.riderBtn).setCardBackgroundColor(ContextCompat.getColorStateList(context, R.color.colorAccent))
            requireView().findViewById<CardView>(R.id.riderBtn).setOnClickListener {
                if (currentButtonPressed == RIDERBTN) return@setOnClickListener
                currentButtonPressed = RIDERBTN
                adapter = FollowedPeopleAdapter(followedPeoples)
                requireView().findViewById<RecyclerView>(R.id.followedList).adapter = adapter
                adapter?.notifyDataSetChanged()
                requireView().findViewById<CardView>(R.id.riderBtn).setCardBackgroundColor(ContextCompat.getColorStateList(context, R.color.colorAccent))
                requireView().findViewById<CardView>(R.id.groupsBtn).setCardBackgroundColor(ContextCompat.getColorStateList(context, R.color.white))
            }
            requireView().findViewById<CardView>(R.id.groupsBtn).setOnClickListener {
                if (currentButtonPressed == GROUPBTN) return@setOnClickListener
                currentButtonPressed = GROUPBTN
                // Fetch only on the first visit. Later visits reuse the cached groups.
                if (groups.size == 0) {
                    subscriptionsBag += DataHandler.getMyGroups().subscribe {
                        // Drops the dialog's own group from the choices. This relies on GroupModel
                        // equality, and a null groupModel is looked up and ignored.
                        if (it.contains(groupModel)) it.remove(groupModel)
                        // Each emission appends, so an observable that emits twice would list the
                        // groups twice.
                        groups.addAll(it)
                        // Copies into a new list, so the adapter never holds the groups cache
                        // itself.
                        val list = arrayListOf<Any>()
                        list.addAll(groups)
                        adapter = FollowedPeopleAdapter(list)
                        requireView().findViewById<RecyclerView>(R.id.followedList).adapter = adapter
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    val list = arrayListOf<Any>()
                    list.addAll(groups)
                    adapter = FollowedPeopleAdapter(list)
                    requireView().findViewById<RecyclerView>(R.id.followedList).adapter = adapter
                    adapter?.notifyDataSetChanged()
                }
                requireView().findViewById<CardView>(R.id.riderBtn).setCardBackgroundColor(ContextCompat.getColorStateList(context, R.color.white))
                requireView().findViewById<CardView>(R.id.groupsBtn).setCardBackgroundColor(ContextCompat.getColorStateList(context, R.color.colorAccent))
            }
        }
    }

    /**
     * The subscription callbacks call requireView, which throws once the view is gone, so they are
     * ended here before they can fire.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subscriptionsBag.forEach { it?.unsubscribe() }
        subscriptionsBag.clear()
    }

    override fun onResume() {
        super.onResume()

            // The size is applied here because the dialog's window exists by the time the fragment
            // resumes.
            val window = dialog?.window

            // Use the activity window's width and keep the dialog's own height
            window?.setLayout(activity?.window?.attributes?.width!!, dialog?.window?.attributes?.height!!)
            // Set the window to be centered in the screen
            window?.setGravity(Gravity.CENTER)
    }


    /**
     * Replaces the map rather than merging into it. Later checkbox edits therefore mutate the
     * caller's map.
     */
    fun checkMembers(
        map: HashMap<String, GroupMemberModel>
    ) {
        inviteKeys = map
    }

    /**
     * Adds only missing keys, each with a default GroupMemberModel, and keeps existing entries.
     * Example: inviteKeys {a} with array [a, b] gives a unchanged plus b with a default model.
     */
    fun checkMembers(
        array: ArrayList<String>
    ) {
        for (memberKey in array) {
            if (!inviteKeys.containsKey(memberKey)) {
                inviteKeys[memberKey] = GroupMemberModel()
            }
        }
    }

    /**
     * The same listener receives both selection updates and invite clicks.
     */
    fun setOnHeadlineSelectedListener(
        callback: OnHeadlineSelectedListener
    ) {
        this.callback = callback
    }

    /**
     * A new instance is created per list. It reads the fragment's groupModel and inviteKeys
     * through the inner view holder.
     */
    inner class FollowedPeopleAdapter(private val list: ArrayList<Any>):
        RecyclerView.Adapter<FollowsViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowsViewHolder {
            return FollowsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_followed, parent, false))
        }

        override fun onBindViewHolder(holder: FollowsViewHolder, position: Int) {
            // An element of any other type gets no bind call, so the row keeps whatever it showed
            // before.
            when (val any = list[position]) {
                is FollowsModel -> {
                    holder.bind(any)
                }
                is GroupMemberModel -> {
                    holder.bind(any, groupModel, position)
                }
                is String -> {
                    holder.bind(any)
                }
                is GroupModel -> {
                    holder.bind(any)
                }
            }

        }

        override fun getItemCount() = list.size
    }

    /**
     * Each bind overload sets its own click listeners. Some overloads also hide controls on the
     * whole dialog, not just on the row.
     */
    inner class FollowsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView? = null
        var name: TextView? = null
        var checkBox: CheckBox? = null

        var border: RelativeLayout? = null
        /** The user lookup of the key this row shows; a rebind ends the earlier one. */
        var userSub: Subscription? = null
        init {
            avatar = itemView.findViewById(R.id.profile_pic)
            name = itemView.findViewById(R.id.userNameTxt)
            checkBox = itemView.findViewById(R.id.inviteCheckBox)
            border = itemView.findViewById(R.id.border)
        }

        /**
         * The checked state comes from whether inviteKeys contains the group key. Checking or
         * unchecking the box then adds or removes the group's joined members.
         */
        fun bind(groupModel: GroupModel) {
            avatar?.let { Glide.with(avatar!!.context).load(groupModel.coverImgUrl).transform(CircleCrop()).into(avatar!!) }
            name?.text = groupModel._name
            checkBox?.let { it.isChecked = inviteKeys.containsKey(groupModel.key) }
            checkBox?.setOnClickListener {
                // Disabled until the member fetch completes, so an invite cannot start while the
                // map is only partly updated.
                requireView().findViewById<MaterialButton>(R.id.inviteBtn).isClickable = false
                when ((it as? CheckBox)?.isChecked) {
                    true -> {
                        // The group itself is marked with an empty entry
                        (inviteKeys as MutableMap<String, GroupMemberModel?>)[groupModel.key] = null
                        // Only completion reports the map and makes the invite button clickable
                        // again. Per-item updates alone do neither.
                        subscriptionsBag += DataHandler.getGroupMembers(groupModel.key).doOnCompleted {
                            callback?.onMembersSelected(inviteKeys)
                            requireView().findViewById<MaterialButton>(R.id.inviteBtn).isClickable = true
                        }.subscribe {
                            // A member is added only if it has a key, a name and an image URL and
                            // its state is exactly "joined". For example, a member whose state is
                            // "invited" is skipped.
                            it.forEach { memberModel ->
                                if (memberModel.key != null
                                    && memberModel.name != null
                                    && memberModel.imageUrl != null
                                    && memberModel.state == "joined" ) {
                                    inviteKeys[memberModel.key!!] = GroupMemberModel(memberModel.name!!,
                                            memberModel.imageUrl!!, null, "invited", null)
                                }
                            }
                        }
                    }
                    false -> {
                        // Removes the group entry, then every joined member that matches the same
                        // filter, including members who were also checked on their own in the
                        // riders list.
                        inviteKeys.remove(groupModel.key)
                        subscriptionsBag += DataHandler.getGroupMembers(groupModel.key).doOnCompleted {
                            callback?.onMembersSelected(inviteKeys)
                            requireView().findViewById<MaterialButton>(R.id.inviteBtn).isClickable = true
                        }.subscribe {
                            it.forEach { memberModel ->
                                if (memberModel.key != null
                                    && memberModel.name != null
                                    && memberModel.imageUrl != null
                                    && memberModel.state == "joined" ) {
                                    inviteKeys.remove(memberModel.key)
                                }
                            }
                        }
                    }
                    // Reached only when the clicked view is not a CheckBox.
                    null -> {}
                }
            }
        }

        fun bind(model: FollowsModel) {
            avatar?.let { Glide.with(it.context).load(model.imageURL).transform(CircleCrop()).into(it) }
            name?.text = model.name
            checkBox?.let { it.isChecked = inviteKeys.containsKey(model.key) }
            // The share listener is set again on every bind of a followed person while a group is
            // set. Each tap shares the group's URL and name.
            if (groupModel != null) {
                shareBtn?.visibility = View.VISIBLE
                shareBtn?.setOnClickListener {
                    ShareHelper().shareLinkAndMakeDynamic(requireContext(),
                        Uri.parse(groupModel?.toUrl()),
                        groupModel?.getName())
                }
            }

            checkBox?.setOnClickListener {
                when ((it as? CheckBox)?.isChecked) {
                    true -> {
                        // Requires name and imageURL to be non-null. The `!!` throws otherwise.
                        inviteKeys[model.key] = GroupMemberModel(model.name!!, model.imageURL!!, null, "invited", null)
                        callback?.onMembersSelected(inviteKeys)
                    }
                    false -> {
                        inviteKeys.remove(model.key)
                        callback?.onMembersSelected(inviteKeys)
                    }
                    null -> {}
                }
            }
        }

        /**
         * Shows a read-only member list. The row's checkbox is hidden and the logo shown, and the
         * dialog's invite button and title are hidden as well.
         */
        fun bind(groupMember: GroupMemberModel, groupModel: GroupModel?, position: Int) {
            avatar?.let { Glide.with(it.context).load(groupMember.imageUrl).transform(CircleCrop()).into(it) }
            name?.text = groupMember.name
            itemView.findViewById<LinearLayout>(R.id.checkBoxLayout).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.inviteBtn).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.applicationLogo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.followedTitle).visibility = View.GONE
        }

        /**
         * Hides the row checkbox and the dialog-level invite button, title and tab toggle. The
         * name, avatar and click action arrive asynchronously.
         */
        fun bind(userKey: String) {
            itemView.findViewById<LinearLayout>(R.id.checkBoxLayout).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.inviteBtn).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.followedTitle).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.toogle_btn_layout).visibility = View.GONE
            border?.background = null
            // Without this, a late reply for the key this recycled row showed earlier could
            // overwrite the current key's name and picture.
            userSub?.unsubscribe()
            userSub = DataHandler.getUserInfo(userKey).subscribe { member ->
                avatar?.let { Glide.with(avatar!!.context).load(member.getUserPicture()).circleCrop().into(avatar!!) }
                // Opens ProfileActivity with the member parcelable under "userProfile". The
                // listener exists only after the user info arrives.
                itemView.setOnClickListener {
                    val intent = Intent(context, ProfileActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("userProfile", member)
                    intent.putExtras(bundle)
                    context?.startActivity(intent)
                }
                name?.text = member.getName()
            }
        }
    }

    /**
     * The identifiers compared against currentButtonPressed to tell which tab is active.
     */
    companion object {
        val RIDERBTN = "rider"
        val GROUPBTN = "group"
    }
}
