/*
 * Connects a TracksListFragment.TrackRecyclerViewHolder to the views of one trail row. The
 * constructor looks up eight views by id in the inflated row, casts each to its declared type and
 * writes it into the holder. unbind releases the holder reference and then nulls all eight fields,
 * and it throws if it is called again on the same binding.
 */
package com.pelrenia.singletracker.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class TracksListFragment$TrackRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind tests it to detect a repeated call.
   */
  private TracksListFragment.TrackRecyclerViewHolder target;

  public TracksListFragment$TrackRecyclerViewHolder_ViewBinding(
      TracksListFragment.TrackRecyclerViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_thumb, "field 'imageView'", ImageView.class);
    // The field name differs from the id here: name comes from nameTextView, an id that the POI
    // and adventure row layouts use too, so the lookup depends on source being a track_list_item
    // row.
    target.name = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'name'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.item_distance, "field 'distance'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.textViewStatus, "field 'status'", TextView.class);
    target.iconLabel = Utils.findRequiredViewAsType(source, R.id.iconLabel, "field 'iconLabel'", AppCompatTextView.class);
    // The rating bar and the two rating status views must exist in track_list_item with exactly
    // these types, or findRequiredViewAsType throws while the row is being created.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.item_rating, "field 'ratingBar'", RatingBar.class);
    target.ratingStatusValue = Utils.findRequiredViewAsType(source, R.id.item_rating_status_value, "field 'ratingStatusValue'", AppCompatImageView.class);
    target.ratingStatusTime = Utils.findRequiredViewAsType(source, R.id.item_rating_status_time, "field 'ratingStatusTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracksListFragment.TrackRecyclerViewHolder target = this.target;
    // The holder reference is checked and cleared before any field is touched, so a second call
    // throws without changing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.distance = null;
    target.status = null;
    target.iconLabel = null;
    target.ratingBar = null;
    target.ratingStatusValue = null;
    target.ratingStatusTime = null;
  }
}
