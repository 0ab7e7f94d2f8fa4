/*
 * Shows one trail area that arrives as an intent extra. The header shows its name, image and
 * location, and a follow button whose look and action come from a follow-state stream. Follower
 * avatars and a members count come from a followers stream. A three-tab pager is built once the
 * area's trails have loaded. Plus and minus icons open and close a bottom menu sheet, and the
 * navigation view's items start post creation or meetup creation, or share the area. Each stream
 * subscription is added to unSubOnDestroyBag.
 */
package com.pelrenia.singletracker.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.adapters.SectionsStatePagerAdapter
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.MapPointWorldModel
import com.pelrenia.singletracker.data.models.TrailAreaFollowersModel
import com.pelrenia.singletracker.data.models.TrailAreaModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment
import com.pelrenia.singletracker.fragments.TrailAreaCalendarFragment
import com.pelrenia.singletracker.fragments.TrailAreaDescriptionFragment
import com.pelrenia.singletracker.fragments.TrailAreaFeedFragment
import com.pelrenia.singletracker.helpers.ShareHelper
import com.pelrenia.singletracker.ui.BottomSheetViewPager

import timber.log.Timber

class TrailAreaActivity : BaseActivity(),NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds up to three follower avatars and a count; setupFollowers hides it when there are no
     * followers, and tapping it opens the followers list.
     */
    private lateinit var membersCard : CardView


    private var trailAreaDescriptionFragment: TrailAreaDescriptionFragment? = null
    private var trailAreaFeedFragment: TrailAreaFeedFragment? = null
    /**
     * Index of the page last selected in the pager, updated by the page-change listener in
     * setupViewPager; it stays 0 until the user changes pages.
     */
    var viewPagerPosition = 0
    private var sectionsStatePagerAdapter: SectionsStatePagerAdapter? = null
    var viewPager: BottomSheetViewPager? = null


    private var trailAreaModel : TrailAreaModel? = null
    /**
     * Replaced as a whole by each emission of the followers stream; before the first emission it
     * is empty, so showFollowers would pass an empty key list.
     */
    var followers  = arrayListOf<TrailAreaFollowersModel>()
    /**
     * Filled by the trails-by-area stream before setupOnTrailBadge and setupViewPager read it; the
     * description fragment gets it as "trailsList".
     */
    private var trailModels  = arrayListOf<TrailModel>()
    private var selectedTrail : TrailModel? = null
    /**
     * Read from the intent and passed unchanged to CreateMeetupActivity when a ride is arranged.
     */
    private var mapPointWorldModel : MapPointWorldModel? = null


    /**
     * Wires static controls first, then loads the area's data. Every data step sits inside
     * trailAreaModel?.let, so without a "trailArea" extra the header stays empty, no follow,
     * follower or trail streams start, and the pager never gets fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trail_area)

        // Lets the layout draw under the status bar, and the transparent status bar colour below
        // lets the header image show through it.
        findViewById<RelativeLayout>(R.id.rootLayout).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor =  ContextCompat.getColor(this, R.color.fui_transparent)

        // The adapter is created empty here, and setupViewPager adds its fragments only after the
        // trails have loaded.
        sectionsStatePagerAdapter = SectionsStatePagerAdapter(supportFragmentManager,this)
        membersCard = findViewById(R.id.membersCard) ?: error("membersCard missing")


        // Every extra may be absent and then stays null; selectedTrail and mapPointWorldModel are
        // only passed on, to the description fragment and to meetup creation.
        trailAreaModel = intent.getParcelableExtra("trailArea")
        selectedTrail = intent.getParcelableExtra("selectedTrail")
        mapPointWorldModel = intent.getParcelableExtra("mapPointWorldModel")

        val context = this

        // Navigation View bindings
        val navigationView = findViewById<NavigationView>(R.id.nav_menu)
        navigationView.setNavigationItemSelectedListener(this)

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            context.finish()
        }

        // The plus and minus icons act as one toggle: each click changes the sheet's state and
        // swaps which icon is visible, so only one of them is shown at a time.
        findViewById<ImageView>(R.id.plusCardImage).setOnClickListener {
            context.showMenuSheet()
            findViewById<ImageView>(R.id.plusCardImage).visibility = View.GONE
            findViewById<ImageView>(R.id.minusCardImage).visibility = View.VISIBLE
        }


        findViewById<ImageView>(R.id.minusCardImage).setOnClickListener {
            context.hideMenuSheet()

            findViewById<ImageView>(R.id.minusCardImage).visibility = View.GONE
            findViewById<ImageView>(R.id.plusCardImage).visibility = View.VISIBLE
        }
        // Setup menu sheet
        val menuSheetLayout: View = findViewById(R.id.menu_sheet)
        val layoutParams = menuSheetLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as BottomSheetBehavior<*>


        // Handles sheet changes not made through the icons, such as dragging: on STATE_COLLAPSED
        // the plus icon comes back. STATE_HIDDEN, which hideMenuSheet sets, does not match this
        // check, so the minus handler swaps the icons itself.
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    findViewById<ImageView>(R.id.minusCardImage).visibility = View.GONE
                    findViewById<ImageView>(R.id.plusCardImage).visibility = View.VISIBLE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // Load trail area data
        trailAreaModel?.let { trailArea ->
            findViewById<TextView>(R.id.areaName).text = trailArea.name
            // The image loads only when the URL is non-null; if loading fails, Glide shows the
            // meetup_bg drawable instead.
            trailArea.imageUrl?.let { imageUrl ->
                Glide.with(this)
                    .load(imageUrl)
                    .error(ContextCompat.getDrawable(context, R.drawable.meetup_bg))
                    .into(findViewById<ImageView>(R.id.areaImg))
            }


            // The location text needs both region and countryName; if either is null, the whole
            // location layout is hidden rather than showing a partial string.
            if (trailArea.region != null && trailArea.countryName != null){
                findViewById<TextView>(R.id.locationTxt).text = resources.getString(R.string.trail_area_location_text,trailArea.region,trailArea.countryName)

            } else {
                findViewById<FrameLayout>(R.id.locationLayout).visibility = View.GONE
            }



            // On each emitted follow state, the button's text, colours and click listener are set
            // again. The click handlers only start the write and manage the progress HUD; the
            // button changes look only when this stream emits a new value.
            unSubOnDestroyBag += DataHandler.getUserFollowsTrailArea(trailArea.key).subscribe({
                // One HUD is made for each emission and shared by the click handler set up in that
                // same emission.
                val hud = SVProgressHUD(context)
                if (it) {
                    findViewById<TextView>(R.id.followBtnTxt).text = "Unfollow"
                    findViewById<CardView>(R.id.followBtn).setCardBackgroundColor(Color.TRANSPARENT)
                    findViewById<TextView>(R.id.followBtnTxt).setTextColor(Color.rgb(0, 255, 23))
                    findViewById<CardView>(R.id.followBtn).foreground = ContextCompat.getDrawable(context,R.drawable.cardview_border_green)
                    findViewById<CardView>(R.id.followBtn).setOnClickListener {

                        hud.showWithStatus("Unfollowing")
                        // The key is read from the field at click time, not from the captured
                        // trailArea. On failure the error is logged, the HUD is dismissed and a
                        // toast is shown; on success only the HUD is dismissed.
                        DataHandler.unfollowTrailArea(trailAreaModel?.key).addOnFailureListener { exception ->
                            Timber.e(exception)
                            hud.dismiss()
                            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show()
                        }.addOnSuccessListener { hud.dismiss() }


                    }
                } else {
                    findViewById<TextView>(R.id.followBtnTxt).setTextColor(Color.BLACK)
                    findViewById<CardView>(R.id.followBtn).setCardBackgroundColor(Color.rgb(0, 255, 23))
                    findViewById<TextView>(R.id.followBtnTxt).text = "Follow"
                    findViewById<CardView>(R.id.followBtn).setOnClickListener {
                        hud.showWithStatus("Following")
                        DataHandler.followTrailArea(trailAreaModel?.key).addOnFailureListener { exception ->
                            Timber.e(exception)
                            hud.dismiss()
                            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show()
                        }.addOnSuccessListener {
                            hud.dismiss()
                        }
                    }
                }
            },{
                Timber.e(it,"Error in getUserFollowsTrailArea():")
            })


            // Followers
            unSubOnDestroyBag += DataHandler.getTrailAreaFollowers(trailArea.key).subscribe ({
                // The list is replaced before setupFollowers runs, because that method reads the
                // field.
                followers = it
                setupFollowers()
            },{
                Timber.e(it, "Error in getTrailAreaFollowers():")
            })


            // The tap reads followers at click time, so it always uses the latest emitted list.
            membersCard.setOnClickListener {
                showFollowers()
            }

            // toList collects every trail into one list, emits it once and then completes. The
            // onNext below sets trailModels before the upstream completion reaches doOnCompleted,
            // so setupOnTrailBadge and setupViewPager see the full list.
            unSubOnDestroyBag += DataHandler.getTrailsByAreaKey(trailArea.key).toList().doOnCompleted{

                setupOnTrailBadge()
                setupViewPager()

            }.subscribe({
                trailModels = it as ArrayList<TrailModel>
            },{
                Timber.e(it, "Error in getTrailsByAreaKey():")
            })

        }
    }

    /**
     * Collects each follower's fanKey in list order, keeping null keys, and opens the
     * followed-people dialog with them; the dialog is shown with an empty tag.
     */
    private fun showFollowers(){

        val friendsKeys = ArrayList<String?>()
        for (follower in followers) {
            friendsKeys.add(follower.fanKey)
        }

        val followedPeopleFragment = FollowedPeopleFragment(friendsKeys)
        followedPeopleFragment.show(supportFragmentManager, "")

    }


    /**
     * Makes the badge visible if at least one trail has an "OnTrail" key in its awards. Nothing
     * here hides it again, so it stays visible once shown.
     */
    private fun setupOnTrailBadge(){
        for (trail in trailModels){
            when {
                trail.awards.containsKey("OnTrail") -> {
                    findViewById<ImageView>(R.id.onTrailBadge).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows one avatar per follower up to three, hiding the unused slots. With 2 followers, images
     * 1 and 2 load and image 3 is hidden; with 5, all three load and memberCount reads "+ 2".
     */
    private fun setupFollowers() {
        if (followers.size == 0){
            membersCard.visibility = View.GONE
        } else if (followers.size == 1){
            membersCard.visibility = View.VISIBLE
            // Hide image 2
            // Hide image 3
            findViewById<ImageView>(R.id.memberImg2).visibility = View.GONE
            findViewById<ImageView>(R.id.memberImg3).visibility = View.GONE
            Glide.with(this).load(followers[0].imageURL).circleCrop().into(findViewById<ImageView>(R.id.memberImg1))
        } else if (followers.size == 2){
            membersCard.visibility = View.VISIBLE
            // Show image 2
            findViewById<ImageView>(R.id.memberImg2).visibility = View.VISIBLE
            // Hide image 3
            findViewById<ImageView>(R.id.memberImg3).visibility = View.GONE
            Glide.with(this).load(followers[0].imageURL).circleCrop().into(findViewById<ImageView>(R.id.memberImg1))
            Glide.with(this).load(followers[1].imageURL).circleCrop().into(findViewById<ImageView>(R.id.memberImg2))
        } else if (followers.size == 3 || followers.size > 3){
            membersCard.visibility = View.VISIBLE
            // Show image 2
            findViewById<ImageView>(R.id.memberImg2).visibility = View.VISIBLE
            // Show image 3
            findViewById<ImageView>(R.id.memberImg3).visibility = View.VISIBLE
            Glide.with(this).load(followers[0].imageURL).circleCrop().into(findViewById<ImageView>(R.id.memberImg1))
            Glide.with(this).load(followers[1].imageURL).circleCrop().into(findViewById<ImageView>(R.id.memberImg2))
            Glide.with(this).load(followers[2].imageURL).circleCrop().into(findViewById<ImageView>(R.id.memberImg3))
        }

        // Counts followers beyond the three shown, e.g. 7 followers gives "+ 4"; with three or
        // fewer the count view is hidden.
        if (followers.size > 3){
            findViewById<TextView>(R.id.memberCount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.memberCount).text = "+ " + (followers.size - 3)

        } else {
            // Hide member count text view
            findViewById<TextView>(R.id.memberCount).visibility = View.GONE

        }

    }

    /**
     * Adds the description, feed and calendar fragments in that order. The tab code below uses
     * indexes 0, 1 and 2 and assumes this order. Only the description fragment gets the trails
     * list and the selected trail; the other two get just the area.
     */
    private fun setupViewPager() {
        viewPager = findViewById(R.id.view_pager_B)

        val b = Bundle()
        b.putParcelable("trailArea", trailAreaModel)
        b.putParcelableArrayList("trailsList", trailModels)
        b.putParcelable("selectedTrail",selectedTrail)

        // Trail area description
        trailAreaDescriptionFragment = TrailAreaDescriptionFragment()
        trailAreaDescriptionFragment!!.arguments = b
        sectionsStatePagerAdapter?.addFragment(trailAreaDescriptionFragment!!)

        val b1 = Bundle()
        b1.putParcelable("trailArea", trailAreaModel)

        // Trail area feed
        trailAreaFeedFragment = TrailAreaFeedFragment()
        trailAreaFeedFragment!!.arguments = b1
        sectionsStatePagerAdapter?.addFragment(trailAreaFeedFragment!!)

        // Trail area calendar
        val b2 = Bundle()
        b2.putParcelable("trailArea", trailAreaModel)
        val trailAreaCalendarFragment = TrailAreaCalendarFragment()
        trailAreaCalendarFragment.arguments = b2
        sectionsStatePagerAdapter?.addFragment(trailAreaCalendarFragment)

        viewPager?.adapter = sectionsStatePagerAdapter
        val tabLayout = findViewById<TabLayout>(R.id.tabsBar)
        tabLayout.setupWithViewPager(viewPager)
        // Each tab gets a custom view inflated from group_tab_view. Only the first is set to black
        // at the start, matching page 0, which is selected at first.
        val view = LayoutInflater.from(this).inflate(R.layout.group_tab_view, null)
        view.findViewById<TextView>(R.id.text1).text = resources.getString(R.string.trail_area_description_fragment)
        view.findViewById<TextView>(R.id.text1).setTextColor(ContextCompat.getColorStateList(this, R.color.black))
        tabLayout.getTabAt(0)!!.customView = view


        val view1 = LayoutInflater.from(this).inflate(R.layout.group_tab_view, null)
        view1.findViewById<TextView>(R.id.text1).text = resources.getString(R.string.trail_area_activities_fragment)
        tabLayout.getTabAt(1)!!.customView = view1

        val view2 = LayoutInflater.from(this).inflate(R.layout.group_tab_view, null)
        view2.findViewById<TextView>(R.id.text1).text = resources.getString(R.string.group_calendar_fragment)
        tabLayout.getTabAt(2)!!.customView = view2

        // With a limit of 3, the pager keeps all three pages alive, so switching tabs does not
        // recreate the fragments.
        viewPager?.offscreenPageLimit = 3


        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Stores the new position, turns every tab label grey, then turns the selected one
            // black, so exactly one label is highlighted. getTabAt returns null for an index with
            // no tab, and the safe calls then do nothing.
            override fun onPageSelected(i: Int) {

                viewPagerPosition = i

                for (tabIndex in 0..tabLayout.tabCount) {
                    tabLayout.getTabAt(tabIndex)?.customView?.findViewById<TextView>(R.id.text1)?.setTextColor(ContextCompat.getColorStateList(this@TrailAreaActivity, R.color.menuTxtGrey))
                }
                tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.text1)
                    ?.setTextColor(ContextCompat.getColorStateList(this@TrailAreaActivity, R.color.black))

            }
        })
    }

    /**
     * STATE_HIDDEN takes effect only on a hideable bottom sheet, so isHideable is set before the
     * state. It is never set back, so the sheet stays hideable afterwards.
     */
    private fun hideMenuSheet() {
        val menuSheetLayout: View = findViewById(R.id.menu_sheet)
        val layoutParams = menuSheetLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as BottomSheetBehavior<*>
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Expands the menu sheet; its behavior is looked up again from the layout params each time
     * instead of being kept in a field.
     */
    private fun showMenuSheet() {
        val menuSheetLayout: View = findViewById(R.id.menu_sheet)
        val layoutParams = menuSheetLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as BottomSheetBehavior<*>
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Expands detail_sheet by looking up its BottomSheetBehavior, in the same way showMenuSheet
     * does for the menu sheet.
     */
    fun showDetailSheet() {
        val detailSheetLayout: View = findViewById(R.id.detail_sheet)
        val layoutParams = detailSheetLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as BottomSheetBehavior<*>
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Passes the area key as "trailAreaKey"; if there is no trail area, the extra is null.
     */
    private fun openPostDialog() {
        val createPostActivity = Intent(this, CreatePostActivity::class.java)
        createPostActivity.putExtra("trailAreaKey",trailAreaModel?.key)
        startActivity(createPostActivity)
    }


    /**
     * Passes the map point from the intent, which may be null, under the same key it was read
     * from.
     */
    private fun openArrangeRideDialog() {
        val createMeetupActivity = Intent(this, CreateMeetupActivity::class.java)
        createMeetupActivity.putExtra("mapPointWorldModel", mapPointWorldModel)
        startActivity(createMeetupActivity)
    }

    /**
     * Does nothing without a trail area; otherwise it parses the area's toURL() result as a Uri
     * and hands it, with the area name, to ShareHelper.
     */
    private fun share() {
        trailAreaModel?.let {
            val shareHelper = ShareHelper()
            shareHelper.shareLinkAndMakeDynamic(this, Uri.parse(it.toURL()), it.name)
        }
    }

    /**
     * Returns true for the three handled menu ids after starting their action, and false for any
     * other item so it counts as unhandled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_create_post -> {
                openPostDialog()
                true
            }
            R.id.nav_arrange_ride -> {
                openArrangeRideDialog()
                true
            }
            R.id.nav_share_trail_area -> {
                share()
                true
            }
            else -> false
        }
    }
}
