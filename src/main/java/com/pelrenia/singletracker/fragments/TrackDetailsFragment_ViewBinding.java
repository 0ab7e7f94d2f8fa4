/*
 * Binds the views of a track-details layout to fields of a TrackDetailsFragment and sends taps on
 * some of them to its methods. The constructor finds each view in source by id, fails at once if a
 * required view is missing or of the wrong type, stores it in target, and keeps each view that
 * gets a click listener in its own field. unbind runs at most once after the constructor: it
 * clears target's fields and removes each listener, and a second call throws
 * IllegalStateException. Two pairs of views share a handler, so either view in a pair triggers the
 * same fragment method.
 */
package com.pelrenia.singletracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class TrackDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, so null means the bindings were already
   * cleared and any further unbind throws.
   */
  private TrackDetailsFragment target;

  /**
   * Each view field below holds one view that was given a click listener, so unbind can detach
   * that listener. Views bound only as fields of target are not kept here.
   */
  private View view7f0a04a5;

  private View view7f0a0268;

  private View view7f0a00ce;

  private View view7f0a03bc;

  private View view7f0a04a0;

  private View view7f0a030b;

  private View view7f0a00cb;

  private View view7f0a049d;

  private View view7f0a0135;

  /**
   * source must contain every id listed below. If an id is absent, findRequiredView throws
   * IllegalStateException with the field or method named in its description string, so a layout
   * missing any of these views fails here instead of later with a null field.
   */
  public TrackDetailsFragment_ViewBinding(final TrackDetailsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.trackImage, "field 'trackImage' and method 'openGallery'");
    // castView checks the found view against ImageView and throws with the field name if it is
    // another type. The same view object then fills the field and also receives the listener.
    target.trackImage = Utils.castView(view, R.id.trackImage, "field 'trackImage'", ImageView.class);
    view7f0a04a5 = view;
    // doClick calls the final constructor parameter target, not this.target, so clearing
    // this.target in unbind would not stop it. That is why unbind removes the listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGallery();
      }
    });
    // Views without click handlers are found and type-checked in one step by
    // findRequiredViewAsType and are not kept in this class.
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.detailsElevationTextView = Utils.findRequiredViewAsType(source, R.id.detailsElevationTextView, "field 'detailsElevationTextView'", TextView.class);
    target.detailsDescentTextView = Utils.findRequiredViewAsType(source, R.id.detailsDescentTextView, "field 'detailsDescentTextView'", TextView.class);
    target.detailsAscentTextView = Utils.findRequiredViewAsType(source, R.id.detailsAscentTextView, "field 'detailsAscentTextView'", TextView.class);
    target.detailsStatusTextView = Utils.findRequiredViewAsType(source, R.id.detailsStatusTextView, "field 'detailsStatusTextView'", TextView.class);
    target.detailsDistanceTextView = Utils.findRequiredViewAsType(source, R.id.detailsDistanceTextView, "field 'detailsDistanceTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    target.ratingsHeader = Utils.findRequiredViewAsType(source, R.id.ratingsHeader, "field 'ratingsHeader'", TextView.class);
    target.ratingsContainer = Utils.findRequiredViewAsType(source, R.id.ratingsContainer, "field 'ratingsContainer'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.numOfRatings = Utils.findRequiredViewAsType(source, R.id.numOfRatings, "field 'numOfRatings'", TextView.class);
    target.ratingStatusTime = Utils.findRequiredViewAsType(source, R.id.ratingStatusTime, "field 'ratingStatusTime'", TextView.class);
    target.ratingStatusValue = Utils.findRequiredViewAsType(source, R.id.ratingStatusValue, "field 'ratingStatusValue'", ImageView.class);
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.reviewRatingBar, "field 'reviewRatingBar'", RatingBar.class);
    // The checkBox field is filled from the id checkBoxTxt, so renaming either one means updating
    // the other to match.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBoxTxt, "field 'checkBox'", CheckBox.class);
    target.nomineeContainer = Utils.findRequiredViewAsType(source, R.id.nomineeContainer, "field 'nomineeContainer'", ConstraintLayout.class);
    target.lblNomineeTitle = Utils.findRequiredViewAsType(source, R.id.lblNomineeTitle, "field 'lblNomineeTitle'", TextView.class);
    target.lblNomineeDescription = Utils.findRequiredViewAsType(source, R.id.lblNomineeDescription, "field 'lblNomineeDescription'", TextView.class);
    target.imgNominee = Utils.findRequiredViewAsType(source, R.id.imgNominee, "field 'imgNominee'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.lblNomineeLink, "field 'lblNomineeLink' and method 'votingReadMoreAction'");
    target.lblNomineeLink = Utils.castView(view, R.id.lblNomineeLink, "field 'lblNomineeLink'", TextView.class);
    view7f0a0268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.votingReadMoreAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVoteNow, "field 'btnVoteNow' and method 'voteNowAction'");
    target.btnVoteNow = Utils.castView(view, R.id.btnVoteNow, "field 'btnVoteNow'", Button.class);
    view7f0a00ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voteNowAction();
      }
    });
    target.nomineeHasVoteContainer = Utils.findRequiredViewAsType(source, R.id.nomineeHasVoteContainer, "field 'nomineeHasVoteContainer'", RelativeLayout.class);
    // followTrailBtn is bound as a plain View with no type check, so it can be any widget in the
    // layout.
    target.followTrailBtn = Utils.findRequiredView(source, R.id.followTrailBtn, "field 'followTrailBtn'");
    target.followTrailBtnText = Utils.findRequiredViewAsType(source, R.id.followTrailBtnText, "field 'followTrailBtnText'", TextView.class);
    // reviewContainer gets only a click handler. target has no field for it, so unbind just
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.reviewContainer, "method 'reviewTrackAction'");
    view7f0a03bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewTrackAction();
      }
    });
    // trackNavButton and navigateContainer both call trackNavButtonClicked, so a tap on either one
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.trackNavButton, "method 'trackNavButtonClicked'");
    view7f0a04a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackNavButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigateContainer, "method 'trackNavButtonClicked'");
    view7f0a030b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackNavButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareNavButton, "method 'shareNavButtonClicked'");
    view7f0a00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareNavButtonClicked();
      }
    });
    // trackCreateMeetup and createMeetupContainer also share one handler. Each keeps its own
    // field, so unbind removes both listeners.
    view = Utils.findRequiredView(source, R.id.trackCreateMeetup, "method 'trackCreateMeetupButtonClicked'");
    view7f0a049d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackCreateMeetupButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.createMeetupContainer, "method 'trackCreateMeetupButtonClicked'");
    view7f0a0135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackCreateMeetupButtonClicked();
      }
    });
  }

  /**
   * Call only after the constructor, and at most once per instance. After it, the fragment's bound
   * fields are null and no handler here fires.
   */
  @Override
  public void unbind() {
    // target is copied to a local and this.target is cleared before the fields are reset. A second
    // call therefore hits the null check and throws instead of repeating the work.
    TrackDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackImage = null;
    target.headerTextView = null;
    target.descriptionTextView = null;
    target.detailsElevationTextView = null;
    target.detailsDescentTextView = null;
    target.detailsAscentTextView = null;
    target.detailsStatusTextView = null;
    target.detailsDistanceTextView = null;
    target.iconImageView = null;
    target.ratingsHeader = null;
    target.ratingsContainer = null;
    target.ratingBar = null;
    target.numOfRatings = null;
    target.ratingStatusTime = null;
    target.ratingStatusValue = null;
    target.reviewRatingBar = null;
    target.checkBox = null;
    target.nomineeContainer = null;
    target.lblNomineeTitle = null;
    target.lblNomineeDescription = null;
    target.imgNominee = null;
    target.lblNomineeLink = null;
    target.btnVoteNow = null;
    target.nomineeHasVoteContainer = null;
    target.followTrailBtn = null;
    target.followTrailBtnText = null;

    // The constructor set a listener on every one of these views, so none of these fields is null
    // on the first call. Removing each listener cuts the click path back to the fragment.
    view7f0a04a5.setOnClickListener(null);
    view7f0a04a5 = null;
    view7f0a0268.setOnClickListener(null);
    view7f0a0268 = null;
    view7f0a00ce.setOnClickListener(null);
    view7f0a00ce = null;
    view7f0a03bc.setOnClickListener(null);
    view7f0a03bc = null;
    view7f0a04a0.setOnClickListener(null);
    view7f0a04a0 = null;
    view7f0a030b.setOnClickListener(null);
    view7f0a030b = null;
    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
    view7f0a049d.setOnClickListener(null);
    view7f0a049d = null;
    view7f0a0135.setOnClickListener(null);
    view7f0a0135 = null;
  }
}
