/*
 * Shows one rider's profile, passed in as the "userProfile" parcelable extra: picture, name,
 * follower counts and a pager of summary, trail and bucket-list pages built once the public
 * profile data arrives. When the profile belongs to the signed-in user, a popup menu offers
 * sign-out, settings, log export and an edit mode; other riders get a follow or unfollow button
 * instead. Editing the picture is a chain of activity results: pick an image, optionally ask for
 * storage permission, crop it, then keep the result in uri and imageChanged for saveEdit to
 * upload. The back button hands any changed picture URI and name back to the caller through
 * setResult before finishing.
 */
package com.pelrenia.singletracker.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager

import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableResult
import com.pelrenia.singletracker.MainActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.SectionsStatePagerAdapter
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.PublicProfileDataModel
import com.pelrenia.singletracker.data.models.UserProfileModel
import com.pelrenia.singletracker.fragments.BucketListFragment
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import com.pelrenia.singletracker.fragments.ProfileEmptyFragment
import com.pelrenia.singletracker.fragments.ProfileSummaryFragment
import com.pelrenia.singletracker.fragments.ProfileTrailFragment
import com.tbruyelle.rxpermissions.RxPermissions

import java.io.File

/**
 * Ties the UI to DataHandler streams and tasks, and keeps edit state in fields so that later
 * callbacks (saveEdit, the back button, the crop result) can read it.
 */
class ProfileActivity : BaseActivity() {

    private var mSectionsStatePagerAdapter: SectionsStatePagerAdapter? = null
    private var user_image: ImageView? = null
    private var mViewPager: ViewPager? = null

    private var changePictureText: TextView? = null
    private var userImage: RelativeLayout? = null
    private var menuBtn: ImageButton? = null
    private var menu: PopupMenu? = null
    private var editNameText: EditText? = null
    private var userName: TextView? = null
    private var memberId: TextView? = null
    private var memberLayout: LinearLayout? = null
    /**
     * Set once in onCreate from the intent extra and read with !! everywhere after, so every later
     * step expects it to be non-null.
     */
    private var userProfile: UserProfileModel? = null
    /**
     * Stays null until the first public profile value arrives; a null value there makes the pager
     * show the empty page instead of the three tabs.
     */
    private var publicProfile: PublicProfileDataModel? = null
    /**
     * Set only after a successful crop; saveEdit reads it to choose between uploading a picture
     * and updating only the display name.
     */
    private var imageChanged: Boolean = false
    /**
     * Content URI of the cropped picture; saveEdit uploads it and the back button returns it to
     * the caller as a string.
     */
    private var uri: Uri? = null
    /**
     * Holds the picked image while the storage permission request is pending, so
     * onRequestPermissionsResult can resume cropping with it.
     */
    private var pickedUri: Uri? = null
    /**
     * Set by saveEdit and returned to the caller by the back button; it stays null while the name
     * has not been saved.
     */
    private var name: String? = null
    private var stravaDetected: Boolean = false

    private var followingAmount: TextView? = null
    private var followersAmount: TextView? = null

    private var menuBtnMap: LinearLayout? = null
    private var menuBtnSummary: LinearLayout? = null
    private var menuBtnBucketList: LinearLayout? = null

    private var followBtn: MaterialButton? = null
    private var followingLayout: LinearLayout? = null
    private var followersLayout: LinearLayout? = null

    /**
     * Alias of this, used where the menu code and FileProvider need a Context.
     */
    var context: ProfileActivity = this

    /**
     * Updated by the pager's onPageSelected to point at the fragment of the selected page.
     */
    var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Throws if the extra is missing, because the rest of the screen depends on this profile.
        userProfile = intent.extras!!.getParcelable("userProfile")!!
        DataHandler.updateProfileRides(userProfile!!.userID)

