/*
 * Sets up one tilt sensor over BLE and picks a contact with a phone number for the current user.
 * onCreate wires the views, checks that Bluetooth is on, and starts a scan only while no sensor
 * MAC is stored under "tilt01MAC". The scan connects to each disconnected device it finds and
 * stores the first one whose tilt reading sum exceeds 500; storing it ends the scan. Status and
 * battery streams from the shared BLE controller then drive the labels, sensor image and battery
 * indicator. A picked contact goes through contactPicked and then updateEntry, which only saves
 * numbers that start with "+". All Rx subscriptions are collected in unSubOnDestroyBag.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputType
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.easyandroidanimations.library.BounceAnimation
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.SingleTrackerApplication
import com.pelrenia.singletracker.controllers.BLEController
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.TDSContactModel
import com.pelrenia.singletracker.ui.TextViewIndicator
import com.polidea.rxandroidble.RxBleConnection
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * Request codes that onActivityResult uses to tell the contact picker's result apart from the
 * Bluetooth enable prompt's result.
 */
private const val PICK_CONTACT_REQUEST = 1
private const val REQUEST_BLE_ENABLE = 2

class TDSSetupActivity : BaseActivity() {

    // How transparent should the sensor image be when not detecting movement.
    // 0.0 is completely transparent, 1.0 is completely opaque
    private val sensorAlpha = 0.6f

