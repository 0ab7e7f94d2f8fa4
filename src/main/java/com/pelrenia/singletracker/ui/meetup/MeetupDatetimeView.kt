/*
 * Shows a meetup's date and time, with a button that opens a date-time picker dialog. Every
 * constructor first calls init, which inflates the layout into this view, so the datetime setter
 * can find its labels afterwards. A FragmentManager must be supplied through config before
 * selectDateAndTime can show the dialog. A chosen date comes back through the datetime setter,
 * which updates the labels.
 */
package com.pelrenia.singletracker.ui.meetup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment
import com.pelrenia.singletracker.R
import java.text.SimpleDateFormat
import java.util.Date

class MeetupDatetimeView : ConstraintLayout {

    /**
     * There are no attributes here, so the title label is not set from the styleable.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private var _date: Date? = null
    /**
     * A non-null value is formatted into the date and time labels using format strings from
     * resources, and the hint is hidden. A null value makes the labels INVISIBLE, which keeps
     * their space, and shows the hint instead.
     */
    var datetime: Date?
        get() = _date
        set(value) {
            // _date must be stored first because getFormattedDateString reads it.
            _date = value
            if (value != null) {
                findViewById<TextView>(
                    R.id.lblDate
                ).text = getFormattedDateString(
                    resources.getString(R.string.meetup_detail_datetime_date_format)
                )
                findViewById<TextView>(
                    R.id.lblTime
                ).text = getFormattedDateString(
                    resources.getString(R.string.meetup_detail_datetime_time_format)
                )
                findViewById<TextView>(R.id.lblDate).visibility = View.VISIBLE
                findViewById<TextView>(R.id.lblTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.chooseHint).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.lblDate).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.lblTime).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.chooseHint).visibility = View.VISIBLE
            }
        }

    fun init(attrs: AttributeSet? = null) {
        LayoutInflater.from(context).inflate(
            R.layout.meetup_datetime_view,
            this, // attaches the inflated layout to this view
            true
        )

        if (attrs != null) {
            // The title is read from the styleable by index and falls back to
            // R.string.meetup_detail_datetime when the attribute is absent. The array is recycled
            // once it has been read.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.meetup_attributes, 0, 0)
            val title = resources.getText(typedArray.getResourceId(9, R.string.meetup_detail_datetime))
            findViewById<TextView>(R.id.lblTitle).text = title
            typedArray.recycle()
        }

        findViewById<Button>(R.id.btnSelectDatetime).setOnClickListener {
            selectDateAndTime()
        }
    }

    var fragmentManager: FragmentManager? = null

    fun config(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    fun selectDateAndTime() {
        // Without an earlier config call, a button click does nothing.
        val frag = fragmentManager ?: return
        val dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
            resources.getString(R.string.meetup_select_date_title).toUpperCase(),
            resources.getString(R.string.meetup_select_date_save).toUpperCase(),
            resources.getString(R.string.meetup_select_date_cancel).toUpperCase()
        )

        // Assign values
        dateTimeDialogFragment.set24HoursMode(true)
        dateTimeDialogFragment.startAtCalendarView()

        // For a future value or no value, the picker's minimum is now. An existing past value
        // becomes the minimum itself, so it stays selectable. For example, a value set one hour
        // ago allows times from that hour onwards, while a value set for tomorrow allows anything
        // from now.
        if (datetime != null) {
            dateTimeDialogFragment.setDefaultDateTime(datetime)
            if (datetime?.after(Date()) == true) {
                dateTimeDialogFragment.setMinimumDateTime(Date())
            } else {
                dateTimeDialogFragment.setMinimumDateTime(datetime)
            }
        } else {
            dateTimeDialogFragment.setDefaultDateTime(Date())
            dateTimeDialogFragment.setMinimumDateTime(Date())
        }

        // Set listener for date
        dateTimeDialogFragment.setOnButtonClickListener(object : SwitchDateTimeDialogFragment.OnButtonClickListener {
            override fun onPositiveButtonClick(date: Date) {
                // Assigning through the property runs the setter, which refreshes the labels and
                // hides the hint.
                datetime = date
            }

            override fun onNegativeButtonClick(date: Date) {
                // Cancel leaves the date unchanged
            }
        })

        // Show
        dateTimeDialogFragment.show(frag, "datetime_dialog")
    }

    /**
     * Outside editing the button is GONE, so the value cannot be changed from this view.
     */
    fun setMode(editing: Boolean) {
        findViewById<Button>(R.id.btnSelectDatetime).visibility = if (editing) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Expects _date to be set. The default pattern gives a two-digit day, a two-digit month and a
     * four-digit year, separated by dots.
     */
    fun getFormattedDateString(format: String = "dd.MM.yyyy"): String {
        val dateFormat = SimpleDateFormat(format)
        return dateFormat.format(_date).toString()
    }
}
