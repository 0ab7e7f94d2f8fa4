// Stand-in for FlexibleAdapter's eu.davidea.flexibleadapter.helpers.AnimatorHelper, which the served
// flexible-adapter 5.1.0 lacks: adds the scroll animators for an item view.
package eu.davidea.flexibleadapter.helpers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.List;

public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    /** Scales the view up from scaleFrom to its full size. */
    public static void scaleAnimator(List<Animator> animators, View view, float scaleFrom) {
        animators.add(ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, 1f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, 1f));
    }
}
