/*
 * Grows or shrinks a view's height over 300 ms by rewriting its layout height on each frame. At
 * the end it restores WRAP_CONTENT and sets the final visibility.
 */
package com.zalsatec.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animations for the category list under a level row.
 */
public class AnimUtils {

    public static void expand(View v) {
        // Measuring with no size limit gives the view's natural height, which is where the grow
        // ends, even while the view is still GONE.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        v.setVisibility(View.VISIBLE);
        animateHeight(v, 0, v.getMeasuredHeight(), View.VISIBLE);
    }

    /** Shrinks the view to nothing, then hides it (GONE). */
    public static void collapse(View v) {
        // Starts from the current laid-out height; a view that was never laid out has 0, so
        // nothing animates.
        animateHeight(v, v.getHeight(), 0, View.GONE);
    }

    private static void animateHeight(final View v, int from, int to, final int endVisibility) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view needs layout params, so it must sit in a parent; each frame asks for a
                // new layout so the height shows.
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.setVisibility(endVisibility);
            }
        });
        animator.start();
    }
}
