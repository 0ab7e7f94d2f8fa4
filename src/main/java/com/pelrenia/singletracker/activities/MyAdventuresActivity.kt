/*
 * Shows the current user's adventures as a vertical list and, when a row is tapped, opens
 * MainActivity with that adventure. onCreate wires the back button and the RecyclerView, then
 * getMyAdventures hides the content, shows a loading indicator and subscribes to
 * DataHandler.getMyAdventures for the current user id. Each emitted list replaces the adapter's
 * contents, and fetchAdventuresCompleted then picks between the empty-state label and the list.
 * AdventuresAdapter keeps its own copy of the models and binds each one to an AdventureViewHolder,
 * which tints the row icons and builds the launch intent.
 */
package com.pelrenia.singletracker.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.AdventureModel
import kotlinx.android.synthetic.main.activity_my_adventures.*
import kotlinx.android.synthetic.main.adventure_list_item.view.*
import timber.log.Timber

class MyAdventuresActivity : BaseActivity() {
    private val adapter: AdventuresAdapter = AdventuresAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_adventures)

        btnBack.setOnClickListener {
            onBackPressed()
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL

        adventureList.layoutManager = layoutManager
        adventureList.adapter = adapter

        getMyAdventures()
    }

    private fun getMyAdventures() {
        // Both the list and the empty label are hidden while loading, so neither shows stale
        // content; fetchAdventuresCompleted later reveals exactly one of them.
        listContainer.visibility = View.INVISIBLE
        lblDescription.visibility = View.GONE
        adventureList.bringToFront()
        loadingIndicator.visibility = View.VISIBLE

        // The subscription is added to unSubOnDestroyBag. fetchAdventuresCompleted runs after each
        // emitted list, on error and on completion, so a successful load can call it twice; the
        // repeat only reapplies the same visibility.
        unSubOnDestroyBag.add(DataHandler.getMyAdventures(UserController.getCurrentUser().userId).subscribe({ adventures ->

            runOnUiThread {
                adapter.updateAdventures(adventures)
                fetchAdventuresCompleted()
            }

        }, { e ->
            Timber.e(e, "Exception in getRidesForUser()")
            fetchAdventuresCompleted()
        }, {
            fetchAdventuresCompleted()
        }))
    }

    /**
     * The choice comes from the adapter's current count. With 0 items the description label is
     * shown and listContainer stays invisible; with 1 or more the list container is shown. On the
     * error path the adapter still holds whatever it had, which is empty on the first load.
     */
    private fun fetchAdventuresCompleted() {
        runOnUiThread {
            loadingIndicator.visibility = View.GONE

            if (adapter.itemCount == 0) {
                lblDescription.visibility = View.VISIBLE
            } else {
                listContainer.visibility = View.VISIBLE
            }
        }
    }

    inner class AdventuresAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Owned by the adapter; the caller's list is copied in, so later changes to that list
         * don't affect the rows.
         */
        private val adventures: ArrayList<AdventureModel> = ArrayList()

        fun updateAdventures(c: List<AdventureModel>) {
            adventures.clear()
            adventures.addAll(c)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val cell = layoutInflater.inflate(R.layout.adventure_list_item, parent, false)
            return AdventureViewHolder(cell)
        }

        override fun getItemCount(): Int {
            return adventures.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val adventureModel = adventures[position]
            (viewHolder as AdventureViewHolder).setContact(adventureModel)
        }
    }

    inner class AdventureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Placeholder until setContact runs; holders are reused across rows, so onClick sends
         * whichever model was bound last.
         */
        private var adventureModel: AdventureModel = AdventureModel()

        fun setContact(adventureModel: AdventureModel) {
            this.adventureModel = adventureModel
            itemView.nameTextView.text = adventureModel.name

            // tintColor must be a string Color.parseColor accepts, such as #FF8800, or this throws
            // IllegalArgumentException.
            val color = Color.parseColor(adventureModel.tintColor)

            val drawable = itemView.adventureIconImageView.drawable
            // mutate gives these drawables their own state, so tinting this row doesn't change
            // other rows that load the same image resource.
            val mutate = drawable.mutate()

            val needleDrawable = itemView.needleImageView.drawable
            val needleMutate = needleDrawable.mutate()

            DrawableCompat.setTint(mutate, color)
            DrawableCompat.setTint(needleMutate, color)

            itemView.adventureIconImageView.setImageDrawable(mutate)
            itemView.needleImageView.setImageDrawable(needleMutate)

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {

            // The model goes as a parcelable under adventureModel with adventureStatus true. With
            // CLEAR_TOP, if MainActivity is already in the task, the activities above it, such as
            // this one, are finished and it receives the intent.
            val intent = Intent(this@MyAdventuresActivity, MainActivity::class.java)
            val args = Bundle()
            args.putParcelable("adventureModel", adventureModel)
            args.putBoolean("adventureStatus", true)
            intent.putExtras(args)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }
}
