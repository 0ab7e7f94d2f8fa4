/*
 * Inflates or binds the amu_webview layout, whose root is itself a WebView. Both the root and the
 * webview field hold that same object, and no child lookup takes place.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class AmuWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webview;

  private AmuWebviewBinding(@NonNull WebView rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static AmuWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmuWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately with addView, and only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.amu_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmuWebviewBinding bind(@NonNull View rootView) {
    // There is no child lookup to fail, so the only check is an explicit null test on the root,
    // which throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the WebView, so the field shares its object with rootView. A root of
    // another type throws a ClassCastException here.
    WebView webview = (WebView) rootView;

    return new AmuWebviewBinding((WebView) rootView, webview);
  }
}
