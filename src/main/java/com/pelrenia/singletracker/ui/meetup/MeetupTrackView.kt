/*
 * Shows one trail as a meetup's track: a title, the trail's name, its image and a coloured
 * one-letter badge, or a placeholder text when no trail is set. The constructors inflate the
 * layout into this view first, so every later findViewById call finds its children. Assigning
 * trail redraws the name, image and badge at once, while setMode changes only the select button
 * and, when editing, the view's own visibility. Both places derive the button's visibility from
 * isEditing, so either call order leaves it matching the current mode.
 */
package com.pelrenia.singletracker.ui.meetup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.helpers.MapHelper

class MeetupTrackView : ConstraintLayout {
    var placeholder: String = ""
    var editPlaceholder: String = ""
    private var isEditing = false
    private var _trail: TrailModel? = null
    var trail: TrailModel?
        get() { return _trail }
        set(value) {
            // The backing field is stored before the views are filled, and the non-null branch
            // reads it back through the getter.
            _trail = value
            if (value != null) {
                findViewById<TextView>(R.id.lblName).text = _trail?.name
                Glide.with(findViewById<RoundedImageView>(R.id.imgTrack).context)
                    .load(trail?.imageUrl)
                    .into(findViewById<RoundedImageView>(R.id.imgTrack))

                // The badge shows the first character of the name, so a trail named "Oak Loop"
                // gives "O".
                findViewById<AppCompatTextView>(R.id.iconLabel).text = trail?.name?.substring(0, 1)
                val color = MapHelper.getTrackColor(trail)
                findViewById<AppCompatTextView>(R.id.iconLabel).setTextColor(color)
                // The tint goes on the badge's background drawable, so the badge shape and its
                // letter share the colour from MapHelper.
                DrawableCompat.setTint(findViewById<AppCompatTextView>(R.id.iconLabel).background, color)
                findViewById<AppCompatTextView>(R.id.iconLabel).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.lblName).text = placeholder
                findViewById<RoundedImageView>(R.id.imgTrack).setImageDrawable(null)
                // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift
                // when a trail is cleared.
                findViewById<AppCompatTextView>(R.id.iconLabel).visibility = View.INVISIBLE
            }
            findViewById<Button>(R.id.btnSelectTrack).visibility = if (isEditing) View.VISIBLE else View.GONE
        }

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init(attrs) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(attrs) }

    /**
     * Without attrs, placeholder stays empty and the title keeps the text from the layout.
     */
    fun init(attrs: AttributeSet? = null) {
        LayoutInflater.from(context)
            .inflate(R.layout.meetup_track_view, this, true)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.meetup_attributes, 0, 0)
            val txt = resources.getText(a.getResourceId(9, R.string.meetup_detail_track))
            findViewById<TextView>(R.id.lblTitle).text = txt
            placeholder = resources.getText(a.getResourceId(1, R.string.meetup_detail_track_placeholder)) as String
            editPlaceholder = resources.getText(a.getResourceId(0, R.string.meetup_detail_track_edit_placeholder)) as String
            findViewById<TextView>(R.id.lblName).text = placeholder
            // The TypedArray is recycled only after every value has been read from it.
            a.recycle()
        }
    }

    /**
     * Passing false hides only the select button, and the view keeps whatever visibility it
     * already had.
     */
    fun setMode(editing: Boolean) {
        isEditing = editing
        if (editing)
            visibility = View.VISIBLE
        findViewById<Button>(R.id.btnSelectTrack).visibility = if (isEditing) View.VISIBLE else View.GONE
    }
}
