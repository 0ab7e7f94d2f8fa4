/*
 * Wraps a custom-layout AlertDialog that offers buy and enter-code choices plus an exit button.
 * The dialog and its listeners are built once in init, and show() and hide() toggle the same
 * instance afterwards. Each action button hides the dialog before invoking its callback.
 */
package com.pelrenia.singletracker.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import com.pelrenia.singletracker.R

class ActivateAdventureDialog(
    context: Context,
    buyTitle: String,
    buyAction: () -> Unit,
    enterCodeAction: () -> Unit
) {
    private val dialog: AlertDialog

    init {
        val inflater = LayoutInflater.from(context)
        val builder = AlertDialog.Builder(context)
        // A null root is passed because setView attaches the view to the dialog.
        val view = inflater.inflate(R.layout.dialog_activate_adventure, null)
        val button = view.findViewById<AppCompatImageButton>(R.id.btnActivateAdventureExit)
        val buyButton = view.findViewById<Button>(R.id.btnActivateAdventureBuy)
        val enterCodeButton = view.findViewById<Button>(R.id.btnActivateAdventureEnterCode)

        builder.setView(view)
        dialog = builder.create()

        // The window exists only after create(), so the animation is set here; the safe calls skip
        // it if there is no window.
        dialog.window?.attributes?.windowAnimations = R.style.DialogSlideUpdownAnimation
        // handle click events
        button.setOnClickListener {
            hide()
        }
        // toUpperCase uses the default locale.
        buyButton.text = buyTitle.toUpperCase()
        buyButton.setOnClickListener {
            hide()
            buyAction.invoke()
        }
        enterCodeButton.setOnClickListener {
            hide()
            enterCodeAction.invoke()
        }

    }

    fun show() {
        dialog.show()
    }

    /**
     * hide() keeps the dialog instead of dismissing it, so a later show() reuses it.
     */
    fun hide() {
        dialog.hide()
    }
}
