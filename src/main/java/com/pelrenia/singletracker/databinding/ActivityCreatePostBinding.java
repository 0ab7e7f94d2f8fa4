/*
 * Gives the create-post screen typed references to its 17 child views. Both inflate overloads
 * build the layout and pass the root to bind. Bind resolves each child in turn and throws on the
 * first absent ID. Construction happens only inside bind, after every lookup has succeeded, and
 * the final fields are never changed afterwards.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrenia.singletracker.R;

/**
 * Implementing ViewBinding lets callers get the root through getRoot() without knowing this
 * layout's concrete type.
 */
public final class ActivityCreatePostBinding implements ViewBinding {
  /**
   * The root must be a ScrollView. bind casts to this type before it constructs the binding.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is assigned once from a non-null lookup result, so it can be read without
   * null checks.
   */
  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final TextView createPostHeadline;

  @NonNull
  public final RecyclerView createPostRecyclerView;

  @NonNull
  public final ImageButton deleteDescBtn;

  @NonNull
  public final ImageButton deleteLinkBtn;

  @NonNull
  public final ImageButton deleteTitleBtn;

  @NonNull
  public final TextView discardBtn;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final CardView plusCard;

  @NonNull
  public final Button postBtn;

  @NonNull
  public final TextInputEditText postDescEdtTxt;

  @NonNull
  public final TextInputLayout postDescInput;

  @NonNull
  public final TextInputEditText postLinkEdtTxt;

  @NonNull
  public final TextInputLayout postLinkInput;

  @NonNull
  public final TextInputEditText postTitleEdtTxt;

  @NonNull
  public final TextInputLayout postTitleInput;

  /**
   * Private, so the only path to an instance is through bind and its complete set of checks.
   */
  private ActivityCreatePostBinding(@NonNull ScrollView rootView, @NonNull ImageButton backBtn,
      @NonNull TextView createPostHeadline, @NonNull RecyclerView createPostRecyclerView,
      @NonNull ImageButton deleteDescBtn, @NonNull ImageButton deleteLinkBtn,
      @NonNull ImageButton deleteTitleBtn, @NonNull TextView discardBtn,
      @NonNull LinearLayout linear1, @NonNull LinearLayout linear2, @NonNull CardView plusCard,
      @NonNull Button postBtn, @NonNull TextInputEditText postDescEdtTxt,
      @NonNull TextInputLayout postDescInput, @NonNull TextInputEditText postLinkEdtTxt,
      @NonNull TextInputLayout postLinkInput, @NonNull TextInputEditText postTitleEdtTxt,
      @NonNull TextInputLayout postTitleInput) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.createPostHeadline = createPostHeadline;
    this.createPostRecyclerView = createPostRecyclerView;
    this.deleteDescBtn = deleteDescBtn;
    this.deleteLinkBtn = deleteLinkBtn;
    this.deleteTitleBtn = deleteTitleBtn;
    this.discardBtn = discardBtn;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.plusCard = plusCard;
    this.postBtn = postBtn;
    this.postDescEdtTxt = postDescEdtTxt;
    this.postDescInput = postDescInput;
    this.postLinkEdtTxt = postLinkEdtTxt;
    this.postLinkInput = postLinkInput;
    this.postTitleEdtTxt = postTitleEdtTxt;
    this.postTitleInput = postTitleInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and not attaching.
   */
  @NonNull
  public static ActivityCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new root itself; the parent is
    // passed only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_create_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree built from the same layout. Lookups run in field order, so when several views
   * are absent the error names the earliest one.
   */
  @NonNull
  public static ActivityCreatePostBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id always holds the ID being checked. For example, if deleteLinkBtn is absent, the break
      // after its lookup reports R.id.deleteLinkBtn.
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.createPostHeadline;
      TextView createPostHeadline = rootView.findViewById(id);
      if (createPostHeadline == null) {
        break missingId;
      }

      id = R.id.createPostRecyclerView;
      RecyclerView createPostRecyclerView = rootView.findViewById(id);
      if (createPostRecyclerView == null) {
        break missingId;
      }

      id = R.id.deleteDescBtn;
      ImageButton deleteDescBtn = rootView.findViewById(id);
      if (deleteDescBtn == null) {
        break missingId;
      }

      id = R.id.deleteLinkBtn;
      ImageButton deleteLinkBtn = rootView.findViewById(id);
      if (deleteLinkBtn == null) {
        break missingId;
      }

      id = R.id.deleteTitleBtn;
      ImageButton deleteTitleBtn = rootView.findViewById(id);
      if (deleteTitleBtn == null) {
        break missingId;
      }

      id = R.id.discardBtn;
      TextView discardBtn = rootView.findViewById(id);
      if (discardBtn == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = rootView.findViewById(id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = rootView.findViewById(id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.plusCard;
      CardView plusCard = rootView.findViewById(id);
      if (plusCard == null) {
        break missingId;
      }

      id = R.id.postBtn;
      Button postBtn = rootView.findViewById(id);
      if (postBtn == null) {
        break missingId;
      }

      // The edit text is looked up before its TextInputLayout. If both are absent, postDescEdtTxt
      // is the ID that gets reported.
      id = R.id.postDescEdtTxt;
      TextInputEditText postDescEdtTxt = rootView.findViewById(id);
      if (postDescEdtTxt == null) {
        break missingId;
      }

      id = R.id.postDescInput;
      TextInputLayout postDescInput = rootView.findViewById(id);
      if (postDescInput == null) {
        break missingId;
      }

      id = R.id.postLinkEdtTxt;
      TextInputEditText postLinkEdtTxt = rootView.findViewById(id);
      if (postLinkEdtTxt == null) {
        break missingId;
      }

      id = R.id.postLinkInput;
      TextInputLayout postLinkInput = rootView.findViewById(id);
      if (postLinkInput == null) {
        break missingId;
      }

      id = R.id.postTitleEdtTxt;
      TextInputEditText postTitleEdtTxt = rootView.findViewById(id);
      if (postTitleEdtTxt == null) {
        break missingId;
      }

      id = R.id.postTitleInput;
      TextInputLayout postTitleInput = rootView.findViewById(id);
      if (postTitleInput == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all 17 lookups have succeeded.
      return new ActivityCreatePostBinding((ScrollView) rootView, backBtn, createPostHeadline,
          createPostRecyclerView, deleteDescBtn, deleteLinkBtn, deleteTitleBtn, discardBtn,
          linear1, linear2, plusCard, postBtn, postDescEdtTxt, postDescInput, postLinkEdtTxt,
          postLinkInput, postTitleEdtTxt, postTitleInput);
    }
    // Resolves the integer ID into a readable "package:id/name" string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the first absent view and ends bind before any binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
