/*
 * Wires PoiDetailsActivity's view fields and click handlers to views found by id, and undoes the
 * wiring in unbind. The constructor fetches each view and casts it to the field's type. It then
 * attaches a DebouncingOnClickListener that calls the matching handler, and keeps its own
 * reference to every clicked view. unbind clears the stored target first, so a second call throws
 * IllegalStateException. It then nulls the activity's fields, removes each listener and drops its
 * reference.
 */
package com.pelrenia.singletracker.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrenia.singletracker.R;

public class PoiDetailsActivity_ViewBinding implements Unbinder {
  private PoiDetailsActivity target;

  /**
   * Kept apart from the activity's fields so that unbind can still remove listeners after those
   * fields are nulled. shareButtonView has no matching activity field at all.
   */
  private View imageClickView;
  private View mailButtonView;
  private View navButtonView;
  private View phoneButtonView;
  private View webButtonView;
  private View facebookButtonView;
  private View shareButtonView;

  public PoiDetailsActivity_ViewBinding(PoiDetailsActivity target) {
    // With no explicit root, views are searched in the activity's window decor view, so this must
    // run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PoiDetailsActivity_ViewBinding(final PoiDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names both the field and
    // the method so the error shows which binding failed. castView then checks the view's type
    // separately.
    view = Utils.findRequiredView(source, R.id.poi_image, "field 'imageView' and method 'openGallery'");
    target.imageView = Utils.castView(view, R.id.poi_image, "field 'imageView'", ImageView.class);
    imageClickView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread. A quick double tap therefore does not open the gallery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGallery();
      }
    });
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.poiMailButton, "field 'poiMailButton' and method 'poiMailButtonClicked'");
    target.poiMailButton = Utils.castView(view, R.id.poiMailButton, "field 'poiMailButton'", ImageButton.class);
    mailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.poiMailButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.poiNavButton, "field 'poiNavButton' and method 'poiNavButtonClicked'");
    target.poiNavButton = Utils.castView(view, R.id.poiNavButton, "field 'poiNavButton'", ImageButton.class);
    navButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.poiNavButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.poiPhoneButton, "field 'poiPhoneButton' and method 'poiPhoneButtonClicked'");
    target.poiPhoneButton = Utils.castView(view, R.id.poiPhoneButton, "field 'poiPhoneButton'", ImageButton.class);
    phoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.poiPhoneButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.poiWebButton, "field 'poiWebButton' and method 'poiWebButtonClicked'");
    target.poiWebButton = Utils.castView(view, R.id.poiWebButton, "field 'poiWebButton'", ImageButton.class);
    webButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.poiWebButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookButton, "field 'facebookButton' and method 'poiFBButtonClicked'");
    target.facebookButton = Utils.castView(view, R.id.facebookButton, "field 'facebookButton'", ImageButton.class);
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.poiFBButtonClicked();
      }
    });
    // The share button is only a click target. No activity field holds it, so it is looked up by
    // id and tracked only through shareButtonView.
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'shareNavButtonClicked'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareNavButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PoiDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.headerTextView = null;
    target.descTextView = null;
    target.poiMailButton = null;
    target.poiNavButton = null;
    target.poiPhoneButton = null;
    target.poiWebButton = null;
    target.facebookButton = null;

    // Listeners are removed so the views stop calling into the unbound activity. This relies on
    // the constructor having set every view field, which it either does or throws.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    mailButtonView.setOnClickListener(null);
    mailButtonView = null;
    navButtonView.setOnClickListener(null);
    navButtonView = null;
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
    webButtonView.setOnClickListener(null);
    webButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
