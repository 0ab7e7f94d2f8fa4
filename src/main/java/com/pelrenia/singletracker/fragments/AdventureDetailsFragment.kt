/*
 * Shows one adventure in a detail sheet: its texts, a tinted pin icon, a background image and a
 * list of its content items loaded from DataHandler. The caller must assign adventureModel (and
 * usually map) before the view is created; with no adventureModel the view is left unfilled. The
 * shop button leads to in-app payment, an external shop link, an activation code dialog or direct
 * activation, and the payment, code and direct paths can end in setActivated. The content
 * subscription and the map polyline are released when the view is destroyed, and the polyline also
 * when the close button is used.
 */
package com.pelrenia.singletracker.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.PaymentActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.AdventureItemModel
import com.pelrenia.singletracker.data.models.AdventureModel
import com.pelrenia.singletracker.data.models.Payment
import com.pelrenia.singletracker.dialogs.ActivateAdventureDialog
import com.pelrenia.singletracker.helpers.ShareHelper
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import kotlinx.android.synthetic.main.fragment_adventure_details.view.*
import rx.Subscription
import rx.functions.Action1
import timber.log.Timber

class AdventureDetailsFragment : Fragment() {

    /**
     * Read only in onViewCreated and the click handlers; if it is null there, only nested
     * scrolling is switched off and no text, image, list or listener is set up.
     */
    var adventureModel: AdventureModel? = null
    /**
     * Set only by setActivated; once true, the close button reopens the active adventure details
     * and the activation dialogs are no longer shown.
     */
    var isActivated = false

