/*
 * Shows a four-digit PIN entry dialog with its own number pad and four indicator dots, and hands a
 * completed code to the caller's validationAction. The init block inflates the layout, builds the
 * AlertDialog and wires each digit button to numberPressed and the delete button to deletePressed.
 * Both handlers change the private code string and then call updateDots. updateDots colours the
 * dots by code length and, at four digits, invokes validationAction with the code and this dialog,
 * so the callback can call clearCode or hide. show and hide only toggle the dialog.
 */
package com.pelrenia.singletracker.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import com.pelrenia.singletracker.R

/**
 * validationAction receives the four-digit code and this instance; it is called from updateDots,
 * not from a confirm button.
 */
class PincodeDialog(private val context: Context, voucherTitle: String, private val validationAction: (String, PincodeDialog)->Unit) {

    /**
     * Holds 0 to 4 digit characters; numberPressed refuses a fifth digit, deletePressed removes
     * one and clearCode empties it.
     */
    private var code = ""
    private val dialog: AlertDialog
    private val dot1: AppCompatImageView
    private val dot2: AppCompatImageView
    private val dot3: AppCompatImageView
    private val dot4: AppCompatImageView

    init {
        val inflater = LayoutInflater.from(context)
        val builder = AlertDialog.Builder(context)

        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        val dialogView = inflater.inflate(R.layout.dialog_pincode, null)

        val btnClose: AppCompatImageButton = dialogView.findViewById(R.id.btnClose)
        val lblInspection = dialogView.findViewById<TextView>(R.id.lblVoucher)
        lblInspection.text = voucherTitle
        dot1 = dialogView.findViewById(R.id.imgDot1)
        dot2 = dialogView.findViewById(R.id.imgDot2)
        dot3 = dialogView.findViewById(R.id.imgDot3)
        dot4 = dialogView.findViewById(R.id.imgDot4)
        val keyContainer = dialogView.findViewById<LinearLayout>(R.id.keyboardContainer)
        keyContainer.clipToOutline = true

        val btn1: AppCompatButton = dialogView.findViewById(R.id.btn1)
        val btn2: AppCompatButton = dialogView.findViewById(R.id.btn2)
        val btn3: AppCompatButton = dialogView.findViewById(R.id.btn3)
        val btn4: AppCompatButton = dialogView.findViewById(R.id.btn4)
        val btn5: AppCompatButton = dialogView.findViewById(R.id.btn5)
        val btn6: AppCompatButton = dialogView.findViewById(R.id.btn6)
        val btn7: AppCompatButton = dialogView.findViewById(R.id.btn7)
        val btn8: AppCompatButton = dialogView.findViewById(R.id.btn8)
        val btn9: AppCompatButton = dialogView.findViewById(R.id.btn9)
        val btn0: AppCompatButton = dialogView.findViewById(R.id.btn0)
        val btnDelete: AppCompatButton = dialogView.findViewById(R.id.btnDelete)

        builder.setView(dialogView)
        dialog = builder.create()
        val window = dialog.window
        // Window and attributes are reached through safe calls, so the animation is simply skipped
        // if either is null.
        window?.attributes?.windowAnimations = R.style.DialogSlideUpdownAnimation

        btnClose.setOnClickListener {
            // hide keeps the dialog and does not clear code, so calling show again displays the
            // previous dots unless clearCode is called first.
            hide()
        }

        // Each button passes its digit as an Int; numberPressed appends it as text, so pressing 1
        // then 0 gives the string 10.
        btn1.setOnClickListener {
            numberPressed(1)
        }

        btn2.setOnClickListener {
            numberPressed(2)
        }

        btn3.setOnClickListener {
            numberPressed(3)
        }

        btn4.setOnClickListener {
            numberPressed(4)
        }

        btn5.setOnClickListener {
            numberPressed(5)
        }

        btn6.setOnClickListener {
            numberPressed(6)
        }

        btn7.setOnClickListener {
            numberPressed(7)
        }

        btn8.setOnClickListener {
            numberPressed(8)
        }

        btn9.setOnClickListener {
            numberPressed(9)
        }

        btn0.setOnClickListener {
            numberPressed(0)
        }

        btnDelete.setOnClickListener {
            deletePressed()
        }
    }

    fun show() {
        dialog.show()
    }

    fun hide() {
        dialog.hide()
    }

    /**
     * Public so the validationAction callback can reset the dots, such as after a wrong code.
     */
    fun clearCode() {
        code = ""
        updateDots()
    }

    private fun deletePressed() {
        // dropLast on an empty string returns an empty string, so delete with no digits leaves
        // code empty.
        code = code.dropLast(1)
        updateDots()
    }

    private fun numberPressed(number: Int) {
        // Ignores presses once four digits are entered, so extra presses do not invoke
        // validationAction again; a delete followed by a new digit does.
        if (code.length == 4) return
        code += number
        updateDots()
    }

    /**
     * Each dot reflects one position: with code 37, dots 1 and 2 turn green and dots 3 and 4 grey.
     */
    private fun updateDots() {
        if (code.length >= 1) {
            dot1.setImageResource(R.drawable.pincode_green_dot)
        } else {
            dot1.setImageResource(R.drawable.pincode_grey_dot)
        }

        if (code.length >= 2) {
            dot2.setImageResource(R.drawable.pincode_green_dot)
        } else {
            dot2.setImageResource(R.drawable.pincode_grey_dot)
        }

        if (code.length >= 3) {
            dot3.setImageResource(R.drawable.pincode_green_dot)
        } else {
            dot3.setImageResource(R.drawable.pincode_grey_dot)
        }

        // Validation is a side effect of redrawing: it fires whenever updateDots sees exactly four
        // digits, after the fourth dot turns green.
        if (code.length == 4) {
            dot4.setImageResource(R.drawable.pincode_green_dot)
            validationAction.invoke(this.code, this)
        } else {
            dot4.setImageResource(R.drawable.pincode_grey_dot)
        }
    }

}
