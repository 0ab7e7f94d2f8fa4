/*
 * Binds the views of a tracks-list layout to fields of a TracksListFragment and sends taps on
 * close_sheet_btn to its closeSheet method. The constructor must run before unbind. unbind clears
 * every field the constructor set, removes the one click listener, and throws
 * IllegalStateException if called again.
 */
package com.pelrenia.singletracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class TracksListFragment_ViewBinding implements Unbinder {
  private TracksListFragment target;

  /**
   * Holds close_sheet_btn, the only view given a listener here, so unbind can detach it. The
   * button has no field in the fragment.
   */
  private View view7f0a010e;

  public TracksListFragment_ViewBinding(final TracksListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing from source
    // or the view is not of the stated class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_trail, "field 'mRecyclerView'", RecyclerView.class);
    target.countTrailsTextView = Utils.findRequiredViewAsType(source, R.id.countTrailsTextView, "field 'countTrailsTextView'", TextView.class);
    target.countMeetupsTextView = Utils.findRequiredViewAsType(source, R.id.countMeetupsTextView, "field 'countMeetupsTextView'", TextView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", EditText.class);
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.topPanel, "field 'topPanel'", FrameLayout.class);
    target.btnNearby = Utils.findRequiredViewAsType(source, R.id.btnNearby, "field 'btnNearby'", Button.class);
    target.btnAdventure = Utils.findRequiredViewAsType(source, R.id.btnAdventure, "field 'btnAdventure'", Button.class);
    target.btnMeetups = Utils.findRequiredViewAsType(source, R.id.btnMeetups, "field 'btnMeetups'", Button.class);
    target.search_button = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'search_button'", AppCompatButton.class);
    // trackListBtnBar is filled from the id sheetTop, so the field name and id differ.
    target.trackListBtnBar = Utils.findRequiredViewAsType(source, R.id.sheetTop, "field 'trackListBtnBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_sheet_btn, "method 'closeSheet'");
    view7f0a010e = view;
    // doClick calls the final constructor parameter, so it does not depend on this.target. unbind
    // removes the listener instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSheet();
      }
    });
  }

  @Override
  public void unbind() {
    TracksListFragment target = this.target;
    // this.target is cleared before any field is reset, so a repeat call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.countTrailsTextView = null;
    target.countMeetupsTextView = null;
    target.searchText = null;
    target.topPanel = null;
    target.btnNearby = null;
    target.btnAdventure = null;
    target.btnMeetups = null;
    target.search_button = null;
    target.trackListBtnBar = null;

    view7f0a010e.setOnClickListener(null);
    view7f0a010e = null;
  }
}
