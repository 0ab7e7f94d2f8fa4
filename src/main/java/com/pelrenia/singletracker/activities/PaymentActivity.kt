/*
 * Hosts PaymentDetailsFragment for one Payment and hands that payment back to the caller when it
 * closes. open starts it for result with PAYMENT_REQUEST_CODE and the payment as an extra, and
 * onCreate reads it back and passes it to the fragment along with the user's subscription flag.
 * Back navigation pops fragment pages first and only then finishes with the payment under
 * PAYMENT_REQUEST_DATA. The title and progress HUD methods post to the UI thread, so they can be
 * called from any thread.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bigkoo.svprogresshud.SVProgressHUD
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.models.Payment
import com.pelrenia.singletracker.fragments.PaymentDetailsFragment
import kotlinx.android.synthetic.main.activity_payment.*

class PaymentActivity : BaseActivity() {
    private var hud: SVProgressHUD? = null

    private var payment: Payment? = null

    companion object {
        val PAYMENT_REQUEST_CODE = 60001
        val PAYMENT_REQUEST_DATA = "payment_data"
        val EXTRA_PAYMENT = "payment"

        fun open(activity: Activity, payment: Payment) {
            val intent = Intent(activity, PaymentActivity::class.java)
            intent.putExtra(EXTRA_PAYMENT, payment)
            activity.startActivityForResult(intent, PaymentActivity.PAYMENT_REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        if (intent != null) {
            payment = intent.getSerializableExtra(EXTRA_PAYMENT) as Payment?
        }

        hud = SVProgressHUD(this)

        btnBackPayment.setOnClickListener {
            this.onBackPressed()
        }

        val fragment = PaymentDetailsFragment()
        fragment.payment = payment
        fragment.hasSubscription = UserController.getCurrentUser().hasSubscription

        // After recreation the fragment manager restores the earlier fragment, so the new instance
        // is added only on first creation and is otherwise dropped.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.payment_fragment_container, fragment).commit()
        }
    }

    override fun onBackPressed() {
        // Example: with 2 pages on the back stack, two presses pop them and a third returns
        // RESULT_OK and finishes.
        val backStackCount = supportFragmentManager.backStackEntryCount
        if (backStackCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            val resultIntent = Intent()
            resultIntent.putExtra(PAYMENT_REQUEST_DATA, payment)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun updateTitle(text: String) {
        runOnUiThread {
            lblPaymentTitle.text = text
        }
    }

    fun showProgressHUD(text: String) {
        runOnUiThread {
            hud?.showWithStatus(text)
        }
    }

    fun hideProgressHUD() {
        runOnUiThread {
            hud?.dismiss()
        }
    }

}
