/*
 * Loads the provider's payment page in a WebView and checks the URL of every page start against
 * the payment's accept URL. On the first match it reads the card number from the query, asks the
 * current user to update payment information and hides the WebView. For a new order that has an
 * order key, it then watches the kiosk order status and moves to PaymentConfirmationFragment on
 * "success". For a card change, or when there is no key, it pops itself instead. The caller must
 * set payment, and changeCard where needed, before the fragment is shown.
 */
package com.pelrenia.singletracker.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.PaymentActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.Payment
import rx.Subscription

class PaymentWindowFragment : Fragment() {

    var payment: Payment? = null
    /**
     * Picks the change-card title, and on acceptance makes the fragment pop back instead of
     * waiting for an order status.
     */
    var changeCard = false
    /**
     * Set on the first accept match; it blocks any repeat handling and keeps onPageFinished from
     * showing the WebView again.
     */
    private var accepted = false
    /** The order status watch; it ends with the fragment. */
    private var orderStatusSub: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_window, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment recreated without its payment (after rotation) leaves again; the pop is
        // queued, as a transaction is running here.
        if (payment?.paymentUrl == null){
            activity?.supportFragmentManager?.popBackStack()
            return
        }

        // The client forwards page start and page finish events to urlChanged and onPageFinished
        // on this fragment.
        requireView().findViewById<WebView>(R.id.paymentWebView).webViewClient = CustomWebViewClient(this)
        requireView().findViewById<WebView>(R.id.paymentWebView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.paymentWebView).settings.loadsImagesAutomatically = true
        requireView().findViewById<WebView>(R.id.paymentWebView).loadUrl(payment!!.paymentUrl!!)

        if (activity is PaymentActivity){
            val title = if (changeCard){ resources.getString(R.string.payment_window_change_card_title) } else { resources.getString(R.string.payment_window_title) }
            (activity as PaymentActivity).updateTitle(title)
        }
    }

    override fun onResume() {
        super.onResume()

        if (activity is PaymentActivity){
            val title = if (changeCard){ resources.getString(R.string.payment_window_change_card_title) } else { resources.getString(R.string.payment_window_title) }
            (activity as PaymentActivity).updateTitle(title)
        }
    }

    private fun urlChanged(url: String) {
        if (accepted){ return }

        // Splitting on every "?" means the query is only the text between the first and second
        // "?".
        val splitted = url.split(*"?".toCharArray())
        val base = splitted[0]
        val query = if (splitted.count() > 1) { splitted[1] } else { "" }

        // Strips trailing slashes by hand; a base made only of slashes leaves cleanBase empty, and
        // an empty base never counts as a match.
        var idx = base.length - 1
        var cleanBase = ""
        while (idx >= 0 && base[idx] == '/') {
            idx--
        }

        if (idx >= 0) {
            cleanBase = base.substring(0, idx + 1)
        }

        // The accept URL is normalized the same way, so "a/b//?cardno=1234" and an accept URL of
        // "a/b" both reduce to "a/b" and match.
        val acceptBase = payment?.accepturl?.let { baseWithoutTrailingSlashes(it) }
        if (cleanBase.isNotEmpty() && acceptBase == cleanBase) {
            accepted = true

            val parameters = query.split(*"&".toCharArray())
            for (parameter in parameters){
                val nameAndValue = parameter.split(*"=".toCharArray())
                // Skip parameters without a value
                if (nameAndValue.size < 2) { continue }
                val name = nameAndValue[0]
                val value = nameAndValue[1]

                // Only "cardno" is read; for "cardno=12=3" the value is "12", because only the
                // part before a second "=" is kept.
                when (name) {
                    "cardno" -> payment!!.customerCardNo = value
                }
            }

            UserController.getCurrentUser().updatePaymentInformation()

            getActivity()?.runOnUiThread {
                // Stops the accept page from loading further and hides it, so the user never sees
                // the provider's landing page.
                requireView().findViewById<WebView>(R.id.paymentWebView).stopLoading()
                requireView().findViewById<WebView>(R.id.paymentWebView).visibility = View.GONE
            }

            // New orders wait on the status stream; card changes and orders without a key go
            // straight back.
            if (!changeCard && payment?.orderKey != null) {
                orderStatusSub = DataHandler.getKioskOrderStatus(payment!!.orderKey, false)
                    .subscribe { status ->
                        orderStatusChanged(status)
                    }
            }
            else {
                // The pop runs synchronously inside the WebView callback.
                activity?.supportFragmentManager?.popBackStackImmediate()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The status subscription is kept until onDestroy rather than ending with the view.
        orderStatusSub?.unsubscribe()
    }

    private fun baseWithoutTrailingSlashes(url: String): String {
        return url.substringBefore('?').trimEnd('/')
    }

    private fun onPageFinished(){
        if (!accepted) {
            requireView().findViewById<WebView>(R.id.paymentWebView)?.visibility = View.VISIBLE
        }
    }

    fun orderStatusChanged(status: String){
        // Every status other than "success" is ignored, so the subscription keeps waiting.
        if (status != "success") { return }

        val supportFragmentManager = activity!!.supportFragmentManager
        // showConfirmation clears the back stack and replaces this fragment.
        PaymentConfirmationFragment.showConfirmation(supportFragmentManager, payment!!)
    }

    private class CustomWebViewClient(var controller: PaymentWindowFragment): WebViewClient(){
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            if (url != null) {
                controller.urlChanged(url)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            controller.onPageFinished()
        }
    }

}
