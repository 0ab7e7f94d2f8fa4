/*
 * Connects a TracksListFragment.AdventureViewHolder to the views of its row layout.
 * ButterKnife.bind on the holder finds this class by name and calls its constructor, which looks
 * up four views by id, casts them and stores them in the holder's fields. unbind clears those
 * fields again.
 */
package com.pelrenia.singletracker.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class TracksListFragment$AdventureViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; unbind sets it to null, and that null marks the
   * bindings as released.
   */
  private TracksListFragment.AdventureViewHolder target;

  public TracksListFragment$AdventureViewHolder_ViewBinding(
      TracksListFragment.AdventureViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, and the quoted field name goes into that error message, so adventure_list_item must
    // contain all four ids.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.activatedAdventureText = Utils.findRequiredViewAsType(source, R.id.activatedAdventure, "field 'activatedAdventureText'", TextView.class);
    target.needleImageView = Utils.findRequiredViewAsType(source, R.id.ic_needle_iv, "field 'needleImageView'", AppCompatImageView.class);
    target.adventureIconImageView = Utils.findRequiredViewAsType(source, R.id.ic_adventure_trail_iv, "field 'adventureIconImageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracksListFragment.AdventureViewHolder target = this.target;
    // A second unbind fails here; the target is cleared before its fields, so a failure part way
    // still leaves this binding marked as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.activatedAdventureText = null;
    target.needleImageView = null;
    target.adventureIconImageView = null;
  }
}
