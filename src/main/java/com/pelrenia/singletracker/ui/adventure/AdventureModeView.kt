/*
 * Panel that shows the current adventure: its tint colour as the background, its name, and its
 * progress sections. Its close button ends adventure mode on the host activity. Setting viewModel
 * drives the panel. Null hides it, a model with a new non-empty key redraws it through updateView,
 * and a repeated key is ignored. completeProgress swaps the progress sections for a completion
 * image until the next new model arrives. config must be given the host activity before close has
 * any effect.
 */
package com.pelrenia.singletracker.ui.adventure

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.MainActivity2
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.BaseActivity
import com.pelrenia.singletracker.data.models.AdventureModel

class AdventureModeView : RelativeLayout {

    var activity: BaseActivity? = null

    private var _viewModel: AdventureModel? = null

    var viewModel: AdventureModel?
        get() = _viewModel
        set(value) {
            if (value == null) {
                visibility = View.GONE
                // Clearing the key lets the same model be shown again after it was hidden.
                modelKey = null
                _viewModel = null
                return
            }
            // For example, setting the same adventure twice keeps any completion state set by
            // completeProgress, because no redraw happens.
            if (value.key != null && value.key != "" && value.key != modelKey) {
                modelKey = value.key
                _viewModel = value
                updateView()
            }
        }

    private var modelKey: String? = null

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
        val inflater = LayoutInflater.from(context)
        // Attaching to this view adds the layout's children, which every later findViewById call
        // relies on.
        inflater.inflate(R.layout.view_adventure_mode, this, true)
        findViewById<Button>(R.id.btnClose).setOnClickListener { closeAction() }
    }
    fun config(activity: BaseActivity) {
        this.activity = activity
    }

    private fun updateView() {
        if (viewModel == null) return

        // parseColor throws if tintColor is not a colour string such as "#RRGGBB".
        val color = Color.parseColor(viewModel?.tintColor)
        findViewById<RelativeLayout>(R.id.view).setBackgroundColor(color)
        findViewById<TextView>(R.id.lblTitle).text = viewModel?.name
        findViewById<LinearLayout>(R.id.todoTxt).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.adventureCompletionImg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.poiCount).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.voucherCount).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.trailCount).visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * Showing a new adventure model switches these back.
     */
    fun completeProgress() {
        findViewById<LinearLayout>(R.id.todoTxt).visibility = View.GONE
        findViewById<ImageView>(R.id.adventureCompletionImg).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.poiCount).visibility = View.GONE
        findViewById<LinearLayout>(R.id.voucherCount).visibility = View.GONE
        findViewById<LinearLayout>(R.id.trailCount).visibility = View.GONE
    }
    private fun closeAction() {
        // Only MainActivity and MainActivity2 hosts react. With any other host, or a null one, the
        // button does nothing.
        when (val host = activity) {
            is MainActivity -> host.stopAdventureMode()
            is MainActivity2 -> host.stopAdventureMode()
        }
    }
}
