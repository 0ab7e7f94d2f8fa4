package com.pelrenia.singletracker;

import android.content.SharedPreferences;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.joran.spi.JoranException;
import androidx.preference.PreferenceManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.pelrenia.singletracker.controllers.Settings;
import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;
import org.slf4j.LoggerFactory;

/**
 * Robolectric reuses one class loader for the tests of a run, so the app's static caches outlive
 * a test; each test that starts the app clears them, as a new process would have them.
 */
public final class FreshProcess {
  private FreshProcess() {}

  public static void clearAppCaches() {
    clear(UserController.class, "currentUser");
    clear(DataHandler.class, "config", "configListener");
    // Settings holds the preferences of the app it first met; a new process reads this app's.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    set(Settings.class, "sharedPreferences", prefs);
    set(Settings.class, "rxPreferences", RxSharedPreferences.create(prefs));
    // logback configures itself once, with the folders of the app it first met; a new process logs to this app's.
    LoggerContext logback = (LoggerContext) LoggerFactory.getILoggerFactory();
    logback.reset();
    try {
      new ContextInitializer(logback).autoConfig();
    } catch (JoranException e) {
      throw new AssertionError(e);
    }
    // FileProvider keeps the roots of the first app it met; a new process has this app's folders.
    try {
      Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
      cache.setAccessible(true);
      ((java.util.Map<?, ?>) cache.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static void set(Class<?> c, String name, Object value) {
    try {
      Field f = c.getDeclaredField(name);
      f.setAccessible(true);
      f.set(null, value);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Sets these static fields of c to null. */
  public static void clear(Class<?> c, String... names) {
    try {
      for (String name : names) {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
