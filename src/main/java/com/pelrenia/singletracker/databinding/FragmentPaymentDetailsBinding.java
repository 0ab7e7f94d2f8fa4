/*
 * Holds typed references to the views of the payment details layout, so callers reach the basket
 * labels, card and contact labels, the editable address inputs and the pay, save, edit and
 * change-card buttons without their own lookups. The inflate methods turn the layout resource into
 * a view tree and pass its root to bind. bind finds every required child by ID, stops at the first
 * one that is absent, and otherwise hands all of them to the private constructor. The instance
 * only stores those references and returns the root through getRoot.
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
import com.pelrenia.singletracker.ui.meetup.MeetupTextInput;

public final class FragmentPaymentDetailsBinding implements ViewBinding {
  /**
   * Root of the view tree, kept private and exposed only through getRoot; bind casts it to
   * LinearLayout, so the layout's top-level view must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout basketContainer;

  @NonNull
  public final Button btnChangeCard;

  @NonNull
  public final Button btnEditInformation;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout cardInformationContainer;

  /**
   * The field name is the camel-case form of the ID card_wrapper1 looked up in bind; most other
   * IDs here already match their field names, so renaming either side means keeping the lookup and
   * the field in step.
   */
  @NonNull
  public final LinearLayout cardWrapper1;

  @NonNull
  public final TextView lblBasket;

  @NonNull
  public final TextView lblBasketItem;

  @NonNull
  public final TextView lblBasketItemAmount;

  @NonNull
  public final TextView lblBasketTotal;

  @NonNull
  public final TextView lblBasketTotalAmount;

  @NonNull
  public final TextView lblCardExpiry;

  @NonNull
  public final TextView lblCardInformation;

  @NonNull
  public final TextView lblCardNo;

  @NonNull
  public final TextView lblPaymentAddress;

  @NonNull
  public final TextView lblPaymentCountry;

  @NonNull
  public final TextView lblPaymentEmail;

  @NonNull
  public final TextView lblPaymentName;

  @NonNull
  public final TextView lblPaymentZipAndCity;

  @NonNull
  public final TextView lblYourInformation;

  /**
   * MeetupTextInput is this app's own input view; bind requires it by ID like the platform
   * widgets, so the layout must declare all five inputs under these IDs.
   */
  @NonNull
  public final MeetupTextInput paymentAddressInput;

  @NonNull
  public final MeetupTextInput paymentCityInput;

  @NonNull
  public final MeetupTextInput paymentCountryInput;

  @NonNull
  public final LinearLayout paymentEditInformationContainer;

  @NonNull
  public final LinearLayout paymentInformationContainer;

  @NonNull
  public final MeetupTextInput paymentNameInput;

  @NonNull
  public final MeetupTextInput paymentZipcodeInput;

  /**
   * Private, so instances come only from bind after every reference has been checked non-null; it
   * stores them without any further checks.
   */
  private FragmentPaymentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout basketContainer, @NonNull Button btnChangeCard,
      @NonNull Button btnEditInformation, @NonNull Button btnPay, @NonNull Button btnSave,
      @NonNull LinearLayout cardInformationContainer, @NonNull LinearLayout cardWrapper1,
      @NonNull TextView lblBasket, @NonNull TextView lblBasketItem,
      @NonNull TextView lblBasketItemAmount, @NonNull TextView lblBasketTotal,
      @NonNull TextView lblBasketTotalAmount, @NonNull TextView lblCardExpiry,
      @NonNull TextView lblCardInformation, @NonNull TextView lblCardNo,
      @NonNull TextView lblPaymentAddress, @NonNull TextView lblPaymentCountry,
      @NonNull TextView lblPaymentEmail, @NonNull TextView lblPaymentName,
      @NonNull TextView lblPaymentZipAndCity, @NonNull TextView lblYourInformation,
      @NonNull MeetupTextInput paymentAddressInput, @NonNull MeetupTextInput paymentCityInput,
      @NonNull MeetupTextInput paymentCountryInput,
      @NonNull LinearLayout paymentEditInformationContainer,
      @NonNull LinearLayout paymentInformationContainer, @NonNull MeetupTextInput paymentNameInput,
      @NonNull MeetupTextInput paymentZipcodeInput) {
    this.rootView = rootView;
    this.basketContainer = basketContainer;
    this.btnChangeCard = btnChangeCard;
    this.btnEditInformation = btnEditInformation;
    this.btnPay = btnPay;
    this.btnSave = btnSave;
    this.cardInformationContainer = cardInformationContainer;
    this.cardWrapper1 = cardWrapper1;
    this.lblBasket = lblBasket;
    this.lblBasketItem = lblBasketItem;
    this.lblBasketItemAmount = lblBasketItemAmount;
    this.lblBasketTotal = lblBasketTotal;
    this.lblBasketTotalAmount = lblBasketTotalAmount;
    this.lblCardExpiry = lblCardExpiry;
    this.lblCardInformation = lblCardInformation;
    this.lblCardNo = lblCardNo;
    this.lblPaymentAddress = lblPaymentAddress;
    this.lblPaymentCountry = lblPaymentCountry;
    this.lblPaymentEmail = lblPaymentEmail;
    this.lblPaymentName = lblPaymentName;
    this.lblPaymentZipAndCity = lblPaymentZipAndCity;
    this.lblYourInformation = lblYourInformation;
    this.paymentAddressInput = paymentAddressInput;
    this.paymentCityInput = paymentCityInput;
    this.paymentCountryInput = paymentCountryInput;
    this.paymentEditInformationContainer = paymentEditInformationContainer;
    this.paymentInformationContainer = paymentInformationContainer;
    this.paymentNameInput = paymentNameInput;
    this.paymentZipcodeInput = paymentZipcodeInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied, and the caller
    // must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so inflate returns the layout
    // root rather than the parent; a non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_payment_details, parent, false);
    // parent is dereferenced here, so passing attachToParent as true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing and bind throws, the root stays
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentDetailsBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID just tried, so the
    // code after the block knows which view was absent; reaching the return means none were null.
    missingId: {
      id = R.id.basketContainer;
      LinearLayout basketContainer = rootView.findViewById(id);
      if (basketContainer == null) {
        break missingId;
      }

      id = R.id.btnChangeCard;
      Button btnChangeCard = rootView.findViewById(id);
      if (btnChangeCard == null) {
        break missingId;
      }

      id = R.id.btnEditInformation;
      Button btnEditInformation = rootView.findViewById(id);
      if (btnEditInformation == null) {
        break missingId;
      }

      id = R.id.btnPay;
      Button btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cardInformationContainer;
      LinearLayout cardInformationContainer = rootView.findViewById(id);
      if (cardInformationContainer == null) {
        break missingId;
      }

      id = R.id.card_wrapper1;
      LinearLayout cardWrapper1 = rootView.findViewById(id);
      if (cardWrapper1 == null) {
        break missingId;
      }

      id = R.id.lblBasket;
      TextView lblBasket = rootView.findViewById(id);
      if (lblBasket == null) {
        break missingId;
      }

      id = R.id.lblBasketItem;
      TextView lblBasketItem = rootView.findViewById(id);
      if (lblBasketItem == null) {
        break missingId;
      }

      id = R.id.lblBasketItemAmount;
      TextView lblBasketItemAmount = rootView.findViewById(id);
      if (lblBasketItemAmount == null) {
        break missingId;
      }

      id = R.id.lblBasketTotal;
      TextView lblBasketTotal = rootView.findViewById(id);
      if (lblBasketTotal == null) {
        break missingId;
      }

      id = R.id.lblBasketTotalAmount;
      TextView lblBasketTotalAmount = rootView.findViewById(id);
      if (lblBasketTotalAmount == null) {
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

      id = R.id.lblPaymentAddress;
      TextView lblPaymentAddress = rootView.findViewById(id);
      if (lblPaymentAddress == null) {
        break missingId;
      }

      id = R.id.lblPaymentCountry;
      TextView lblPaymentCountry = rootView.findViewById(id);
      if (lblPaymentCountry == null) {
        break missingId;
      }

      id = R.id.lblPaymentEmail;
      TextView lblPaymentEmail = rootView.findViewById(id);
      if (lblPaymentEmail == null) {
        break missingId;
      }

      id = R.id.lblPaymentName;
      TextView lblPaymentName = rootView.findViewById(id);
      if (lblPaymentName == null) {
        break missingId;
      }

      id = R.id.lblPaymentZipAndCity;
      TextView lblPaymentZipAndCity = rootView.findViewById(id);
      if (lblPaymentZipAndCity == null) {
        break missingId;
      }

      id = R.id.lblYourInformation;
      TextView lblYourInformation = rootView.findViewById(id);
      if (lblYourInformation == null) {
        break missingId;
      }

      id = R.id.paymentAddressInput;
      // findViewById returns a generic type, so if the view under this ID is of another class, the
      // assignment throws ClassCastException instead of taking the missing-view path.
      MeetupTextInput paymentAddressInput = rootView.findViewById(id);
      if (paymentAddressInput == null) {
        break missingId;
      }

      id = R.id.paymentCityInput;
      MeetupTextInput paymentCityInput = rootView.findViewById(id);
      if (paymentCityInput == null) {
        break missingId;
      }

      id = R.id.paymentCountryInput;
      MeetupTextInput paymentCountryInput = rootView.findViewById(id);
      if (paymentCountryInput == null) {
        break missingId;
      }

      id = R.id.paymentEditInformationContainer;
      LinearLayout paymentEditInformationContainer = rootView.findViewById(id);
      if (paymentEditInformationContainer == null) {
        break missingId;
      }

      id = R.id.paymentInformationContainer;
      LinearLayout paymentInformationContainer = rootView.findViewById(id);
      if (paymentInformationContainer == null) {
        break missingId;
      }

      id = R.id.paymentNameInput;
      MeetupTextInput paymentNameInput = rootView.findViewById(id);
      if (paymentNameInput == null) {
        break missingId;
      }

      id = R.id.paymentZipcodeInput;
      MeetupTextInput paymentZipcodeInput = rootView.findViewById(id);
      if (paymentZipcodeInput == null) {
        break missingId;
      }

      // Reached only after all 28 lookups returned non-null.
      return new FragmentPaymentDetailsBinding((LinearLayout) rootView, basketContainer,
          btnChangeCard, btnEditInformation, btnPay, btnSave, cardInformationContainer,
          cardWrapper1, lblBasket, lblBasketItem, lblBasketItemAmount, lblBasketTotal,
          lblBasketTotalAmount, lblCardExpiry, lblCardInformation, lblCardNo, lblPaymentAddress,
          lblPaymentCountry, lblPaymentEmail, lblPaymentName, lblPaymentZipAndCity,
          lblYourInformation, paymentAddressInput, paymentCityInput, paymentCountryInput,
          paymentEditInformationContainer, paymentInformationContainer, paymentNameInput,
          paymentZipcodeInput);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so a missing btnPay, for example, is reported by name rather than
    // by its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the non-null contract of the fields, so callers see
    // one exception type for any absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
