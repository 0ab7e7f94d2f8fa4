/*
 * Describes a kiosk product whose price is stored in hundredths and formatted for display.
 */
package com.pelrenia.singletracker.data.models

class KioskProductModel : BaseModel {

    var amount: Int = 0
    var currency: String = ""
    var referenceKey: String = ""
    var type: String = ""
    var currencyCode: Int? = null

    constructor()

    fun getProductId(): String {
        return key!!
    }

    fun getPrice(): Int {
        return amount
    }

    fun getFormattedPrice(): String {
        // E.g. amount 1250 and currency "EUR" give "12.50 EUR", with the default locale's decimal
        // separator.
        return String.format("%.02f " + this.currency, this.getPrice() / 100.0f)
    }
}
