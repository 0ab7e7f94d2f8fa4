/*
 * Fills a group row with its name, member count and cover image, and clears the locale text. A tap
 * on the row opens the group screen with the whole group model passed as an extra. The image falls
 * back to a bundled drawable when the group has no cover URL.
 */
package com.pelrenia.singletracker.viewholders

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.GroupActivity
import com.pelrenia.singletracker.data.models.GroupModel

class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view){

    var nameTextView = view.findViewById<TextView>(R.id.group_name)
    var groupImg = view.findViewById<ImageView>(R.id.groupImg)
    var memberCountTextView = view.findViewById<TextView>(R.id.memberCount_txt)
    var localeTextView = view.findViewById<TextView>(R.id.locale_txt)

    var context = view.context

    fun bind(groupModel: GroupModel) {

        nameTextView.text = groupModel.name
        // The count is turned into a string. Passing the Int directly to text would be treated as
        // a string resource id.
        memberCountTextView.text = "${groupModel.memberCount}"
        // Fall back to the default riders icon when the group has no cover image
        if(groupModel.coverImgUrl != null) {
            Glide.with(context).load(groupModel.coverImgUrl).into(groupImg)
        } else {
            Glide.with(context).load(context.getDrawable(R.drawable.ic_riders_icon)).into(groupImg)
        }

        var localeText: String = ""

        // Always set to an empty string, which also clears any text left in a reused row.
        localeTextView.text = localeText

        if(context != null) {

            // The listener is replaced on each bind, so a tap opens the group bound most recently.
            itemView.setOnClickListener {
                val intent = Intent(context, GroupActivity::class.java)
                intent.putExtra(GroupModel.GROUP_MODEL_NAME, groupModel)
                context.startActivity(intent)

            }

        }

    }
}
