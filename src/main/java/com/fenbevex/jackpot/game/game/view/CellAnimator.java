package com.fenbevex.jackpot.game.game.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs all views in one AnimatorSet, so the callback fires once, after every view has finished.
 */
public final class CellAnimator {

    private final AnimationEndListener createEndListener(Function0<Unit> action) {
        return new AnimationEndListener(action);
    }

    /**
     * The amplitude i is in pixels and shrinks by integer division. For example, i = 10 swings by
     * 10, 5 and 2, and any i below 4 makes the last swing 0.
     */
    public final void shakeViews(int i, List<? extends View> list, Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(list, "animatedViews");
        Intrinsics.checkParameterIsNotNull(action, "onAnimationEnd");
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        // Vertical bounce whose amplitude halves on each swing before settling back
        for (int i2 = 0; i2 < size; i2++) {
            arrayList.add(ObjectAnimator.ofFloat(list.get(i2), "translationY", new float[]{list.get(i2).getTranslationY() + ((float) i), list.get(i2).getTranslationY() - ((float) i), list.get(i2).getTranslationY() + ((float) (i / 2)), list.get(i2).getTranslationY() - ((float) (i / 2)), list.get(i2).getTranslationY() + ((float) (i / 4)), list.get(i2).getTranslationY() - ((float) (i / 4)), list.get(i2).getTranslationY()}));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(arrayList);
        // The set's duration overrides each child's duration, so all views move in step.
        animatorSet.setDuration(400);
        animatorSet.addListener(createEndListener(action));
        animatorSet.start();
    }

    public final void pulseViews(List<? extends View> list, Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(list, "animatedViews");
        Intrinsics.checkParameterIsNotNull(action, "onAnimationEnd");
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Repeat mode 2 reverses each cycle, so the view shrinks and grows back
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(list.get(i), "scaleX", new float[]{0.5f});
            Intrinsics.checkExpressionValueIsNotNull(ofFloat, "anim");
            // A repeat count of 5 gives 6 passes of 200 ms, 1.2 s in all. With reversing, an even
            // number of passes ends at the starting scale.
            ofFloat.setRepeatCount(5);
            ofFloat.setRepeatMode(2);
            arrayList.add(ofFloat);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(list.get(i), "scaleY", new float[]{0.5f});
            Intrinsics.checkExpressionValueIsNotNull(ofFloat2, "anim");
            ofFloat2.setRepeatCount(5);
            ofFloat2.setRepeatMode(2);
            arrayList.add(ofFloat2);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(arrayList);
        animatorSet.setDuration(200);
        animatorSet.addListener(createEndListener(action));
        animatorSet.start();
    }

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

        /**
         * AnimatorSet also calls this after a cancel, so the callback runs whether the animation
         * finished or was cancelled.
         */
        public void onAnimationEnd(Animator animator) {
            this.action.invoke();
        }
    }
}
