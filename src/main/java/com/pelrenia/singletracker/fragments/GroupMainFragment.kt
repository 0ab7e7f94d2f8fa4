/*
 * Shows one group's name, description and member list, and gives each role its own controls.
 * onCreateView reads the group and the viewer's role from the arguments, and onViewCreated fills
 * the header and edit fields from them. Owners get an edit and save cycle: setEditAble, then
 * editTitle or editDescription, write confirmed text into groupModel, and saveEdit sends the whole
 * model to DataHandler.updateGroup. onStart streams members into memberList, which MembersAdapter
 * reads directly. Tapping a row loads that user and opens ProfileActivity, and onStop unsubscribes
 * everything collected in subscriptionsBag.
 */
package com.pelrenia.singletracker.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.GroupMemberModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.interfaces.FragmentTypeInterface
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements FragmentTypeInterface so that a host can ask for a display name through
 * getFragmentName.
 */
class GroupMainFragment : Fragment(), FragmentTypeInterface {

//    SUBSCRIPTIONS
    var subscription: Subscription? = null

//    DATA MODELS
    var groupModel: GroupModel? = null
    /**
     * The same list instance is handed to MembersAdapter, so every append in onStart is visible to
     * the adapter after notifyDataSetChanged.
     */
    var memberList = arrayListOf<GroupMemberModel>()


//    UTILITIES
    var adapter = MembersAdapter(memberList)
    /**
     * Compared against "owner" and "member" in onViewCreated; null or any other value hides the
     * leave button.
     */
    var memberRole: String? = null
    /**
     * The type is a read-only Set, so each += reassigns the field to a new set holding the old
     * entries plus the new one; after the first addition the field no longer holds an ArraySet.
     */
    var subscriptionsBag: Set<Subscription> = ArraySet()


