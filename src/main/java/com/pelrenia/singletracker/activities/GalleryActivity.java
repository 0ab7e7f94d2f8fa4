/*
 * Shows a full-screen, swipeable image gallery with a strip of thumbnails. open passes a list of
 * image locations in the "images" extra, and onCreate reads it back. GalleryPagerAdapter then
 * builds a page per image on demand. When a page is built, its thumbnail is created once, tagged
 * with the page position and inserted into the strip in position order. One Glide load fills both
 * the page's zoomable view and the thumbnail, and tapping a thumbnail moves the pager to that
 * page. Thumbnails stay in the strip when pages are destroyed, so later rebuilds reuse them.
 */
package com.pelrenia.singletracker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelrenia.singletracker.R;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {
    public static final String TAG = "GalleryActivity";
    public static final String EXTRA_NAME = "images";

    @BindView(R.id.pager)
    ViewPager _pager;

    @BindView(R.id.thumbnails)
    LinearLayout _thumbnails;

    /**
     * Set once in onCreate from the intent. The adapter reads it for the page count and each
     * page's image, so it must be non-null before the adapter is attached.
     */
    private ArrayList<String> _images;
    private GalleryPagerAdapter _adapter;

    private class GalleryPagerAdapter extends PagerAdapter {
        Context _context;
        LayoutInflater _inflater;

        GalleryPagerAdapter(Context context) {
            _context = context;
            _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return _images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = _inflater.inflate(R.layout.pager_gallery_item, container, false);
            container.addView(view);

            // Create the thumbnails
            int dp10 = _thumbnails.getPaddingTop();
            FrameLayout.LayoutParams pagerLayoutParams = (FrameLayout.LayoutParams) _pager.getLayoutParams();
            int size = pagerLayoutParams.bottomMargin - dp10 * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, dp10, 0);

            // findViewWithTag compares tags with equals, so the boxed position finds a thumbnail
            // made for this page on an earlier build. That thumbnail is reused without a second
            // listener or insertion.
            ImageView existingThumb = (ImageView) _thumbnails.findViewWithTag(position);
            final ImageView thumbView = existingThumb != null ? existingThumb : new ImageView(_context);
            if (existingThumb == null) {
                thumbView.setTag(position);
                thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumbView.setLayoutParams(params);
                thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(GalleryActivity.TAG, "Thumbnail clicked");
                        _pager.setCurrentItem(position);
                    }
                });

                _thumbnails.addView(thumbView, thumbnailIndex(position));
            }

            final SubsamplingScaleImageView imageView =
                    (SubsamplingScaleImageView) view.findViewById(com.facebook.R.id.image);

            // The bitmap is capped at 500 by 500, and the same Bitmap is shown in both the page
            // and its thumbnail.
            Glide.with(_context)
                    .asBitmap()
                    .load(_images.get(position))
                    .override(500,500)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageView.setImage(ImageSource.bitmap(resource));
                            thumbView.setImageBitmap(resource);
                        }
                    });


            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page view returned by instantiateItem, so removing it detaches the
            // page while its thumbnail stays in the strip.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns how many existing thumbnails carry a smaller position tag, which is the
         * insertion point that keeps the strip ordered. With thumbnails tagged 0, 1 and 4,
         * position 3 gives index 2, which places it between 1 and 4.
         */
        private int thumbnailIndex(int position) {
            int index = 0;
            for (int i = 0; i < _thumbnails.getChildCount(); i++) {
                Object tag = _thumbnails.getChildAt(i).getTag();
                if (tag instanceof Integer && (Integer) tag < position) {
                    index++;
                }
            }
            return index;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        _images = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_NAME);

        _adapter = new GalleryPagerAdapter(this);
        _pager.setAdapter(_adapter);
        // Keeps up to six pages on either side of the current one alive, so their bitmaps and
        // thumbnails are built before they are scrolled to.
        _pager.setOffscreenPageLimit(6);

        setTitle(R.string.activity_gallery_label);
    }

    public static void open(Activity activity, ArrayList<String> images) {
        Intent galleryIntent = new Intent(activity, GalleryActivity.class);
        galleryIntent.putStringArrayListExtra(EXTRA_NAME, images);
        activity.startActivity(galleryIntent);
    }
}
