/*
 * Walks every generated binding class in the databinding package and calls its static inflate with
 * a themed inflater. Each failure is recorded instead of stopping the run, so one run lists them
 * all. The inflater's factory swaps fragment tags for plain containers, and bindingClasses finds
 * the class names by listing the package's compiled class files.
 */
package com.pelrenia.singletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every generated binding class in the build inflates its layout and binds: a layout that loses a
 * view (or changes its type) that the code needs fails here. Fragments named in layouts are not
 * started: their tags become empty containers with the same id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {
  private static final String PKG = "com.pelrenia.singletracker.databinding";

  @Test
  public void everyBindingInflatesAndBinds() throws Exception {
    // AppTheme lets the theme attributes used in the layouts resolve.
    Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    // A factory can be set on an inflater only once, so a clone takes it and the shared inflater
    // is left as it is.
    LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
    inflater.setFactory2(new LayoutInflater.Factory2() {
      @Override
      public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
        View v = name.equals("fragment") ? new FrameLayout(ctx)
            : name.equals(FragmentContainerView.class.getName()) ? new FragmentContainerView(ctx) : null;
        if (v != null) {
          // The android:id is copied so the binding's lookup by id still finds a view there.
          v.setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID));
        }
        // null for every other tag lets the inflater build that view as usual.
        return v;
      }

      @Override
      public View onCreateView(String name, Context ctx, AttributeSet attrs) {
        return onCreateView(null, name, ctx, attrs);
      }
    });
    List<String> classes = bindingClasses();
    assertFalse("no binding classes found", classes.isEmpty());
    List<String> failures = new ArrayList<>();
    for (String name : classes) {
      try {
        Class<?> c = Class.forName(PKG + "." + name);
        // With attach false, the throwaway parent only supplies layout params and keeps no child.
        ViewBinding b = (ViewBinding) c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
            .invoke(null, inflater, new FrameLayout(context), false);
        if (b.getRoot() == null) failures.add(name + ": no root");
      } catch (Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null) cause = cause.getCause();
        failures.add(name + ": " + cause);
      }
    }
    // Comparing with an empty list prints the count and every failure in one message.
    assertEquals(classes.size() + " bindings, failing: " + failures, Collections.emptyList(), failures);
  }

  /** The binding classes that are in the build (compiled next to R). */
  private static List<String> bindingClasses() throws Exception {
    List<String> names = new ArrayList<>();
    URL dir = BindingLayoutsTest.class.getClassLoader().getResource(PKG.replace('.', '/'));
    for (String f : new File(dir.toURI()).list()) {
      // Only top-level classes are kept. Cutting the six characters of ".class" turns
      // "FooBinding.class" into "FooBinding".
      if (f.endsWith("Binding.class") && !f.contains("$")) names.add(f.substring(0, f.length() - 6));
    }
    // Sorted so that failures are listed in the same order on every run.
    Collections.sort(names);
    return names;
  }
}
