// Stand-in for EasyAndroidAnimations' com.easyandroidanimations.library.AnimationListener (not served).
package com.easyandroidanimations.library;

public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
