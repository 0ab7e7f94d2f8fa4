/*
 * Binds the adventure details layout. Its root LinearLayout is exposed both as the root and as
 * bottomSheetAdventure, and fourteen children are found by id, among them image views, image
 * buttons, TextViews, a RecyclerView, an AppCompatButton and a FrameLayout. inflate reads
 * R.layout.fragment_adventure_details and hands the root to bind. A missing child throws with a
 * message naming its id, and a root that is not a LinearLayout throws ClassCastException once
 * backgroundImage has been found.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentAdventureDetailsBinding implements ViewBinding {
  /**
   * Also stored as bottomSheetAdventure. Both fields and getRoot return the one LinearLayout
   * passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Not looked up by id: bind assigns the cast root itself, so this is always the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout bottomSheetAdventure;

  @NonNull
  public final AppCompatImageButton btnShare;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final TextView completedStatusTextView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Bound from the id header_text, so a missing-view message names header_text, not
   * headerTextView.
   */
  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final TextView lengthTextView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final AppCompatButton shopButton;

  @NonNull
  public final AppCompatImageView topCornerImage;

  @NonNull
  public final TextView topCornerItemText;

  @NonNull
  public final FrameLayout topPanel;

  private FragmentAdventureDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull LinearLayout bottomSheetAdventure,
      @NonNull AppCompatImageButton btnShare, @NonNull AppCompatImageButton closeButton,
      @NonNull TextView completedStatusTextView, @NonNull TextView descriptionTextView,
      @NonNull TextView headerTextView, @NonNull TextView lblContent,
      @NonNull TextView lengthTextView, @NonNull RecyclerView list, @NonNull TextView nameTextView,
      @NonNull AppCompatButton shopButton, @NonNull AppCompatImageView topCornerImage,
      @NonNull TextView topCornerItemText, @NonNull FrameLayout topPanel) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.bottomSheetAdventure = bottomSheetAdventure;
    this.btnShare = btnShare;
    this.closeButton = closeButton;
    this.completedStatusTextView = completedStatusTextView;
    this.descriptionTextView = descriptionTextView;
    this.headerTextView = headerTextView;
    this.lblContent = lblContent;
    this.lengthTextView = lengthTextView;
    this.list = list;
    this.nameTextView = nameTextView;
    this.shopButton = shopButton;
    this.topCornerImage = topCornerImage;
    this.topCornerItemText = topCornerItemText;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, no layout params are built from the root's layout_ attributes, and the
   * caller's container decides the params when the view is added.
   */
  @NonNull
  public static FragmentAdventureDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent is non-null whenever attachToParent is true, since addView is called on
   * it directly. The view joins parent before bind validates the children.
   */
  @NonNull
  public static FragmentAdventureDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_adventure_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that is already inflated, provided it is a LinearLayout carrying all
   * fourteen ids. Lookups run in the order of the fields, except that header_text is used for
   * headerTextView.
   */
  @NonNull
  public static FragmentAdventureDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      // This cast sits between the first and second lookups. A missing backgroundImage is still
      // reported by id whatever the root type. Once backgroundImage is found, a root that is not a
      // LinearLayout throws ClassCastException here before any other child is checked.
      LinearLayout bottomSheetAdventure = (LinearLayout) rootView;

      id = R.id.btnShare;
      AppCompatImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.completedStatusTextView;
      TextView completedStatusTextView = rootView.findViewById(id);
      if (completedStatusTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = rootView.findViewById(id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lengthTextView;
      TextView lengthTextView = rootView.findViewById(id);
      if (lengthTextView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.shopButton;
      AppCompatButton shopButton = rootView.findViewById(id);
      if (shopButton == null) {
        break missingId;
      }

      id = R.id.topCornerImage;
      AppCompatImageView topCornerImage = rootView.findViewById(id);
      if (topCornerImage == null) {
        break missingId;
      }

      id = R.id.topCornerItemText;
      TextView topCornerItemText = rootView.findViewById(id);
      if (topCornerItemText == null) {
        break missingId;
      }

      id = R.id.topPanel;
      FrameLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      return new FragmentAdventureDetailsBinding((LinearLayout) rootView, backgroundImage,
          bottomSheetAdventure, btnShare, closeButton, completedStatusTextView, descriptionTextView,
          headerTextView, lblContent, lengthTextView, list, nameTextView, shopButton,
          topCornerImage, topCornerItemText, topPanel);
    }
    // For example, if only topPanel is missing, all thirteen earlier lookups succeed and id holds
    // R.id.topPanel when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
