/*
 * Lets the user edit a ride entry's images and title, then uploads the result. The entry's images
 * appear in two views: a ViewPager preview with an "n/total" counter, and a list where rows can be
 * dragged to reorder or swiped away to remove. New images come from the system picker, and a
 * dialog renames the title. Both adapters read the shared pickedImages list, and code that changes
 * that list then notifies the adapters. Saving sends the title if it changed, then passes the
 * ordered images and the original content to DataHandler, finishing the activity when the upload
 * succeeds.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bigkoo.svprogresshud.SVProgressHUD
import com.bumptech.glide.Glide
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ContentModel
import com.pelrenia.singletracker.data.models.RideFeedEntryModel
import kotlinx.android.synthetic.main.activity_image_picker.*
import java.util.Collections

class ImagePickerActivity : AppCompatActivity() {
    /**
     * Request code that onActivityResult checks to recognise results from the image chooser.
     */
    val REQUEST_IMAGE_GET = 1
    /**
     * Holds String URLs for existing content and Uri values for newly picked images, in display
     * order; both adapters and the upload use this order.
     */
    var pickedImages : ArrayList<Any>  = ArrayList()
    /**
     * Read from the "rideEntry" extra. Both onCreate and saveRide expect its content list to be
     * non-null.
     */
    var rideFeedEntryModel: RideFeedEntryModel ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        title = resources.getString(R.string.edit_ride)
        setSupportActionBar(my_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Opens a chooser for any image type with multi-select enabled; the picked images come
        // back in onActivityResult.
        addImageBtn.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true)
            startActivityForResult(Intent.createChooser(intent,"select picture"),REQUEST_IMAGE_GET)

        }
        changeTitleBtn.setOnClickListener {
            openEditTitleDialog()
        }
         rideFeedEntryModel = intent.getParcelableExtra("rideEntry")
        if (rideFeedEntryModel != null){
            for (contentModel in rideFeedEntryModel!!.content!!){
                // Content items without a URL are skipped, so positions in pickedImages need not
                // match positions in the entry's content list.
                val url = contentModel.url ?: continue
                pickedImages.add(url)
            }
            title_txt.text = rideFeedEntryModel!!.title
            // Region is included only when present, e.g. "Location, Region, Country" versus
            // "Location, Country".
            if (rideFeedEntryModel!!.profileRideRegion != null) {
                rideDescription.text = "${rideFeedEntryModel!!.profileRideLocation}, ${rideFeedEntryModel!!.profileRideRegion}, ${rideFeedEntryModel!!.profileRideCountry}"
            }else{
                rideDescription.text = "${rideFeedEntryModel!!.profileRideLocation}, ${rideFeedEntryModel!!.profileRideCountry}"
            }
        }

        imageViewPager.adapter = ImageViewPager()
        imageCount.text = "1/" + pickedImages.size


        imageViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // position is zero-based, so selecting the third of five pages shows "3/5".
            override fun onPageSelected(position: Int) {
                imageCount.text = "${position+1}/${pickedImages.size}"

            }

        })
        //recyclerView stuff

        recycler_view.adapter = ImageRecyclerViewAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter?.notifyDataSetChanged()

        // Long-press drags rows up or down to reorder them, and a swipe to either side removes a
        // row.
        ItemTouchHelper(object : ItemTouchHelper.Callback(){
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
               // Accepts every drop target; the list itself is reordered in onMoved, which runs
               // after this returns true.
               return true
            }

            override fun onMoved(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                fromPos: Int,
                target: RecyclerView.ViewHolder,
                toPos: Int,
                x: Int,
                y: Int
            ) {

                // Called as the dragged row passes another row, so successive swaps carry the item
                // along the list, e.g. dragging from 0 to 2 swaps 0↔1 and then 1↔2.
                val firstPosition = viewHolder.adapterPosition
                val secondPosition = target.adapterPosition
                Collections.swap(pickedImages, firstPosition, secondPosition)
                // The pager's getItemPosition returns POSITION_NONE, so this rebuilds every page
                // in the new order.
                imageViewPager.adapter?.notifyDataSetChanged()
                recyclerView.adapter?.notifyItemMoved(firstPosition, secondPosition)
                if (fromPos == toPos) {
                   recyclerView.adapter?.notifyDataSetChanged()
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // At least one image must remain. When only one is left, the full refresh redraws
                // the row the swipe moved away, since nothing was removed.
                if (pickedImages.size != 1) {
                    pickedImages.removeAt(viewHolder.adapterPosition)
                    imageViewPager.adapter?.notifyDataSetChanged()
                    recycler_view.adapter?.notifyDataSetChanged()
                    // The counter follows the pager's current page, so it stays in range after the
                    // list shrinks.
                    imageCount.text = "${imageViewPager.currentItem + 1}/${pickedImages.size}"
                }else{
                    openAlertDialog("We require at least 1 image to be on your profileRide")
                    recycler_view.adapter?.notifyDataSetChanged()
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Runs when a drag or swipe ends. A full refresh rebinds every row so the
                // positionTxt labels show the new order. The guard avoids notifying the adapter
                // while RecyclerView is computing a layout, which RecyclerView rejects with an
                // exception.
                if(!(recyclerView.isComputingLayout)){
                    recyclerView.adapter?.notifyDataSetChanged()
                }

            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return true
            }
        }).attachToRecyclerView(recycler_view)



    }
    /**
     * Builds one page per entry in pickedImages. isViewFromObject casts the page to LinearLayout,
     * so image_item's root must be a LinearLayout.
     */
    inner class ImageViewPager : PagerAdapter() {
        override fun isViewFromObject(view: View, layout: Any): Boolean {
            return view == (layout as LinearLayout)
        }

        override fun getCount(): Int {
            return pickedImages.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = LayoutInflater.from(this@ImagePickerActivity).inflate(R.layout.image_item, container, false)
            val image = imageView.findViewById<ImageView>(R.id.image)
            // Cancels any earlier Glide request on this view before starting a new load.
            Glide.with(container.context).clear(image)
            // Glide accepts either a String URL or a Uri here. Pages that fail to load show the
            // error drawable.
            Glide.with(container.context).load(pickedImages[position])
                    .error(ContextCompat.getDrawable(container.context, R.drawable.ic_error_outline_black_24dp))
                    .into(image)
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Marking every page as changed makes notifyDataSetChanged rebuild all pages, because
         * items are swapped and removed in place.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }
    inner class ImageRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@ImagePickerActivity).inflate(R.layout.image_list_item,parent,false)
            return ImageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return pickedImages.size
        }

        /**
         * Chooses the bind overload by the runtime type. An item of any other type leaves the row
         * unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(val uri = pickedImages[position]){
            is String -> (holder as ImageViewHolder).bind(uri)
            is Uri -> (holder as ImageViewHolder).bind(uri)
            }

        }
    }
    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val image: ImageView = view.findViewById(R.id.image)
        val closeBtn:ImageButton = view.findViewById(R.id.closeBtn)
        val positionTxt: TextView = view.findViewById(R.id.positionTxt)
        fun bind(imageUrl: String){
            Glide.with(this@ImagePickerActivity).load(imageUrl).into(image)
            setClickListeners()
        }
        fun bind(imageUrl: Uri){
            Glide.with(this@ImagePickerActivity).load(imageUrl).into(image)
            setClickListeners()
        }
        /**
         * The close button removes whatever item the row holds at click time, using the same
         * one-image minimum as a swipe.
         */
        fun setClickListeners(){
            closeBtn.setOnClickListener {
                if (pickedImages.size != 1) {
                    pickedImages.removeAt(adapterPosition)
                    imageViewPager.adapter?.notifyDataSetChanged()
                    recycler_view.adapter?.notifyDataSetChanged()
                    imageCount.text = "${imageViewPager.currentItem + 1}/${pickedImages.size}"
                }else{
                    openAlertDialog("We require at least 1 image to be on your profileRide")
                }
            }
            // The 1-based label is set only when a row is bound, so it changes after a move only
            // once the adapter refreshes.
            positionTxt.text = (adapterPosition +1).toString()
        }
    }

    /**
     * The local title_txt EditText shadows the activity's view, so this.title_txt refers to the
     * screen title. Submitting changes only that on-screen text; the stored entry changes in
     * saveRide.
     */
    fun openEditTitleDialog(){
        val dialog = AlertDialog.Builder(this).create()
        val inflater = layoutInflater
        val dialogLayout : View = inflater.inflate(R.layout.edit_title_dialog,null)
        val title_txt : EditText = dialogLayout.findViewById(R.id.edt_comment)
        title_txt.setText(this.title_txt.text)
        val submit = dialogLayout.findViewById<Button>(R.id.buttonSubmit)
        val cancel = dialogLayout.findViewById<Button>(R.id.buttonCancel)
        submit.setOnClickListener {
            this.title_txt.setText(title_txt.text.toString())
            dialog.dismiss()
        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setView(dialogLayout)
        dialog.show()
    }
    /**
     * Shows a message with a single OK button that closes the dialog.
     */
    fun openAlertDialog(text: String){
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        dialogBuilder.setMessage(text).setPositiveButton(R.string.ok,
            { dialog,_ ->
                dialog.dismiss()
            })
        dialogBuilder.create().show()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that were cancelled, or that carry another request code, are ignored.
        if (requestCode == REQUEST_IMAGE_GET && resultCode == Activity.RESULT_OK){
            val uriList = ArrayList<Uri>()
            // A multi-image pick arrives as clipData; a single pick arrives as data.data.
            if (data?.clipData != null){
                for (i in 0 until data.clipData!!.itemCount){
                    uriList.add(data.clipData!!.getItemAt(i).uri)
                }
            }else{
                data?.data?.let { uriList.add(it) }
            }
            for(uri in uriList){
                pickedImages.add(uri)
            }
           // Swaps the first and last items, e.g. [a, b] plus picks [c, d] becomes [d, b, c, a].
           Collections.swap(pickedImages,0,pickedImages.lastIndex)
            imageViewPager.adapter?.notifyDataSetChanged()
            recycler_view.adapter?.notifyDataSetChanged()
            imageCount.text = "${imageViewPager.currentItem + 1}/${pickedImages.size}"
        }
    }

    fun saveRide(){
        val hud = SVProgressHUD(this)
        hud.showWithStatus(resources.getString(R.string.save_status))
        // The title change is sent only when the on-screen title differs from the entry's stored
        // title.
        if (rideFeedEntryModel?.title != title_txt.text){
            DataHandler.changeRideEntryTitle(rideFeedEntryModel?.key,title_txt.text.toString())
        }
        // Maps each display index to its image, a String for existing content or a Uri for a new
        // pick.
        val imageUrisMap = HashMap<Int,Any>()
        for ((index, uri) in pickedImages.withIndex()){
            imageUrisMap[index] = uri
        }

        // Maps each original content URL to its ContentModel. This map goes to the upload
        // alongside the ordered images.
        val initialUriMap = HashMap<String,ContentModel>()
        for (contentModel in rideFeedEntryModel?.content!!){
            val url = contentModel.url ?: continue
            initialUriMap[url] = contentModel
        }
        // The result is set before the upload starts, so the caller receives RESULT_OK with the
        // entry key however the activity later finishes.
        val resultIntent = Intent()
        resultIntent.putExtra("feedEntryKey",rideFeedEntryModel?.key)
        setResult(Activity.RESULT_OK,resultIntent)
        // On success the progress overlay closes and the activity finishes. On failure the overlay
        // closes and the screen stays open, so the user can try again.
        DataHandler.uploadProfileRideImages(imageUrisMap,rideFeedEntryModel,initialUriMap).subscribe {success ->
            if(success){
                Toast.makeText(this,"succes",Toast.LENGTH_LONG).show()
                hud.dismiss()
                finish()
            }else
            {
                hud.dismiss()
                Toast.makeText(this,"fail",Toast.LENGTH_LONG).show()
            }
        }

    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.edit_ride_menu,menu)
        return true
    }
    /**
     * Both Up and dismiss close the screen without saving; only action_save starts the upload.
     * Every item then also goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home-> {
                finish()
            }
            R.id.action_save -> {
                saveRide()
            }
            R.id.action_dismiss ->{
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object{
        val IMAGEPICKER_REQUEST_CODE = 1025
    }
}
