/*
 * Shows a dialog with a reason text, an OK button that dismisses it, and a more-info button that
 * opens a fixed web page in a Custom Tab. The reason travels in the fragment arguments under
 * "reason". open builds a fresh instance with that argument and shows it under the tag "dialog",
 * so the instance it is called on is never shown itself.
 */
package com.pelrenia.singletracker.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.pelrenia.singletracker.R

class MtbUtdPremiumDialogFragment: DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_mtb_utd_premium_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "reason" argument must be a String; if it is absent, the cast of null to String
        // throws when the view is created.
        val text = arguments?.get("reason") as String
        requireView().findViewById<TextView>(R.id.whyTxt).text = text
        requireView().findViewById<MaterialButton>(R.id.ok_btn).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.more_info_button).setOnClickListener{

            // When the fragment has no context the click does nothing.
            context?.let{
                val url = "http://www.trail-partner.example"
                val builder = CustomTabsIntent.Builder()

// to set the toolbar color use CustomTabsIntent.Builder.setToolbarColor() method.
                builder.setToolbarColor(ContextCompat.getColor(it, R.color.tilt_green))
                // Shows the page title in the tab's toolbar as well as its address.
                builder.setShowTitle(true)

// after setting everything just call the CustomTabsIntent.Builder.build() method
// and launch the url by calling CustomTabsIntent.launchUrl() method
                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(it, Uri.parse(url))
            }
        }
    }


    /**
     * Callable on any instance, for example a throwaway one, since it only uses its parameters and
     * creates its own dialog.
     */
    fun open(fragmentManager:FragmentManager, text:String) {
        val frag = MtbUtdPremiumDialogFragment()
        val bundle = Bundle()
        bundle.putString("reason",text)
        frag.arguments = bundle
        frag.show(fragmentManager,"dialog")
    }
}