    private val adapter = ContentAdapter()
    /**
     * Map the polyline lives on; this fragment removes that polyline and moves the camera but does
     * not draw anything itself.
     */
    var map: GoogleMapFragment? = null
    /**
     * Cleared right after removal so the close button and onDestroyView never remove the same
     * polyline twice.
     */
    var polyLineId: String? = null
    /**
     * Kept so the content stream can be cancelled when the view goes away.
     */
    private var contentSubscription: Subscription? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribing stops late content emissions from touching the adapter and map after the
        // view is gone.
        contentSubscription?.unsubscribe()
        contentSubscription = null
        if (polyLineId != null) {
            map?.removePolyline(polyLineId!!)
            polyLineId = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stable ids must be turned on before the adapter gets observers, which happens when it is
        // attached in onViewCreated, so onCreate is early enough.
        adapter.setHasStableIds(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_adventure_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the null check, so it applies even when no adventure was given.
        requireView().list.isNestedScrollingEnabled = false
        adventureModel?.let { adventure ->
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            requireView().list.layoutManager = layoutManager
            requireView().list.adapter = adapter
            // Closing removes the route, hides the sheet only when the host is MainActivity, and
            // for an activated adventure reopens its active details on the map.
            requireView().close_button.setOnClickListener {
                if (polyLineId != null) {
                    map?.removePolyline(polyLineId!!)
                    polyLineId = null
                }
                val act = activity
                if(act is MainActivity){
                    act.hideDetailSheet()
                }
                if(isActivated) {
                    GoogleMapFragment.openActiveAdventureDetails(
                        adventureModel,
                        activity?.supportFragmentManager,
                        map,
                    )
                }
            }
            requireView().nameTextView.text = adventure.name
            requireView().headerTextView.text = adventure.header
            requireView().descriptionTextView.text = adventure.description
            // isNotBlank means a length of only spaces is treated as missing and the field is
            // hidden.
            if (adventure.length.isNotBlank()) {
                requireView().lengthTextView.text = adventure.length
                requireView().lengthTextView.visibility = View.VISIBLE
            } else {
                requireView().lengthTextView.visibility = View.GONE
            }
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, so
            // tintColor must be a form such as "#RRGGBB" or "#AARRGGBB".
            requireView().top_corner_item_text.setTextColor(Color.parseColor(adventure.tintColor))
            // Draw the tinted adventure pin on top of the pin blob
            val tintColor = Color.parseColor(adventure.tintColor)
            val blob = ContextCompat.getDrawable(requireContext(), R.drawable.ic_pin_blob)!!
            val pin = ContextCompat.getDrawable(requireContext(), R.drawable.ic_adventure_pin)!!
            DrawableCompat.setTint(pin, tintColor)
            val canvas = Canvas()
            // The bitmap takes the pin's intrinsic size and the blob is stretched to the same
            // bounds; the blob is drawn first so the tinted pin ends up on top.
            val bitmap = Bitmap.createBitmap(pin.intrinsicWidth, pin.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            blob.setBounds(0, 0, pin.intrinsicWidth, pin.intrinsicHeight)
            blob.draw(canvas)
            pin.setBounds(0, 0, pin.intrinsicWidth, pin.intrinsicHeight)
            pin.draw(canvas)
            requireView().top_corner_image.setImageBitmap(bitmap)
            Glide.with(this).load(adventure.imageUrl).into(requireView().backgroundImage)

            //region Actions
            val url = adventure.shopUrl
            // The share link is built from the current adventureModel each time the button is
            // pressed.
            requireView().btnShare.setOnClickListener {
                ShareHelper().shareLinkAndMakeDynamic(
                    requireContext(),
                    Uri.parse(adventureModel?.toURL()),
                    adventureModel?.name
                )
            }
            // With a kiosk product, the payment callback is put on MainActivity before
            // PaymentActivity opens, so it is in place when the payment result comes back;
            // otherwise the shop link is opened in a browser.
            val buyAction: () -> Unit = {
                if (adventure.kioskProduct != null) {
                    (activity as? MainActivity)?.paymentCallback = Action1 { payment ->
                        DataHandler.getAdventureStatus(UserController.getCurrentUser().userId, adventure.key)
                            .take(1).subscribe {
                                // The status is read once through take(1); activation happens only
                                // when activatedTimeStamp lies before now, e.g. a stamp of 0
                                // passes while a stamp in the future does not.
                                if (it.activatedTimeStamp < System.currentTimeMillis()) {
                                    (activity as MainActivity?)?.changeDetailSheetState(
                                        BottomSheetBehavior.STATE_EXPANDED
                                    )
                                    setActivated()
                                }
                            }
                    }
                    val payment =
                        Payment(adventure.kioskProduct!!, 1, adventure.name)
                    payment.updateCustomerInfo(UserController.getCurrentUser())
                    PaymentActivity.open(requireActivity(), payment)
                } else {
                    try {
                        var theUrl = url
                        if (theUrl.startsWith("www")) theUrl = "http://$theUrl"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(theUrl))
                        startActivity(intent)
                    } catch (ex: Exception) {
                        // Failures such as having no app to open the link are only logged, so the
                        // click does nothing visible.
                        Timber.e(ex, "Exception in adventureModel shopUrl")
                    }
                }
            }
            // Asks for a code and sends it with the adventure's code type and the current user id;
            // a valid result records the adventure status and activates it.
            val enterCodeAction: () -> Unit = {
                val builder = AlertDialog.Builder(requireContext())
                val inflater = layoutInflater
                val activationCodeView: View = inflater.inflate(R.layout.activation_code_input, null)
                val activationCode = activationCodeView.findViewById<View>(R.id.activationCodeText) as EditText
                builder.setView(activationCodeView)
                builder.setPositiveButton(android.R.string.ok) { dialog, id ->
                    DataHandler.activateActivationCode(adventure.activationCodeTypeKey,
                        activationCode.text.toString(),
                        UserController.getCurrentUser().userId)
                        .subscribe({ result ->
                            if(result.valid){
                                DataHandler.setAdventureStatus(
                                    UserController.getCurrentUser().userId,
                                    adventure.key
                                )
                                setActivated()
                                dialog.dismiss()
                            }
                            // The server message is shown for valid and invalid codes alike;
                            // context?. skips the toast if the fragment has detached while the
                            // request ran.
                            context?.let { Toast.makeText(it, result.message, Toast.LENGTH_LONG).show() }

                        }, Throwable::printStackTrace)
                }
                builder.setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                }
                if(!isActivated) {
                    // An already activated adventure gets no code dialog.
                    builder.show()
                }
            }
            // A shop link or kiosk product offers the choice dialog of buying or entering a code;
            // with neither, the user is only asked to confirm and activation is free.
            requireView().shop_button.setOnClickListener { v: View? ->
                if (url.isNotEmpty() || adventure.kioskProduct != null) {
                    // The buy button shows the product's formatted price, or the generic
                    // activation code text when there is only a shop link; it is then upper-cased.
                    val buttonText = adventure.kioskProduct?.getFormattedPrice() ?: getString(R.string.buy_activationcode)
                    val dialog = ActivateAdventureDialog(
                        requireContext(),
                        buttonText.toUpperCase(),
                        buyAction,
                        enterCodeAction)
                    if(!isActivated) {
                        dialog.show()
                    }else{
                        dialog.hide()
                    }
                } else {
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.activate))
                        .setMessage(getString(R.string.would_you_activate_this))
                        .setPositiveButton(
                            getString(R.string.yes)
                        ) { _, _ ->
                            DataHandler.setAdventureStatus(
                                UserController.getCurrentUser().userId,
                                adventure.key
                            )
                            // This path records the status and activates with no payment or code.
                            setActivated()
                        }.setNegativeButton(getString(R.string.no), null).show()
                }
            }
            //endregion

