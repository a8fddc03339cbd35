/*
 * Evaluates Float animator values along a back ease-out curve, which overshoots the end value
 * slightly before settling.
 */
package com.lanvoro.androidaaa.tool.anim;

import android.animation.TypeEvaluator;

public class BackEaseEvaluator implements TypeEvaluator {

    private final float overshoot = 1.70158f;
    float fraction = 0f;

    public BackEaseEvaluator() {

    }

    public Float ease(float time, float startValue, float change,
                      float duration) {
        // With time rescaled to time/duration - 1, a start of 0 gives -1, and (-1)(-1)(-2.70158 +
        // 1.70158) + 1 = 0, which is startValue. The end gives 0, so postFix is 1, which is the
        // end value.
        float postFix = (time = time / duration - 1) * time * ((overshoot + 1) * time + overshoot) + 1;
        return Float.valueOf(change * postFix + startValue);
    }

    public Float interpolate(float fraction, Float startValue, Float endValue) {
        // time/duration reduces to the animator's fraction, so any nonzero this.fraction cancels
        // out.
        return ease(this.fraction * fraction, startValue.floatValue(),
                endValue.floatValue() - startValue.floatValue(), this.fraction);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Float) startValue, (Float) endValue);
    }

}
