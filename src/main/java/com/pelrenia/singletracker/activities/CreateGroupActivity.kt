/*
 * Collects a new group's name, description, two flags, a cropped image and invitees, then creates
 * it through DataHandler. Followed users stream in from DataHandler.getUserFollowed into
 * followedList, which the FollowedPeopleFragment dialog receives. The fragment hands back the
 * chosen members through onMembersSelected, and onAttachFragment wires that listener up. The image
 * comes from the CropImage flow: its result lands in onActivityResult and sets imageUrl.
 * createGroupFromView validates the input, adds the current user as owner, uploads, reloads the
 * saved group and opens GroupActivity, while groupUploaded blocks a second upload until the first
 * one succeeds or fails.
 */
package com.pelrenia.singletracker.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.bigkoo.svprogresshud.SVProgressHUD
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.GroupMemberModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import com.tbruyelle.rxpermissions.RxPermissions

class CreateGroupActivity : AppCompatActivity(), FollowedPeopleFragment.OnHeadlineSelectedListener {

    /**
     * Set only by a successful crop result, and required before createGroupFromView will upload.
     */
    var imageUrl: Uri? = null
    /**
     * Each emission from getUserFollowed is appended, so the list grows as followed users arrive.
     */
    val followedList = ArrayList<Any?>()
    var followedFragment: FollowedPeopleFragment? = null
    var fragmentTransaction: FragmentTransaction? = null
    var groupUploaded = false
    /**
     * Keyed by user id. onMembersSelected replaces the whole map, so the owner entry is added only
     * at upload time in createGroupFromView.
     */
    var inviteList: HashMap<String, GroupMemberModel?> = HashMap()

    override fun onMembersSelected(memberArray: HashMap<String, GroupMemberModel>) {
        // Copying into a new HashMap means the owner entry added later does not change the
        // fragment's map, and later changes by the fragment do not reach inviteList.
        inviteList = HashMap(memberArray)
    }

    public override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is FollowedPeopleFragment) {
            // Registering on attach covers the dialog whenever it attaches, including the one the
            // invite button creates.
            fragment.setOnHeadlineSelectedListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group)

        // The invite listener is set inside onNext, so the button does nothing until the first
        // followed user arrives. Each later emission sets the same listener again.
        DataHandler.getUserFollowed(UserController.getCurrentUser().userId)
            .subscribe({ followed ->
                followedList.add(followed)
                findViewById<MaterialButton>(R.id.inviteBtn).setOnClickListener {
                    // After the first tap the same dialog instance is shown again instead of being
                    // rebuilt, and it keeps the followedList it was created with.
                    if (followedFragment != null) {
                        followedFragment!!.show(supportFragmentManager, "dialog")
                    } else {
                        fragmentTransaction = supportFragmentManager.beginTransaction()
                        followedFragment = FollowedPeopleFragment(followedList)
                        followedFragment!!.show(fragmentTransaction!!, "dialog")
                    }
                }
            }) { error -> error.printStackTrace() }
            findViewById<MaterialButton>(R.id.uploadBtn).setOnClickListener {

                    // Create and upload the group at the click
                    createGroupFromView()

            }
            // Create OnClickListeners for the buttons
            findViewById<MaterialButton>(R.id.pickImageBtn).setOnClickListener {
                // The crop activity starts as soon as the request emits; the granted value is not
                // checked.
                RxPermissions.getInstance(this).request(Manifest.permission.CAMERA)
                    .subscribe { granted ->
                        CropImage.activity()
                            .setCropShape(CropImageView.CropShape.RECTANGLE).setInitialCropWindowRectangle(Rect(100, 100, 100, 100))
                            .start(this@CreateGroupActivity)
                    }
            }
    }

    fun createGroupFromView() {
        if (!groupUploaded) {
            // groupUploaded stays set while the upload is in progress and is cleared again when the
            // input is incomplete or the creation fails.
            groupUploaded = true
            val newGroup = GroupModel()
            newGroup._name = findViewById<TextInputEditText>(R.id.postTitleEdtTxt).text.toString()
            newGroup.description = findViewById<TextInputEditText>(R.id.postDescEdtTxt).text.toString()
            newGroup.applicationNeeded = findViewById<CheckBox>(R.id.requireAppCheckBox).isChecked
            newGroup.isPrivate = findViewById<CheckBox>(R.id.setPrivateCheckBox).isChecked
            // First member, so also the OWNER
            inviteList[UserController.getCurrentUser().userId] = GroupMemberModel(UserController.getCurrentUser().name,
                UserController.getCurrentUser().pictureUrl, "owner", "joined", null)
            newGroup.memberCount = 0
            newGroup.ownerId = UserController.getCurrentUser().userId

            // The name, the description, the owner id and the image must all be present before
            // anything is uploaded. Otherwise the else branch resets the guard and shows a
            // message.
            if (newGroup.name != "" && newGroup.description != "" && newGroup.ownerId != null && imageUrl != null) {
                val customProgress = SVProgressHUD(this)
                customProgress.show()
                // Two chained steps: createGroup emits the new id, then getGroup loads the stored
                // group to pass to GroupActivity. Each outcome dismisses the progress HUD.
                DataHandler.createGroup(newGroup, inviteList, imageUrl).subscribe { groupId ->
                    if (groupId != null) {
                        DataHandler.getGroup(groupId).subscribe { group ->
                            if (group != null) {
                                customProgress.dismiss()

                                // Start the GroupActivity
                                val intent = Intent(this@CreateGroupActivity, GroupActivity::class.java)
                                intent.putExtra(GroupModel.CREATOR.GROUP_MODEL_NAME, group)
                                startActivity(intent)
                                finish()
                            } else {
                                customProgress.dismiss()
                                // Clearing the guard lets the user press upload again after a
                                // failed load.
                                groupUploaded = false
                                Toast.makeText(this@CreateGroupActivity, "Group creation failed", Toast.LENGTH_LONG).show() // A string resource should be used...
                            }
                        }
                    } else {
                        customProgress.dismiss()
                        groupUploaded = false
                        Toast.makeText(this@CreateGroupActivity, "Group creation failed", Toast.LENGTH_LONG).show() // A string resource should be used...
                    }
                }
            } else {
                // Only the first missing field is reported, checked in the order title,
                // description, image. Example: if both the title and the image are missing, only
                // missingTitleTxt is shown.
                groupUploaded = false
                if ("" == newGroup.name) {
                    Toast.makeText(this, resources.getString(R.string.missingTitleTxt), Toast.LENGTH_LONG).show()
                } else if ("" == newGroup.description) {
                        Toast.makeText(this, resources.getString(R.string.missingDescriptionTxt), Toast.LENGTH_LONG).show()
                } else if (imageUrl == null) {
                    Toast.makeText(this, resources.getString(R.string.missingImageTxt), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles the image chooser step. If storage permission is needed, it is requested first;
        // otherwise cropping starts at a fixed aspect ratio.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val imageUri = CropImage.getPickImageResultUriContent(this, data)

            // For API >= 23 we need to check specifically that we have permission to read
            // images from the gallery or get the image from the camera.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // Request permissions and handle the result in onRequestPermissionsResult()
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE)
            } else {
                // Otherwise use the Uri to start image cropping
                CropImage.activity(imageUri)
                    .setFixAspectRatio(true)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .start(this)
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // imageUrl changes only on RESULT_OK, so a cancelled crop keeps any earlier image.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                imageUrl = result?.uriContent
            }
        } else {
            // Request codes other than the two CropImage ones go to the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun inviteClicked() {
    }

}
