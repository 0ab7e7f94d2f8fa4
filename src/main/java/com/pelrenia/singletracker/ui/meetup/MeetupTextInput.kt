/*
 * Wraps one EditText with a title label and switches it between a read-only display and an
 * editable field. When XML attributes are given, init inflates the layout and applies the title,
 * hints, text size and style, title visibility and container margins. setMode later toggles input,
 * underline tint, hint and the green line. The text property reads and writes the EditText
 * directly.
 */
package com.pelrenia.singletracker.ui.meetup

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.pelrenia.singletracker.R

class MeetupTextInput : ConstraintLayout {
    /**
     * Hint shown while not editing; editPlaceholder is the hint while editing. Both stay empty
     * when the view is built without attributes.
     */
    var placeholder: String = ""
    var editPlaceholder: String = ""

    var text: String
        get() {
            return findViewById<EditText>(R.id.tfText).text.toString()
        }
        set(value) {
            findViewById<EditText>(R.id.tfText).setText(value, TextView.BufferType.NORMAL)
        }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }



    fun init(attrs: AttributeSet? = null) {
        inflate(this.context, R.layout.meetup_text_input, this)
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.meetup_attributes, 0, 0)
            // attribute indices within meetup_attributes
            val titleStr = this.resources.getText(attributes.getResourceId(9, R.string.meetup_list_title))
            findViewById<TextView>(R.id.lblTitle).text = titleStr
            placeholder = this.resources.getText(attributes.getResourceId(1, R.string.meetup_list_title)) as String
            editPlaceholder = this.resources.getText(attributes.getResourceId(0, R.string.meetup_list_title)) as String

            // -1 marks an absent size, so the layout's own text size is kept.
            val textSize = attributes.getDimensionPixelSize(6, -1)
            val textStyle = attributes.getString(7)
            val titleVisible = attributes.getBoolean(5, true)
            // The margin defaults are given in dp and converted to pixels: 0 top, 76 left, 20
            // right and 14 bottom.
            val marginTop = attributes.getDimensionPixelSize(8, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, this.context.resources.displayMetrics).toInt())
            val marginLeft = attributes.getDimensionPixelSize(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76F, this.context.resources.displayMetrics).toInt())
            val marginRight = attributes.getDimensionPixelSize(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, this.context.resources.displayMetrics).toInt())
            val marginBottom = attributes.getDimensionPixelSize(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14F, this.context.resources.displayMetrics).toInt())
            textStyle?.let {
                var style = Typeface.NORMAL
                // Any other string keeps Typeface.NORMAL. The current typeface is kept and only
                // its style changes.
                when (textStyle) {
                    "normal" -> style = Typeface.NORMAL
                    "bold" -> style = Typeface.BOLD
                    "italic" -> style = Typeface.ITALIC
                }
                findViewById<EditText>(R.id.tfText).setTypeface(findViewById<EditText>(R.id.tfText).typeface, style)
            }
            textSize.takeIf { it != -1 }?.let {
                // getDimensionPixelSize already returns pixels, so the size is applied in
                // COMPLEX_UNIT_PX.
                findViewById<EditText>(R.id.tfText).setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
            findViewById<TextView>(R.id.lblTitle).visibility = if (titleVisible) { View.VISIBLE } else { View.GONE }
            // Replaces the container's layout params to apply the margins and to keep the
            // container below the title.
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
            params.addRule(RelativeLayout.BELOW, R.id.lblTitle)
            findViewById<RelativeLayout>(R.id.textContainer).layoutParams = params
            findViewById<EditText>(R.id.tfText).hint = placeholder
            // The transparent tint hides the field's underline until setMode(true) turns it grey.
            findViewById<EditText>(R.id.tfText).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent))
            attributes.recycle()
        }
    }

    /**
     * Editing makes the whole view visible, but passing false never hides it. False only disables
     * input and focus, clears the tint, switches to the non-edit hint and removes the green line
     * from the layout.
     */
    fun setMode(editing: Boolean) {
        if (editing) { visibility = View.VISIBLE }
        findViewById<EditText>(R.id.tfText).isEnabled = editing
        findViewById<EditText>(R.id.tfText).isFocusable = editing
        findViewById<EditText>(R.id.tfText).isFocusableInTouchMode = editing

        findViewById<EditText>(R.id.tfText).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context,
            if (editing) R.color.separator_grey else android.R.color.transparent))

        findViewById<EditText>(R.id.tfText).hint = if (editing) editPlaceholder else placeholder
        findViewById<RelativeLayout>(R.id.greenLine).visibility = if (editing) View.VISIBLE else View.GONE
    }
}
