/*
 * Binds the fragment_payment_confirmation layout, a LinearLayout root holding a continue button,
 * containers and many TextView labels for order and card details. inflate creates the tree and
 * hands its root to bind. bind looks up eighteen child views by id in a fixed order and stops at
 * the first one that is missing. If all are present, it passes them with the root to the private
 * constructor; otherwise it throws NullPointerException with that id's resource name. The instance
 * only holds final references, and nothing in it sets text or reacts to clicks.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentPaymentConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final LinearLayout cardInformationContainer;

  /**
   * This is bound to the resource id card_wrapper1. The field name is the camel-case form of that
   * id, while the other ids here match their field names.
   */
  @NonNull
  public final LinearLayout cardWrapper1;

  @NonNull
  public final TextView lblCardExpiry;

  @NonNull
  public final TextView lblCardInformation;

  @NonNull
  public final TextView lblCardNo;

  @NonNull
  public final TextView lblOrder;

  @NonNull
  public final TextView lblOrderAddress;

  @NonNull
  public final TextView lblOrderCountry;

  @NonNull
  public final TextView lblOrderEmail;

  @NonNull
  public final TextView lblOrderItem;

  @NonNull
  public final TextView lblOrderItemAmount;

  @NonNull
  public final TextView lblOrderName;

  @NonNull
  public final TextView lblOrderTotal;

  @NonNull
  public final TextView lblOrderTotalAmount;

  @NonNull
  public final TextView lblOrderZipAndCity;

  @NonNull
  public final TextView lblYourInformation;

  @NonNull
  public final LinearLayout orderContainer;

  /**
   * There are nineteen parameters: the root plus eighteen children. Most are TextView, so swapping
   * two arguments would still compile but wire each field to the wrong label. The call in bind
   * must keep this exact order.
   */
  private FragmentPaymentConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull LinearLayout cardInformationContainer,
      @NonNull LinearLayout cardWrapper1, @NonNull TextView lblCardExpiry,
      @NonNull TextView lblCardInformation, @NonNull TextView lblCardNo, @NonNull TextView lblOrder,
      @NonNull TextView lblOrderAddress, @NonNull TextView lblOrderCountry,
      @NonNull TextView lblOrderEmail, @NonNull TextView lblOrderItem,
      @NonNull TextView lblOrderItemAmount, @NonNull TextView lblOrderName,
      @NonNull TextView lblOrderTotal, @NonNull TextView lblOrderTotalAmount,
      @NonNull TextView lblOrderZipAndCity, @NonNull TextView lblYourInformation,
      @NonNull LinearLayout orderContainer) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cardInformationContainer = cardInformationContainer;
    this.cardWrapper1 = cardWrapper1;
    this.lblCardExpiry = lblCardExpiry;
    this.lblCardInformation = lblCardInformation;
    this.lblCardNo = lblCardNo;
    this.lblOrder = lblOrder;
    this.lblOrderAddress = lblOrderAddress;
    this.lblOrderCountry = lblOrderCountry;
    this.lblOrderEmail = lblOrderEmail;
    this.lblOrderItem = lblOrderItem;
    this.lblOrderItemAmount = lblOrderItemAmount;
    this.lblOrderName = lblOrderName;
    this.lblOrderTotal = lblOrderTotal;
    this.lblOrderTotalAmount = lblOrderTotalAmount;
    this.lblOrderZipAndCity = lblOrderZipAndCity;
    this.lblYourInformation = lblYourInformation;
    this.orderContainer = orderContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot to a container, and the root's layout_
    // attributes give no layout params until then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the step below. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_payment_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnContinue;
      // btnContinue is checked first, so a layout missing it fails immediately, whatever else is
      // absent.
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cardInformationContainer;
      LinearLayout cardInformationContainer = rootView.findViewById(id);
      if (cardInformationContainer == null) {
        break missingId;
      }

      // The id name differs from the field name here, so the exception message for this view reads
      // card_wrapper1, not cardWrapper1.
      id = R.id.card_wrapper1;
      LinearLayout cardWrapper1 = rootView.findViewById(id);
      if (cardWrapper1 == null) {
        break missingId;
      }

      id = R.id.lblCardExpiry;
      TextView lblCardExpiry = rootView.findViewById(id);
      if (lblCardExpiry == null) {
        break missingId;
      }

      id = R.id.lblCardInformation;
      TextView lblCardInformation = rootView.findViewById(id);
      if (lblCardInformation == null) {
        break missingId;
      }

      id = R.id.lblCardNo;
      TextView lblCardNo = rootView.findViewById(id);
      if (lblCardNo == null) {
        break missingId;
      }

      id = R.id.lblOrder;
      TextView lblOrder = rootView.findViewById(id);
      if (lblOrder == null) {
        break missingId;
      }

      id = R.id.lblOrderAddress;
      TextView lblOrderAddress = rootView.findViewById(id);
      if (lblOrderAddress == null) {
        break missingId;
      }

      id = R.id.lblOrderCountry;
      TextView lblOrderCountry = rootView.findViewById(id);
      if (lblOrderCountry == null) {
        break missingId;
      }

      id = R.id.lblOrderEmail;
      TextView lblOrderEmail = rootView.findViewById(id);
      if (lblOrderEmail == null) {
        break missingId;
      }

      id = R.id.lblOrderItem;
      TextView lblOrderItem = rootView.findViewById(id);
      if (lblOrderItem == null) {
        break missingId;
      }

      // The item and total labels come in pairs. Each label and its amount view are separate
      // required ids, so a layout with only one of a pair still fails.
      id = R.id.lblOrderItemAmount;
      TextView lblOrderItemAmount = rootView.findViewById(id);
      if (lblOrderItemAmount == null) {
        break missingId;
      }

      id = R.id.lblOrderName;
      TextView lblOrderName = rootView.findViewById(id);
      if (lblOrderName == null) {
        break missingId;
      }

      id = R.id.lblOrderTotal;
      TextView lblOrderTotal = rootView.findViewById(id);
      if (lblOrderTotal == null) {
        break missingId;
      }

      id = R.id.lblOrderTotalAmount;
      TextView lblOrderTotalAmount = rootView.findViewById(id);
      if (lblOrderTotalAmount == null) {
        break missingId;
      }

      id = R.id.lblOrderZipAndCity;
      TextView lblOrderZipAndCity = rootView.findViewById(id);
      if (lblOrderZipAndCity == null) {
        break missingId;
      }

      id = R.id.lblYourInformation;
      TextView lblYourInformation = rootView.findViewById(id);
      if (lblYourInformation == null) {
        break missingId;
      }

      // This is the last of the eighteen lookups. Passing this check means every child exists and
      // the constructor can be called.
      id = R.id.orderContainer;
      LinearLayout orderContainer = rootView.findViewById(id);
      if (orderContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all children
      // were already found.
      return new FragmentPaymentConfirmationBinding((LinearLayout) rootView, btnContinue,
          cardInformationContainer, cardWrapper1, lblCardExpiry, lblCardInformation, lblCardNo,
          lblOrder, lblOrderAddress, lblOrderCountry, lblOrderEmail, lblOrderItem,
          lblOrderItemAmount, lblOrderName, lblOrderTotal, lblOrderTotalAmount, lblOrderZipAndCity,
          lblYourInformation, orderContainer);
    }
    // id holds the first missing view in lookup order. For example, if lblOrderEmail and
    // orderContainer are both absent, the message names lblOrderEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
