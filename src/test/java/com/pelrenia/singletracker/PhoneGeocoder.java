package com.pelrenia.singletracker;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's geocoding service, which android.location.Geocoder asks on a device
 * (Robolectric's own Geocoder answers no address). A reverse lookup answers one address at the
 * asked coordinates, with "latitude, longitude" as its address line. Registered for every run
 * (tests and the start command) in src/test/resources/robolectric.properties.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {
  @Implementation
  protected static boolean isPresent() {
    return true;
  }

  @Implementation
  protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
    Address address = new Address(Locale.getDefault());
    address.setLatitude(latitude);
    address.setLongitude(longitude);
    address.setAddressLine(0, latitude + ", " + longitude);
    List<Address> addresses = new ArrayList<>();
    if (maxResults > 0) addresses.add(address);
    return addresses;
  }

  @Implementation
  protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
    listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
  }
}
