/*
 * Collects a title, a privacy flag and invitees for a new meetup, creates it through DataHandler,
 * sends the invitations, then hands the new meetup to the hosting activity. The arguments read in
 * onCreate set the mode: with a groupKey, the group's members are preselected through the invite
 * checkbox and the follower picker is hidden. Invitees reach memberList from two places: the
 * checkbox adds or removes group members, and followed people picked in FollowedPeopleFragment
 * come back through onMembersSelected into inviteList, which is merged into memberList only when
 * the meetup is created.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment

import com.bigkoo.svprogresshud.SVProgressHUD
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pelrenia.singletracker.MainActivity2
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.GroupMemberModel
import com.pelrenia.singletracker.data.models.MeetupModel

class ArrangeRideDialogFragment : DialogFragment(),
    FollowedPeopleFragment.OnHeadlineSelectedListener {

    var trailKey: String? = null
    var groupKey: String? = null
    /**
     * Replaced whole by onMembersSelected. It is handed back to the picker so earlier picks show
     * as checked, and only keys whose value is non-null become invitees.
     */
    var inviteList: HashMap<String, GroupMemberModel> = HashMap<String, GroupMemberModel>()
    /**
     * User ids sent to inviteToMeetup, built from checkbox toggles plus the inviteList merge in
     * createMeetup.
     */
    val memberList = ArrayList<String>()
    /**
     * Taken from the "memberList" argument, so it can become null when that key is absent; readers
     * use ?. for that case.
     */
    var groupMemberList: ArrayList<String>? = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            trailKey = it.getString("trailKey")
            groupKey = it.getString("groupKey")
            groupMemberList = it.getStringArrayList("memberList")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_arrange_ride_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The window attributes are set back after the change, so the dialog spans the full screen
        // width.
        val params: ViewGroup.LayoutParams? = dialog!!.window!!.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = params as WindowManager.LayoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The group members section shows only for a non-blank groupKey.
        if(this.groupKey != null && this.groupKey!!.isNotBlank()){
            requireView().findViewById<RelativeLayout>(R.id.group_members_layout).visibility = View.VISIBLE
        } else{
            requireView().findViewById<RelativeLayout>(R.id.group_members_layout).visibility = View.GONE
        }
        requireView().findViewById<MaterialButton>(R.id.inviteBtn).setOnClickListener {
            openInviteFragment()
        }

        requireView().findViewById<MaterialButton>(R.id.uploadBtn).setOnClickListener {
            createMeetup()
        }

        // Checking adds every group member, and unchecking removes one occurrence of each, since
        // ArrayList.remove drops only the first match.
        requireView().findViewById<CheckBox>(R.id.setInviteBox).setOnCheckedChangeListener { _, isChecked ->
            groupMemberList?.forEach { member ->
                if(isChecked){
                    memberList.add(member)
                } else {
                    memberList.remove(member)
                }
            }
        }

        // Setting isChecked here fires the listener registered above, which fills memberList with
        // the group members, so the listener must be attached first.
        if(groupKey != null){
            requireView().findViewById<CheckBox>(R.id.setInviteBox).isChecked = true
           requireView().findViewById<MaterialButton>(R.id.inviteBtn).visibility = View.GONE
           requireView().findViewById<TextView>(R.id.chooseParticipantsHint).visibility = View.GONE
        }

    }

    fun createMeetup() {
        val text = requireView().findViewById<TextInputEditText>(R.id.titleEdtTxt).text
        // Creation goes ahead when the title has text; an empty title does nothing.
        if (text == null || text.isNotEmpty()) {
            // The upload listener is removed so repeated taps cannot create a second meetup. A
            // failed creation puts it back; an empty title never removes it.
            requireView().findViewById<MaterialButton>(R.id.uploadBtn).setOnClickListener(null)
            // For example, inviteList {a→model, b→null} adds only "a".
            for (user in inviteList.keys) {
                if (inviteList[user] != null) {
                    memberList.add(user)
                }
            }
            val meetup = MeetupModel()
            val name = text.toString()
            meetup.ownerId = UserController.getCurrentUser().userId
            // Unless the box is checked, the meetup keeps the visibility MeetupModel gives it by
            // default.
            if (requireView().findViewById<CheckBox>(R.id.setPrivateCheckBox).isChecked) {
                meetup.setPublic(false)
            }
            trailKey?.let { meetup.trackId = it }


            requireView().findViewById<CardView>(R.id.progress_card).visibility = View.VISIBLE
            meetup.name = name

            // The emitted value is the new meetup key, and an empty string means creation failed.
            DataHandler.createMeetup(meetup, groupKey).subscribe {

                if (it != "") {
                    // The invitations are not awaited: errors are only printed, and the dialog
                    // closes either way.
                    DataHandler.inviteToMeetup(it, memberList).subscribe({},{
                        it.printStackTrace()
                    })
                    meetup.key = it
                    requireView().findViewById<CardView>(R.id.progress_card).visibility = View.GONE
                    this.dismiss()
                    // In MainActivity2, a TodayFragment in the container reloads that feed item by
                    // key, and any other fragment opens the meetup. In GroupActivity the meetup is
                    // opened directly.
                    if (activity is MainActivity2) {
                        val activity = activity as MainActivity2
                        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
                        if (fragment is TodayFragment) {
                            val fragment1 = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as TodayFragment
                            fragment1.getFeedItem(meetup.key)
                            requireView().findViewById<CardView>(R.id.progress_card).visibility = View.GONE
                        } else {
                            activity.showMeetup(meetup)
                            requireView().findViewById<CardView>(R.id.progress_card).visibility = View.GONE
                        }
                    } else if (activity is GroupActivity) {
                        val activity = activity as GroupActivity
                        activity.showMeetup(meetup)
                    }

                } else {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show()
                    requireView().findViewById<CardView>(R.id.progress_card).visibility = View.GONE
                    // The upload listener is restored so the user can try again after a failure.
                    requireView().findViewById<MaterialButton>(R.id.uploadBtn).setOnClickListener { createMeetup() }
                }
            }
        }
    }


    fun openInviteFragment() {
        val svProgressHUD = SVProgressHUD(context)
        svProgressHUD.show()
        // Filled by the subscribe callback for each emission. doOnCompleted runs after all
        // emissions, so the picker gets the full list.
        var followedArrayList = ArrayList<Any>()
        val userUid = UserController.getCurrentUser().userId
        DataHandler.getUserFollowed(userUid).doOnCompleted {
            svProgressHUD.dismiss()
            val transaction = fragmentManager?.beginTransaction()
            // Without a transaction the picker is not shown, but the HUD is still dismissed.
            if (transaction != null) {
                val fragment = FollowedPeopleFragment(followedArrayList)
                fragment.setOnHeadlineSelectedListener(this)
                // Passing earlier picks lets a reopened picker show them as checked.
                if (inviteList.size != 0) {
                    fragment.checkMembers(inviteList)
                }
                fragment.show(transaction, "invite")
            }
        }.subscribe { follow ->
            followedArrayList.add(follow)
        }
    }

    override fun onMembersSelected(memberArray: HashMap<String, GroupMemberModel>) {
        // The new selection replaces the old one and is not merged with it.
        inviteList = memberArray
    }

    /**
     * The callback does nothing here; invites are only collected through onMembersSelected.
     */
    override fun inviteClicked() {

    }
}
