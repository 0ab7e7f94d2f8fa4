/*
 * Shows one group's screen: a header with name, location, description, member avatars and cover
 * image, and a three-page pager of feed, calendar and main fragments. The group arrives as a
 * parcelable extra, and onCreate fills the header, starts subscriptions and calls setupViewPager.
 * The group-state stream there builds the pages on its first emission, then routes each state
 * through setupCoverWithRole to the invited, applied, member or guest setup. Those setups share
 * the follow card, the plus card, the tab strip and the pager's swipe lock, so whichever runs last
 * decides what the user can tap. A picked cover image is cropped, asking for storage permission
 * first when needed, then uploaded and shown.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.SectionsStatePagerAdapter
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FollowsModel
import com.pelrenia.singletracker.data.models.GroupMemberModel
import com.pelrenia.singletracker.data.models.GroupModel
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import com.pelrenia.singletracker.fragments.GroupCalendarFragment
import com.pelrenia.singletracker.fragments.GroupFeedFragment
import com.pelrenia.singletracker.fragments.GroupMainFragment
import com.pelrenia.singletracker.ui.BottomSheetViewPager

import kotlinx.android.synthetic.main.activity_group.*
import kotlinx.android.synthetic.main.group_tab_view.view.*

class GroupActivity : BaseActivity(), FollowedPeopleFragment.OnHeadlineSelectedListener,
    NavigationView.OnNavigationItemSelectedListener {

    // Set to true by the invited and guest join clicks when the pager is not on page 0; on page 0
    // the feed fragment is told directly instead.
    private var joinedGroup: Boolean = false

    // Callback from FollowedPeopleFragment; the whole selection is replaced by the given map,
    // whose keys inviteClicked later sends.
    override fun onMembersSelected(memberArray: HashMap<String, GroupMemberModel>) {
        this.inviteList = memberArray
    }

    // Gathers the keys of inviteList and asks DataHandler to invite them; success shows nothing
    // and errors are only printed.
    override fun inviteClicked() {
        val keys: ArrayList<String> = ArrayList()
        val iterator = inviteList.keys
        for (o in iterator) {
            keys.add(o)
        }

        // groupModel is nullable, so the key passed here may be null.
        DataHandler.inviteToGroup(groupModel?.key, keys).subscribe({

        }, Throwable::printStackTrace)
    }


    // Kept so the join handlers can call setupMember on the feed page without looking the fragment
    // up.
    var groupFeedFragment: GroupFeedFragment? = null
    // Holds only the applications dialog, so setupOwner can dismiss it; the invite dialog uses a
    // local of the same name.
    var dialogFragment: FollowedPeopleFragment? = null
    var sectionsStatePagerAdapter: SectionsStatePagerAdapter? = null
    // Swipe is disabled for guests and invited users and enabled again by setupMember.
    var viewPager: BottomSheetViewPager? = null
    var groupModel: GroupModel? = null
    // Grows by one model per getUserFollowed emission; filterInvites removes current members from
    // it before the invite dialog opens.
    private var followersArray = ArrayList<FollowsModel>()
    // The picked image, held while the storage permission request is open and cleared once the
    // crop starts.
    private var pendingImageUri: Uri? = null

    // Pending applicants (state "applied"), rebuilt on every member-list emission for owners of
    // groups that need applications.
    var anyList = ArrayList<Any>()

    // Keys of members other than the owner and invited users, used by filterInvites.
    var memberKeys = ArrayList<String>()
    // Last page reported by the pager listener; 0 is the feed page, which decides how the join
    // handlers update the UI.
    var viewPagerPosition = 0
    var inviteList: HashMap<String, GroupMemberModel> = HashMap()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        sectionsStatePagerAdapter = SectionsStatePagerAdapter(
            supportFragmentManager,
            this
        )
        // The sheet starts hidden; the plus card expands it for members, while guests get a dialog
        // instead.
        hideMenuSheet()
        // Layout is drawn behind a transparent status bar so the cover image reaches the top of
        // the screen.
        relativeLayout.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = ContextCompat.getColor(this, R.color.fui_transparent)
        // Hidden until one of the role setups decides whether and how to show it.
        followCard.visibility = View.GONE
        nav_menu.setNavigationItemSelectedListener(this)
        closeBtn.setOnClickListener { finish() }

        plusCard.setOnClickListener { showMenuSheet() }
        // Collects the current user's followed people as candidates for the invite dialog.
        unSubOnDestroyBag.add(
            DataHandler.getUserFollowed(UserController.getCurrentUser().userId)
                .subscribe({ followsModel ->
                    followersArray.add(
                        followsModel
                    )
                }, Throwable::printStackTrace)
        )
        val intent = intent
        // When the extra is missing the header keeps its layout defaults, but setupViewPager still
        // runs with a null group.
        groupModel = intent.getParcelableExtra(GroupModel.GROUP_MODEL_NAME)
        if (groupModel != null) {
            location_txt.text = groupModel!!.locationText
            titleTxt.text = groupModel!!.name
            // Up to three avatar URLs fill memberImg1 to memberImg3, making the extra views
            // visible; only list sizes 1 to 3 set any avatar.
            unSubOnDestroyBag.add(DataHandler.getGroupProfileImages(groupModel!!.key)
                .subscribe({ strings ->
                    if (strings.size == 1) {
                        Glide.with(this).load(strings[0]).circleCrop().into(memberImg1)
                        // The count card takes the follow card's current height so both line up.
                        memberCountCard.layoutParams.height = followCard.height

                    } else if (strings.size == 2) {
                        memberImg2.visibility = View.VISIBLE
                        Glide.with(this).load(strings[0]).circleCrop().into(memberImg1)
                        Glide.with(this).load(strings[1]).circleCrop().into(memberImg2)
                        memberCountCard.layoutParams.height = followCard.height
                    } else if (strings.size == 3) {
                        memberImg2.visibility = View.VISIBLE
                        memberImg3.visibility = View.VISIBLE
                        Glide.with(this).load(strings[0]).circleCrop().into(memberImg1)
                        Glide.with(this).load(strings[1]).circleCrop().into(memberImg2)
                        Glide.with(this).load(strings[2]).circleCrop().into(memberImg3)
                        memberCountCard.layoutParams.height = followCard.height

                    }
                    // Avatars cover three members, so the badge shows the rest, e.g. memberCount 7
                    // gives "+ 4".
                    if (groupModel!!.memberCount > 3) {
                        memberCount.visibility = View.VISIBLE
                        memberCount.text =
                            "+ " + (groupModel!!.memberCount - 3).toString()
                    }

                }, Throwable::printStackTrace))
            descriptionTxt.text = groupModel!!.description
            memberCount_txt.text = groupModel!!.memberCount.toString()
            if (groupModel!!.coverImgUrl != null) {
                Glide.with(this).load(groupModel!!.coverImgUrl).centerCrop()
                    .into(backgroundImg)
            }

        }
        // When a post key is passed, the post is fetched and its comments screen opens on top of
        // this one.
        if (intent.getStringExtra(GroupModel.GROUP_MODEL_POST) != null) {
            val feedCommentIntent =
                Intent(this, FeedCommentsActivity::class.java)
            unSubOnStopBag.add(
                DataHandler.getPost(intent.getStringExtra(GroupModel.GROUP_MODEL_POST))
                    .subscribe({ postModel ->
                        feedCommentIntent.putExtra("post", postModel)
                        startActivity(feedCommentIntent)
                    }, Throwable::printStackTrace)
            )
        }
        // Runs last because the group-state stream needs groupModel, and the cover setups need the
        // header views ready.
        setupViewPager()
    }

    fun setupViewPager() {
        viewPager = findViewById(R.id.view_pager_B)
        // getGroupState can emit more than once. The first emission finds no adapter on the pager
        // yet, so it builds the three pages and the tabs. Later emissions only re-apply the cover
        // for the new state. The subscription goes in unSubOnDestroyBag, so it ends when the
        // activity is destroyed.
        unSubOnDestroyBag.add(DataHandler.getGroupState(
            UserController.getCurrentUser().userId,
            groupModel
        )
            .subscribe({ groupMemberModel ->
                if (viewPager?.adapter is SectionsStatePagerAdapter) {
                    //Not first run
                    if (groupMemberModel?.state == null) {
                        // A null state is passed as "", which setupCoverWithRole sends to the
                        // guest setup.
                        setupCoverWithRole("", groupMemberModel)
                    } else {
                        setupCoverWithRole(groupMemberModel.state, groupMemberModel)
                    }
                } else {
                    // Pages are added in the order feed, calendar, main, giving indices 0, 1 and
                    // 2; the tab labels and the jumps to item 2 rely on that order.
                    val groupFeedFragmentbundle = Bundle()
                    groupFeedFragmentbundle.putParcelable(GroupModel.GROUP_MODEL_NAME, groupModel)
                    groupFeedFragmentbundle.putString(
                        "role",
                        groupMemberModel?.role
                    )
                    groupFeedFragment = GroupFeedFragment()
                    groupFeedFragment!!.arguments = groupFeedFragmentbundle
                    sectionsStatePagerAdapter?.addFragment(
                        groupFeedFragment!!
                    )
                    // The calendar page gets only the group, not the role.
                    val groupCalendarFgmtbundle = Bundle()
                    groupCalendarFgmtbundle.putParcelable(
                        GroupModel.GROUP_MODEL_NAME,
                        groupModel
                    )
                    val groupCalendar = GroupCalendarFragment()
                    groupCalendar.arguments = groupCalendarFgmtbundle
                    sectionsStatePagerAdapter?.addFragment(
                        groupCalendar
                    )
                    val bundle = Bundle()
                    bundle.putString(
                        "role",
                        groupMemberModel?.role
                    )
                    bundle.putParcelable(GroupModel.GROUP_MODEL_NAME, groupModel)
                    val categoryOverviewFragment = GroupMainFragment()
                    categoryOverviewFragment.arguments = bundle
                    sectionsStatePagerAdapter?.addFragment(
                        categoryOverviewFragment
                    )
                    viewPager?.adapter = sectionsStatePagerAdapter
                    val tab = tabs_bar
                    tab.setupWithViewPager(viewPager)


                    // Each tab gets an inflated custom view so its text1 label can be recoloured;
                    // tab 0 starts black as the selected page.
                    var tabTwo: TabLayout.Tab? = tabs_bar.getTabAt(0)
                    val tabView = LayoutInflater.from(this).inflate(R.layout.group_tab_view, null)
                    tabView.text1.text = resources.getString(R.string.group_main_fragment)
                    tabView.text1.setTextColor(ContextCompat.getColorStateList(this,R.color.black))
                    tabTwo!!.customView = tabView

                    val tableView = LayoutInflater.from(this).inflate(R.layout.group_tab_view, null)
                    tableView.text1.text = resources.getString(R.string.group_calendar_fragment)
                    tabTwo = tabs_bar.getTabAt(1)
                    tabTwo!!.customView = tableView

                    val tableView2 = LayoutInflater.from(this).inflate(R.layout.group_tab_view, null)
                    tableView2.text1.text = resources.getString(R.string.group_about_fragment)
                    tabTwo = tabs_bar.getTabAt(2)
                    tabTwo!!.customView = tableView2
                    // The tabs and their custom views must exist before this runs, because the
                    // invited and guest setups select tab 2, read the tab strip and colour labels.
                    setupCoverWithRole(groupMemberModel?.state, groupMemberModel)

                    // On every page change the position is stored for the join handlers, all
                    // labels turn grey and the selected one turns black.
                    viewPager?.addOnPageChangeListener(object :
                        ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            viewPagerPosition = position
                            for (i in 0..tab.tabCount) {
                                val textView = tab.getTabAt(i)?.customView?.text1
                                textView?.setTextColor(
                                    ContextCompat.getColorStateList(
                                        this@GroupActivity,
                                        R.color.menuTxtGrey
                                    )
                                )
                            }
                            val textView = tab.getTabAt(position)?.customView?.text1
                            textView?.setTextColor(ContextCompat.getColorStateList(
                                this@GroupActivity,
                                R.color.black
                            ))
                        }
                    })
                    // With no state, setupGuest runs a second time here, after the page listener
                    // has been attached.
                    if (groupMemberModel?.state == null) {
                        setupGuest()
                    }
                }
            }, Throwable::printStackTrace)
        )
    }

    // Maps the state string to a setup; any unmatched value, including null and "", gives the
    // guest view. "joined" needs a non-null groupMemberModel, or the call throws.
    fun setupCoverWithRole(state: String?, groupMemberModel: GroupMemberModel?) {
        when (state) {
            "invited" -> {
                setupInvited()
            }
            "applied" -> {
                setupApplied()
            }
            "joined" -> {
                setupMember(groupMemberModel!!)
            }
            else -> {
                setupGuest()
            }
        }

    }

    // Child 0 of the TabLayout is its tab strip, with one view per tab. Tabs 0 and 1 become
    // unclickable, the pager jumps to page 2 and swipe is off, so an invited user sees only the
    // third page until they accept.
    fun setupInvited() {
        val strip = tabs_bar.getChildAt(0) as LinearLayout
        strip.getChildAt(0).isClickable = false
        strip.getChildAt(1).isClickable = false
        tabs_bar.getTabAt(2)?.select()
        if (viewPager != null) {
            viewPager!!.currentItem = 2
        }
        if (viewPager != null) {
            viewPager!!.disableSwipe()
        }
        val textView = tabs_bar.getTabAt(0)?.customView?.text1
        textView?.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
        val textView1 = tabs_bar.getTabAt(2)?.customView?.text1
        textView1?.setTextColor(ContextCompat.getColorStateList(this, R.color.black))
        followCardTxt.text = "Accept Invite"
        // The click joins, then clears its own listener so a second tap cannot join twice.
        followCard.setOnClickListener {
            joinGroup()
            if (viewPagerPosition == 0) {
                groupFeedFragment?.setupMember()
            } else {
                joinedGroup = true
            }

            followCard.setOnClickListener { }

        }
        followCard.visibility = View.VISIBLE
    }

    // Shows the invite item and loads members into memberKeys. Example for a group needing
    // applications: owner joined, A applied, B joined, C invited gives anyList [A] and memberKeys
    // [B].
    fun setupOwner() {
        followCard.visibility = View.VISIBLE
        nav_menu.menu.findItem(R.id.nav_invite).isVisible = true
        if (groupModel!!.applicationNeeded) {
            // Both lists are cleared on each emission, so they always mirror the latest member
            // list.
            unSubOnDestroyBag.add(
                DataHandler.getGroupMembers(
                    groupModel?.key,
                    false
                )
                    .subscribe { groupMemberModels ->
                        anyList.clear()
                        memberKeys.clear()
                        for (userJoined in groupMemberModels) {
                            if (userJoined.state == "applied") {
                                if (!anyList.contains(userJoined)) {
                                    anyList.add(userJoined)
                                }
                            } else if (userJoined.state != "invited") {
                                if (userJoined.key != groupModel?.ownerId) {
                                    memberKeys.add(userJoined.key)
                                }
                            }
                        }
                        // The applications item shows only while someone is waiting.
                        nav_menu.menu.findItem(R.id.nav_applications).isVisible =
                            anyList.size != 0
                        if (dialogFragment != null) {
                            if (anyList.size == 0) {
                                dialogFragment!!.dismiss()
                            }
                        }
                    }
            )
        } else {
            // Without applications only memberKeys is filled, and it is appended to rather than
            // cleared.
            DataHandler.getGroupMembers(groupModel?.key)
                .subscribe { groupMemberModels ->
                    for (userJoined in groupMemberModels) {
                        if (userJoined.state != "invited") {
                            if (userJoined.key != groupModel?.ownerId) {
                                memberKeys.add(userJoined.key)
                            }
                        }
                    }
                }
        }
    }

    // Undoes the guest and invited lockouts: tabs clickable, swipe on and the plus card opening
    // the sheet again. The follow card becomes an inert "Following" label.
    fun setupMember(groupMemberModel: GroupMemberModel) {
        followCardTxt.text = "Following"
        followCard.setOnClickListener { }
        // Owners get the member and application tracking on top of the member view.
        if (groupMemberModel.role == "owner") {
            setupOwner()
        }
        val strip = tabs_bar.getChildAt(0) as LinearLayout
        strip.getChildAt(0).isClickable = true
        strip.getChildAt(1).isClickable = true
        viewPager?.enableSwipe()
        plusCard.setOnClickListener { showMenuSheet() }
        if (groupModel != null) {
            // Non-owners may invite only in public groups; owners already got the item in
            // setupOwner.
            if (!groupModel!!.isPrivate) {
                nav_menu.menu.findItem(R.id.nav_invite).isVisible = true
            }
        }
        followCard.visibility = View.VISIBLE
    }

    // A guest sees a "Join" card, tab 1 is unclickable and swipe is off. Groups needing
    // applications or private groups are locked to page 2 with the card hidden; applicationNeeded
    // is checked before isPrivate.
    fun setupGuest() {
        followCardTxt.text = "Join"
        followCard.setOnClickListener {
            joinGroup()
            if (viewPagerPosition == 0) {
                groupFeedFragment?.setupMember()
            } else {
                joinedGroup = true
            }
            followCard.setOnClickListener { }
        }
        followCard.visibility = View.VISIBLE
        val strip = tabs_bar.getChildAt(0) as LinearLayout
        strip.getChildAt(1).isClickable = false
        viewPager?.disableSwipe()
        if (groupModel != null) {
            if (groupModel!!.applicationNeeded) {
                val strip = tabs_bar.getChildAt(0) as LinearLayout
                strip.getChildAt(0).isClickable = false
                strip.getChildAt(1).isClickable = false
                tabs_bar.getTabAt(2)?.select()
                viewPager?.currentItem = 2
                viewPager?.disableSwipe()

                val textView = tabs_bar.getTabAt(0)?.customView?.text1
                textView?.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
                val textView1 = tabs_bar.getTabAt(2)?.customView?.text1
                textView1?.setTextColor(ContextCompat.getColorStateList(this, R.color.black))
                followCard.visibility = View.GONE
                followCard.setOnClickListener { }
            } else if (groupModel!!.isPrivate) {
                val strip = tabs_bar.getChildAt(0) as LinearLayout
                strip.getChildAt(0).isClickable = false
                strip.getChildAt(1).isClickable = false
                tabs_bar.getTabAt(2)?.select()
                viewPager?.currentItem = 2
                viewPager?.disableSwipe()
                val textView = tabs_bar.getTabAt(0)?.customView?.text1
                textView?.setTextColor(ContextCompat.getColorStateList(this, R.color.menuTxtGrey))
                val textView1 = tabs_bar.getTabAt(2)?.customView?.text1
                textView1?.setTextColor(ContextCompat.getColorStateList(this, R.color.black))
                followCard.visibility = View.GONE
                followCard.setOnClickListener { }
            }
        }

        // Guests get an explanatory dialog instead of the post and meetup sheet.
        plusCard.setOnClickListener {
            val builder =
                AlertDialog.Builder(this)
            builder.setTitle("Not a member")
            builder.setMessage("You must join the group to enjoy these features.")
            builder.setPositiveButton(resources.getString(R.string.ok)) { dialog, which -> dialog.dismiss() }
            builder.show()
        }
    }

    // Starts from the guest view and then turns the card into an inert "Applied" label; for groups
    // needing applications the card stays hidden because setupGuest hid it.
    fun setupApplied() {
        setupGuest()
        followCardTxt.text = "Applied"
        followCard.setOnClickListener { }
    }

    // The label changes before the server answers. setupMember runs only when joinGroup emits a
    // member model. On error the card goes back to its invited or guest setup.
    private fun joinGroup() {
        // Read before the label changes so the error handler can tell an accepted invite from a
        // plain join.
        val previousText = followCardTxt.text.toString()
        DataHandler.joinGroup(groupModel)
            .subscribe({ setupMember(it) }, { error ->
                error.printStackTrace()
                if (previousText == "Accept Invite") setupInvited() else setupGuest()
            })
        followCardTxt.text = "Following"
    }

    // Refreshes the title, description and cover from the given model; the stored groupModel field
    // is left unchanged.
    fun updateHeader(groupModel: GroupModel) {
        titleTxt.text = groupModel.name
        descriptionTxt.text = groupModel.description
        Glide.with(this).load(groupModel.coverImgUrl).centerCrop().into(backgroundImg)
    }

    // Handles two results in turn: the image chooser, whose image then goes to the cropper, and
    // the cropper itself.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE
            && resultCode == Activity.RESULT_OK
        ) {
            val imageUri = CropImage.getPickImageResultUriContent(this, data)

            // Reading the picked image needs the storage permission first. The crop starts at
            // once when no permission is needed, or after the permission is granted.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                pendingImageUri = imageUri
                // reading the picked image needs the storage permission first
                requestPermissions(
                    arrayOf("android.permission.READ_EXTERNAL_STORAGE"),
                    CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE
                )
            } else {
                startCropImageActivity(imageUri)
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A successful crop is uploaded as the group picture and shown as the cover at once.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                DataHandler.changeGroupPicture(result?.uriContent, groupModel)

                Glide.with(this).load(result?.uriContent).centerCrop().into(backgroundImg)

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Errors are shown only when they carry a message.
                if (result?.error?.message != null)
                    showError("Error", result.error?.message)
            }
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    // Opens the cropper with a fixed-ratio rectangle; its result returns through onActivityResult
    // with the crop request code.
    private fun startCropImageActivity(imageUri: Uri?) {
        CropImage.activity(imageUri)
            .setFixAspectRatio(true)
            .setCropShape(CropImageView.CropShape.RECTANGLE)
            .start(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked; on denial pendingImageUri stays set and no crop
        // starts.
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE && pendingImageUri != null
            && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startCropImageActivity(pendingImageUri)
            pendingImageUri = null
        }
    }


    // The sheet must use a BottomSheetBehavior, or the cast or the non-null assertion throws;
    // hideable must be true before STATE_HIDDEN is allowed.
    fun hideMenuSheet() {
        val params = menu_sheet.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as BottomSheetBehavior<*>?
        behavior!!.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // Expands the same sheet that hideMenuSheet hid.
    fun showMenuSheet() {
        val params = menu_sheet.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as BottomSheetBehavior<*>?
        behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // Opens post creation for this group; the key may be null when no group was passed.
    private fun openPostDialog() {
        val intent =
            Intent(this, CreatePostActivity::class.java)
        intent.putExtra("groupKey", groupModel?.key)
        startActivity(intent)
    }

    // Removes from followersArray every follower whose key is in memberKeys, e.g. followers A, B,
    // C with memberKeys B leaves A, C. The list is changed in place, and nothing happens when
    // either list is empty.
    private fun filterInvites() {
        if (followersArray.size != 0 && memberKeys.size != 0) {
            for (key in memberKeys) {
                val iterator = followersArray.iterator()
                while (iterator.hasNext()) {
                    val followersModel = iterator.next()
                    if (followersModel.key == key) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Opens the meetup's own screen.
     */
    fun showMeetup(meetup: MeetupModel) {
        val intent = Intent(this, MeetupActivity::class.java)
        intent.putExtra("meetup", meetup)
        startActivity(intent)
    }

    // Opens meetup creation for this group, passing only its key.
    fun openArrangeRideDialog() {
        val intent =
            Intent(this, CreateMeetupActivity::class.java)
        intent.putExtra("groupKey", groupModel?.key)
        startActivity(intent)
    }

    // Returns true for the four handled items and false for any other, so unhandled items are not
    // consumed.
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.nav_group_create_post -> {
                openPostDialog()
                return true
            }
            R.id.nav_arrange_ride -> {
                openArrangeRideDialog()
                return true
            }
            // Members are filtered out first so the dialog lists only people not yet in the group.
            R.id.nav_invite -> {
                filterInvites()
                val transaction = supportFragmentManager.beginTransaction()
                val dialogFragment = FollowedPeopleFragment(followersArray, groupModel)
                dialogFragment.setOnHeadlineSelectedListener(this)
                dialogFragment.show(transaction, "invite")
                return true
            }
            R.id.nav_applications -> {
                // The pending applicants; setupOwner dismisses this dialog once none remain.
                dialogFragment = FollowedPeopleFragment(anyList, groupModel)
                dialogFragment!!.show(supportFragmentManager, "applications")
                return true
            }
            else -> {
            }
        }
        return false
    }


}
