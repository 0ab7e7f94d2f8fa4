/*
 * Lets the signed-in Firebase user edit the display name and, optionally, the profile photo.
 * onCreate fills the screen from the current user, or finishes when nobody is signed in. The
 * picture button leads into the image picker. onActivityResult and onRequestPermissionsResult
 * carry the picked image through an optional storage-permission request into a square oval crop,
 * kept in resultUri and shown. The save action uploads that crop if one exists, sends the returned
 * URL and the trimmed name in one profile update, and closes on success.
 */
package dk.valmezo.superchargers

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.tbruyelle.rxpermissions.RxPermissions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.BaseActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

class ChangeProfileActivity: BaseActivity() {

    /**
     * Set only after a successful crop; when non-null, saving uploads this file before updating
     * the profile.
     */
    var resultUri: Uri? = null

    /**
     * Holds the picked image while storage permission is requested, so onRequestPermissionsResult
     * can resume the crop with it.
     */
    var mCropImageUri: Uri? = null

    companion object {
        /**
         * Only builds the intent; the caller must start it, and only a caller that starts it for a
         * result receives the result code set on save.
         */
        fun open(context: Context): Intent {
            return Intent(context, ChangeProfileActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_profile)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Without a signed-in user finish() is called, but the rest of onCreate still runs before
        // the activity closes.
        if (FirebaseAuth.getInstance().currentUser != null) {
            FirebaseAuth.getInstance().currentUser?.let {
                if (it.photoUrl != null) {
                    // The photo is loaded only when the account has one; otherwise the layout's
                    // own image stays.
                    Glide.with(this).load(it.photoUrl).transform(CircleCrop()).into(findViewById<ImageView>(R.id.user_image))
                    }
            }
        } else {
            finish()
        }

        // Tapping requests CAMERA through RxPermissions and then opens the library's picker, whose
        // result returns through onActivityResult.
        findViewById<TextView>(R.id.changePictureButton).setOnClickListener {
            RxPermissions.getInstance(this).request(Manifest.permission.CAMERA).subscribe({
                CropImage.startPickImageActivity(this)
            }, {
                it.printStackTrace()
            })
        }

        title = getString(R.string.edit_your_profile_text)
        val currentUser = FirebaseAuth.getInstance().currentUser
        // Prefills the current name, so saving without edits keeps it.
        findViewById<EditText>(R.id.userNameEditText).setText(if (currentUser != null) currentUser.displayName else "", TextView.BufferType.EDITABLE)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_profile, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow, shown as a close icon, leaves without setting a result.
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_save) {
            // Because the text is trimmed, a name of only spaces is empty and is rejected below.
            val userName = findViewById<EditText>(R.id.userNameEditText).text.toString().trim()

            if (userName.isNotEmpty()) {
                // RESULT_OK is set before any request, and each failure path below overwrites it
                // with RESULT_CANCELED.
                setResult(Activity.RESULT_OK)

                // The dialog cannot be cancelled by the user, so every completion path must
                // dismiss it.
                val progressDialog = ProgressDialog.show(this, null, "Updating profile...", true)

                if (resultUri != null) {
                    // The upload runs first because the profile update needs the URL string it
                    // emits, parsed into the photo URI.
                    DataHandler.uploadProfileImage(resultUri!!, FirebaseAuth.getInstance().currentUser!!.uid).subscribe({
                        val profileUpdates = UserProfileChangeRequest.Builder().apply {
                            setDisplayName(userName)
                            if (resultUri != null) {
                                setPhotoUri(Uri.parse(it))
                            }
                        }.build()
                        // The complete listener runs on success and on failure alike; only a
                        // successful update refreshes the cached user and closes the screen.
                        FirebaseAuth.getInstance().currentUser!!.updateProfile(profileUpdates).addOnCompleteListener {
                            if (!it.isSuccessful) {
                                setResult(Activity.RESULT_CANCELED)
                                progressDialog.dismiss()
                                showError("An error occurred while updating profile")
                                return@addOnCompleteListener
                            }
                            // Refreshes the app's record of the user from the updated Firebase
                            // account before closing.
                            UserController.userLoggedIn(FirebaseAuth.getInstance().currentUser!!)
                            progressDialog.dismiss()
                            finish()
                        }
                    }, {
                        setResult(Activity.RESULT_CANCELED)
                        progressDialog.dismiss()
                        showError("An error occurred while uploading profile picture")
                    })
                } else {
                    // With no new picture only the display name is sent, so the existing photo is
                    // kept.
                    val profileUpdates = UserProfileChangeRequest.Builder().apply {
                        setDisplayName(userName)
                    }.build()
                    FirebaseAuth.getInstance().currentUser!!.updateProfile(profileUpdates).addOnCompleteListener {
                        if (!it.isSuccessful) {
                            setResult(Activity.RESULT_CANCELED)
                            progressDialog.dismiss()
                            showError("An error occurred while updating profile")
                            return@addOnCompleteListener
                        }
                        UserController.userLoggedIn(FirebaseAuth.getInstance().currentUser!!)
                        progressDialog.dismiss()
                        finish()
                    }
                }
            } else {
                showError("Please enter a display name.")
            }
        }
        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The URI is resolved from the returned data. When the library reports that reading it
        // needs storage permission, that permission is requested first under code 201, which is
        // checked below.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            val imageUri = CropImage.getPickImageResultUri(this, data)
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 201)
            } else {
                startCropImageActivity(imageUri)
            }
        } else if (requestCode == 203) {
            // On success the cropped file becomes resultUri and replaces the shown photo. On the
            // library's error code its message, if any, is shown. Any other result code leaves
            // everything unchanged.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                resultUri = result.uri
                Glide.with(this).load(resultUri).transform(CircleCrop()).into(findViewById<ImageView>(R.id.user_image))
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                if (result.error.message != null) {
                    showError(result.error.message!!)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 201) {
            // The crop resumes only if an image is pending and the single requested permission was
            // granted; an empty grantResults array counts as a denial.
            if (mCropImageUri != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted, start crop image activity
                startCropImageActivity(mCropImageUri!!)
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun startCropImageActivity(imageUri: Uri) {
        // Forces a 1:1 oval crop and scales the output to fit inside 500x500, so a 2000x2000
        // selection is saved at 500x500.
        CropImage.activity(imageUri)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setRequestedSize(500, 500, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .start(this)
    }
}