            contentSubscription = DataHandler.getAdventureItemContent(adventureModel?.key)
                .subscribe({ content_items ->
                    map?.moveCamera(LatLng(adventure.latitude, adventure.longitude))
                    // Only items marked visible in the list are kept, and they replace any earlier
                    // emission's items rather than adding to them.
                    val content = content_items.filter { it.isVisibleInList }
                    adapter.contentItems.clear()
                    adapter.contentItems.addAll(content)
                    // sortWith is stable, so items with equal order keep their source order;
                    // orders 3, 1, 2 become 1, 2, 3.
                    if (adapter.contentItems.size > 1) {
                        adapter.contentItems.sortWith(kotlin.Comparator { o1, o2 ->
                            compareValues(
                                o1.order,
                                o2.order
                            )
                        })
                    }
                    // A full refresh is used because the whole list is replaced on each emission.
                    adapter.notifyDataSetChanged()
                }, { c -> c.printStackTrace() })
        }
    }

    /**
     * If this runs after the view is destroyed, for example from a late subscription callback,
     * only the flag is set.
     */
    public fun setActivated(){
        view?.shop_button?.visibility = View.GONE
        // Set even when the view is gone, so later clicks and the close button still see the
        // adventure as activated.
        isActivated = true
    }

    /**
     * Inner so it can live as a field of the fragment; its list is filled only by the content
     * subscription.
     */
    inner class ContentAdapter : RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {

        /**
         * Any change to this list must be followed by a notify call, or the RecyclerView shows
         * stale rows.
         */
        val contentItems = ArrayList<AdventureItemModel>()

        inner class ContentViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            // Row views are looked up once per holder and reused on each bind.
            private val lblName: TextView = v.findViewById(R.id.lblName)
            private val lblType: TextView = v.findViewById(R.id.lblType)
            private val lblDescription: TextView = v.findViewById(R.id.lblDescription)

            fun bind(content: AdventureItemModel) {
                lblName.text = content.name
                lblType.text = content.type
                lblDescription.text = content.description
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ContentViewHolder(inflater.inflate(R.layout.adventure_content_list_item, parent, false))
        }

        /**
         * Only calls the superclass; nothing is released per row.
         */
        override fun onViewRecycled(holder: ContentViewHolder) {
            super.onViewRecycled(holder)
        }

        override fun getItemId(position: Int): Long {
            // Ids come from each item's key hash, so two items whose keys hash alike get the same
            // id.
            return contentItems[position].key.hashCode().toLong()
        }

        override fun getItemCount(): Int {
            return contentItems.size
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            // Binding copies name, type and description straight into the row with no formatting.
            holder.bind(contentItems[position])
        }
    }
}