        this.changePictureText = findViewById(R.id.changePictureTxt)
        this.menuBtn = findViewById(R.id.menu_btn)
        this.editNameText = findViewById(R.id.edit_user_name)
        this.userName = findViewById(R.id.user_name)
        this.userName?.text = userProfile!!.name
        this.memberLayout = findViewById(R.id.member_layout)
        this.memberId = findViewById(R.id.member_id_view)
        this.editNameText?.setText(userProfile!!.name)
        userImage = findViewById(R.id.userImage)
        followBtn = findViewById(R.id.followBtn)
        followingAmount = findViewById(R.id.text_following_amount)
        followersAmount = findViewById(R.id.text_followers_amount)
        followersLayout = findViewById(R.id.menu_btn_followers)
        followingLayout = findViewById(R.id.menu_btn_following)
        // Follower and following counts come straight from the passed profile and are not
        // refreshed on this screen.
        followersAmount?.text = "" + userProfile?.followedByProfile
        followingAmount?.text = "" + userProfile?.followingProfile

        // Each click starts a new subscription with a fresh list and collects the key of every
        // emitted item. The dialog opens only on completion, so it always receives the whole list,
        // never a partial one.
        followingLayout?.setOnClickListener {

            val userList = ArrayList<String>()
            unSubOnStopBag.add(
                DataHandler.getUserFollowed(userProfile!!.userID)
                    .doOnCompleted {
                        FollowedPeopleFragment(userList, null).show(supportFragmentManager, "")
                    }.subscribe {
                        userList.add(it.key)
                    })
        }
        followersLayout?.setOnClickListener {
            val userList = ArrayList<String>()
            unSubOnStopBag.add(
                DataHandler.getFollowingUsers(userProfile!!.userID)
                    .doOnCompleted {
                        FollowedPeopleFragment(userList, null).show(supportFragmentManager, "")
                    }.subscribe {
                        userList.add(it.key)
                    })
        }

        // Only the owner of the profile gets the popup menu and sees the member id; other viewers
        // have the member section hidden.
        if (UserController.getCurrentUser().userId == userProfile!!.userID) {
            this.menuBtn?.visibility = View.VISIBLE
            DataHandler.getMemberId(userProfile!!.userID).subscribe {
                // A null or blank member id leaves the view's existing text as it is.
                if (it?.isNotBlank() == true) {
                    memberId?.text = it
                }
            }
        } else {
            this.menuBtn?.visibility = View.GONE
            memberLayout?.visibility = View.GONE
        }

        // The tilt info view starts out hidden in the layout and is shown only for profiles with a
        // subscription.
        if (userProfile!!.hasSubscription) {
            showTiltStatus()
        }

        user_image = findViewById(R.id.user_image)
        Glide.with(this)
            .load(userProfile?.userPicture)
            .transform(CircleCrop())
            .into(user_image!!)


        mSectionsStatePagerAdapter = SectionsStatePagerAdapter(supportFragmentManager, this)

