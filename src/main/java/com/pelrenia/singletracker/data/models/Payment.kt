/*
 * Captures one kiosk order as a Serializable object: the product, quantity and price, plus the
 * customer details. Price, product id and currency are copied from the product at construction,
 * and the totals and formatted strings are derived from them. Customer fields are filled from a
 * User through updateCustomerInfo, and the order and payment URLs are set from outside.
 */
package com.pelrenia.singletracker.data.models

import com.pelrenia.singletracker.controllers.user.User
import java.io.Serializable

class Payment(product: KioskProductModel, val itemAmount:Int, val itemTitle:String):Serializable {

    val productId: String
    val itemPrice: Float
    val currency: String
    var customerName : String = ""
        set(value) {
            field = value
        }
    var customerStreet : String = ""
    var customerZip: String = ""
    var customerCity : String = ""
    var customerCountry : String = ""
    var customerCardNo : String? = null
    var orderid : String? = null
    var orderKey : String? = null
    var callbackurl : String? = null
    var accepturl : String? = null
    var paymentUrl : String? = null
    var subscriptionPayment = false
    var completed = false

    init {
        // The product price is divided by 100, so 14950 becomes 149.5.
        this.itemPrice = product.getPrice() / 100f
        this.productId = product.getProductId()
        this.currency = product.currency
    }

    fun getOrderText() : String {
        return "$itemAmount x $itemTitle"
    }

    fun getTotalPrice() : Float {
        // Example: 3 items at 149.5 give 448.5.
        return itemAmount * itemPrice
    }

    fun getFormattedPrice() : String {
        // Formats two decimals in the default locale, followed by a space and the currency, as in
        // "149.50 EUR".
        val str = String.format("%.02f ".plus(currency), this.itemPrice)
        return str
    }
    fun getFormattedTotalPrice() : String {
        return String.format("%.02f ".plus(currency), getTotalPrice())
    }

    fun getCustomerZipAndCity() : String {
        return "$customerZip $customerCity"
    }

    fun updateCustomerInfo(user: User?) {
        // A null user leaves every customer field as it was.
        if (user == null) return
        this.customerName = user.kioskName
        this.customerStreet = user.kioskStreet
        this.customerZip = user.kioskZip
        this.customerCity = user.kioskCity
        this.customerCountry = user.kioskCountry
        this.customerCardNo = user.kioskCardNo
    }
}
