/*
 * Shows a user's groups as a horizontally scrolling strip inside one row of an outer list. The
 * outer holder's bind builds a fresh adapter for the strip and copies the model's groups into it.
 * The adapter inflates one item layout per group and hands each group to the inner holder, which
 * fills in the name and round avatar and opens GroupActivity with the tapped GroupModel.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MyGroupsAdapterModel

class MyGroupsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    inner class MyGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var name: TextView = view.findViewById(R.id.name)
        var avatar: ImageView = view.findViewById(R.id.avatar)
        var linearLayout:LinearLayout = view.findViewById(R.id.profile_clickLayout)

        fun bind(myGroup: GroupModel) {
            name.text = myGroup._name
            // Avatars are requested at 70x70, kept in Glide's disk cache in both source and
            // resized form, then circle-cropped.
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(70, 70)
            Glide.with(view.context).load(myGroup.coverImgUrl).apply(options).circleCrop().into(avatar)


            linearLayout.setOnClickListener {
                // The constructor parameter is not a property, so view here resolves to the outer
                // holder's view, and its context starts the activity.
                val intent = Intent(view.context, GroupActivity::class.java)
                intent.putExtra(GroupModel.GROUP_MODEL_NAME, myGroup)
                view.context.startActivity(intent)
            }
        }
    }

    inner class FollowedRidersAdapter(val array: ArrayList<GroupModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.my_groups_horizontal_list_item, parent, false)
            return MyGroupViewHolder(v)
        }

        override fun getItemCount(): Int {
            return array.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // The cast holds because onCreateViewHolder only ever returns MyGroupViewHolder.
            val myGroupViewHolder = holder as MyGroupViewHolder

            val myGroup = array[position]
            myGroupViewHolder.bind(myGroup)

        }


    }

    fun bind(myGroupsAdapterModel: MyGroupsAdapterModel) {

        // Every bind replaces any previous adapter with a new, empty one, so groups from an
        // earlier row never carry over.
        val myFollowedRiderAdapter = FollowedRidersAdapter(ArrayList())
        view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).adapter = myFollowedRiderAdapter

        for (myGroup in myGroupsAdapterModel.list) {
            myFollowedRiderAdapter.array.add(myGroup)
            myFollowedRiderAdapter.notifyDataSetChanged()

        }


    }
}
