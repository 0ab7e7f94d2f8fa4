/*
 * Connects a TracksListFragment.ShowAllViewHolder to the views of its end-of-list row. The
 * constructor assigns two AppCompatTextViews, and unbind later sets them to null after clearing
 * the holder reference.
 */
package com.pelrenia.singletracker.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class TracksListFragment$ShowAllViewHolder_ViewBinding implements Unbinder {
  private TracksListFragment.ShowAllViewHolder target;

  public TracksListFragment$ShowAllViewHolder_ViewBinding(
      TracksListFragment.ShowAllViewHolder target, View source) {
    this.target = target;

    // The field names do not follow the ids: title comes from listStatusTitle and breadTxt comes
    // from listEmptyTxt.
    target.title = Utils.findRequiredViewAsType(source, R.id.listStatusTitle, "field 'title'", AppCompatTextView.class);
    target.breadTxt = Utils.findRequiredViewAsType(source, R.id.listEmptyTxt, "field 'breadTxt'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracksListFragment.ShowAllViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.breadTxt = null;
  }
}