    /**
     * Resolves the string resource against the context that is passed in, so the label follows
     * that context's configuration.
     */
    override fun getFragmentName(context: Context): String {
        return context.resources.getString(R.string.group_about_fragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The arguments must carry a GroupModel under GROUP_MODEL_NAME, because the non-null cast
        // throws if the bundle or the entry is missing.
        groupModel = arguments?.get(GroupModel.GROUP_MODEL_NAME)  as GroupModel
        // Null when no "role" entry was supplied, which takes the last branch in onViewCreated.
        memberRole = arguments?.getString("role")

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_group_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The display text and the input field both start from the model, so the editor opens with
        // the current value; a null field gives empty text.
        requireView().findViewById<TextView>(R.id.descriptionTxt).text = groupModel?.description
        requireView().findViewById<TextInputEditText>(R.id.postDescEdtTxt).setText(groupModel?.description)

        requireView().findViewById<TextView>(R.id.titleTxt).text = groupModel?.name
        requireView().findViewById<TextInputEditText>(R.id.postTitleEdtTxt).setText(groupModel?.name)

        requireView().findViewById<RecyclerView>(R.id.membersList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.membersList).adapter = adapter

        // For owners, leaveBtn is relabelled and rewired to delete the group instead of leaving
        // it.
        if (memberRole=="owner") {
            requireView().findViewById<LinearLayout>(R.id.editLayout).visibility = View.VISIBLE
            requireView().findViewById<MaterialButton>(R.id.editBtn).setOnClickListener {
                setEditAble()
            }
            requireView().findViewById<MaterialButton>(R.id.leaveBtn).text = resources.getText(R.string.action_delete)
            requireView().findViewById<MaterialButton>(R.id.leaveBtn).setOnClickListener {
                deleteGroup()
            }
            requireView().findViewById<MaterialButton>(R.id.editBtn).visibility = View.VISIBLE

        }
        else if (memberRole=="member") {
            // Members keep the layout's label on leaveBtn, and a click leaves the group.
            requireView().findViewById<MaterialButton>(R.id.leaveBtn).setOnClickListener {
                leaveGroup()
            }
        }
        else {
            // Any other role, including null, has neither leave nor delete available.
            requireView().findViewById<MaterialButton>(R.id.leaveBtn).visibility = View.GONE
        }

    }

    override fun onPause() {
        super.onPause()
        if (subscription != null) {
            subscription?.unsubscribe()
        }
    }

    /**
     * Moves the edit cycle from Edit to Save: the pencil buttons appear and editBtn now saves.
     * saveEdit binds editBtn back to this method, so the cycle can repeat.
     */
    fun setEditAble() {
        requireView().findViewById<ImageButton>(R.id.editTitle).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.editDescription).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.editTitle).setOnClickListener {
            editTitle()
        }
        requireView().findViewById<ImageButton>(R.id.editDescription).setOnClickListener {
            editDescription()
        }
        requireView().findViewById<MaterialButton>(R.id.editBtn).setText(R.string.button_text_save)
        requireView().findViewById<MaterialButton>(R.id.editBtn).setOnClickListener {

            saveEdit()

            // Runs after saveEdit has returned, which may be before updateGroup has emitted.
            requireView().findViewById<MaterialButton>(R.id.editBtn).setText(R.string.edit)
        }
    }


    /**
     * The header is updated once updateGroup has stored the change; a failed update is shown to
     * the user, and the edited values stay in the model for the next save.
     */
    fun saveEdit() {
        // Only changes confirmed with the check buttons are in groupModel by now; text typed but
        // not confirmed stays in the input fields and is not sent.
        DataHandler.updateGroup(groupModel).subscribe(
            { saved ->
                if (!saved) {
                    // context is null once the fragment is detached, and then the failure toast is
                    // skipped.
                    context?.let { Toast.makeText(it, R.string.meetup_update_error_description, Toast.LENGTH_LONG).show() }
                } else if (activity is GroupActivity && groupModel != null) {
                    (activity as GroupActivity).updateHeader(groupModel!!)
                }
            },{it.printStackTrace()}
        )
        // These steps run as soon as updateGroup has been subscribed to, without waiting for its
        // result.
        requireView().findViewById<MaterialButton>(R.id.editBtn).setOnClickListener {
            setEditAble()
        }
        requireView().findViewById<ImageButton>(R.id.editTitle).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.editDescription).visibility = View.GONE
    }

    /**
     * Swaps the title TextView for its input field and turns the pencil into a check. Cancel
     * discards the typing, and check commits it to groupModel and the header. Either way the
     * pencil icon returns.
     */
    fun editTitle() {
        context?.let { context ->
            requireView().findViewById<ImageButton>(R.id.editTitle).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check))
            requireView().findViewById<TextView>(R.id.titleTxt).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.matTitleTxt).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.cancelTitle).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.cancelTitle).setOnClickListener {
                // titleTxt still holds the last confirmed title, so cancel restores the input
                // field to that value.
                requireView().findViewById<TextInputEditText>(R.id.postTitleEdtTxt).setText(requireView().findViewById<TextView>(R.id.titleTxt).text)
                requireView().findViewById<TextView>(R.id.titleTxt).visibility = View.VISIBLE
                requireView().findViewById<TextInputLayout>(R.id.matTitleTxt).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.cancelTitle).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.editTitle).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_name))
            }
            requireView().findViewById<ImageButton>(R.id.editTitle).setOnClickListener {
                // Changes only the in-memory model; the server sees it only when saveEdit runs.
                groupModel?._name = requireView().findViewById<TextInputEditText>(R.id.postTitleEdtTxt).text.toString()
                requireView().findViewById<TextView>(R.id.titleTxt).text = requireView().findViewById<TextInputEditText>(R.id.postTitleEdtTxt).text
                requireView().findViewById<ImageButton>(R.id.editTitle).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_name))
                requireView().findViewById<ImageButton>(R.id.cancelTitle).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.titleTxt).visibility = View.VISIBLE
                requireView().findViewById<TextInputLayout>(R.id.matTitleTxt).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.cancelTitle).visibility = View.GONE

                // Confirming replaced the listener that setEditAble installed, so editTitle is
                // bound again to let the next click reopen the editor.
                requireView().findViewById<ImageButton>(R.id.editTitle).setOnClickListener {
                    editTitle()
                }
            }
        }
    }

    /**
     * Works like editTitle, applied to descriptionTxt, matDescriptionTxt and cancelDescription,
     * and writes groupModel.description.
     */
    fun editDescription() {
        context?.let { context ->
            requireView().findViewById<ImageButton>(R.id.editDescription).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check))
            requireView().findViewById<TextView>(R.id.descriptionTxt).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.matDescriptionTxt).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.cancelDescription).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.cancelDescription).setOnClickListener {
                // Restores the input field from the last confirmed description shown in
                // descriptionTxt.
                requireView().findViewById<TextInputEditText>(R.id.postDescEdtTxt).setText(requireView().findViewById<TextView>(R.id.descriptionTxt).text)
                requireView().findViewById<TextView>(R.id.descriptionTxt).visibility = View.VISIBLE
                requireView().findViewById<TextInputLayout>(R.id.matDescriptionTxt).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.cancelDescription).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.editDescription).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_name))
            }
            requireView().findViewById<ImageButton>(R.id.editDescription).setOnClickListener {
                // Stored in the model only; it is saved together with the title by saveEdit.
                groupModel?.description = requireView().findViewById<TextInputEditText>(R.id.postDescEdtTxt).text.toString()
                requireView().findViewById<TextView>(R.id.descriptionTxt).text = requireView().findViewById<TextInputEditText>(R.id.postDescEdtTxt).text
                requireView().findViewById<ImageButton>(R.id.editDescription).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_name))
                requireView().findViewById<ImageButton>(R.id.cancelDescription).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.descriptionTxt).visibility = View.VISIBLE
                requireView().findViewById<TextInputLayout>(R.id.matDescriptionTxt).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.cancelDescription).visibility = View.GONE
                // Restores the path back into edit mode for the next click, as editTitle does.
                requireView().findViewById<ImageButton>(R.id.editDescription).setOnClickListener {
                    editDescription()
                }
            }
        }
    }

    /**
     * Deletes only after the user confirms, and finishes the hosting activity when
     * DataHandler.deleteGroup emits true; on false nothing further happens here.
     */
    fun deleteGroup() {
        val alertDialogBuilderErase = AlertDialog.Builder(context)
            .setMessage("Are you sure you want to delete this group. \nAll information from the group will be lost")
            .setPositiveButton(
                R.string.yes
            ) { dialog, _ ->
                DataHandler.deleteGroup(groupModel).subscribe {
                    if (it) {
                        activity?.finish()
                        dialog?.dismiss()
                    }
                }

            }
            .setNeutralButton(
                R.string.meetup_cancel
            ) { dialog, _ ->
                dialog?.dismiss()
            }.create()
        // AlertDialog creates its buttons during show, so getButton can only be styled after this
        // call.
        alertDialogBuilderErase.show()
        context?.let {
            alertDialogBuilderErase.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(it,R.color.black) )
            alertDialogBuilderErase.getButton(DialogInterface.BUTTON_NEUTRAL)
                .setTextColor(ContextCompat.getColor(it,R.color.black) )
        }

    }

    fun leaveGroup() {
        // Finishes the hosting activity only when the leave call emits true.
        DataHandler.leaveGroup(groupModel).subscribe {
            if (it)
                activity?.finish()
        }
    }


