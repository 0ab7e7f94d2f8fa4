/*
 * Shows one treat card with its image, name and description, and opens the treat's URL when the
 * card is tapped. updateModel stores the model that onClick later reads, so it must run before any
 * click. With an activity the link opens in a green Custom Tab; otherwise it opens through a plain
 * view intent.
 */
package com.pelrenia.singletracker.viewholders

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.TreatModel

class TreatViewHolder(itemView: View, var context: Context, var activity: Activity?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private var treatModel: TreatModel? = null

    init {
        // The listener is set once per holder, and each click uses whichever model the last
        // updateModel stored.
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (activity != null) {
            val intent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.tilt_green))
                .setShowTitle(true)
                .build();
            // The new-task flag lets the launch go through context, which need not be an Activity.
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.launchUrl(context, Uri.parse(treatModel?.url));
        } else {
            // Take the user to the link in the browser
            val webpage: Uri = Uri.parse(treatModel!!.url)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    fun updateModel(model: TreatModel) {
        treatModel = model
        if (model == null)
            return

        // Use Glide to load the images from the web
        Glide.with(itemView.findViewById<AppCompatImageView>(R.id.imgTreat)!!.context).load(model.imageUrl).into(itemView.findViewById<AppCompatImageView>(R.id.imgTreat)!!)

        // Set the name, and description of the treat
        itemView.findViewById<TextView>(R.id.lblName)!!.text = model.name
        itemView.findViewById<TextView>(R.id.lblDescription)!!.text = model.description
    }
}
