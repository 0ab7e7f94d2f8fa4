/*
 * Runs a full-screen subscription dialog that sells one monthly subscription through Google Play
 * Billing. When the view is created, it builds a BillingClient and connects it. On a successful
 * connection it queries the product and stores the returned SkuDetails in a field, and the
 * subscribe button launches the billing flow with that field. Purchase results come back through
 * purchaseUpdateListener. Each purchased, unacknowledged item is acknowledged and then reported to
 * the backend as an order through DataHandler, after which the dialog closes and a success or
 * error alert is shown. The subscribe button does nothing but log until the product query has
 * filled skuDetails.
 */
package com.pelrenia.singletracker.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler

import timber.log.Timber

/**
 * Holds three pieces of state shared by the callbacks: the billing client, the progress indicator
 * and the SkuDetails of the subscription.
 */
class SubscribeDialog : DialogFragment() {
    /**
     * Stays null until setUpBillingClient runs from onViewCreated, so every safe call on it before
     * then does nothing.
     */
    private var billingClient: BillingClient? = null
    private var progressBar: ProgressBar? = null
    /**
     * Filled by updateUI once the product query succeeds; the subscribe button and the order map
     * both read it.
     */
    var skuDetails: SkuDetails? = null

    /**
     * Registered on the client in setUpBillingClient, so the billing library calls it after
     * launchBillingFlow finishes and for any other purchase updates it reports.
     */
    private val purchaseUpdateListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, list ->
            Timber.v("billingResult responseCode : ${billingResult.responseCode}")
            // A null list with an OK code is treated like a failure that is not a cancellation, so
            // it falls through to the warning log.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                // grant permission to all items
                for (purchase: Purchase in list) {
                    // Subscriptions are handled as non-consumables: they are acknowledged and
                    // recorded, never consumed.
                    handleNonConsumablePurchase(purchase)
                }
            } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                // A user cancellation is ignored silently; every other non-OK code is only logged,
                // not shown to the user.
                Timber.w(billingResult.debugMessage)
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Lets a back press or an outside touch close the dialog, besides the close button.
        isCancelable = true
        return inflater.inflate(R.layout.dialog_subscribe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept in a field so the purchase callbacks can show and hide it after the view setup has
        // returned.
        progressBar = view.findViewById<View>(R.id.progressDialog) as ProgressBar

        view.findViewById<TextView>(R.id.titleText).text = getString(R.string.subscribe_dialog_title)
        view.findViewById<TextView>(R.id.descriptionText).text =
            getString(R.string.subscribe_dialog_description)
        view.findViewById<TextView>(R.id.priceTagText).text = getString(R.string.subscribe_dialog_price)
        view.findViewById<TextView>(R.id.priceDetailsText).text =
            getString(R.string.subscribe_dialog_price_details)

        // Runs before initListeners, so billingClient is already built when the subscribe button
        // becomes clickable; the product query is still asynchronous, though.
        setUpBillingClient()
        initListeners()
    }

    /**
     * Supplies the style that the dialog window is created with.
     */
    override fun getTheme(): Int = R.style.SubscribeDialogTheme

    override fun onStart() {
        // The animation, full-screen layout and super.onStart call all sit inside dialog?.run, so
        // none of them happens when there is no dialog.
        dialog?.run {
            window!!.setWindowAnimations(R.style.SubscribeDialogAnimations)
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            super.onStart()
        }
    }

    private fun initListeners() {
        requireView().findViewById<ImageButton>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }

        // Learn more about Pricing click
        requireView().findViewById<TextView>(R.id.learnMoreBtn).setOnClickListener {
            // Hands the pricing page to whichever app handles ACTION_VIEW for that URI.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trailapp.example/#pricing"))
            startActivity(browserIntent)
        }

        requireView().findViewById<Button>(R.id.subscribeBtn).setOnClickListener {

            // Becomes null when either skuDetails or billingClient is null. A non-null code, even
            // a failure code, is not checked here; the purchase outcome arrives later in
            // purchaseUpdateListener.
            val responseCode = skuDetails?.let { skuDetailsValue ->
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsValue)
                    .build()
                billingClient?.launchBillingFlow(requireActivity(), billingFlowParams)?.responseCode
            }
            if (responseCode == null) {
                // Called only when the flow could not be launched at all, typically because the
                // product query has not returned yet.
                noSKUMessage()
            }
        }
    }

    private fun noSKUMessage() {
        Timber.i("Product not available, no sku details provided")
    }


    /**
     * Pending purchases must be enabled before build() for this version of the billing library,
     * which rejects a client built without them.
     */
    private fun setUpBillingClient() {
        billingClient = BillingClient.newBuilder(requireContext())
            .setListener(purchaseUpdateListener)
            .enablePendingPurchases()
            .build()
        startConnection()
    }

    private fun startConnection() {
        // If the service disconnects, the listener starts a new connection with a fresh listener,
        // and a successful reconnect repeats the product query.
        billingClient?.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    //billingClient is setup successfully, you can query available products or get your subscription/entitlements purchases
                    Timber.v("Setup Billing Done")
                    // The product query is started only after setup succeeds; any other setup
                    // result leaves skuDetails null.
                    queryAvailableProducts()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Call startConnection()
                startConnection()
            }
        })
    }

    /**
     * Asks for the details of a single subscription ID of type SUBS; the answer arrives
     * asynchronously on the callback.
     */
    private fun queryAvailableProducts() {
        val skuList: MutableList<String> = mutableListOf()
        skuList.add("com.pelrenia.singletracker.premium.monthly")
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient?.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList ->
            // Process the result.
            when (billingResult.responseCode) {
                // Only OK is handled; every other response code leaves skuDetails as it was.
                BillingClient.BillingResponseCode.OK -> {
                    //Check if skuDetailsList if empty
                    if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                        // Each entry overwrites the field in turn, so if several came back, the
                        // last one would be the one kept.
                        for (skuDetails in skuDetailsList) {
                            Timber.v("skuDetailsList : $skuDetails")
                            updateUI(skuDetails)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores a null argument, so an earlier value is never cleared.
     */
    private fun updateUI(skuDetails: SkuDetails?) {
        skuDetails?.let {
            this.skuDetails = skuDetails
        }
    }

    /**
     * Consumes a purchase by its token; on success it only logs, and no entitlement is granted
     * here.
     */
    private fun handleConsumedPurchases(purchase: Purchase) {
        Timber.d("handleConsumablePurchasesAsync foreach it is $purchase")
        val params =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        billingClient?.consumeAsync(
            params
        ) { billingResult, purchaseToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Timber.d(" Update the appropriate tables/databases to grant user the items")
            } else {
                Timber.w(billingResult.debugMessage)
            }
        }

    }

    /**
     * Shows the progress bar first. Only a PURCHASED purchase that is not yet acknowledged goes on
     * to acknowledgement and order creation; other states and already-acknowledged purchases stop
     * here.
     */
    private fun handleNonConsumablePurchase(purchase: Purchase) {
        progressBar?.visibility = View.VISIBLE

        Timber.v("handlePurchase : $purchase")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                billingClient?.acknowledgePurchase(
                    acknowledgePurchaseParams.build()
                ) { billingResult ->
                    // This callback is invoked to notify about the status of the acknowledgement. billingResult contains the response from the server.
                    val responseCode = billingResult.responseCode
                    val debugMessage = billingResult.debugMessage
                    Timber.v("response code : $responseCode")
                    Timber.v("debugMessage : $debugMessage")


                    // Looks up the current user's stored info to get the device country for the
                    // order, then builds and submits the order once that lookup emits.
                    DataHandler.getUserInfo(UserController.getCurrentUser().userId).subscribe { model ->

                        val orderData = object : HashMap<String, Any>() {
                            init {
                                // priceAmountMicros counts millionths of the currency unit, so
                                // dividing by 10000 gives hundredths; for example, 4990000 micros
                                // becomes 499.
                                put("amount", skuDetails!!.priceAmountMicros / 10000)
                                put("category", "premium")
                                put("countryCode", model.deviceCountry)
                                put("currency", skuDetails!!.priceCurrencyCode)
                                // Ties the backend order to the Play order ID and purchase token
                                // of this particular purchase.
                                put("iapReceiptId", purchase.orderId)
                                put("kioskProductKey", "premium")
                                put("ordertext", "1x premium monthly")
                                put("variantKey", "monthly")
                                put("purchaseToken", purchase.purchaseToken)
                                put("packageName", purchase.packageName)
                                put("subscriptionId", skuDetails!!.sku)
                            }
                        }

                        // The backend answers with a single success flag, which selects which
                        // alert is shown.
                        DataHandler.createInAppKioskOrder(orderData).subscribe { isSuccess ->

                            if (isSuccess) {
                                progressBar?.visibility = View.GONE
                                // The dialog is dismissed before the alert is built, so
                                // requireContext can throw IllegalStateException once the fragment
                                // is detached; the catch logs that instead of crashing.
                                this@SubscribeDialog.dismiss()
                                try {
                                    AlertDialog.Builder(requireContext())
                                        .setTitle(getString(R.string.purchase_success_dialog_title))
                                        .setMessage(getString(R.string.purchase_success_dialog_message))
                                        .setPositiveButton("OK") { _, _ -> }
                                        .create()
                                        .show()
                                } catch (exception: IllegalStateException) {
                                    Timber.e(exception)
                                }
                            } else {
                                // Failure mirrors success: hide the progress bar, close the
                                // dialog, and show the error alert under the same guard.
                                progressBar?.visibility = View.GONE
                                this@SubscribeDialog.dismiss()
                                try {
                                    AlertDialog.Builder(requireContext())
                                        .setTitle(getString(R.string.purchase_error_dialog_title))
                                        .setMessage(getString(R.string.purchase_error_dialog_message))
                                        .setPositiveButton("OK") { _, _ -> }
                                        .create()
                                        .show()
                                } catch (exception: IllegalStateException) {
                                    Timber.e(exception)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //Handling Error Codes
    private fun handleErrorCode(billingResult: BillingResult) {
        // Maps billing failure codes to long toasts. Codes not listed, such as OK or
        // USER_CANCELED, produce no message.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> Toast.makeText(
                context,
                R.string.purchase_billing_unavailable,
                Toast.LENGTH_LONG
            ).show()
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> Toast.makeText(
                context,
                R.string.purchase_developer_error,
                Toast.LENGTH_LONG
            ).show()
            BillingClient.BillingResponseCode.ERROR -> Toast.makeText(
                context,
                R.string.purchase_error,
                Toast.LENGTH_LONG
            ).show()
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> Toast.makeText(
                context,
                R.string.purchase_feature_not_supported,
                Toast.LENGTH_LONG
            ).show()
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Toast.makeText(
                context,
                R.string.purchase_item_already_owned,
                Toast.LENGTH_LONG
            ).show()
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> Toast.makeText(
                context,
                R.string.purchase_item_unavailable,
                Toast.LENGTH_LONG
            ).show()
            // Besides showing the toast, this case starts a new connection, which on success also
            // repeats the product query.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Toast.makeText(
                    context,
                    R.string.purchase_service_disconnected,
                    Toast.LENGTH_LONG
                ).show()
                //if billing service was disconnected, try to reconnect
                startConnection()
            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> Toast.makeText(
                context,
                R.string.purchase_service_unavailable,
                Toast.LENGTH_LONG
            ).show()
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> Toast.makeText(
                context,
                R.string.purchase_service_timeout,
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
