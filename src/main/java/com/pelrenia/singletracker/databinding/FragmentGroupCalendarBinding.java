/*
 * Binds the fragment_group_calendar layout: a NestedScrollView root whose tree contains a
 * MaterialButton, two TextViews, a CalendarView, a RecyclerView and a LinearLayout. Both inflate
 * overloads end in bind, which finds the six views by id in order and throws on the first one
 * absent. The constructor runs only after all six are found.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

public final class FragmentGroupCalendarBinding implements ViewBinding {
  /**
   * The scroll view root. getRoot returns it with its concrete type, so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton arrRideBtn;

  @NonNull
  public final TextView calendarTxt;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final RecyclerView calenderListView;

  @NonNull
  public final LinearLayout emptyHint;

  @NonNull
  public final TextView upcomingEventsTxt;

  private FragmentGroupCalendarBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton arrRideBtn, @NonNull TextView calendarTxt,
      @NonNull CalendarView calendarView, @NonNull RecyclerView calenderListView,
      @NonNull LinearLayout emptyHint, @NonNull TextView upcomingEventsTxt) {
    this.rootView = rootView;
    this.arrRideBtn = arrRideBtn;
    this.calendarTxt = calendarTxt;
    this.calendarView = calendarView;
    this.calenderListView = calenderListView;
    this.emptyHint = emptyHint;
    this.upcomingEventsTxt = upcomingEventsTxt;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root stays unattached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it right
    // after.
    View root = inflater.inflate(R.layout.fragment_group_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the missing view. For example,
      // with calendarView absent, arr_ride_btn and calendarTxt pass and calendarView is reported.
      id = R.id.arr_ride_btn;
      MaterialButton arrRideBtn = rootView.findViewById(id);
      if (arrRideBtn == null) {
        break missingId;
      }

      id = R.id.calendarTxt;
      TextView calendarTxt = rootView.findViewById(id);
      if (calendarTxt == null) {
        break missingId;
      }

      id = R.id.calendarView;
      // CalendarView here is the class imported from the calendar library, not
      // android.widget.CalendarView. The view with this id must be that class, or the lookup
      // throws ClassCastException.
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.calender_list_view;
      RecyclerView calenderListView = rootView.findViewById(id);
      if (calenderListView == null) {
        break missingId;
      }

      id = R.id.emptyHint;
      LinearLayout emptyHint = rootView.findViewById(id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.upcomingEventsTxt;
      TextView upcomingEventsTxt = rootView.findViewById(id);
      if (upcomingEventsTxt == null) {
        break missingId;
      }

      // The root passed to bind must be a NestedScrollView; otherwise this cast throws.
      return new FragmentGroupCalendarBinding((NestedScrollView) rootView, arrRideBtn, calendarTxt,
          calendarView, calenderListView, emptyHint, upcomingEventsTxt);
    }
    // Reached only through a break, never when all six views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
