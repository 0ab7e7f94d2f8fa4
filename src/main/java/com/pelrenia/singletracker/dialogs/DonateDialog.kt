/*
 * Shows a full-screen donation dialog in one of two modes, chosen by whether an amount argument
 * was supplied. Without one, the user picks one of five preset amounts. With one, a fixed ride
 * donation is shown and the preset buttons are hidden. onCreate copies the arguments into fields;
 * onViewCreated fills in the ride view when needed and then wires the listeners. checkButton
 * updates the chosen amount and the highlighted card. The donate click reads mAmount and
 * mDonationText to build a payment link, registers a DonationModel through DataHandler and
 * dismisses; until a mode sets them, mAmount stays 0.0 and mDonationText stays null.
 */
package com.pelrenia.singletracker.dialogs

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.DonationModel

import java.text.NumberFormat
import java.util.Currency

/**
 * All state comes from the argument bundle, set only through the two newInstance overloads in the
 * companion. It lives in plain fields that the view callbacks later read and overwrite.
 */
class DonateDialog : DialogFragment() {
    /**
     * Used twice: as the phone parameter of the payment link and as mobilePayNumber on the stored
     * donation record.
     */
    private var mMobilePayNumber: String? = null
    /**
     * Used both to look up the trail area name for the ride rationale text and as trailAreaKey on
     * the donation record.
     */
    private var mTrailAreaKey: String? = null
    /**
     * Only the ride overload of newInstance supplies this key, so in preset mode it stays null and
     * is stored as null on the record.
     */
    private var mRideKey: String? = null

