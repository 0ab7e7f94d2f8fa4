/*
 * Lets the user pick a meetup setting from one or two spinners, and shows the chosen value as text
 * labels when not editing. A use...Options call fills parallel value and unit lists and wires each
 * spinner to an OptionsAdapter and a listener. It must run before the matching setter or getter,
 * because those look up or read indices in whatever lists are current. Both setters and spinner
 * picks write selectedOptionIdx1/2 and then call updateView, which copies the selection into the
 * spinners and labels.
 */
package com.pelrenia.singletracker.ui.meetup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelrenia.singletracker.R

class MeetupOptionsView : ConstraintLayout {
    /**
     * True only after useDurationOptions. While it is set, setValue and setDistance ignore input;
     * while it is clear, the duration setter and getter ignore input.
     */
    private var isDuration: Boolean = false
    /**
     * The units list at each index holds the label shown after the option at that index, so the
     * two lists must stay the same length.
     */
    private var options1: MutableList<String>? = mutableListOf()
    private var units1: MutableList<String>? = mutableListOf()
    /**
     * Null except in duration mode; setMode and updateView treat null as having no second row.
     */
    private var options2: MutableList<String>? = null
    private var units2: MutableList<String>? = null
    /**
     * Index of the current choice; null means nothing is chosen, and indexOf can leave -1 here
     * when a value has no entry.
     */
    private var selectedOptionIdx1: Int? = null
    private var selectedOptionIdx2: Int? = null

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
        inflate(this.context, R.layout.meetup_options_view, this)
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.meetup_attributes, 0, 0)
            // index 9 of meetup_attributes holds the title resource
            val titleStr = this.resources.getText(attributes.getResourceId(9, R.string.meetup_detail_title))
            findViewById<TextView>(R.id.lblTitle).text = titleStr
            attributes.recycle()
        }
    }

    /**
     * Skips a row whose list or index is null. An index outside the list, such as -1, throws on
     * the list lookup, and the catch then drops the remaining label updates.
     */
    private fun updateView() {
        try {
            options1?.let {
                if (selectedOptionIdx1 == null) return@let
                findViewById<Spinner>(R.id.spinnerOption1).setSelection(selectedOptionIdx1!!)
                findViewById<TextView>(R.id.lblOption1).text = options1!![selectedOptionIdx1!!]
                findViewById<TextView>(R.id.lblUnit1).text = units1!![selectedOptionIdx1!!]
            }
            options2?.let {
                if (selectedOptionIdx2 == null) return@let
                findViewById<Spinner>(R.id.spinnerOption2).setSelection(selectedOptionIdx2!!)
                findViewById<TextView>(R.id.lblOption2).text = options2!![selectedOptionIdx2!!]
                findViewById<TextView>(R.id.lblUnit2).text = units2!![selectedOptionIdx2!!]
            }
        } catch (ex: Exception) {}
    }

    /**
     * The second spinner and its labels appear only when options2 is set, which happens in
     * duration mode.
     */
    fun setMode(editing: Boolean) {
        if (editing) {
            findViewById<TextView>(R.id.lblOption1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.lblUnit1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.lblOption2).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.lblUnit2).visibility = View.INVISIBLE

            findViewById<Spinner>(R.id.spinnerOption1).visibility = View.VISIBLE
            findViewById<Spinner>(R.id.spinnerOption2).visibility = if (options2 == null) View.INVISIBLE else View.VISIBLE
        } else {
            findViewById<TextView>(R.id.lblOption1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lblUnit1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lblOption2).visibility = if (options2 != null) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.lblUnit2).visibility = if (options2 == null) View.INVISIBLE else View.VISIBLE

            findViewById<Spinner>(R.id.spinnerOption1).visibility = View.INVISIBLE
            findViewById<Spinner>(R.id.spinnerOption2).visibility = View.INVISIBLE
        }
    }

    /**
     * Yes sits at index 0 and no at index 1. units1 gets two empty strings so that updateView can
     * index it like options1.
     */
    fun useTrueFalseOptions() {
        isDuration = false
        findViewById<TextView>(R.id.lblUnit1).text = ""
        findViewById<TextView>(R.id.lblUnit1).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.lblOption2).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.lblUnit2).visibility = View.INVISIBLE

        options1 = arrayOf(resources.getString(R.string.yes), resources.getString(R.string.no)).toMutableList()
        units1 = arrayOf("", "").toMutableList()
        options2 = null
        units2 = null
        selectedOptionIdx2 = null
        findViewById<Spinner>(R.id.spinnerOption1).adapter = OptionsAdapter(options1!!, units1!!)
        findViewById<Spinner>(R.id.spinnerOption1).onItemSelectedListener = selectedOptionListener1
        updateView()
    }

    /**
     * True selects index 0 and false selects index 1. Only duration mode is excluded, so in
     * distance mode this selects the entries "0" or "1".
     */
    fun setValue(value: Boolean?) {
        if (isDuration || value == null) return
        selectedOptionIdx1 = if (value) 0 else 1
        selectedOptionIdx2 = null
        updateView()
    }
    /**
     * No selection reads as false.
     */
    fun getValue(): Boolean {
        return (selectedOptionIdx1 != null && selectedOptionIdx1 == 0)
    }

    /**
     * Fills 501 entries, "0" to "500", so each entry's index equals its distance.
     */
    fun useDistanceOptions() {
        isDuration = false
        findViewById<TextView>(R.id.lblOption2).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.lblUnit2).visibility = View.INVISIBLE

        options1 = arrayListOf()
        units1 = arrayListOf()
        for (i in 0 .. 500) {
            options1?.add("$i")
            units1?.add(resources.getString(R.string.meetup_detail_distance_km_unit))
        }
        options2 = null
        units2 = null

        selectedOptionIdx2 = null
        findViewById<Spinner>(R.id.spinnerOption1).adapter = OptionsAdapter(options1!!, units1!!)
        findViewById<Spinner>(R.id.spinnerOption1).onItemSelectedListener = selectedOptionListener1
    }

    /**
     * The entry is found by its text: 42 gives index 42, while a value outside 0..500 gives -1.
     */
    fun setDistance(distance: Int?) {
        if (isDuration || distance == null) return
        selectedOptionIdx1 = options1?.indexOf("$distance")
        selectedOptionIdx2 = null
        updateView()
    }
    /**
     * Parses the selected entry back into a number.
     */
    fun getDistance(): Int {
        if (options1 == null || selectedOptionIdx1 == null) return 0
        return options1!![selectedOptionIdx1!!].toInt()
    }


    /**
     * Hours run from 0 to 250 and minutes from 0 to 59. Each uses the singular unit string for 1
     * and the plural for every other value.
     */
    fun useDurationOptions() {
        isDuration = true
        findViewById<TextView>(R.id.lblOption2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.lblUnit2).visibility = View.VISIBLE

        options1 = arrayListOf()
        units1 = arrayListOf()
        for (i in 0 .. 250) {
            options1?.add("$i")
            if (i == 1) {
                units1?.add(resources.getString(R.string.meetup_detail_duration_hour))
            } else {
                units1?.add(resources.getString(R.string.meetup_detail_duration_hours))
            }
        }
        options2 = arrayListOf()
        units2 = arrayListOf()
        for (i in 0 .. 59) {
            options2?.add("$i")
            if (i == 1) {
                units2?.add(resources.getString(R.string.meetup_detail_duration_minute))
            } else {
                units2?.add(resources.getString(R.string.meetup_detail_duration_minutes))
            }
        }

        findViewById<Spinner>(R.id.spinnerOption1).adapter = OptionsAdapter(options1!!, units1!!)
        findViewById<Spinner>(R.id.spinnerOption1).onItemSelectedListener = selectedOptionListener1

        findViewById<Spinner>(R.id.spinnerOption2).adapter = OptionsAdapter(options2!!, units2!!)
        findViewById<Spinner>(R.id.spinnerOption2).onItemSelectedListener = selectedOptionListener2

        updateView()
    }

    /**
     * 135 splits into hours 2 and mins 15, which gives indices 2 and 15. More than 250 hours, or a
     * negative total, leaves -1 in at least one index.
     */
    fun setDurationInMinutes(minutes: Int?) {
        if (!isDuration || minutes == null) return
        val hours = minutes / 60
        val mins = minutes % 60
        selectedOptionIdx1 = options1?.indexOf("$hours")
        selectedOptionIdx2 = options2?.indexOf("$mins")
        updateView()
    }
    /**
     * A null index is mapped to -1 and so also returns 0. Otherwise the total is rebuilt; for
     * example, indices 2 and 15 give 2 * 60 + 15 = 135.
     */
    fun getDurationInMinutes(): Int {
        if (!isDuration || (selectedOptionIdx1 ?: -1) < 0 || (selectedOptionIdx2 ?: -1) < 0) return 0
        return (options1!![selectedOptionIdx1!!].toInt() * 60 + options2!![selectedOptionIdx2!!].toInt())
    }

    /**
     * Stores the user's pick and refreshes the labels, so that view mode shows it.
     */
    private val selectedOptionListener1 = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedOptionIdx1 = position
            updateView()
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
    private val selectedOptionListener2 = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedOptionIdx2 = position
            updateView()
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Each row reads as the option, a space and the unit at the same position. A new row view is
     * inflated on every call instead of reusing convertView, and BaseAdapter builds the drop-down
     * rows from getView as well.
     */
    inner class OptionsAdapter(private var options: List<String>, private var units: List<String>) : BaseAdapter(), SpinnerAdapter {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = View.inflate(this@MeetupOptionsView.context, R.layout.meetup_spinner_item, null)
            val text = "${options[position]} ${units[position]}"
            view.findViewById<TextView>(R.id.lblMeetupSpinnerTitle).text = text
            return view
        }
        override fun getItem(position: Int): Any? { return options[position] }
        override fun getItemId(position: Int): Long { return 0 }
        override fun getCount(): Int { return options.size }
    }
}
