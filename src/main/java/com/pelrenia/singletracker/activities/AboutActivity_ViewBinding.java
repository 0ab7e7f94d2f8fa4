/*
 * Links AboutActivity's two view fields to views found by id, and clears them again. The
 * one-argument constructor searches the activity's window decor view. findRequiredViewAsType
 * throws if an id is missing or the view has another type. unbind nulls the fields and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.pelrenia.singletracker.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
    target.textViewInfoText = Utils.findRequiredViewAsType(source, R.id.textViewInfoText, "field 'textViewInfoText'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTextView = null;
    target.textViewInfoText = null;
  }
}
