/*
 * Holds a contact's name, picture, email addresses and selection state for a picker list.
 */
package com.pelrenia.singletracker.data.models

import android.graphics.Bitmap

class ContactViewModel {
    var name: String = ""
    var image: Bitmap? = null
    private var _selected: Boolean = false
    var emails: ArrayList<String> = ArrayList()
    private var _emailExists = true

    /**
     * xor true flips the flag, and a contact without any email cannot be toggled.
     */
    fun toggleSelected() {
        if (emailExists) {
            _selected = _selected xor true
        }
    }

    var isSelected: Boolean
        get() = _selected
        set(value) {
            _selected = value
        }

    /**
     * Derived from the emails list, so an empty list means false.
     */
    var emailExists: Boolean
        get() = emails.size != 0
        set(value) {
            _emailExists = value
        }
}
