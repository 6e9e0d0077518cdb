/*
 * Runs two kinds of group animation on a list of views and calls a callback once the whole group
 * finishes. Each method builds animators per view, plays them together in one AnimatorSet with a
 * shared duration, and attaches an AnimationEndListener that invokes the callback. shakeViews
 * bounces the views vertically, and pulseViews shrinks them and restores their scale.
 */
package com.fenbevex.jackpot.game.game.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class CellAnimator {

    private final AnimationEndListener createEndListener(Function0<Unit> action) {
        return new AnimationEndListener(action);
    }

    /**
     * The amplitude is in pixels and shrinks by integer division. For example, 10 swings by 10, 5
     * and 2, and any amplitude below 4 makes the last swing 0.
     */
    public final void shakeViews(int amplitude, List<? extends View> animatedViews, Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(animatedViews, "animatedViews");
        Intrinsics.checkParameterIsNotNull(action, "onAnimationEnd");
        ArrayList animators = new ArrayList();
        int size = animatedViews.size();
        // Vertical bounce whose amplitude halves on each swing before settling back
        for (int i = 0; i < size; i++) {
            // Each keyframe is offset from the translation read when the call starts, so the last
            // one puts the view back where it was at the call. The seven keyframes split the time
            // into six equal steps.
            animators.add(ObjectAnimator.ofFloat(animatedViews.get(i), "translationY", new float[]{animatedViews.get(i).getTranslationY() + amplitude, animatedViews.get(i).getTranslationY() - amplitude, animatedViews.get(i).getTranslationY() + amplitude / 2, animatedViews.get(i).getTranslationY() - amplitude / 2, animatedViews.get(i).getTranslationY() + amplitude / 4, animatedViews.get(i).getTranslationY() - amplitude / 4, animatedViews.get(i).getTranslationY()}));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Duration set on the set overrides each child's own, so every view's full bounce lasts
        // 400 ms.
        animatorSet.setDuration(400);
        // The action runs once for the whole set, not once per view. Android also calls
        // onAnimationEnd after a cancel, so it runs then too.
        animatorSet.addListener(createEndListener(action));
        animatorSet.start();
    }

    public final void pulseViews(List<? extends View> animatedViews, Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(animatedViews, "animatedViews");
        Intrinsics.checkParameterIsNotNull(action, "onAnimationEnd");
        ArrayList animators = new ArrayList();
        int size = animatedViews.size();
        for (int i = 0; i < size; i++) {
            // REVERSE plays every other cycle backwards, so the view shrinks and grows back
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(animatedViews.get(i), "scaleX", new float[]{0.5f});
            Intrinsics.checkExpressionValueIsNotNull(scaleX, "anim");
            // A repeat count of 5 gives six plays. With reversal, plays one, three and five shrink
            // toward 0.5 and the others grow back, so the view ends at its starting scale.
            scaleX.setRepeatCount(5);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);
            animators.add(scaleX);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(animatedViews.get(i), "scaleY", new float[]{0.5f});
            Intrinsics.checkExpressionValueIsNotNull(scaleY, "anim");
            scaleY.setRepeatCount(5);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);
            animators.add(scaleY);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // The 200 ms applies to each play, so the full pulse takes 1200 ms before the action runs.
        animatorSet.setDuration(200);
        animatorSet.addListener(createEndListener(action));
        animatorSet.start();
    }

    /**
     * Adapts a Kotlin no-argument function to the animator listener interface; only the end event
     * does anything.
     */
    public static final class AnimationEndListener implements Animator.AnimatorListener {
        final Function0 action;

        AnimationEndListener(Function0 action) {
            this.action = action;
        }

        public void onAnimationStart(Animator animator) {
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
            this.action.invoke();
        }
    }
}
