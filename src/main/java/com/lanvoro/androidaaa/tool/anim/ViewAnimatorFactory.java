/*
 * Supplies the animators to run on a given item view.
 */
package com.lanvoro.androidaaa.tool.anim;

import android.animation.Animator;
import android.view.View;

public interface ViewAnimatorFactory {
    public Animator[] createAnimators(View item);
}
