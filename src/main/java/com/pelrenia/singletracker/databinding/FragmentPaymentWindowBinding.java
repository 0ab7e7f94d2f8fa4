/*
 * Binds the payment window layout: a RelativeLayout root holding a description label, a loading
 * container with its progress bar, and a WebView. inflate builds the view tree and passes the root
 * to bind. bind checks the four children by ID in order and throws, naming the first one that is
 * absent; only after all are found does the private constructor store them.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentPaymentWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView LblDescription;

  @NonNull
  public final LinearLayout LoadingContainer;

  @NonNull
  public final ProgressBar loadingProgressbat;

  @NonNull
  public final WebView paymentWebView;

  private FragmentPaymentWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView LblDescription, @NonNull LinearLayout LoadingContainer,
      @NonNull ProgressBar loadingProgressbat, @NonNull WebView paymentWebView) {
    this.rootView = rootView;
    this.LblDescription = LblDescription;
    this.LoadingContainer = LoadingContainer;
    this.loadingProgressbat = loadingProgressbat;
    this.paymentWebView = paymentWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToRoot stays false so that the return value is the
    // layout root itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_payment_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentWindowBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.LblDescription;
      TextView LblDescription = rootView.findViewById(id);
      if (LblDescription == null) {
        break missingId;
      }

      id = R.id.LoadingContainer;
      LinearLayout LoadingContainer = rootView.findViewById(id);
      if (LoadingContainer == null) {
        break missingId;
      }

      id = R.id.loadingProgressbat;
      ProgressBar loadingProgressbat = rootView.findViewById(id);
      if (loadingProgressbat == null) {
        break missingId;
      }

      id = R.id.paymentWebView;
      WebView paymentWebView = rootView.findViewById(id);
      if (paymentWebView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails this cast, but only after all
      // four lookups have succeeded.
      return new FragmentPaymentWindowBinding((RelativeLayout) rootView, LblDescription,
          LoadingContainer, loadingProgressbat, paymentWebView);
    }
    // id still holds the lookup that failed, so the message names the first view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