//    RECYCLER VIEW ADAPTER/VIEW HOLDER
    inner class MembersAdapter(private val list: ArrayList<GroupMemberModel>):
        RecyclerView.Adapter<MemberViewHolder>() {
        /**
         * Inflates a row without attaching it; RecyclerView adds it itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_member, parent, false
            )
            return MemberViewHolder(view)
        }

        override fun getItemCount(): Int {
            // Counts the fragment's memberList, the same instance that was passed in as list.
            return memberList.size
        }

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            val member = memberList[position]
            holder.bind(member)
        }
    }

    /**
     * Looks up the row's views once at creation so that bind can reuse them when the holder is
     * recycled.
     */
    inner class MemberViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val profileImg: ImageView = itemView.findViewById(R.id.profileImg)
        val name: TextView = itemView.findViewById(R.id.nameTxt)
        val role: TextView = itemView.findViewById(R.id.roleTxt)

        fun bind(groupMemberModel: GroupMemberModel) {
            // Glide loads the member's image into profileImg as a circle, tied to the row's
            // context.
            Glide.with(itemView.context)
                .load(groupMemberModel.imageUrl)
                .circleCrop()
                .into(profileImg)
            name.text = groupMemberModel.name
            role.text = groupMemberModel.role

            itemView.setOnClickListener {
                // toSingle requires exactly one emitted user; none or several end in the error
                // callback. The request runs on the io scheduler and is delivered on the main
                // thread. It is stored in subscriptionsBag so that onStop cancels it.
                subscriptionsBag += DataHandler.getUserInfo(groupMemberModel.key).toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->

                        val intent = Intent(context, ProfileActivity::class.java)
                        val bundle = Bundle()
                        // ProfileActivity receives the user as a Parcelable under the key
                        // "userProfile".
                        bundle.putParcelable("userProfile", user)

                        intent.putExtras(bundle)
                        // This is the fragment's context, so nothing starts if the fragment has
                        // been detached before the user arrives.
                        context?.startActivity(intent)

                    }, {
                        it.printStackTrace()
                    })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Kept in subscriptionsBag and unsubscribed in onStop; subscribed again on every onStart.
        subscriptionsBag += DataHandler.getGroupMembers(groupModel?.key).subscribe { list ->
            for (x in list) {
                // Skips entries already in the list, judged by GroupMemberModel equality, so a
                // repeated onStart does not duplicate rows; members with a null role are never
                // added.
                if (!memberList.contains(x)) {
                    if (x.role != null) {
                        memberList.add(x)
                    }
                }
            }
            // Redraws the whole list, since the appended positions are not tracked.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels both the member stream and any profile lookups started from row clicks.
        for (x in subscriptionsBag) {
            x.unsubscribe()
        }
    }


}
