/*
 * Shows the summary of a finished payment and hands that payment back to the hosting activity as
 * its result. showConfirmation clears the back stack and swaps a new instance, with the payment
 * set in a plain field, into the payment container. onViewCreated wires the Continue button and
 * onResume fills the labels from the payment. Continue puts the payment into an Intent under
 * PaymentActivity.PAYMENT_REQUEST_DATA, sets RESULT_OK and finishes the activity.
 */
package com.pelrenia.singletracker.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.PaymentActivity
import com.pelrenia.singletracker.data.models.Payment
import java.io.Serializable

class PaymentConfirmationFragment : Fragment() {

    /**
     * Set only by showConfirmation before the transaction commits; it is not stored in the
     * arguments bundle, so an instance the system recreates starts with null here.
     */
    var payment: Payment? = null

    companion object {
        fun showConfirmation(fragmentManager: FragmentManager, payment: Payment) {

            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so no earlier
            // payment step stays reachable with Back.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            val fragment = PaymentConfirmationFragment()
            fragment.payment = payment

            // The four animations are enter, exit, popEnter and popExit; this transaction itself
            // is not added to the back stack.
            fragmentManager.beginTransaction().
                setCustomAnimations(R.anim.payment_enter_from_right, R.anim.payment_exit_to_left, R.anim.payment_enter_from_left, R.anim.payment_exit_to_right)
                    .replace(R.id.payment_fragment_container, fragment)
                    .commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setButtonClickListeners()

        if (activity is PaymentActivity){
            (activity as PaymentActivity).updateTitle(resources.getString(R.string.payment_confirmation_title))
        }
    }

    override fun onResume() {
        super.onResume()

        if (activity is PaymentActivity){
            (activity as PaymentActivity).updateTitle(resources.getString(R.string.payment_confirmation_title))
        }

        // Runs on every resume, so the labels are refilled from the current payment each time the
        // fragment returns to the front.
        updateGUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        cleanup()

        val activity: FragmentActivity = getActivity()!!
        val fragmentManager: FragmentManager = activity.supportFragmentManager
    }

    private fun cleanup(){

    }

    private fun updateGUI(){
        // Joins the localized title, a "#" and the order id; a title "Order" with id 42 gives
        // "Order #42".
        requireView().findViewById<TextView>(R.id.lblOrder).text = "${getString(R.string.payment_order_title)} #${payment?.orderid}"
        requireView().findViewById<TextView>(R.id.lblOrderItem).text = payment?.getOrderText()
        requireView().findViewById<TextView>(R.id.lblOrderItemAmount).text = payment?.getFormattedPrice()
        requireView().findViewById<TextView>(R.id.lblOrderTotalAmount).text = payment?.getFormattedTotalPrice()
        requireView().findViewById<TextView>(R.id.lblOrderName).text = payment?.customerName
        requireView().findViewById<TextView>(R.id.lblOrderAddress).text = payment?.customerStreet
        requireView().findViewById<TextView>(R.id.lblOrderZipAndCity).text = payment?.getCustomerZipAndCity()
        requireView().findViewById<TextView>(R.id.lblOrderCountry).text = payment?.customerCountry
        requireView().findViewById<TextView>(R.id.lblCardNo).text = payment?.customerCardNo ?: ""
    }

    fun setButtonClickListeners(){
        requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener {

            val data = Intent()
            // The cast needs Payment to be Serializable; a null payment passes through as a null
            // extra.
            data.putExtra(PaymentActivity.PAYMENT_REQUEST_DATA, payment as Serializable?)

            if (getActivity() != null) {
                // The result is set before finish so the calling activity receives RESULT_OK
                // together with the payment.
                getActivity()?.setResult(Activity.RESULT_OK, data)
            }

            if (getActivity() != null) {
                getActivity()?.finish()
            }

        }
    }

}
