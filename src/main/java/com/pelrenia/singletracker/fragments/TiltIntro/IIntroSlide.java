/*
 * Contract for an intro slide: the permissions it needs, whether to skip it, and whether to show a
 * next button.
 */
package com.pelrenia.singletracker.fragments.TiltIntro;

public interface IIntroSlide {
    String[] getPermissions();
    boolean shouldSkip();
    boolean showNextButton();
}
