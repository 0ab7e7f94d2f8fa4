/*
 * Holds a kiosk customer's name, postal address and optional card number, all defaulting to empty.
 */
package com.pelrenia.singletracker.data.models

class KioskCustomerModel : BaseModel {

    constructor() {
    }

    var street: String = ""
    var city: String = ""
    var country: String = ""
    var name: String = ""
    var zip: String = ""
    var cardNo: String? = null
}
