/*
 * Shows a horizontal strip of suggested riders inside one feed row, with a heading that counts
 * them. The outer holder builds one inner adapter over the model's list and keeps it in a field.
 * Each inner row holder removes its rider from that same list after a follow succeeds or the row
 * is closed. It then refreshes the adapter and calls updateRiders, so the heading count always
 * matches the list. unbind only detaches the adapter, so the next bind reattaches the same one.
 */
package com.pelrenia.singletracker.viewholders

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.firebase.functions.FirebaseFunctionsException
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.activities.SearchActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FollowedRidersAdapterModel
import com.pelrenia.singletracker.data.models.SuggestedLocalModel

class FollowedRidersViewHolder(val view: View) : RecyclerView.ViewHolder(view){

    /**
     * Created on the first bind only. Later binds keep the first list even when they get a model
     * with a different list.
     */
    var adapter : FollowedRidersAdapter? = null

    fun bind(followedRidersAdapterModel: FollowedRidersAdapterModel) {

        view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)

        if(adapter == null) {
            adapter = FollowedRidersAdapter(followedRidersAdapterModel.list)
        }
        // Attached only when the recycler has none, which happens on first bind or after unbind
        // cleared it.
        if(view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).adapter == null) {
            view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).adapter = adapter
        }

        adapter?.notifyDataSetChanged()

        updateRiders()

        view.findViewById<TextView>(R.id.custom_riders_text).setOnClickListener {

            val intent = Intent(view.context, SearchActivity::class.java)
            intent.putExtra("profiles", true)
            view.context.startActivity(intent)

        }

    }

    /**
     * The adapter field is kept, so bind can put the same adapter and list back.
     */
    fun unbind() {

        view.findViewById<RecyclerView>(R.id.horizontal_recyclerView).adapter = null

    }

    @SuppressLint("SetTextI18n")
    fun updateRiders() {

        var ridersStr = view.context.getString(R.string.rider_count)
        var textView = view.findViewById<TextView>(R.id.ridersTxt)
        // The text is built as "<size> <rider_count string>". With three riders left it starts
        // with "3 ".
        textView.text = "${adapter?.array?.size} $ridersStr"

    }

    /**
     * The array is the model's own ArrayList, not a copy, so removals made here also change the
     * model.
     */
    inner class FollowedRidersAdapter(val array: ArrayList<SuggestedLocalModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.followed_riders_horizontal_list_item, parent, false)
            return FollowedRiderViewHolder(view)
        }

        override fun getItemCount(): Int {
            return array.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FollowedRiderViewHolder).bind(array[position])
        }

    }

    inner class FollowedRiderViewHolder(view: View): RecyclerView.ViewHolder(view) {

        var name = view.findViewById<TextView>(R.id.name)
        var avatar = view.findViewById<ImageView>(R.id.avatar)
        var linearLayout = view.findViewById<LinearLayout>(R.id.clickable)
        var followBtn = view.findViewById<MaterialButton>(R.id.followBtn)
        var closeBtn = view.findViewById<ImageButton>(R.id.closeBtn)

        fun bind(userProfileModel: SuggestedLocalModel) {
            name.text = userProfileModel.name
            // Caches every version of the image on disk and loads it at 200 by 200 before cropping
            // it to a circle.
            var requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(200,200)
            Glide.with(view.context).load(userProfileModel.imageUrl).apply(requestOptions).circleCrop().into(avatar)

            // Open the rider's profile once the full user info is loaded
            linearLayout.setOnClickListener {
                // The subscription is not kept, and a failure does nothing, so the click then has
                // no effect.
                DataHandler.getUserInfo(userProfileModel.key).subscribe({
                    val intent = Intent(view.context, ProfileActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("userProfile", it)
                    intent.putExtras(bundle)
                    view.context.startActivity(intent)
                }, { })
            }

            followBtn.setOnClickListener {
                var progressHUD = SVProgressHUD(view.context)
                // Stays on screen until followUser succeeds or fails.
                progressHUD.showWithStatus("Following rider", SVProgressHUD.SVProgressHUDMaskType.ClearCancel)
                DataHandler.followUser(userProfileModel.key)
                    .addOnFailureListener {
                        progressHUD.dismiss()

                        // The message comes from the callable function's error details, else its
                        // message or code. The cast requires the failure to be a
                        // FirebaseFunctionsException.
                        var exception = it as FirebaseFunctionsException
                        val message = exception.details?.toString() ?: exception.message ?: exception.code.name

                        // Replaces the dismissed HUD with a new one that shows the message. The
                        // progress bar is hidden so only the text shows.
                        progressHUD = SVProgressHUD(view.context)
                        progressHUD.showWithProgress(message, SVProgressHUD.SVProgressHUDMaskType.BlackCancel)
                        progressHUD.progressBar.visibility = View.GONE

                    }
                    .addOnSuccessListener {
                        // Removes the rider only after the server accepts the follow, then redraws
                        // the strip and updates the count.
                        adapter?.array?.remove(userProfileModel)
                        adapter?.notifyDataSetChanged()

                        updateRiders()

                        progressHUD.dismiss()
                    }
            }

            // Removes the rider from the list on this device only, without any server call.
            closeBtn.setOnClickListener {
                adapter?.array?.remove(userProfileModel)
                adapter?.notifyDataSetChanged()

                updateRiders()
            }
        }
    }
}
