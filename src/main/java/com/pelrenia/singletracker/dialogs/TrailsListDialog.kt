/*
 * Shows a full-screen, cancelable dialog that lists the trails in trailModels and reports the
 * tapped trail through trailConfirmedAction before closing itself. The caller fills trailModels
 * and sets the callback before the view is created, because onViewCreated wraps that same list in
 * a TrailsAdapter and writes the count label only once. Each row is bound by TrailViewHolder from
 * one TrailModel, and its click handler is the only path that invokes the callback.
 */
package com.pelrenia.singletracker.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.TrailModel

class TrailsListDialog : DialogFragment() {

    /**
     * Built in onViewCreated, so it stays null until the view exists.
     */
    var adapter: TrailsAdapter? = null

    /**
     * Passed by reference to the adapter, so changes made after onViewCreated show up only after a
     * notify call on the adapter, and the count label does not follow them.
     */
    var trailModels = ArrayList<TrailModel>()

    /**
     * Receives the tapped trail just before dismiss(); when it is null, a tap only closes the
     * dialog.
     */
    var trailConfirmedAction: ((TrailModel)->Unit)? = null

    companion object {
        const val TAG = "TrailsListDialog"
    }

    override fun getTheme(): Int {
        return R.style.SubscribeDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        return inflater.inflate(R.layout.dialog_trails_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.closebtn).setOnClickListener { dismiss() }

        adapter = TrailsAdapter(trailModels)
        requireView().findViewById<RecyclerView>(R.id.trailsRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.trailsRecyclerView).adapter = adapter
        adapter?.notifyDataSetChanged()
        // Shows the bare size, for example "7" for seven trails.
        requireView().findViewById<TextView>(R.id.trailsListCount).text = "${trailModels.size}"
    }


    /**
     * Applies the window animation and stretches the dialog window to full width and height before
     * super.onStart().
     */
    override fun onStart() {
        if (dialog == null) return

        val dialog = dialog
        val window = dialog!!.window

        window!!.setWindowAnimations(R.style.SubscribeDialogAnimations)


        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT

        dialog!!.window!!.setLayout(width, height)
        super.onStart()
    }

    /**
     * Inner class, so holders can reach the dialog's resources, context, callback and dismiss().
     */
    inner class TrailsAdapter(private val list: ArrayList<TrailModel>) :
        RecyclerView.Adapter<TrailViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrailViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.trail_list_item, parent, false)
            return TrailViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: TrailViewHolder, position: Int) {
            val trail = list[position]
            holder.bind(trail)
        }
    }

    inner class TrailViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


        private val trailItem: CardView = itemView.findViewById(R.id.trailCard)
        private val trailImg: ImageView = itemView.findViewById(R.id.trailImg)
        private val name: TextView = itemView.findViewById(R.id.trailName)
        private val length: TextView = itemView.findViewById(R.id.trailLength)
        private val ascent: TextView = itemView.findViewById(R.id.trailAscent)
        private val descent: TextView = itemView.findViewById(R.id.trailDescent)
        private val rating: TextView = itemView.findViewById(R.id.trailRating)
        private val grade: ImageView = itemView.findViewById(R.id.trailGrade)

        /**
         * Fills one row, using the dialog's resources for every label.
         */
        fun bind(trail: TrailModel) {
            // If the trail image fails to load, the meetup_bg drawable is shown instead.
            Glide.with(itemView.context).load(trail.imageUrl)
                .error(ContextCompat.getDrawable(requireContext(), R.drawable.meetup_bg))
                .into(trailImg)

            name.text = trail.name
            // Missing values are shown as "-"
            trail.length?.let {
            // The value is passed to the trail_list_item_length format string, so units and layout
            // come from the string resource.
            length.text = resources.getString(
                R.string.trail_list_item_length, it)} ?: let {
                length.text = resources.getString(
                    R.string.trail_list_item_length, "-")
            }
            trail.heightIncrease?.let{
            ascent.text = resources.getString(
                R.string.trail_list_item_ascent, it)
            } ?: let {
                ascent.text = resources.getString(
                    R.string.trail_list_item_ascent, "-")
            }

            trail.heightDecrease?.let{
            descent.text = resources.getString(R.string.trail_list_item_descent, it)} ?: let {
                descent.text = resources.getString(
                    R.string.trail_list_item_descent, "-")
            }

            // Formats the average to one decimal in the default locale, so 3.76 becomes "3.8", or
            // "3,8" where a comma is the decimal separator.
            rating.text = "%.1f".format(trail.avgRating)
            // The grade icon falls back to an error-outline drawable when loading fails.
            Glide.with(itemView.context).load(trail.iconUrl)
                .error(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_error_outline_black_24dp
                    )
                )
                .into(grade)

            // The callback runs first and then the dialog is dismissed, so the receiver gets the
            // trail while the dialog is still attached.
            trailItem.setOnClickListener {
                trailConfirmedAction?.invoke(trail)
                dismiss()
            }

        }
    }
}