    /**
     * The order of the setup steps matters only in that the scan decision reads the stored MAC
     * once, at the moment the screen is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tdssetup)

        val toolbar = findViewById(R.id.toolbar) as Toolbar

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Tints the standard back arrow white so it stays visible on the toolbar.
        val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
        upArrow?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)

        val sensorImageView = findViewById(R.id.tilt01SensorImageView) as ImageView
        sensorImageView.alpha = sensorAlpha

        // The adapter can be null on hardware without Bluetooth, so the check below treats that
        // case the same as Bluetooth being switched off.
        val bluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        // Keeps the clear button in step with the stored MAC: it is hidden while the value is null
        // or blank and shown otherwise, including after the clear button or the scan changes the
        // value.
        unSubOnDestroyBag.add(Settings.find("tilt01MAC", "").asObservable().subscribe { s ->
            val viewById = findViewById(R.id.clearTilt01Button) as AppCompatImageButton
            viewById.visibility = if (s.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        })

        val key_tilt_01 = Settings.find("tilt01MAC", "").get()

        // A scan starts here only when no sensor is stored. If Bluetooth is off, the same decision
        // is made again in onActivityResult once the user has enabled it.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            if (key_tilt_01=="")
            startScan(key_tilt_01)
        } else {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, REQUEST_BLE_ENABLE)
        }

        title = ""

        //region SelectContactButton stuff
        val selectContactButton = findViewById(R.id.selectContactButton) as AppCompatButton
        selectContactButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE // Show user only contacts w/ phone numbers
            startActivityForResult(intent, PICK_CONTACT_REQUEST)
        }
        //endregion

        val clearTiltButton = findViewById(R.id.clearTilt01Button) as AppCompatImageButton
        // Clearing resets the battery display, forgets the stored MAC and the subscription flag,
        // closes the live connection and starts a fresh scan with an empty known MAC.
        clearTiltButton.setOnClickListener {
            (findViewById(R.id.tilt01BatIndicator) as ImageView).setImageLevel(0)
            (findViewById(R.id.tilt01BatPercentTextView) as TextView).setText("")

            Settings.put("tilt01MAC", null)
            Settings.put("subscribedToTilt", "false")

            SingleTrackerApplication.getInstance().bleController.closeTilt01Connection()
            startScan("")

        }

        val uid = UserController.getCurrentUser().userId

        // Only the first stored contact is used. The completion callback runs after that contact
        // has been shown, or when there is none, and it writes the placeholder only if no name was
        // filled in. On error, LogAction runs instead and the progress bar stays visible.
        unSubOnDestroyBag.add(DataHandler.getTdsContact(uid).take(1).subscribe({ contact -> updateContactUI(contact) }, LogAction(), {
            if(TextUtils.isEmpty((findViewById(R.id.contactName) as AppCompatTextView).text))
                (findViewById(R.id.contactName) as AppCompatTextView).text = getString(R.string.no_contact_text)

            (findViewById(R.id.contactProgressBar) as ProgressBar).visibility = View.GONE
        }))

        (findViewById(R.id.tilt01ConnectionIndicator) as TextViewIndicator).showStatus(BLEController.TILT_DEVICE_01)

        // This is the same view as sensorImageView; the animation listener bounces it when the
        // sensor moves.
        val sensorImageView2 = findViewById(R.id.tilt01SensorImageView) as ImageView
        createAnimationListener(sensorImageView2)

        // Status values are delivered on the main thread because every branch touches views.
        // Values other than the three handled states are ignored.
        unSubOnDestroyBag.add(SingleTrackerApplication.getInstance().bleController.getDeviceStatus(BLEController.TILT_DEVICE_01)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ integer ->
                    when (integer) {
                        // Connected makes the sensor fully opaque and fetches the sensor details.
                        BLEController.DEVICE_CONNECTED -> {
                            (findViewById(R.id.actionTextView) as TextView).text = getString(R.string.connected)
                            val textViewById = findViewById(R.id.tilt_status_textview) as AppCompatTextView
                            textViewById.text = getString(R.string.tilt_status_connected)

                            (findViewById(R.id.tilt01SensorImageView) as ImageView).alpha = 1.0f

                            // Each connected event starts a new details request. When the sensor
                            // needs no subscription, the flag is stored and the sensor is added
                            // for the current user.
                            unSubOnDestroyBag.add(DataHandler.getSensorDetails().subscribe({ sensorModel ->
                                if (sensorModel.noSubscriptionRequired) {
                                    Settings.put("subscribedToTilt", "true")

                                    DataHandler.addTiltSensor(UserController.getCurrentUser().userId)
                                }

                            }, LogAction()))

                        }

                        // Connecting clears the battery level and dims the sensor image while it
                        // searches.
                        BLEController.DEVICE_CONNECTING -> {
                            (findViewById(R.id.actionTextView) as TextView).text = getString(R.string.connecting)
                            (findViewById(R.id.tilt01BatIndicator) as ImageView).setImageLevel(0)
                            (findViewById(R.id.tilt01SensorImageView) as ImageView).alpha = sensorAlpha
                            val textViewById = findViewById(R.id.tilt_status_textview) as AppCompatTextView
                            textViewById.text = "Leder efter sensor"
                        }

                        // Not set up shows the prompt to shake the sensor.
                        BLEController.DEVICE_NOT_SETUP -> {
                            (findViewById(R.id.tilt01BatIndicator) as ImageView).setImageLevel(0)
                            (findViewById(R.id.tilt01SensorImageView) as ImageView).alpha = sensorAlpha
                            (findViewById(R.id.actionTextView) as TextView).text = getString(R.string.shake_sensor)
                            val textViewById = findViewById(R.id.tilt_status_textview) as AppCompatTextView
                            textViewById.text = "Ingen sensor"
                        }
                    }
                }, LogAction()))

        // The battery value is passed straight to setImageLevel, so the indicator drawable chooses
        // its look from that number.
        unSubOnDestroyBag.add(SingleTrackerApplication.getInstance().bleController.getBatteryLevel(1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ aInteger ->
            val tiltBatIndicator = findViewById(R.id.tilt01BatIndicator) as ImageView
            tiltBatIndicator.setImageLevel(aInteger)

        }, LogAction()))

    }

    /**
     * key_tilt_01 is a MAC to ignore. The scan keeps running while that key is non-empty or while
     * no MAC is stored. With the empty key that every caller here passes, the scan ends on the
     * first result after a MAC has been saved.
     */
    private fun startScan(key_tilt_01: String) {
        Timber.d("Starting scan....")
        unSubOnDestroyBag.add(SingleTrackerApplication.getInstance().bleController.scanForDevices()
                .takeWhile { key_tilt_01.isNotEmpty() || (Settings.find("tilt01MAC", "").get() ?: "").isEmpty() }
                .subscribe(
                        { rxBleDevice ->
                            val currentMAC = rxBleDevice.macAddress
                            val sensorNameFromMAC = DataHandler.getSensorNameFromMAC(currentMAC)
                            Timber.d("Device found: " + sensorNameFromMAC + "  MAC: " + currentMAC)
                            // A device whose MAC matches the known key is skipped without
                            // connecting to it.
                            if (currentMAC.equals(key_tilt_01, ignoreCase = true)) {
                                println("Found known sensor... exiting.")
                                return@subscribe ////////////////////////////////////// EXITING OUT OF SUBSCRIBE
                            }

                            // found is captured by the closures below. Once a reading passes the
                            // threshold, takeWhile completes the tilt stream on its next item,
                            // which drops the subscription to this device.
                            var found = false
                            if (rxBleDevice.connectionState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                                // Passing false asks RxAndroidBle for a direct connection instead
                                // of auto-connect.
                                val rxBleConnectionObservable = rxBleDevice.establishConnection(false)

                                unSubOnDestroyBag.add(SingleTrackerApplication.getInstance().bleController.getTiltData(rxBleConnectionObservable).takeWhile { !found }
                                        .subscribe({ tiltData ->
                                            val key_tilt_01 = Settings.find("tilt01MAC", "").get() ?: ""
                                            if (tiltData.xyz_sum > 500) {
                                                found = true
                                                // Only the first device past the threshold is saved.
                                                // For example, if two sensors both report a sum of
                                                // 600, the second one finds a MAC already stored and
                                                // changes nothing.
                                                if (key_tilt_01.isEmpty()) {
                                                    Settings.put("tilt01MAC", currentMAC)
                                                    println("Device MAC: " + currentMAC + " registered and saved as: " + sensorNameFromMAC)
                                                }
                                            }
                                        }, LogAction()))
                            }
                        },
                        { throwable ->
                            Timber.e(throwable)
                            // Any scan error, for example when Bluetooth is unavailable, ends the
                            // scan and shows a dialog instead.
                            showError("Sorry", "Couldn't start BLE scan. Please try again later.")
                        }))
    }

