/*
 * Carries the outcome of checking an activation code: its validity, a message and the code type.
 */
package com.pelrenia.singletracker.data.models

class ActivationCodeResult {
    var valid: Boolean = false
    var message: String = ""
    var activationCodeType: String = ""
}