    // For ride donation
    private var amountString : String? = null
    /**
     * Currency code used only to format the ride amount for display; the stored record uses its
     * own fixed currency string.
     */
    private var mCurrency : String? = null
    /**
     * Shown only in ride mode, in the amount organisation line.
     */
    private var mOrganisationName : String? = null
    /**
     * Amount in major units that the donate click sends and stores. It is the ride amount divided
     * by 100 in ride mode, or 10.0, 50.0, 100.0, 250.0 or 500.0 after a preset card is tapped.
     */
    private var mAmount = 0.0
    /**
     * Sent as the payment link comment and stored as the record text; set together with mAmount by
     * whichever mode is active.
     */
    private var mDonationText : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every key missing from the bundle reads back as null. This is how the preset overload
        // leaves amountString null, and that null later selects preset mode in onViewCreated.
        if (arguments != null) {
            mMobilePayNumber = requireArguments().getString(ARG_MOBILEPAY)
            mTrailAreaKey = requireArguments().getString(ARG_TRAILAREAKEY)
            // For ride donation
            amountString = requireArguments().getString(ARG_AMOUNT)
            mCurrency = requireArguments().getString(ARG_CURRENCY)
            mOrganisationName = requireArguments().getString(ARG_ORGANISATIONNAME)
            mRideKey = requireArguments().getString(ARG_RIDEKEY)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Lets the back key dismiss the dialog, besides the close and skip buttons wired in
        // initListeners.
        setCancelable(true)

        return inflater.inflate(R.layout.dialog_donate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copying the mutable field into a local val lets the null check smart-cast it for the
        // rest of the block.
        val amount = amountString
        if (amount != null) {
            // amountString must hold a whole number of minor units as decimal digits; for example
            // "2500" becomes 2500 here and 25.0 after the division below.
            val amountValue = amount.toLong()
            // Formatter for the default locale, with its currency replaced by the one named by
            // mCurrency, so the symbol and separators of "25.00" follow the device locale.
            val nf: NumberFormat = NumberFormat.getCurrencyInstance()
            nf.currency = Currency.getInstance(mCurrency);
            val formattedString = nf.format(amountValue.toDouble() / 100.0 )
            // The rationale text is filled asynchronously whenever the trail area model arrives.
            // It uses the Double's toString, so 2500 shows as "25.0" rather than the
            // locale-formatted string used in the amount line.
            DataHandler.getTrailAreaModel(mTrailAreaKey).subscribe { model ->
                requireView().findViewById<TextView>(R.id.rationaleText).text = getString(
                    R.string.donation_rationale_ride, (amountValue.toDouble() / 100.0).toString(), model.name)
            }
            requireView().findViewById<TextView>(R.id.amountTextView).text = getString(R.string.donate_dialog_amount_text,formattedString)
            requireView().findViewById<TextView>(R.id.amountOrgName).text = getString(R.string.donate_dialog_amount_org,mOrganisationName)
            // Ride mode swaps the preset card row for the fixed-amount layout; the cards keep
            // their listeners but cannot be reached while gone.
            requireView().findViewById<LinearLayout>(R.id.amountButtonsLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.amountRideLayout).visibility = View.VISIBLE
            // Setting the amount here means the donate click works in ride mode without any call
            // to checkButton.
            mAmount = amountValue.toDouble() / 100.0
            mDonationText = "MTB United ride donation"
            // The skip button is made visible only in this ride branch and simply dismisses when
            // tapped.
            requireView().findViewById<TextView>(R.id.skipBtn).visibility = View.VISIBLE
            // In ride mode the donate button is enabled and coloured straight away, since the
            // amount is already fixed.
            requireView().findViewById<Button>(R.id.donatebtn).isEnabled = true
            requireView().findViewById<Button>(R.id.donatebtn).setBackgroundColor(
                ContextCompat.getColor(requireContext(),R.color.colorAccent))

        }

        // Runs in both modes after the ride setup, so every listener finds views that already
        // exist.
        initListeners()
    }

    /**
     * Supplies the dialog style used when the fragment builds its dialog.
     */
    override fun getTheme(): Int {
        return R.style.SubscribeDialogTheme
    }

    /**
     * Window animations and a MATCH_PARENT size in both directions are applied before
     * super.onStart, which makes the dialog fill the screen when it is shown.
     */
    override fun onStart() {
        if (dialog == null)
            return
        dialog!!.window!!.setWindowAnimations(R.style.SubscribeDialogAnimations)
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        super.onStart()
    }

    /**
     * Needs the inflated view, so it may only run from onViewCreated or later. Close and skip both
     * just dismiss without registering anything.
     */
    private fun initListeners() {
        requireView().findViewById<ImageButton>(R.id.closebtn).setOnClickListener { dismiss() }
        // The five cards map to indexes 1 to 5 in checkButton.
        requireView().findViewById<CardView>(R.id.btn1).setOnClickListener { checkButton(1) }
        requireView().findViewById<CardView>(R.id.btn2).setOnClickListener { checkButton(2) }
        requireView().findViewById<CardView>(R.id.btn3).setOnClickListener { checkButton(3) }
        requireView().findViewById<CardView>(R.id.btn4).setOnClickListener { checkButton(4) }
        requireView().findViewById<CardView>(R.id.btn5).setOnClickListener { checkButton(5) }
        requireView().findViewById<TextView>(R.id.skipBtn).setOnClickListener{
            dismiss()
        }
        requireView().findViewById<Button>(R.id.donatebtn).setOnClickListener {

            // The query string is built by plain interpolation. The amount is the Double's
            // toString, so 50.0 gives "50.0"; only spaces in the comment become %20; lock=1 is
            // passed unchanged.
            val myIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.mobilepay.dk/erhverv/betalingslink/betalingslink-svar?phone=$mMobilePayNumber&amount=$mAmount&comment=${mDonationText?.replace(" ", "%20")}&lock=1")
            )
            // The record below is written right after the link is launched, without waiting for
            // any result from the payment.
            startActivity(myIntent)
            // Register the donation
            val donationModel = DonationModel()
            // Converts back to minor units: 25.0 becomes 2500, rounded to the nearest unit.
            donationModel.amount = Math.round(100 * mAmount)
            // Stored as a fixed currency string no matter what mCurrency held for display.
            donationModel.currency = "DKK"
            donationModel.deviceType = "Android"
            donationModel.mobilePayNumber = mMobilePayNumber
            donationModel.profileKey = UserController.getCurrentUser().userId
            donationModel.text = mDonationText
            // Device clock in epoch milliseconds at the moment of the click.
            donationModel.timestamp = System.currentTimeMillis()
            donationModel.trailAreaKey = mTrailAreaKey
            donationModel.rideKey = mRideKey

            DataHandler.registerDonations(donationModel)
            // Dismissing after registering means each click registers at most one record, and the
            // dialog closes.
            dismiss()
        }
    }

