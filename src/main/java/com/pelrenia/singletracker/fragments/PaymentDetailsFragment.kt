/*
 * Shows a basket summary with the customer's billing address and card, and lets the user edit that
 * address, pay, or change the card. Every state reads and writes one shared Payment object:
 * updateGUI copies its fields into labels and inputs, validateForm copies the inputs back and
 * checks them, and the button handlers pass it to DataHandler or to the next fragment. One class
 * serves as both summary and edit screen, chosen by showEditInformation, which must be set along
 * with payment before the view is created. A subscription payment waits for an order status before
 * showing confirmation.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.PaymentActivity
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.Payment
import com.pelrenia.singletracker.ui.meetup.MeetupTextInput

class PaymentDetailsFragment : Fragment() {

    /**
     * Must be non-null by onViewCreated in summary mode and before any button is pressed, since
     * those paths use payment!!; only updateGUI tolerates null, showing empty text.
     */
    var payment : Payment? = null
    var showCardView = false
    var showEditInformation = false
    /**
     * When false, the summary hides the card block and relabels the pay button even if a card
     * number is stored.
     */
    var hasSubscription = true

    override fun onDestroyView() {
        super.onDestroyView()
        cleanup()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_details, container, false)
    }

    /**
     * Visibility is decided once here from the flags and the payment state; the field values are
     * filled later, in onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setButtonClickListeners()

        if (activity is PaymentActivity) {
            (activity as PaymentActivity).updateTitle(resources.getString(R.string.payment_details_title))
        }

        requireView().findViewById<MeetupTextInput>(R.id.paymentNameInput).setMode(true)
        requireView().findViewById<MeetupTextInput>(R.id.paymentAddressInput).setMode(true)
        requireView().findViewById<MeetupTextInput>(R.id.paymentZipcodeInput).setMode(true)
        requireView().findViewById<MeetupTextInput>(R.id.paymentCityInput).setMode(true)
        requireView().findViewById<MeetupTextInput>(R.id.paymentCountryInput).setMode(true)

        // Edit mode shows only the editable address form and the save button, hiding basket,
        // read-only address, card and pay.
        if (showEditInformation) {
            requireView().findViewById<LinearLayout>(R.id.basketContainer).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.paymentInformationContainer).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.paymentEditInformationContainer).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cardInformationContainer).visibility = View.GONE

            requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnPay).visibility = View.GONE
        } else {
            // The read-only address stays only when all five address fields are filled; if any is
            // empty, the editable form is shown instead so the user can complete it in place. For
            // example, an empty zip hides paymentInformationContainer and leaves the inputs
            // visible.
            if (payment!!.customerName.isNotEmpty() && payment!!.customerStreet.isNotEmpty() && payment!!.customerZip.isNotEmpty() && payment!!.customerCity.isNotEmpty() && payment!!.customerCountry.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.paymentEditInformationContainer).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.paymentInformationContainer).visibility = View.GONE
            }
            // A missing card number, or no subscription, gives the pay button the
            // payment_details_goto_payment_title text and hides the stored card block.
            if (payment!!.customerCardNo.isNullOrEmpty() || !hasSubscription) {
                requireView().findViewById<Button>(R.id.btnPay).text = resources.getString(R.string.payment_details_goto_payment_title)
                requireView().findViewById<LinearLayout>(R.id.cardInformationContainer).visibility = View.GONE
            }
        }
    }

    /**
     * Runs again when this fragment comes back from the back stack, so the title and the values
     * are refreshed from the possibly edited payment.
     */
    override fun onResume() {
        super.onResume()
        if (activity is PaymentActivity) {
            (activity as PaymentActivity).updateTitle(resources.getString(R.string.payment_details_title))
        }
        updateGUI()
    }

    /**
     * Inputs receive an empty string when payment or a field is null, while labels take the
     * nullable value directly; lblPaymentZipAndCity uses the payment's combined text rather than
     * the two separate fields.
     */
    private fun updateGUI() {
        requireView().findViewById<TextView>(R.id.lblBasketItem).text = payment?.getOrderText()
        requireView().findViewById<TextView>(R.id.lblBasketItemAmount).text = payment?.getFormattedPrice()
        requireView().findViewById<TextView>(R.id.lblBasketTotalAmount).text = payment?.getFormattedTotalPrice()

        requireView().findViewById<MeetupTextInput>(R.id.paymentNameInput).text = payment?.customerName ?: ""
        requireView().findViewById<TextView>(R.id.lblPaymentName).text = payment?.customerName
        requireView().findViewById<MeetupTextInput>(R.id.paymentAddressInput).text = payment?.customerStreet ?: ""
        requireView().findViewById<TextView>(R.id.lblPaymentAddress).text = payment?.customerStreet

        requireView().findViewById<MeetupTextInput>(R.id.paymentZipcodeInput).text = payment?.customerZip ?: ""
        requireView().findViewById<MeetupTextInput>(R.id.paymentCityInput).text = payment?.customerCity ?: ""
        requireView().findViewById<TextView>(R.id.lblPaymentZipAndCity).text = payment?.getCustomerZipAndCity()

        requireView().findViewById<MeetupTextInput>(R.id.paymentCountryInput).text = payment?.customerCountry ?: ""
        requireView().findViewById<TextView>(R.id.lblPaymentCountry).text = payment?.customerCountry

        requireView().findViewById<TextView>(R.id.lblCardNo).text = payment?.customerCardNo ?: ""
    }

    fun setButtonClickListeners() {
        // Opens a second instance of this fragment in edit mode holding the same Payment
        // reference, so whatever its save writes into that object is seen here after the back
        // stack pops.
        requireView().findViewById<Button>(R.id.btnEditInformation).setOnClickListener {
            val detailsView: PaymentDetailsFragment = PaymentDetailsFragment()
            detailsView.showEditInformation = true
            detailsView.payment = payment
            // The four animations are enter, exit, pop enter and pop exit, so going back slides
            // the opposite way; addToBackStack lets save or the back button return to this
            // summary.
            requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.anim.payment_enter_from_right,
                            R.anim.payment_exit_to_left,
                            R.anim.payment_enter_from_left,
                            R.anim.payment_exit_to_right,
                    ).replace(R.id.payment_fragment_container, detailsView).addToBackStack(null).commit()
        }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            // validateForm has already copied the inputs into payment before checking them, so the
            // object changes even when it returns false and no navigation happens.
            if (!validateForm()) return@setOnClickListener

            // Returns to the summary instance; its view is rebuilt, which reruns the visibility
            // choices in onViewCreated and updateGUI in onResume from the updated payment.
            activity?.supportFragmentManager?.popBackStackImmediate()
        }

        requireView().findViewById<Button>(R.id.btnPay).setOnClickListener {
            // Validation reads the inputs even when their container is hidden; updateGUI has
            // filled them from payment, so a complete stored address passes unchanged.
            if (!validateForm()) return@setOnClickListener

            if (activity is PaymentActivity) {
                (activity as PaymentActivity).showProgressHUD(resources.getString(R.string.payment_wait))
            }

            // The progress HUD shown above stays up until one of the callbacks below hides it.
            DataHandler.createKioskOrder(payment)
                    .subscribe(
                    {orderInfo ->

                        val paymentWindow = PaymentWindowFragment()
                        paymentWindow.payment = payment

                        // For a subscription payment no payment window is shown; the order status
                        // is fetched instead and handed to orderStatusChanged, which hides the HUD
                        // only when the status is "success".
                        if (payment!!.subscriptionPayment) {
                            DataHandler.getKioskOrderStatus(payment!!.orderKey, false)
                                    .subscribe(
                                    this::orderStatusChanged
                            )
                            return@subscribe
                        }

                        // The transaction is posted through runOnUiThread so it is committed on
                        // the main thread whichever thread the callback runs on.
                        activity?.runOnUiThread {
                            requireActivity().supportFragmentManager.beginTransaction()
                                    .setCustomAnimations(
                                            R.anim.payment_enter_from_right,
                                            R.anim.payment_exit_to_left,
                                            R.anim.payment_enter_from_left,
                                            R.anim.payment_exit_to_right,
                                    ).replace(R.id.payment_fragment_container, paymentWindow).addToBackStack(null).commit()
                        }

                        if (activity is PaymentActivity) {
                            (activity as PaymentActivity).hideProgressHUD()
                        }
                    },
                    {
                        // On error the HUD is hidden and the user stays on this screen with no
                        // message.
                        if (activity is PaymentActivity) {
                            (activity as PaymentActivity).hideProgressHUD()
                        }
                    })
        }

        // Same flow as pay, but it skips address validation and flags the payment window with
        // changeCard.
        requireView().findViewById<Button>(R.id.btnChangeCard).setOnClickListener {
            if (activity is PaymentActivity) {
                (activity as PaymentActivity).showProgressHUD(resources.getString(R.string.payment_wait))
            }

            DataHandler.changeCreditCard(payment)
                    .subscribe(
                            {orderInfo ->

                                val paymentWindow = PaymentWindowFragment()
                                paymentWindow.payment = payment
                                paymentWindow.changeCard = true

                                if (payment!!.subscriptionPayment) {
                                    DataHandler.getKioskOrderStatus(payment!!.orderKey, false)
                                            .subscribe(
                                                    this::orderStatusChanged
                                            )
                                    return@subscribe
                                }

                                activity?.runOnUiThread {
                                    requireActivity().supportFragmentManager.beginTransaction()
                                            .setCustomAnimations(
                                                    R.anim.payment_enter_from_right,
                                                    R.anim.payment_exit_to_left,
                                                    R.anim.payment_enter_from_left,
                                                    R.anim.payment_exit_to_right,
                                            ).replace(R.id.payment_fragment_container, paymentWindow).addToBackStack(null).commit()
                                }

                                if (activity is PaymentActivity) {
                                    (activity as PaymentActivity).hideProgressHUD()
                                }
                            },
                            {
                                if (activity is PaymentActivity) {
                                    (activity as PaymentActivity).hideProgressHUD()
                                }
                            })
        }
    }

    /**
     * Receives the status string from getKioskOrderStatus; only the exact value "success" opens
     * the confirmation and hides the HUD, and any other value leaves the screen as it is.
     */
    fun orderStatusChanged(status: String) {
        if (status == "success") {
            PaymentConfirmationFragment.showConfirmation(requireActivity().supportFragmentManager, payment!!)

            if (activity is PaymentActivity) {
                (activity as PaymentActivity).hideProgressHUD()
            }
        }
    }

    /**
     * Returns true only when all five address fields are non-empty after syncing them from the
     * inputs.
     */
    fun validateForm(): Boolean {
        //Sync, data
        payment!!.customerName = requireView().findViewById<MeetupTextInput>(R.id.paymentNameInput).text
        payment!!.customerStreet = requireView().findViewById<MeetupTextInput>(R.id.paymentAddressInput).text
        payment!!.customerZip = requireView().findViewById<MeetupTextInput>(R.id.paymentZipcodeInput).text
        payment!!.customerCity = requireView().findViewById<MeetupTextInput>(R.id.paymentCityInput).text
        payment!!.customerCountry = requireView().findViewById<MeetupTextInput>(R.id.paymentCountryInput).text

        //Validate
        var title: String? = null
        var description: String? = null
        // Fields are checked in the order name, street, zip, city, country, and only the first
        // empty one is reported; with the name filled but street and zip empty, the dialog shows
        // the address texts.
        if (payment!!.customerName.isEmpty()) {
            title = resources.getString(R.string.payment_validation_error_name_title)
            description = resources.getString(R.string.payment_validation_error_name_description)
        } else if (payment!!.customerStreet.isEmpty()) {
            title = resources.getString(R.string.payment_validation_error_address_title)
            description = resources.getString(R.string.payment_validation_error_address_description)
        } else if (payment!!.customerZip.isEmpty()) {
            title = resources.getString(R.string.payment_validation_error_zip_title)
            description = resources.getString(R.string.payment_validation_error_zip_description)
        } else if (payment!!.customerCity.isEmpty()) {
            title = resources.getString(R.string.payment_validation_error_city_title)
            description = resources.getString(R.string.payment_validation_error_city_description)
        } else if (payment!!.customerCountry.isEmpty()) {
            title = resources.getString(R.string.payment_validation_error_country_title)
            description = resources.getString(R.string.payment_validation_error_country_description)
        }

        // A non-null title means some field failed; the dialog is cancelable and its single close
        // button just dismisses it.
        if (title != null) {
            with(AlertDialog.Builder(requireContext())) {
                this.setTitle(title)
                this.setMessage(description)
                this.setCancelable(true)
                this.setNegativeButton(resources.getString(R.string.close)) {
                    dialog, which -> dialog.cancel()
                }
                this.create().show()
            }
            return false
        }

        return true
    }

    private fun cleanup() {
    }

}
