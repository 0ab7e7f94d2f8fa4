/*
 * Shows a header row of suggested groups. bind fills a horizontal list with one card per
 * GroupModel, sets the group-count label and opens SearchActivity from the view-all text. The
 * outer holder owns a SuggestedGroupsAdapter built from the model's list. That adapter's array is
 * the only source for both the list and the count, so updateGroups runs after the adapter is in
 * place. Each card loads a circular cover, up to three member avatars and a remaining-member
 * count, and opens GroupActivity with its group on click.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.activities.SearchActivity
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.SuggestedGroupsAdapterModel

class SuggestedGroupsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Kept across binds so a recycled header reuses it when the model brings the same list
     * instance; the check compares identity, not contents.
     */
    var adapter: SuggestedGroupsAdapter? = null

    fun bind(suggestedGroupsAdapterModel: SuggestedGroupsAdapterModel) {

        val layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).layoutManager = layoutManager
        // The adapter is built on the first bind and rebuilt whenever the model brings a
        // different list.
        if (adapter == null || adapter?.array !== suggestedGroupsAdapterModel.list) {
            adapter = SuggestedGroupsAdapter(suggestedGroupsAdapterModel.list)
        }
        // The adapter is attached only when it is not already the current one, so later binds
        // with the same list only refresh it.
        if (view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).adapter !== adapter) {
            view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).adapter = adapter
        }
        // Refreshes even when the list instance is unchanged, so items added to or removed from
        // that same list in place are shown.
        adapter?.notifyDataSetChanged()
        // Runs after the adapter is set because it reads the count from the adapter's array.
        updateGroups()

        view.findViewById<TextView>(R.id.viewAllTxt).setOnClickListener {
            val intent = Intent(view.context, SearchActivity::class.java)
            // Sends a boolean extra under the key groups to SearchActivity.
            intent.putExtra("groups", true)
            view.context.startActivity(intent)
        }
    }

    private fun updateGroups() {
        val groupsTxt = view.context.getString(R.string.group_count)
        // For a list of 5 groups this shows 5 followed by the group_count string.
        view.findViewById<TextView>(R.id.groupsTxt).text = "${adapter?.array?.size} $groupsTxt"
    }

    inner class SuggestedGroupsAdapter(val array: ArrayList<GroupModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.suggested_groups_horizontal_list_item, parent, false)
            return SuggestedGroupViewHolder(inflater)
        }

        override fun getItemCount(): Int {
            return array.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates SuggestedGroupViewHolder.
            val viewHolder = holder as SuggestedGroupViewHolder
            val element = array[position]
            viewHolder.bind(element)
        }

    }
/*
* Holder
* */

    inner class SuggestedGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var name: TextView = view.findViewById(R.id.suggestedGroupName)
        var city: TextView = view.findViewById(R.id.city)
        var avatar: ImageView = view.findViewById(R.id.suggestedGroupAvatar)
        var memberImg1: ImageView = view.findViewById(R.id.memberImg1)
        var memberImg2: ImageView = view.findViewById(R.id.memberImg2)
        var memberImg3: ImageView = view.findViewById(R.id.memberImg3)
        var memberCount: TextView = view.findViewById(R.id.memberCount)
        var suggestedGroupLayout : CardView = view.findViewById(R.id.suggestedGroupLayout)
        fun bind(groupModel: GroupModel) {

            // The view name here resolves to the outer holder's view, because this inner class's
            // constructor parameter is not a property, so the context comes from the header that
            // contains this card.
            val context = view.context
            name.text = groupModel.name
            // Covers are cached on disk in both source and resized form and are requested at 200
            // by 200 pixels.
            val options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                    .override(200, 200)
            Glide.with(context).load(groupModel.coverImgUrl).apply(options).circleCrop().into(avatar)

            // The badge counts members beyond those with avatars: memberCount 10 with 3 URLs gives
            // + 7, and when the two counts match the badge is hidden.
            if (groupModel.profileImgUrls.size!=groupModel.memberCount){
                memberCount.text = " + ${groupModel.memberCount - groupModel.profileImgUrls.size}"
                memberCount.visibility = View.VISIBLE
            }else{
                memberCount.visibility = View.GONE
            }

            val membersOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                    .override(50, 50)
            // Avatar slots are filled or cleared on every bind because holders are recycled, so
            // the previous group's images would otherwise stay. The first slot is cleared but
            // stays visible when there are no URLs.
            if (groupModel.profileImgUrls.size!=0){

                Glide.with(context).load(groupModel.profileImgUrls[0]).apply(membersOptions).circleCrop().into(memberImg1)
            }else{
                Glide.with(context).clear(memberImg1)
            }
            // Only counts of exactly 3 or 2 fill the second and third slots. Any other count,
            // including 1 or more than 3, shows just the first slot.
            if (groupModel.profileImgUrls.size == 3) {
                memberImg2.visibility = View.VISIBLE
                memberImg3.visibility = View.VISIBLE
                Glide.with(context).load(groupModel.profileImgUrls[1]).apply(membersOptions).circleCrop().into(memberImg2)
                Glide.with(context).load(groupModel.profileImgUrls[2]).apply(membersOptions).circleCrop().into(memberImg3)
            }else if (groupModel.profileImgUrls.size == 2){
                memberImg2.visibility = View.VISIBLE
                Glide.with(context).load(groupModel.profileImgUrls[1]).apply(membersOptions).circleCrop().into(memberImg2)
                Glide.with(context).clear(memberImg3)
                memberImg3.visibility = View.GONE
            }else{
                Glide.with(context).clear(memberImg2)
                Glide.with(context).clear(memberImg3)
                memberImg2.visibility = View.GONE
                memberImg3.visibility = View.GONE
            }
            suggestedGroupLayout.setOnClickListener {
                val intent = Intent(context,GroupActivity::class.java)
                // The whole GroupModel travels in the intent under GroupModel.GROUP_MODEL_NAME, so
                // it must be a type that putExtra accepts.
                intent.putExtra(GroupModel.GROUP_MODEL_NAME,groupModel)
                context.startActivity(intent)
            }

        }
    }

}