        // For another rider, each emitted follow state rebinds the button's label, colour and
        // click action, so the button follows whatever getFollowUser emits most recently. The
        // success handlers below only dismiss the progress HUD and change no labels themselves.
        if (
            UserController.getCurrentUser().userId != userProfile!!.userID
        ) {
            unSubOnDestroyBag.add(
                DataHandler.getFollowUser(this.userProfile!!.userID).subscribe { following ->
                    followBtn?.visibility = View.VISIBLE
                    if (following) {
                        followBtn?.setOnClickListener {
                            // The ClearCancel mask lets the user tap to dismiss the HUD while the
                            // call is still running.
                            var hud = SVProgressHUD(this)
                            hud.showWithStatus(
                                "Unfollowing rider",
                                SVProgressHUD.SVProgressHUDMaskType.ClearCancel
                            )
                            DataHandler.unfollowUser(this.userProfile!!.userID)
                                .addOnFailureListener(this) { e ->
                                    hud.dismiss()
                                    Toast.makeText(
                                        this,
                                        e.message ?: "Could not unfollow rider",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }.addOnSuccessListener(this) { result: HttpsCallableResult? ->
                                    hud.dismiss()
                                }
                        }
                        followBtn?.text = getString(R.string.unfollow)
                        followBtn?.strokeColor =
                            ContextCompat.getColorStateList(this, R.color.from_lb_grey)
                    } else {
                        followBtn?.setOnClickListener {
                            var hud = SVProgressHUD(this)
                            hud.showWithStatus(
                                "Following rider",
                                SVProgressHUD.SVProgressHUDMaskType.ClearCancel
                            )
                            DataHandler.followUser(this.userProfile!!.userID)
                                .addOnFailureListener(this) { e ->
                                    hud.dismiss()
                                    // The error text falls back from details to message to the
                                    // code name, so a failure with neither details nor message
                                    // shows only the code's name. A new HUD with its progress bar
                                    // hidden serves as a dismissable message box.
                                    val error = e as FirebaseFunctionsException
                                    val errorDetails = error.details?.toString() ?: error.message ?: error.code.name
                                    hud = SVProgressHUD(this)
                                    hud.showWithProgress(
                                        errorDetails,
                                        SVProgressHUD.SVProgressHUDMaskType.BlackCancel
                                    )
                                    hud.progressBar.visibility = View.GONE
                                }.addOnSuccessListener(this) { result: HttpsCallableResult? ->
                                    hud.dismiss()
                                }
                        }
                        followBtn?.text = getString(R.string.followTxt)
                        followBtn?.strokeColor =
                            ContextCompat.getColorStateList(this, R.color.mtbUtdGreen)
                    }
                }
            )
        }

        // take(1) uses only the first public profile value, so the pager is built once per
        // activity. The tab views are looked up here because only this callback uses them.
        unSubOnDestroyBag.add(
            DataHandler.getUserPublicProfileData(userProfile!!.userID).take(1).subscribe({
                publicProfile = it
                menuBtnMap = findViewById(R.id.menu_btn_trails)
                menuBtnSummary = findViewById(R.id.menu_btn_summary)
                menuBtnBucketList = findViewById(R.id.menu_btn_bucket_list)
                mViewPager = findViewById(R.id.container)
                if (publicProfile == null) {
                    setupEmptyViewPager(mViewPager)
                    return@subscribe
                }
                setupViewPager(mViewPager)

                menuBtnSummary?.setOnClickListener {
                    // Each tab button moves the pager only when it is on one of the other two
                    // pages, so tapping the current tab does nothing.
                    if (mViewPager?.currentItem == 1 || mViewPager?.currentItem == 2) {
                        setViewPager(0)
                    }
                }

                menuBtnMap?.setOnClickListener {
                    if (mViewPager?.currentItem == 0 || mViewPager?.currentItem == 2) {
                        setViewPager(1)
                    }
                }

                menuBtnBucketList?.setOnClickListener {
                    if (mViewPager?.currentItem == 0 || mViewPager?.currentItem == 1) {
                        setViewPager(2)
                    }
                }
            }, {
                // Failures are only printed, which leaves the pager without an adapter.
                it.printStackTrace()
            })
        )

        val backBtn = findViewById<ImageButton>(R.id.backBtn)
        backBtn.setOnClickListener {
            // Passes along whatever saveEdit and the crop result have stored, then finishes.
            passDetailsChangedResult(uri, name)
        }

        menuBtn?.setOnClickListener {
            menu?.show()
        }

        PreferenceManager.getDefaultSharedPreferences(context)
        // The Strava item stays hidden unless the "strava_detected" preference has been set to
        // true, its default being false.
        stravaDetected = Settings.getSharedPreferences().getBoolean("strava_detected", false)
        menu = PopupMenu(context, menuBtn)
        menu?.inflate(R.menu.menu_profile)
        menu?.menu?.findItem(R.id.nav_strava)?.isVisible = stravaDetected
        // Returns true for every handled item so the menu counts the click as consumed; unknown
        // ids return false.
        menu?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.logoff -> {
                    // Signs out first, so the login screen opened next starts with no user; its
                    // result arrives in onActivityResult under LOGIN_REQUEST_CODE.
                    FirebaseAuth.getInstance().signOut()
                    openLoginWindow()
                    true
                }
                R.id.nav_about -> {
                    AboutActivity.open(this)
                    true
                }
                R.id.nav_edit_profile -> {
                    makeEditable()
                    true
                }
                R.id.nav_privacy_policy -> {
                    startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://www.trailapp.example/privacy")
                        )
                    )
                    true
                }
                R.id.nav_settings -> {
                    startActivity(Intent(this, SettingsActivity::class.java))
                    true
                }
                R.id.nav_strava -> {
                    startActivity(Intent(this, StravaSyncActivity::class.java))
                    true
                }
                R.id.nav_terms_conditions -> {
                    startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://www.trailapp.example/terms")
                        )
                    )
                    true
                }
                R.id.nav_tilt -> {
                    startActivity(Intent(this, TDSSetupActivity::class.java))
                    true
                }
                R.id.send_log -> {
                    // The log file sits in the app-specific external files directory and is shared
                    // through FileProvider. For this to work, the authority packageName +
                    // ".FileProvider" must match a provider declared in the manifest.
                    val file = File(
                        context.getExternalFilesDir(null),
                        "log.txt"
                    )
                    val uri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".FileProvider",
                        file
                    )
                    val intent = Intent(Intent.ACTION_SEND)
                    // The rfc822 type narrows the chooser to apps that handle email, and the grant
                    // flags let the chosen app open the shared file URI.
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("developers@appmaker.example"))
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Android log report")
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // createChooser throws ActivityNotFoundException when no app can take the
                    // intent, which is caught here and shown as a toast.
                    try {
                        startActivity(Intent.createChooser(intent, "send email..."))
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            this,
                            "There are no email clients installed.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Runs only from the public profile callback, after the three tab views have been looked up;
     * otherwise the !! calls would throw. It reuses the adapter created in onCreate and gives it a
     * single empty page.
     */
    fun setupEmptyViewPager(viewPager: ViewPager?) {
        menuBtnMap!!.visibility = View.GONE
        menuBtnSummary!!.visibility = View.GONE
        menuBtnBucketList!!.visibility = View.GONE

        val adapter = mSectionsStatePagerAdapter
        adapter!!.addFragment(ProfileEmptyFragment())

        viewPager!!.adapter = adapter
    }

    /**
     * Builds a new adapter instead of the one from onCreate and passes one shared Bundle, holding
     * both profiles, to all three fragments.
     */
    fun setupViewPager(viewPager: ViewPager?) {

        val adapter = SectionsStatePagerAdapter(supportFragmentManager, this)

        val profileSummaryFragment: Fragment = ProfileSummaryFragment()
        val profileTrailFragment: Fragment = ProfileTrailFragment()
        val bucketListFragment: Fragment = BucketListFragment()

        val args = Bundle()
        args.putParcelable("userProfile", userProfile)
        args.putSerializable("publicProfile", publicProfile)
        profileSummaryFragment.arguments = args
        profileTrailFragment.arguments = args
        bucketListFragment.arguments = args

        if (viewPager != null) {
            // When the pager already has an adapter, the position it reports for the summary
            // fragment is handed to destroyItem on the new adapter.
            val fragmentPosition = viewPager.adapter?.getItemPosition(profileSummaryFragment)
            fragmentPosition?.let {
                adapter.destroyItem(
                    viewPager,
                    it,
                    profileSummaryFragment
                )
            }
        }

        if (!profileSummaryFragment.isAdded) {
            // The order of addFragment calls sets the page indices that setViewPager and the tab
            // buttons depend on: 0 summary, 1 trails, 2 bucket list.
            adapter.addFragment(profileSummaryFragment) //fragment 0
        }
        adapter.addFragment(profileTrailFragment) //fragment 1
        adapter.addFragment(bucketListFragment) // fragment 2
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager!!.offscreenPageLimit = 2
        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Colours the selected tab green and the other two grey, and records the selected
            // fragment. Any position other than 0 or 1 counts as the bucket list.
            override fun onPageSelected(position: Int) {
                currentFragment = when (position) {
                    0 -> {
                        menuBtnBucketList!!.setBackgroundColor(resources.getColor(R.color.tilt_grey))
                        menuBtnSummary!!.setBackgroundColor(resources.getColor(R.color.tilt_green))
                        menuBtnMap!!.setBackgroundColor(resources.getColor(R.color.tilt_grey))
                        profileSummaryFragment
                    }
                    1    -> {
                        menuBtnSummary!!.setBackgroundColor(resources.getColor(R.color.tilt_grey))
                        menuBtnMap!!.setBackgroundColor(resources.getColor(R.color.tilt_green))
                        menuBtnBucketList!!.setBackgroundColor(resources.getColor(R.color.tilt_grey))
                        profileTrailFragment
                    }
                    else -> {
                        menuBtnBucketList!!.setBackgroundColor(resources.getColor(R.color.tilt_green))
                        menuBtnSummary!!.setBackgroundColor(resources.getColor(R.color.tilt_grey))
                        menuBtnMap!!.setBackgroundColor(resources.getColor(R.color.tilt_grey))
                        bucketListFragment
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    //Set viewPager fragment to be showed. 0 is Summary, 1 is Map
    fun setViewPager(fragmentNumber: Int) {
        // Page 2 is the bucket list. mViewPager is assigned only in the public profile callback,
        // so calling this before that throws.
        mViewPager!!.currentItem = fragmentNumber
    }

    //Update word of menu button
    fun updateButtonText(distance: Double, fragment: String?) {
        // toInt truncates rather than rounds, so 12.9 becomes "12". That gives "12 km" on the
        // summary label and "12" on the trails label, and any other fragment value changes
        // nothing.
        val txtDistance = "${distance.toInt()}"
        if (fragment == "summary") {
            findViewById<TextView>(R.id.text_summary).text = "$txtDistance km"
        } else if (fragment == "trail") {
            findViewById<TextView>(R.id.text_trails).text = txtDistance
        }
    }


    /**
     * Opens the auth library's sign-in screen with email, Google and Facebook providers and Smart
     * Lock turned off; onActivityResult matches the result by LOGIN_REQUEST_CODE.
     */
    private fun openLoginWindow() {
        startActivityForResult(
            AuthUI.getInstance().createSignInIntentBuilder()
                .setIsSmartLockEnabled(false)
                .setTheme(R.style.login_theme)
                .setLogo(R.drawable.ic_mtb_utd_logo)
                .setAvailableProviders(
                    listOf(
                        AuthUI.IdpConfig.EmailBuilder().build(),
                        AuthUI.IdpConfig.GoogleBuilder().build(),
                        AuthUI.IdpConfig.FacebookBuilder().build()
                    )
                ).build(), LOGIN_REQUEST_CODE
        )
    }

    /**
     * Switches to edit mode: the name label becomes an edit field and the menu button becomes a
     * check mark that calls saveEdit. Tapping the picture asks for the camera permission and then
     * opens the image picker, whose result comes back in onActivityResult.
     */
    private fun makeEditable() {
        userName!!.visibility = View.GONE
        editNameText!!.visibility = View.VISIBLE
        menuBtn!!.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
        menuBtn!!.setOnClickListener { saveEdit() }
        userImage!!.setOnClickListener {
            RxPermissions.getInstance(this).request(Manifest.permission.CAMERA).subscribe {
                CropImage.startPickImageActivity(this)
            }
        }
        changePictureText!!.visibility = View.VISIBLE
    }

    /**
     * Leaves edit mode and puts back the menu button's icon and popup action. The new name is
     * always written through DataHandler, but it reaches the auth profile only when canEditName is
     * true.
     */
    @SuppressLint("CheckResult")
    private fun saveEdit() {
        val user = UserController.getCurrentUser()
        user.name = editNameText!!.text.toString()
        DataHandler.updateProfileName(user)
        name = editNameText!!.text.toString()
        editNameText!!.visibility = View.GONE
        userName!!.visibility = View.VISIBLE
        userName!!.text = editNameText!!.text.toString()
        menuBtn!!.setImageDrawable(resources.getDrawable(R.drawable.profile_menu_btn))
        menuBtn?.setOnClickListener {
            menu?.show()
        }
        userImage!!.setOnClickListener(null)
        changePictureText!!.visibility = View.GONE
        if (imageChanged) {
            // The upload runs first because the auth profile's photo must point at the returned
            // download URL. userLoggedIn is called again after the auth update completes, so the
            // current user is refreshed from the updated auth account.
            uri?.let { uri -> DataHandler.uploadProfileImage(uri, user.userId).subscribe({ downloadUrl ->
                user.pictureUrl = downloadUrl
                DataHandler.updateProfilePictureUrl(user)
                val profileUpdates: UserProfileChangeRequest.Builder = UserProfileChangeRequest.Builder()
                    .setPhotoUri(Uri.parse(downloadUrl))
                if (user.canEditName) {
                    profileUpdates.setDisplayName(user.name)
                }
                FirebaseAuth.getInstance().currentUser!!.updateProfile(profileUpdates.build()).addOnCompleteListener {
                    UserController.userLoggedIn(FirebaseAuth.getInstance().currentUser)
                }
            }, { throwable ->
                throwable.printStackTrace()
            })}
        } else {
            // Without a new picture, only the display name is pushed to the auth profile, and only
            // when the user may edit it.
            if (user.canEditName) {
                val profileUpdates: UserProfileChangeRequest.Builder = UserProfileChangeRequest.Builder()
                    .setDisplayName(user.name)
                FirebaseAuth.getInstance().currentUser!!.updateProfile(profileUpdates.build()).addOnCompleteListener {
                    UserController.userLoggedIn(FirebaseAuth.getInstance().currentUser)
                }
            }
        }
    }

    /**
     * Tells three flows apart by request code: sign-in, image picking and cropping.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == LOGIN_REQUEST_CODE) {
            val response = IdpResponse.fromResultIntent(intent)
            // A successful sign-in registers the user and moves to MainActivity; this profile
            // screen then finishes because it belonged to the previous session.
            if (resultCode == Activity.RESULT_OK) {
                UserController.userLoggedIn(FirebaseAuth.getInstance().currentUser)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                // A failed or cancelled sign-in reopens the login screen straight away. When a
                // response exists, a dialog shows the result code and error, for example "0 :
                // null" for a cancelled result without an error, and its OK button finishes this
                // activity.
                openLoginWindow()
                if (response != null) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(resultCode.toString() + " : " + if (response.error != null) response.error.toString() else null)
                        .setPositiveButton(android.R.string.ok) { dialog, which ->
                            dialog.dismiss()
                            finish()
                        }
                        .show()
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.log("E/TAG: " + response.error)
                }
            }
        } else if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // If reading the picked URI needs the storage permission, the URI is kept in pickedUri
            // and cropping resumes in onRequestPermissionsResult; otherwise cropping starts at
            // once.
            val imageUri = CropImage.getPickImageResultUriContent(this, intent)

            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                pickedUri = imageUri
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE
                )
            } else {
                startCropImageActivity(imageUri)
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(intent)
            if (resultCode == Activity.RESULT_OK) {
                // The cropped URI is shown right away as a circular preview but is uploaded only
                // when saveEdit runs.
                uri = result?.uriContent
                Glide.with(this)
                    .load(result?.uriContent)
                    .transform(CircleCrop())
                    .into(user_image!!)
                imageChanged = true
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error without a message shows nothing.
                if (result?.error?.message != null) {
                    showError("Error", result?.error?.message)
                }
            }
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private fun startCropImageActivity(imageUri: Uri?) {
        // Forces a square 1:1 crop drawn as an oval, with output resized to fit inside 500 by 500
        // pixels.
        CropImage.activity(imageUri)
            .setFixAspectRatio(true)
            .setAspectRatio(1, 1)
            .setCropShape(CropImageView.CropShape.OVAL)
            .setRequestedSize(500, 500, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
            .start(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // An empty grantResults array, as happens when the request is interrupted, is treated
            // like a denial and cancels the picture change.
            if (pickedUri != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(pickedUri)
            } else {
                Toast.makeText(
                    this,
                    "Cancelling, required permissions are not granted",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Called only when the profile has a subscription.
     */
    fun showTiltStatus() {
        findViewById<View>(R.id.tilt_info).visibility = View.VISIBLE
    }


    /**
     * setResult runs only when something changed. With neither value, the activity finishes with
     * the default result, and with only a name the caller gets RESULT_OK and a "name" extra.
     */
    private fun passDetailsChangedResult(uri: Uri?, name: String?) {
        val intent = Intent()
        if (uri != null) {
            intent.putExtra("uri", uri.toString())
            setResult(RESULT_OK, intent)
        }
        if (name != null) {
            intent.putExtra("name", name)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    companion object {
        /**
         * Kept apart from the crop library's request codes so that onActivityResult can tell the
         * sign-in result from image results.
         */
        private const val LOGIN_REQUEST_CODE = 1001
        private const val TAG = "ProfileActivity"
    }
}
