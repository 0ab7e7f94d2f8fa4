// Stand-in for EasyAndroidAnimations' com.easyandroidanimations.library.Animation (not served): the
// base of its view animations.
package com.easyandroidanimations.library;

public abstract class Animation {
    public abstract void animate();
}