    /**
     * Each branch repaints all five cards: the chosen one gets a black background with grey text
     * and the other four get a transparent background with inactive text, so exactly one card
     * looks selected. It then sets the amount and text and enables the donate button. Any index
     * outside 1 to 5 falls into the empty else branch and changes nothing.
     */
    private fun checkButton(btn: Int) {
        when (btn) {
            1 -> {
                requireView().findViewById<CardView>(R.id.btn1).setCardBackgroundColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.btn1Text)
                    .setTextColor(ContextCompat.getColor(requireContext(),R.color.browser_actions_bg_grey))
                requireView().findViewById<CardView>(R.id.btn2).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn2Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn3).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn3Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn4).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn4Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn5).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn5Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                // Preset amounts in major units are 10, 50, 100, 250 and 500 for cards 1 to 5; for
                // example card 4 gives 250.0, which is stored as 25000.
                mAmount = 10.0
                mDonationText = "MTB United donation"

                // The donate button is enabled and given the accent colour only here, in the
                // branches, or in ride mode.
                requireView().findViewById<Button>(R.id.donatebtn).isEnabled = true
                requireView().findViewById<Button>(R.id.donatebtn).setBackgroundColor(
                    ContextCompat.getColor(requireContext(),R.color.colorAccent))
            }
            2 -> {
                requireView().findViewById<CardView>(R.id.btn1).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn1Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn2).setCardBackgroundColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.btn2Text)
                    .setTextColor(ContextCompat.getColor(requireContext(),R.color.browser_actions_bg_grey))
                requireView().findViewById<CardView>(R.id.btn3).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn3Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn4).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn4Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn5).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn5Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                mAmount = 50.0
                mDonationText = "MTB United donation"
                requireView().findViewById<Button>(R.id.donatebtn).isEnabled = true
                requireView().findViewById<Button>(R.id.donatebtn).setBackgroundColor(
                    ContextCompat.getColor(requireContext(),R.color.colorAccent))
            }
            3 -> {
                requireView().findViewById<CardView>(R.id.btn1).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn1Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn2).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn2Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn3).setCardBackgroundColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.btn3Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.browser_actions_bg_grey))
                requireView().findViewById<CardView>(R.id.btn4).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn4Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn5).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn5Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                mAmount = 100.0
                mDonationText = "MTB United donation"
                requireView().findViewById<Button>(R.id.donatebtn).isEnabled = true
                requireView().findViewById<Button>(R.id.donatebtn).setBackgroundColor(
                    ContextCompat.getColor(requireContext(),R.color.colorAccent))
            }
            4 -> {
                requireView().findViewById<CardView>(R.id.btn1).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn1Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn2).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn2Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn3).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn3Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn4).setCardBackgroundColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.btn4Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.browser_actions_bg_grey))
                requireView().findViewById<CardView>(R.id.btn5).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn5Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                mAmount = 250.0
                mDonationText = "MTB United donation"
                requireView().findViewById<Button>(R.id.donatebtn).isEnabled = true
                requireView().findViewById<Button>(R.id.donatebtn).setBackgroundColor(
                    ContextCompat.getColor(requireContext(),R.color.colorAccent))
            }
            // Last preset: the same repainting with card 5 highlighted and the largest amount.
            5 -> {
                requireView().findViewById<CardView>(R.id.btn1).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn1Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn2).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn2Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn3).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn3Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn4).setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.fui_transparent)
                )
                requireView().findViewById<TextView>(R.id.btn4Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.donateBtnInactiveTxt))
                requireView().findViewById<CardView>(R.id.btn5).setCardBackgroundColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.btn5Text)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.browser_actions_bg_grey))
                mAmount = 500.0
                mDonationText = "MTB United donation"
                requireView().findViewById<Button>(R.id.donatebtn).isEnabled = true
                requireView().findViewById<Button>(R.id.donatebtn).setBackgroundColor(
                    ContextCompat.getColor(requireContext(),R.color.colorAccent))
            }
            else -> {
            }
        }
    }

    /**
     * The argument keys are private, so the newInstance overloads are the only way to fill the
     * bundle with the expected keys.
     */
    companion object {
        private const val ARG_MOBILEPAY = "argMobilePay"
        private const val ARG_TRAILAREAKEY = "argTrailAreaKey"
        // For ride donation
        private const val ARG_AMOUNT = "argAmount"
        private const val ARG_CURRENCY = "argCurrency"
        private const val ARG_ORGANISATIONNAME = "argOrganisationName"
        private const val ARG_RIDEKEY = "rideKey"
        /**
         * Public tag string available to callers that show this dialog.
         */
        const val TAG = "DonateDialog"

        /**
         * Preset-mode factory: it leaves out the amount, currency, organisation and ride key, and
         * that missing amount is what makes onViewCreated keep the preset cards.
         */
        fun newInstance(mobilePay: String, trailAreaKey: String): DonateDialog {
            val fragment = DonateDialog()
            val args = Bundle()
            args.putString(ARG_MOBILEPAY, mobilePay)
            args.putString(ARG_TRAILAREAKEY, trailAreaKey)
            fragment.arguments = args
            return fragment
        }

        // For ride donation
        fun newInstance(mobilePay: String, amount: String, currency: String, organisationName: String, trailAreaKey: String, rideKey: String): DonateDialog {
            // Ride-mode factory: amount is passed as a string of minor units such as "2500", and
            // currency must be a currency code usable by Currency.getInstance for display.
            val fragment = DonateDialog()
            val args = Bundle()
            args.putString(ARG_MOBILEPAY, mobilePay)
            args.putString(ARG_AMOUNT, amount)
            args.putString(ARG_CURRENCY, currency)
            args.putString(ARG_ORGANISATIONNAME, organisationName)
            args.putString(ARG_TRAILAREAKEY, trailAreaKey)
            args.putString(ARG_RIDEKEY, rideKey)
            fragment.arguments = args
            return fragment
        }
    }
}
