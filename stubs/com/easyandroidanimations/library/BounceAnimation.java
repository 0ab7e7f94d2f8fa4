// Stand-in for EasyAndroidAnimations' com.easyandroidanimations.library.BounceAnimation (not
// served): the view jumps up by the bounce distance and falls back, the given number of times,
// each bounce lower than the one before, over the duration; then the listener is told.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class BounceAnimation extends Animation {
    private final View view;
    private float bounceDistance = 20f;
    private int numOfBounces = 3;
    private long duration = 500L;
    private AnimationListener listener;

    public BounceAnimation(View view) {
        this.view = view;
    }

    public BounceAnimation setBounceDistance(float bounceDistance) {
        this.bounceDistance = bounceDistance;
        return this;
    }

    public BounceAnimation setNumOfBounces(int numOfBounces) {
        this.numOfBounces = numOfBounces;
        return this;
    }

    public BounceAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BounceAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        int bounces = Math.max(1, numOfBounces);
        float start = view.getTranslationY();
        Keyframe[] frames = new Keyframe[bounces * 2 + 1];
        frames[0] = Keyframe.ofFloat(0f, start);
        for (int i = 0; i < bounces; i++) {
            float height = bounceDistance / (i + 1);
            frames[2 * i + 1] = Keyframe.ofFloat((2 * i + 1) / (2f * bounces), start - height);
            frames[2 * i + 2] = Keyframe.ofFloat((2 * i + 2) / (2f * bounces), start);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, frames));
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onAnimationEnd(BounceAnimation.this);
            }
        });
        animator.start();
    }
}
