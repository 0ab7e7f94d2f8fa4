/*
 * Connects a TracksListFragment.MeetupViewHolder to its meetup row layout. The constructor finds
 * seven views by id, casts each to the declared type and assigns it to the matching holder field.
 * unbind drops the holder reference first and then nulls every field, and it can run only once per
 * binding.
 */
package com.pelrenia.singletracker.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public class TracksListFragment$MeetupViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the fields were already
   * released.
   */
  private TracksListFragment.MeetupViewHolder target;

  public TracksListFragment$MeetupViewHolder_ViewBinding(TracksListFragment.MeetupViewHolder target,
      View source) {
    this.target = target;

    // The three RoundedImageViews are looked up separately: the track photo, the flat tint layer
    // and the overlay graphic that the adapter later fills and adjusts.
    target.trackImg = Utils.findRequiredViewAsType(source, R.id.trackImg, "field 'trackImg'", RoundedImageView.class);
    target.trackOverlayColor = Utils.findRequiredViewAsType(source, R.id.trackOverlayColor, "field 'trackOverlayColor'", RoundedImageView.class);
    target.trackOverlay = Utils.findRequiredViewAsType(source, R.id.trackOverlay, "field 'trackOverlay'", RoundedImageView.class);
    // Each lookup throws when list_item_meetup lacks the id or the view is not of the requested
    // class, so the layout and these casts have to change together.
    target.lblMeetup = Utils.findRequiredViewAsType(source, R.id.lblMeetup, "field 'lblMeetup'", TextView.class);
    target.lblName = Utils.findRequiredViewAsType(source, R.id.lblName, "field 'lblName'", TextView.class);
    target.lblTrack = Utils.findRequiredViewAsType(source, R.id.lblTrack, "field 'lblTrack'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracksListFragment.MeetupViewHolder target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackImg = null;
    target.trackOverlayColor = null;
    target.trackOverlay = null;
    target.lblMeetup = null;
    target.lblName = null;
    target.lblTrack = null;
    target.imgIcon = null;
  }
}
