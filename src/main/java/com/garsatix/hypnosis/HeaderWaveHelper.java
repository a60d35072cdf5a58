/*
 * Drives HeaderWaveView's waveShiftRatio from 0 to 1 every two seconds, forever and at constant
 * speed, so the drawn waves scroll sideways; start begins the loop and cancel halts it.
 */
package com.garsatix.hypnosis;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Sets the header's waves moving while a track plays and stops them.
 */
public class HeaderWaveHelper {
    ObjectAnimator animator;

    public HeaderWaveHelper(HeaderWaveView waveView, int frontColor, int behindColor) {
        waveView.setWaveColor(frontColor, behindColor);
        // ObjectAnimator reaches the property by name through setWaveShiftRatio, so renaming that
        // setter stops the waves moving.
        animator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
