package com.pelrenia.singletracker.viewholders

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.TreatModel

import java.util.ArrayList

// Our recycler view item states,
// It have some Text and a ViewPager with images inside.
class TodayTreatViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {

    var title: TextView = itemView.findViewById(R.id.treatTitle)
    var description: TextView = itemView.findViewById(R.id.treatDescription)
    var context: Context = itemView.context
    var contentPager: ViewPager = itemView.findViewById(R.id.treatImg)
    /**
     * The pager adapter reads this list for its page count and URLs, so it must be filled before
     * notifying.
     */
    var images: ArrayList<String> = arrayListOf()

    fun bind(treatModel: TreatModel) {

        title.text = treatModel._name
        description.text = treatModel.description

        images.clear()

        // A fresh adapter is set on every bind, which drops pages from a recycled item.
        contentPager.adapter = this.ImageViewPager()

        // When the URL is blank, images stays empty and no refresh is sent.
        if (!treatModel.imageUrl.isNullOrBlank()) {
            images.add(treatModel.imageUrl)

            //notifyadapter and posted images
            contentPager.adapter?.notifyDataSetChanged()
        }

        // The item is clickable only when the treat has a URL.
        if (!treatModel.url.isNullOrBlank()) {
            itemView.setOnClickListener {
                val intentBuilder = CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(itemView.context, R.color.tilt_green))
                        .setShowTitle(true)
                        .build()
                intentBuilder.launchUrl(itemView.context, Uri.parse(treatModel.url))
            }
        } else {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }
    }

    // To implement a ViewPager, we need an Adapter, this Adapter helps us to sort out each individual item,
    // and display it properly
    inner class ImageViewPager: PagerAdapter(){
        override fun isViewFromObject(view: View, layout: Any): Boolean {
            // Pages are the LinearLayout roots of image_item, and any other object fails this
            // cast.
            return view == layout as LinearLayout
        }

        override fun getCount(): Int {
            return images.size
        }

        //use Glide to load the image url into the page
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(context).inflate(R.layout.image_item, container, false)
            val img = inflater.findViewById<ImageView>(R.id.singleImage)

            // Images get 18px rounded corners and are decoded at 640x480.
            val options = RequestOptions.bitmapTransform(RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(640, 480)

            Glide.with(inflater).load(images[position]).apply(options).into(img)
            // The page must be added to the container and returned, because isViewFromObject
            // matches the returned object against the page view.
            container.addView(inflater)
            return inflater
        }

        //Release the unused caches.
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            Glide.with(context).clear(container)
        }

    }
}
