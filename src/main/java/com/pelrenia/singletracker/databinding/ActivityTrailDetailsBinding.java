/*
 * Binds the trail details layout, whose root is a ScrollView, to twenty-five typed child
 * references. inflate builds the tree from R.layout.activity_trail_details and passes the root to
 * bind. bind finds each child by id in a fixed order and stops at the first absent one, throwing
 * with its name; otherwise it hands all of them to the private constructor. Each lookup's result
 * is cast to the field's type, which ranges from plain View to library types such as
 * MaterialButton, RecyclerView, FragmentContainerView and ExpandableTextView.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public final class ActivityTrailDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backBtn;

  /**
   * Declared as plain View, so any view class under R.id.cardsLineDivider satisfies bind; only its
   * presence is checked, and the same holds for cardsMarginView.
   */
  @NonNull
  public final View cardsLineDivider;

  @NonNull
  public final View cardsMarginView;

  @NonNull
  public final CardView donateCard;

  @NonNull
  public final TextView donateLink;

  @NonNull
  public final ImageButton expandCollapse;

  @NonNull
  public final ExpandableTextView expandTextView;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final TextView getDirectionsLink;

  @NonNull
  public final TextView locationField;

  @NonNull
  public final LinearLayout noReviewsLayout;

  @NonNull
  public final ImageView onTrailBadge;

  @NonNull
  public final MaterialButton reviewBtn;

  @NonNull
  public final TextView reviewLink;

  @NonNull
  public final TextView reviewsCount;

  @NonNull
  public final LinearLayout reviewsLayout;

  @NonNull
  public final RecyclerView reviewsRecyclerView;

  @NonNull
  public final TextView trailAscent;

  @NonNull
  public final TextView trailDescent;

  @NonNull
  public final ImageView trailGradeImageView;

  @NonNull
  public final TextView trailLength;

  @NonNull
  public final FragmentContainerView trailMapView;

  @NonNull
  public final TextView trailName;

  @NonNull
  public final CardView warningCard;

  @NonNull
  public final TextView warningCardTxt;

  private ActivityTrailDetailsBinding(@NonNull ScrollView rootView, @NonNull ImageButton backBtn,
      @NonNull View cardsLineDivider, @NonNull View cardsMarginView, @NonNull CardView donateCard,
      @NonNull TextView donateLink, @NonNull ImageButton expandCollapse,
      @NonNull ExpandableTextView expandTextView, @NonNull TextView expandableText,
      @NonNull TextView getDirectionsLink, @NonNull TextView locationField,
      @NonNull LinearLayout noReviewsLayout, @NonNull ImageView onTrailBadge,
      @NonNull MaterialButton reviewBtn, @NonNull TextView reviewLink,
      @NonNull TextView reviewsCount, @NonNull LinearLayout reviewsLayout,
      @NonNull RecyclerView reviewsRecyclerView, @NonNull TextView trailAscent,
      @NonNull TextView trailDescent, @NonNull ImageView trailGradeImageView,
      @NonNull TextView trailLength, @NonNull FragmentContainerView trailMapView,
      @NonNull TextView trailName, @NonNull CardView warningCard, @NonNull TextView warningCardTxt) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cardsLineDivider = cardsLineDivider;
    this.cardsMarginView = cardsMarginView;
    this.donateCard = donateCard;
    this.donateLink = donateLink;
    this.expandCollapse = expandCollapse;
    this.expandTextView = expandTextView;
    this.expandableText = expandableText;
    this.getDirectionsLink = getDirectionsLink;
    this.locationField = locationField;
    this.noReviewsLayout = noReviewsLayout;
    this.onTrailBadge = onTrailBadge;
    this.reviewBtn = reviewBtn;
    this.reviewLink = reviewLink;
    this.reviewsCount = reviewsCount;
    this.reviewsLayout = reviewsLayout;
    this.reviewsRecyclerView = reviewsRecyclerView;
    this.trailAscent = trailAscent;
    this.trailDescent = trailDescent;
    this.trailGradeImageView = trailGradeImageView;
    this.trailLength = trailLength;
    this.trailMapView = trailMapView;
    this.trailName = trailName;
    this.warningCard = warningCard;
    this.warningCardTxt = warningCardTxt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrailDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the returned root has no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrailDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent is, so the call returns the ScrollView root itself;
    // passing true would return the parent, and bind's final cast would then fail.
    View root = inflater.inflate(R.layout.activity_trail_details, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrailDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before searching, so after a break id holds the missing view's id.
    // Checks run top to bottom, so a layout lacking both donateCard and trailName reports only
    // donateCard.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cardsLineDivider;
      View cardsLineDivider = rootView.findViewById(id);
      if (cardsLineDivider == null) {
        break missingId;
      }

      id = R.id.cardsMarginView;
      View cardsMarginView = rootView.findViewById(id);
      if (cardsMarginView == null) {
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

      // The three ids from here on use snake_case (expand_collapse, expand_text_view,
      // expandable_text) while their fields are camelCase; renaming an id in the layout means
      // changing these references to match.
      id = R.id.expand_collapse;
      ImageButton expandCollapse = rootView.findViewById(id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expand_text_view;
      ExpandableTextView expandTextView = rootView.findViewById(id);
      if (expandTextView == null) {
        break missingId;
      }

      // findViewById searches the whole subtree from the root, so this view is found wherever it
      // is nested, including inside another bound view such as expandTextView.
      id = R.id.expandable_text;
      TextView expandableText = rootView.findViewById(id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.getDirectionsLink;
      TextView getDirectionsLink = rootView.findViewById(id);
      if (getDirectionsLink == null) {
        break missingId;
      }

      id = R.id.locationField;
      TextView locationField = rootView.findViewById(id);
      if (locationField == null) {
        break missingId;
      }

      id = R.id.noReviewsLayout;
      LinearLayout noReviewsLayout = rootView.findViewById(id);
      if (noReviewsLayout == null) {
        break missingId;
      }

      id = R.id.onTrailBadge;
      ImageView onTrailBadge = rootView.findViewById(id);
      if (onTrailBadge == null) {
        break missingId;
      }

      id = R.id.reviewBtn;
      MaterialButton reviewBtn = rootView.findViewById(id);
      if (reviewBtn == null) {
        break missingId;
      }

      id = R.id.reviewLink;
      TextView reviewLink = rootView.findViewById(id);
      if (reviewLink == null) {
        break missingId;
      }

      id = R.id.reviewsCount;
      TextView reviewsCount = rootView.findViewById(id);
      if (reviewsCount == null) {
        break missingId;
      }

      id = R.id.reviewsLayout;
      LinearLayout reviewsLayout = rootView.findViewById(id);
      if (reviewsLayout == null) {
        break missingId;
      }

      id = R.id.reviewsRecyclerView;
      RecyclerView reviewsRecyclerView = rootView.findViewById(id);
      if (reviewsRecyclerView == null) {
        break missingId;
      }

      id = R.id.trailAscent;
      TextView trailAscent = rootView.findViewById(id);
      if (trailAscent == null) {
        break missingId;
      }

      id = R.id.trailDescent;
      TextView trailDescent = rootView.findViewById(id);
      if (trailDescent == null) {
        break missingId;
      }

      id = R.id.trailGradeImageView;
      ImageView trailGradeImageView = rootView.findViewById(id);
      if (trailGradeImageView == null) {
        break missingId;
      }

      id = R.id.trailLength;
      TextView trailLength = rootView.findViewById(id);
      if (trailLength == null) {
        break missingId;
      }

      // Only the container view is checked for presence here; bind does not look up any fragment
      // inside it.
      id = R.id.trailMapView;
      FragmentContainerView trailMapView = rootView.findViewById(id);
      if (trailMapView == null) {
        break missingId;
      }

      id = R.id.trailName;
      TextView trailName = rootView.findViewById(id);
      if (trailName == null) {
        break missingId;
      }

      id = R.id.warningCard;
      CardView warningCard = rootView.findViewById(id);
      if (warningCard == null) {
        break missingId;
      }

      id = R.id.warningCardTxt;
      TextView warningCardTxt = rootView.findViewById(id);
      if (warningCardTxt == null) {
        break missingId;
      }

      // The root must be a ScrollView; otherwise this cast throws ClassCastException after all
      // twenty-five children were found, so that failure does not carry the missing-view message.
      return new ActivityTrailDetailsBinding((ScrollView) rootView, backBtn, cardsLineDivider,
          cardsMarginView, donateCard, donateLink, expandCollapse, expandTextView, expandableText,
          getDirectionsLink, locationField, noReviewsLayout, onTrailBadge, reviewBtn, reviewLink,
          reviewsCount, reviewsLayout, reviewsRecyclerView, trailAscent, trailDescent,
          trailGradeImageView, trailLength, trailMapView, trailName, warningCard, warningCardTxt);
    }
    // getResourceName gives the package:type/entry form for the message, e.g.
    // com.pelrenia.singletracker:id/warningCard.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException carrying the resource name, so no instance is
    // ever built for an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
