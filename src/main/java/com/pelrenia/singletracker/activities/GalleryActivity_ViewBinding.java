/*
 * Links GalleryActivity's pager and thumbnail strip fields to views found by id, and clears them
 * again. The one-argument constructor searches the activity's window decor view.
 * findRequiredViewAsType throws if an id is missing or the view has another type. unbind nulls the
 * fields and the stored target, so a second call throws IllegalStateException.
 */
package com.pelrenia.singletracker.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  public GalleryActivity_ViewBinding(GalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target._pager = Utils.findRequiredViewAsType(source, R.id.pager, "field '_pager'", ViewPager.class);
    target._thumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field '_thumbnails'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
    target._thumbnails = null;
  }
}
