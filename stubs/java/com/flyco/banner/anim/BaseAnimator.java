/*
 * Stand-in for FlycoBanner's BaseAnimator (com.flyco.banner, not served by any registry): a small
 * replacement written for this project. An animation that a banner plays on a view; subclasses
 * need a no-argument constructor, as the banner makes them from their class.
 */
package com.flyco.banner.anim;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimator {

    private static final long DURATION = 200;

    /** Makes the animator that plays this animation on the view. */
    protected abstract Animator createAnimator(View view);

    public void playOn(View view) {
        Animator animator = createAnimator(view);
        animator.setDuration(DURATION);
        animator.start();
    }
}
