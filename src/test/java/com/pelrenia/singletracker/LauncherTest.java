package com.pelrenia.singletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.pelrenia.singletracker.controllers.user.UserController;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The program's start: the manifest's launcher activity on SingleTrackerApplication. */
@RunWith(AppTestRunner.class)
public class LauncherTest {

  @Test
  public void launcherWithNoUserShowsHomeAndAsksForSignIn() throws Exception {
    // no user: none signed in, and none cached by an earlier test in this sandbox
    FirebaseAuth.getInstance().signOut();
    Field cached = UserController.class.getDeclaredField("currentUser");
    cached.setAccessible(true);
    cached.set(null, null);
    Context context = RuntimeEnvironment.getApplication();
    assertEquals(SingleTrackerApplication.class, context.getClass());
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> launcher =
        (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

    assertNotNull(activity.findViewById(R.id.bottomBar));
    ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(SignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
    assertEquals(1001, signIn.requestCode);
  }
}