    /**
     * This override adds nothing beyond the base class.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * isAnimating stops the bounces from overlapping. A reading with a sum above 300 starts one
     * bounce of 1000 ms, readings during it are ignored, and the animation's end listener clears
     * the flag.
     */
    private fun createAnimationListener(sensorImageView: ImageView) {
        var isAnimating = false
        val subscription = SingleTrackerApplication.getInstance().bleController.tiltData
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tiltData ->
                    val xyz_sum = tiltData.xyz_sum
                    if (xyz_sum > 300)
                        if (!isAnimating) {
                            isAnimating = true
                            BounceAnimation(sensorImageView)
                                    .setBounceDistance(50f)
                                    .setNumOfBounces(2)
                                    .setListener { animation -> isAnimating = false }
                                    .setDuration(1000.toLong()).animate()
                        }
                }, { throwable ->
                    println("ERROR!!!")
                    Timber.e(throwable)
                })

        unSubOnDestroyBag.add(subscription)
    }

    /**
     * Returns true for every menu item, so no item is passed on to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish() //EXIT!
        }
        return true
    }

    private fun updateContactUI(contact: TDSContactModel) {
        val contactName = findViewById(R.id.contactName) as AppCompatTextView
        contactName.text = contact.tdsContactName

        val contactNumber = findViewById(R.id.contactNumber) as AppCompatTextView
        contactNumber.text = contact.tdsContactPhone
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker, or one that returns no intent, leaves the contact unchanged.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                contactPicked(data.data!!)
            }
        } else if (requestCode == REQUEST_BLE_ENABLE) {
            // After the user enables Bluetooth, the scan starts only if no sensor MAC is stored,
            // the same rule that onCreate uses.
            if (resultCode == Activity.RESULT_OK) {
                val key_tilt_01 = Settings.find("tilt01MAC", "").get()
                if (key_tilt_01=="")
                    startScan(key_tilt_01)
            }
        }
    }

    /**
     * When contact is picked through intent, get the contact details<br></br>
     * Then update entry
     * @param contactUri contact URI
     */
    private fun contactPicked(contactUri: Uri) {
        // The query asks for all columns and reads only the first row. Any exception is printed
        // and swallowed, and the finally block always closes the cursor.
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(contactUri, null, null, null, null)

            cursor?.moveToFirst()

            val phoneIndex = cursor?.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val nameIndex = cursor?.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

            var phone: String? = null
            var name: String? = null
            if (phoneIndex != null) {
                phone = cursor?.getString(phoneIndex)
            }
            if (nameIndex != null) {
                name = cursor?.getString(nameIndex)
            }

            updateEntry(name, phone)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null)
                cursor.close()
        }
    }

    /**
     * A blank name or a blank number ends the call without saving anything.
     */
    private fun updateEntry(cmName: String?, cmPhone: String?) {
        if (cmName.isNullOrBlank())
            return

        if (cmPhone.isNullOrBlank())
            return


        val contactModel = TDSContactModel()
        contactModel.tdsContactName = cmName

        // All whitespace is removed. For example, "+45 12 34 56 78" becomes "+4512345678", and "12
        // 34 56 78" becomes "12345678".
        val cleanNumber = cmPhone!!.replace("\\s".toRegex(), "").trim()

        // A number without a leading "+" is not saved. A dialog is shown with the cleaned number
        // already filled in. OK runs updateEntry again with the edited text, so the dialog keeps
        // returning until the number starts with "+". Cancel drops the contact, and tapping
        // outside the dialog does not close it.
        if (!cleanNumber.startsWith("+")) {
            val editText = AppCompatEditText(this)
            editText.inputType = InputType.TYPE_CLASS_PHONE
            editText.setText(cleanNumber, TextView.BufferType.NORMAL)
            AlertDialog.Builder(this)
                    .setTitle("Indtast landkode (Fx +4512345678)")
                    .setView(editText)
                    .setPositiveButton(android.R.string.ok) { dialog, which -> updateEntry(cmName, editText.text.toString()) }
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show()
            return
        } else
            contactModel.tdsContactPhone = cleanNumber

        // The screen is updated before the contact is saved for the current user.
        updateContactUI(contactModel)

        val uid = UserController.getCurrentUser().userId
        DataHandler.updateTdsContactForUser(uid, contactModel)
    }
}
