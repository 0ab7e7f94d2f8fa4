package com.pelrenia.singletracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.R;
import java.util.List;
import localserver.SmsGateway;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The crash alert's second step texts the rider's emergency contact through the SMS gateway. */
@RunWith(AppTestRunner.class)
public class TDSHelpActivityTest {

  @Test
  public void sendSmsTextsTheEmergencyContact() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String uid = FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password").getUid();
    FirebaseDatabase.resetData("{\"users\":{\"" + uid + "\":{\"name\":\"Anna\"}},"
        + "\"secure\":{\"userData\":{\"" + uid + "\":{\"tds\":{\"tdsContactName\":\"Bo\",\"tdsContactPhone\":\"+45 12 34 56 78\"}}}}}");
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(56.15);
    here.setLongitude(10.2);
    here.setTime(1000);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    SmsGateway gateway = SmsGateway.start(app.getString(R.string.sms_gateway_url), "SMS_LOGIN", "SMS_PASSWORD");
    try {
      Intent intent = new Intent(app, TDSHelpActivity.class);
      ActivityController<TDSHelpActivity> controller = Robolectric.buildActivity(TDSHelpActivity.class, intent).setup();
      TextView button = controller.get().findViewById(R.id.tiltAlertButton);
      // the rider alerts the riders nearby without waiting for the countdown; then the button offers the SMS
      button.performClick();
      for (int i = 0; i < 100 && !"SEND SMS".contentEquals(button.getText()); i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
      }
      button.performClick();
      for (int i = 0; i < 100 && gateway.outbox().isEmpty(); i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
      }
      List<SmsGateway.Sms> sent = gateway.outbox();
      assertEquals(1, sent.size());
      assertEquals("+4512345678", sent.get(0).to);
      assertTrue(sent.get(0).text, sent.get(0).text.startsWith("Anna may need help. Position: "));
    } finally {
      gateway.stop();
    }
  }
}
