/*
 * Inflates the fragment_today layout, or wraps a view already built from it, and holds its
 * CoordinatorLayout root plus nine child views. These include an app bar, a collapsing toolbar, a
 * nested scroll view, a swipe refresh layout, a list, two buttons, an image and a text view. Both
 * inflate overloads pass the root to bind. bind verifies all nine ids in order and constructs the
 * object only when none is missing, so every field of a returned instance is set.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class FragmentTodayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * The field type comes from the roundedimageview library, so the view under profile_avatar must
   * be that class or a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView profileAvatar;

  /**
   * Typed as MaterialButton while subBtn is a plain Button. Each lookup in bind casts to its own
   * field's type.
   */
  @NonNull
  public final MaterialButton refreshBtn;

  @NonNull
  public final Button subBtn;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView todayListView;

  @NonNull
  public final CollapsingToolbarLayout toolbar;

  @NonNull
  public final TextView userName;

  private FragmentTodayBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull NestedScrollView nestedScrollView, @NonNull RoundedImageView profileAvatar,
      @NonNull MaterialButton refreshBtn, @NonNull Button subBtn,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView todayListView,
      @NonNull CollapsingToolbarLayout toolbar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.nestedScrollView = nestedScrollView;
    this.profileAvatar = profileAvatar;
    this.refreshBtn = refreshBtn;
    this.subBtn = subBtn;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.todayListView = todayListView;
    this.toolbar = toolbar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters stay unresolved until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens below. attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodayBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id.
    int id;
    // Ids are checked in field order. For example, if sub_btn and user_name are both absent, the
    // break happens with id still holding R.id.sub_btn, so only sub_btn is reported.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      RoundedImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      // The resource id is spelled refreshbtn, all lower case, while the field is refreshBtn.
      // Renaming either side means updating this pairing.
      id = R.id.refreshbtn;
      MaterialButton refreshBtn = rootView.findViewById(id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.sub_btn;
      Button subBtn = rootView.findViewById(id);
      if (subBtn == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.today_list_view;
      RecyclerView todayListView = rootView.findViewById(id);
      if (todayListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CollapsingToolbarLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // All nine lookups passed, and the root must also be a CoordinatorLayout or this cast throws
      // ClassCastException.
      return new FragmentTodayBinding((CoordinatorLayout) rootView, appBar, nestedScrollView,
          profileAvatar, refreshBtn, subBtn, swipeRefreshLayout, todayListView, toolbar, userName);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
