/*
 * Binds the views of the fragment_track_details layout to typed final fields, so callers reach
 * each widget without their own lookups. A caller gets an instance from an inflate overload, which
 * builds the view tree from the layout resource and then passes it to bind. A caller can also call
 * bind directly on a tree that is already built. bind looks up every required view under the root
 * by resource id, in a fixed order. It then either hands all of them to the private constructor or
 * throws, naming the first id it could not find. getRoot returns the top CoordinatorLayout of that
 * tree.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

/**
 * Holds one reference per required view. The fields are final and set only by the private
 * constructor, which only bind calls, and only after every lookup succeeded, so a constructed
 * instance has every field filled.
 */
public final class FragmentTrackDetailsBinding implements ViewBinding {
  /**
   * Top of the inflated tree, typed as CoordinatorLayout because bind casts the root to that type.
   * It is kept private and exposed through getRoot to satisfy the ViewBinding interface.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton btnShare;

  @NonNull
  public final Button btnVoteNow;

  @NonNull
  public final CheckBox checkBoxTxt;

  @NonNull
  public final RelativeLayout combinedImageView;

  @NonNull
  public final LinearLayout createMeetupContainer;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView detailsAscentTextView;

  @NonNull
  public final TextView detailsDescentTextView;

  @NonNull
  public final TextView detailsDistanceTextView;

  @NonNull
  public final TextView detailsElevationTextView;

  @NonNull
  public final TextView detailsStatusTextView;

  @NonNull
  public final CardView donateCard;

  @NonNull
  public final TextView donateLink;

  @NonNull
  public final CardView followTrailBtn;

  @NonNull
  public final TextView followTrailBtnText;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final AppCompatImageView imgNominee;

  @NonNull
  public final AppCompatImageView imgThumbsUp;

  @NonNull
  public final TextView lblCreateMeetupTitle;

  @NonNull
  public final TextView lblNomineeDescription;

  @NonNull
  public final TextView lblNomineeHasVote;

  @NonNull
  public final TextView lblNomineeLink;

  @NonNull
  public final TextView lblNomineeTitle;

  @NonNull
  public final TextView lblReviewTitle;

  @NonNull
  public final TextView lblShareTitle;

  @NonNull
  public final LinearLayout navigateContainer;

  @NonNull
  public final TextView navigationTitle;

  @NonNull
  public final ConstraintLayout nomineeContainer;

  @NonNull
  public final RelativeLayout nomineeContainer1;

  @NonNull
  public final RelativeLayout nomineeContainer2;

  @NonNull
  public final RelativeLayout nomineeHasVoteContainer;

  @NonNull
  public final RelativeLayout nomineeVoteContainer;

  @NonNull
  public final TextView numOfRatings;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingStatusTime;

  @NonNull
  public final AppCompatImageView ratingStatusValue;

  @NonNull
  public final LinearLayout ratingsContainer;

  @NonNull
  public final TextView ratingsHeader;

  @NonNull
  public final LinearLayout reviewContainer;

  @NonNull
  public final RatingBar reviewRatingBar;

  @NonNull
  public final ProgressBar statusBar;

  @NonNull
  public final AppCompatImageButton trackCreateMeetup;

  @NonNull
  public final ImageView trackImage;

  @NonNull
  public final AppCompatImageButton trackNavButton;

  /**
   * Only bind calls this, after checking that each argument is non-null. It stores each reference
   * as given. Argument order must match this parameter list exactly: many neighbours share a type
   * (many TextViews, two RatingBars, several RelativeLayouts), so a swap would still compile but
   * wire a field to the wrong widget.
   */
  private FragmentTrackDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton btnShare, @NonNull Button btnVoteNow,
      @NonNull CheckBox checkBoxTxt, @NonNull RelativeLayout combinedImageView,
      @NonNull LinearLayout createMeetupContainer, @NonNull TextView descriptionTextView,
      @NonNull TextView detailsAscentTextView, @NonNull TextView detailsDescentTextView,
      @NonNull TextView detailsDistanceTextView, @NonNull TextView detailsElevationTextView,
      @NonNull TextView detailsStatusTextView, @NonNull CardView donateCard,
      @NonNull TextView donateLink, @NonNull CardView followTrailBtn,
      @NonNull TextView followTrailBtnText, @NonNull TextView headerTextView,
      @NonNull ImageView iconImageView, @NonNull AppCompatImageView imgNominee,
      @NonNull AppCompatImageView imgThumbsUp, @NonNull TextView lblCreateMeetupTitle,
      @NonNull TextView lblNomineeDescription, @NonNull TextView lblNomineeHasVote,
      @NonNull TextView lblNomineeLink, @NonNull TextView lblNomineeTitle,
      @NonNull TextView lblReviewTitle, @NonNull TextView lblShareTitle,
      @NonNull LinearLayout navigateContainer, @NonNull TextView navigationTitle,
      @NonNull ConstraintLayout nomineeContainer, @NonNull RelativeLayout nomineeContainer1,
      @NonNull RelativeLayout nomineeContainer2, @NonNull RelativeLayout nomineeHasVoteContainer,
      @NonNull RelativeLayout nomineeVoteContainer, @NonNull TextView numOfRatings,
      @NonNull RatingBar ratingBar, @NonNull TextView ratingStatusTime,
      @NonNull AppCompatImageView ratingStatusValue, @NonNull LinearLayout ratingsContainer,
      @NonNull TextView ratingsHeader, @NonNull LinearLayout reviewContainer,
      @NonNull RatingBar reviewRatingBar, @NonNull ProgressBar statusBar,
      @NonNull AppCompatImageButton trackCreateMeetup, @NonNull ImageView trackImage,
      @NonNull AppCompatImageButton trackNavButton) {
    // Assignments only; no view is searched or checked here, since bind has already done both.
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.btnVoteNow = btnVoteNow;
    this.checkBoxTxt = checkBoxTxt;
    this.combinedImageView = combinedImageView;
    this.createMeetupContainer = createMeetupContainer;
    this.descriptionTextView = descriptionTextView;
    this.detailsAscentTextView = detailsAscentTextView;
    this.detailsDescentTextView = detailsDescentTextView;
    this.detailsDistanceTextView = detailsDistanceTextView;
    this.detailsElevationTextView = detailsElevationTextView;
    this.detailsStatusTextView = detailsStatusTextView;
    this.donateCard = donateCard;
    this.donateLink = donateLink;
    this.followTrailBtn = followTrailBtn;
    this.followTrailBtnText = followTrailBtnText;
    this.headerTextView = headerTextView;
    this.iconImageView = iconImageView;
    this.imgNominee = imgNominee;
    this.imgThumbsUp = imgThumbsUp;
    this.lblCreateMeetupTitle = lblCreateMeetupTitle;
    this.lblNomineeDescription = lblNomineeDescription;
    this.lblNomineeHasVote = lblNomineeHasVote;
    this.lblNomineeLink = lblNomineeLink;
    this.lblNomineeTitle = lblNomineeTitle;
    this.lblReviewTitle = lblReviewTitle;
    this.lblShareTitle = lblShareTitle;
    this.navigateContainer = navigateContainer;
    this.navigationTitle = navigationTitle;
    this.nomineeContainer = nomineeContainer;
    this.nomineeContainer1 = nomineeContainer1;
    this.nomineeContainer2 = nomineeContainer2;
    this.nomineeHasVoteContainer = nomineeHasVoteContainer;
    this.nomineeVoteContainer = nomineeVoteContainer;
    this.numOfRatings = numOfRatings;
    this.ratingBar = ratingBar;
    this.ratingStatusTime = ratingStatusTime;
    this.ratingStatusValue = ratingStatusValue;
    this.ratingsContainer = ratingsContainer;
    this.ratingsHeader = ratingsHeader;
    this.reviewContainer = reviewContainer;
    this.reviewRatingBar = reviewRatingBar;
    this.statusBar = statusBar;
    this.trackCreateMeetup = trackCreateMeetup;
    this.trackImage = trackImage;
    this.trackNavButton = trackNavButton;
  }

  /**
   * Returns the root stored at construction; the covariant return type spares callers a cast from
   * View.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment. With a null parent the inflater has
   * nothing to build layout params from, so the root's layout_ attributes from the XML are not
   * applied until the caller adds it to a container.
   */
  @NonNull
  public static FragmentTrackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false, so it is used only to build the
    // root's layout params. Attaching is done explicitly just below, which means attachToParent
    // true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_track_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required view is missing the exception is thrown
    // even though the root may already sit inside parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a CoordinatorLayout and that contains every required id.
   * findViewById searches the root and all its descendants, so the views may sit at any depth.
   * Each call returns a new binding holding the views currently in that tree.
   */
  @NonNull
  public static FragmentTrackDetailsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block is the single exit for failures. Each lookup sets id before searching, so
    // when a break leaves the block, id still holds the id that was not found and the code after
    // the block reports it. Reaching the return inside means every lookup succeeded.
    missingId: {
      id = R.id.btnShare;
      // findViewById infers its return type from the declared variable. A view that exists under
      // this id but is not an AppCompatImageButton throws ClassCastException here instead of
      // taking the missing-view path.
      AppCompatImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        // Stops at the first miss and searches no later ids, so if both btnShare and
        // trackNavButton are absent the error names only btnShare.
        break missingId;
      }

      id = R.id.btnVoteNow;
      Button btnVoteNow = rootView.findViewById(id);
      if (btnVoteNow == null) {
        break missingId;
      }

      // Example: if btnShare and btnVoteNow are found but this lookup returns null, id is still
      // R.id.checkBoxTxt when the break runs, and the thrown message names checkBoxTxt.
      id = R.id.checkBoxTxt;
      CheckBox checkBoxTxt = rootView.findViewById(id);
      if (checkBoxTxt == null) {
        break missingId;
      }

      id = R.id.combinedImageView;
      RelativeLayout combinedImageView = rootView.findViewById(id);
      if (combinedImageView == null) {
        break missingId;
      }

      id = R.id.createMeetupContainer;
      LinearLayout createMeetupContainer = rootView.findViewById(id);
      if (createMeetupContainer == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.detailsAscentTextView;
      TextView detailsAscentTextView = rootView.findViewById(id);
      if (detailsAscentTextView == null) {
        break missingId;
      }

      id = R.id.detailsDescentTextView;
      TextView detailsDescentTextView = rootView.findViewById(id);
      if (detailsDescentTextView == null) {
        break missingId;
      }

      id = R.id.detailsDistanceTextView;
      TextView detailsDistanceTextView = rootView.findViewById(id);
      if (detailsDistanceTextView == null) {
        break missingId;
      }

      id = R.id.detailsElevationTextView;
      TextView detailsElevationTextView = rootView.findViewById(id);
      if (detailsElevationTextView == null) {
        break missingId;
      }

      id = R.id.detailsStatusTextView;
      TextView detailsStatusTextView = rootView.findViewById(id);
      if (detailsStatusTextView == null) {
        break missingId;
      }

      id = R.id.donateCard;
      CardView donateCard = rootView.findViewById(id);
      if (donateCard == null) {
        break missingId;
      }

      id = R.id.donateLink;
      TextView donateLink = rootView.findViewById(id);
      if (donateLink == null) {
        break missingId;
      }

      id = R.id.followTrailBtn;
      CardView followTrailBtn = rootView.findViewById(id);
      if (followTrailBtn == null) {
        break missingId;
      }

      id = R.id.followTrailBtnText;
      TextView followTrailBtnText = rootView.findViewById(id);
      if (followTrailBtnText == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imgNominee;
      AppCompatImageView imgNominee = rootView.findViewById(id);
      if (imgNominee == null) {
        break missingId;
      }

      id = R.id.imgThumbsUp;
      AppCompatImageView imgThumbsUp = rootView.findViewById(id);
      if (imgThumbsUp == null) {
        break missingId;
      }

      id = R.id.lblCreateMeetupTitle;
      TextView lblCreateMeetupTitle = rootView.findViewById(id);
      if (lblCreateMeetupTitle == null) {
        break missingId;
      }

      id = R.id.lblNomineeDescription;
      TextView lblNomineeDescription = rootView.findViewById(id);
      if (lblNomineeDescription == null) {
        break missingId;
      }

      id = R.id.lblNomineeHasVote;
      TextView lblNomineeHasVote = rootView.findViewById(id);
      if (lblNomineeHasVote == null) {
        break missingId;
      }

      id = R.id.lblNomineeLink;
      TextView lblNomineeLink = rootView.findViewById(id);
      if (lblNomineeLink == null) {
        break missingId;
      }

      id = R.id.lblNomineeTitle;
      TextView lblNomineeTitle = rootView.findViewById(id);
      if (lblNomineeTitle == null) {
        break missingId;
      }

      id = R.id.lblReviewTitle;
      TextView lblReviewTitle = rootView.findViewById(id);
      if (lblReviewTitle == null) {
        break missingId;
      }

      id = R.id.lblShareTitle;
      TextView lblShareTitle = rootView.findViewById(id);
      if (lblShareTitle == null) {
        break missingId;
      }

      id = R.id.navigateContainer;
      LinearLayout navigateContainer = rootView.findViewById(id);
      if (navigateContainer == null) {
        break missingId;
      }

      id = R.id.navigationTitle;
      TextView navigationTitle = rootView.findViewById(id);
      if (navigationTitle == null) {
        break missingId;
      }

      // Declared as ConstraintLayout, while the two numbered nominee containers below are
      // RelativeLayouts. Each declared type must be the XML tag's class or a supertype of it, or
      // the implicit cast fails.
      id = R.id.nomineeContainer;
      ConstraintLayout nomineeContainer = rootView.findViewById(id);
      if (nomineeContainer == null) {
        break missingId;
      }

      id = R.id.nomineeContainer1;
      RelativeLayout nomineeContainer1 = rootView.findViewById(id);
      if (nomineeContainer1 == null) {
        break missingId;
      }

      id = R.id.nomineeContainer2;
      RelativeLayout nomineeContainer2 = rootView.findViewById(id);
      if (nomineeContainer2 == null) {
        break missingId;
      }

      id = R.id.nomineeHasVoteContainer;
      RelativeLayout nomineeHasVoteContainer = rootView.findViewById(id);
      if (nomineeHasVoteContainer == null) {
        break missingId;
      }

      id = R.id.nomineeVoteContainer;
      RelativeLayout nomineeVoteContainer = rootView.findViewById(id);
      if (nomineeVoteContainer == null) {
        break missingId;
      }

      id = R.id.numOfRatings;
      TextView numOfRatings = rootView.findViewById(id);
      if (numOfRatings == null) {
        break missingId;
      }

      // The two RatingBars come from separate ids, ratingBar and reviewRatingBar, and must stay in
      // their own parameter positions in the constructor call.
      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingStatusTime;
      TextView ratingStatusTime = rootView.findViewById(id);
      if (ratingStatusTime == null) {
        break missingId;
      }

      id = R.id.ratingStatusValue;
      AppCompatImageView ratingStatusValue = rootView.findViewById(id);
      if (ratingStatusValue == null) {
        break missingId;
      }

      id = R.id.ratingsContainer;
      LinearLayout ratingsContainer = rootView.findViewById(id);
      if (ratingsContainer == null) {
        break missingId;
      }

      id = R.id.ratingsHeader;
      TextView ratingsHeader = rootView.findViewById(id);
      if (ratingsHeader == null) {
        break missingId;
      }

      id = R.id.reviewContainer;
      LinearLayout reviewContainer = rootView.findViewById(id);
      if (reviewContainer == null) {
        break missingId;
      }

      id = R.id.reviewRatingBar;
      RatingBar reviewRatingBar = rootView.findViewById(id);
      if (reviewRatingBar == null) {
        break missingId;
      }

      id = R.id.statusBar;
      ProgressBar statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.trackCreateMeetup;
      AppCompatImageButton trackCreateMeetup = rootView.findViewById(id);
      if (trackCreateMeetup == null) {
        break missingId;
      }

      id = R.id.trackImage;
      ImageView trackImage = rootView.findViewById(id);
      if (trackImage == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view is present.
      id = R.id.trackNavButton;
      AppCompatImageButton trackNavButton = rootView.findViewById(id);
      if (trackNavButton == null) {
        break missingId;
      }

      // The cast assumes the root itself is a CoordinatorLayout. Any other root type throws
      // ClassCastException here, even after all child lookups have passed.
      return new FragmentTrackDetailsBinding((CoordinatorLayout) rootView, btnShare, btnVoteNow,
          checkBoxTxt, combinedImageView, createMeetupContainer, descriptionTextView,
          detailsAscentTextView, detailsDescentTextView, detailsDistanceTextView,
          detailsElevationTextView, detailsStatusTextView, donateCard, donateLink, followTrailBtn,
          followTrailBtnText, headerTextView, iconImageView, imgNominee, imgThumbsUp,
          lblCreateMeetupTitle, lblNomineeDescription, lblNomineeHasVote, lblNomineeLink,
          lblNomineeTitle, lblReviewTitle, lblShareTitle, navigateContainer, navigationTitle,
          nomineeContainer, nomineeContainer1, nomineeContainer2, nomineeHasVoteContainer,
          nomineeVoteContainer, numOfRatings, ratingBar, ratingStatusTime, ratingStatusValue,
          ratingsContainer, ratingsHeader, reviewContainer, reviewRatingBar, statusBar,
          trackCreateMeetup, trackImage, trackNavButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view by its XML id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
