/*
 * Connects a TracksListFragment.PoiViewHolder to its POI row: the constructor looks up the name
 * TextView and the type ImageView by id and stores them in the holder. unbind clears both fields
 * and the holder reference, and it may run only once.
 */
package com.pelrenia.singletracker.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class TracksListFragment$PoiViewHolder_ViewBinding implements Unbinder {
  private TracksListFragment.PoiViewHolder target;

  public TracksListFragment$PoiViewHolder_ViewBinding(TracksListFragment.PoiViewHolder target,
      View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    // Throws if poi_list_item has no view with this id or it is not an ImageView.
    target.poiTypeImageView = Utils.findRequiredViewAsType(source, R.id.poiTypeImageView, "field 'poiTypeImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracksListFragment.PoiViewHolder target = this.target;
    // A repeated unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.poiTypeImageView = null;
  }
}
