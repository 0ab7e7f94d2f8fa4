/*
 * Holds one kiosk order's id, amount, status and user id.
 */
package com.pelrenia.singletracker.data.models

class KioskOrderModel : BaseModel {

    constructor()

    var orderId: String = ""
    var amount: Int = 0
    var status: String = ""
    var userID: String = ""
}
