package com.pelrenia.singletracker;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import java.util.Arrays;
import org.robolectric.Robolectric;

/**
 * The app as Robolectric starts it, with Android's start-up order: a device creates the manifest's
 * content providers (highest initOrder first) before Application.onCreate, but Robolectric creates
 * them lazily (robolectric issue 8461). FirebaseInitProvider and FacebookInitProvider initialise
 * FirebaseApp and the Facebook SDK that SingleTrackerApplication.onCreate already uses.
 * robolectric.properties names this class as the application.
 */
public class TestSingleTrackerApplication extends SingleTrackerApplication {
  @Override
  @SuppressWarnings("unchecked")
  public void onCreate() {
    try {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
      ProviderInfo[] providers = info.providers == null ? new ProviderInfo[0] : info.providers.clone();
      Arrays.sort(providers, (a, b) -> Integer.compare(b.initOrder, a.initOrder));
      for (ProviderInfo p : providers) {
        Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
      }
    } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }
}
