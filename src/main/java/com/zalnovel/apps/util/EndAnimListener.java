/*
 * Animation listener base with empty start and repeat callbacks, so subclasses need to implement
 * only onAnimationEnd.
 */
package com.zalnovel.apps.util;

import android.view.animation.Animation;

public abstract class EndAnimListener implements Animation.AnimationListener {

    @Override public void onAnimationStart(Animation animation) {

    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
