package com.pelrenia.singletracker;

import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import java.lang.reflect.Field;

/**
 * Robolectric reuses one class loader for the tests of a run, so the app's static caches outlive
 * a test; each test that starts the app clears them, as a new process would have them.
 */
public final class FreshProcess {
  private FreshProcess() {}

  public static void clearAppCaches() {
    clear(UserController.class, "currentUser");
    clear(DataHandler.class, "config", "configListener");
  }

  private static void clear(Class<?> c, String... names) {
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
