/*
 * Offers a two-button toggle that picks a meetup type, either a ride or trail work, and reports
 * each pick to a callback. Tapping a button assigns selectedType, whose setter restyles both
 * buttons and then calls typeChangedAction with the new value. The state starts as TYPE_RIDE, and
 * init styles the buttons directly rather than through the setter, so no callback fires during
 * construction.
 */
package com.pelrenia.singletracker.ui.meetup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.MeetupModel

class MeetupTypeInput : ConstraintLayout {
    private var _selectedType = MeetupModel.TYPE_RIDE
    var selectedType: String
        get() {return _selectedType}
        set(value) {
            // There is no equality check, so tapping the button that is already selected restyles
            // it again and still fires the callback.
            _selectedType = value
            updateButtons()
            typeChangedAction?.invoke(_selectedType)
        }
    /**
     * Set by the owner after construction; while it is null, changes are only shown and not
     * reported.
     */
    var typeChangedAction: ((String) -> Unit)? = null

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init(attrs) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
            attrs, defStyleAttr) { init(attrs) }

    fun init(attrs: AttributeSet? = null) {
        LayoutInflater.from(context).inflate(R.layout.meetup_type_input, this, true)

        if (attrs != null) {
            // Inside run the receiver is the TypedArray, so the label makes getText use the view's
            // resources, while findViewById still resolves to the view.
            context.obtainStyledAttributes(attrs, R.styleable.meetup_attributes, 0, 0).run {
                val txt = this@MeetupTypeInput.resources.getText(getResourceId(9, R.string.meetup_list_title))
                findViewById<TextView>(R.id.lblTitle).text = txt
                // The title is shown unless the attribute is present and set to false.
                val showTitle = getBoolean(5, true)
                findViewById<TextView>(R.id.lblTitle).visibility = if(showTitle) View.VISIBLE else View.GONE
                recycle()
            }
        }

        findViewById<Button>(R.id.btnMeetup).setOnClickListener { selectedType = MeetupModel.TYPE_RIDE }
        findViewById<Button>(R.id.btnTrailwork).setOnClickListener { selectedType = MeetupModel.TYPE_TRAILBUILDER }

        updateButtons()
    }

    /**
     * A button gets the filled background and white text only when _selectedType equals its
     * constant; a value matching neither constant leaves both buttons outlined.
     */
    private fun updateButtons() {
        val txtInactive = ContextCompat.getColor(context, R.color.btn_border_green_text)
        val txtActive = ContextCompat.getColor(context, R.color.white)

        findViewById<Button>(R.id.btnMeetup).background = if (_selectedType == MeetupModel.TYPE_RIDE) ContextCompat
            .getDrawable(context, R.drawable.btn_border_green_filled)
        else ContextCompat
            .getDrawable(context, R.drawable.btn_border_green)
        findViewById<Button>(R.id.btnMeetup).setTextColor(if (_selectedType == MeetupModel.TYPE_RIDE) txtActive else txtInactive)

        findViewById<Button>(R.id.btnTrailwork).background = if (_selectedType == MeetupModel.TYPE_TRAILBUILDER) ContextCompat
            .getDrawable(context, R.drawable.btn_border_green_filled)
        else ContextCompat
            .getDrawable(context, R.drawable.btn_border_green)
        findViewById<Button>(R.id.btnTrailwork).setTextColor(if (_selectedType == MeetupModel.TYPE_TRAILBUILDER) txtActive else txtInactive)

    }
}
