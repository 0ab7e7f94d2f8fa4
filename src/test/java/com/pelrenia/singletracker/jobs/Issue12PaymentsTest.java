package com.pelrenia.singletracker.jobs;

import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.TrailAreaActivity;
import com.pelrenia.singletracker.data.models.TrailAreaModel;
import com.pelrenia.singletracker.fragments.TrailAreaDescriptionFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 12: donations from the trail area screen. */
@RunWith(AppTestRunner.class)
public class Issue12PaymentsTest {

  private String me;

  private static void seed(String mobilePay) {
    FirebaseDatabase.resetData("{\"tracks\":{\"t1\":{\"trailAreaKey\":\"ta1\",\"name\":\"Blue\",\"iconUrl\":\"http://localhost/i.png\","
        + "\"trackType\":1}},\"trackGroups\":{\"ta1\":{\"name\":\"Hareskoven\"" + mobilePay + "}}}");
  }

  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    seed(",\"mobilePayNumber\":\"12345678\"");
    me = FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password").getUid();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private FragmentActivity openTrailArea(boolean mobilePayInstalled) {
    if (mobilePayInstalled) {
      PackageInfo info = new PackageInfo();
      info.packageName = "dk.danskebank.mobilepay";
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
    TrailAreaModel area = new TrailAreaModel();
    area.key = "ta1";
    area.setName("Hareskoven");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailAreaActivity.class)
        .putExtra("trailArea", area);
    FragmentActivity activity = Robolectric.buildActivity(TrailAreaActivity.class, intent).setup().get();
    idle();
    return activity;
  }

  private static Fragment description(FragmentActivity activity) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof TrailAreaDescriptionFragment) return f;
    }
    throw new AssertionError("no description page");
  }

  private static List<DataSnapshot> donations() {
    List<DataSnapshot> out = new ArrayList<>();
    FirebaseDatabase.getInstance().getReference("donations").addListenerForSingleValueEvent(
        new ValueEventListener() {
          @Override public void onDataChange(DataSnapshot s) {
            for (DataSnapshot c : s.getChildren()) out.add(c);
          }
          @Override public void onCancelled(DatabaseError e) {}
        });
    idle();
    return out;
  }

  @Test
  public void donateFromTrailAreaOpensMobilePayAndRegistersDonation() {
    FragmentActivity activity = openTrailArea(true);
    Fragment page = description(activity);
    View card = page.requireView().findViewById(R.id.donateCard);
    assertEquals(View.VISIBLE, card.getVisibility());
    page.requireView().findViewById(R.id.donateLink).performClick();
    idle();
    DialogFragment donate =
        (DialogFragment) page.getChildFragmentManager().findFragmentByTag("DonateDialog");
    Dialog dialog = donate.getDialog();
    dialog.findViewById(R.id.btn2).performClick();
    dialog.findViewById(R.id.donatebtn).performClick();
    idle();

    Intent pay = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, pay.getAction());
    assertTrue(pay.getDataString(), pay.getDataString().contains("phone=12345678&amount=50.0"));
    List<DataSnapshot> saved = donations();
    assertEquals(1, saved.size());
    DataSnapshot d = saved.get(0);
    assertEquals(5000L, ((Number) d.child("amount").getValue()).longValue());
    assertEquals("ta1", d.child("trailAreaKey").getValue());
    assertEquals(me, d.child("profileKey").getValue());
    assertEquals("MTB United donation", d.child("text").getValue());
  }

  @Test
  public void donateCardHiddenWithoutMobilePayAppOrNumber() {
    FragmentActivity activity = openTrailArea(false);
    assertEquals(View.GONE,
        description(activity).requireView().findViewById(R.id.donateCard).getVisibility());
    seed("");
    activity = openTrailArea(true);
    assertEquals(View.GONE,
        description(activity).requireView().findViewById(R.id.donateCard).getVisibility());
  }
}
