package com.zalnovel.apps.browser;

import android.support.annotation.NonNull;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Decelerating interpolator backed by a cubic Bezier curve.
 */
public class BezierDecelerateInterpolator implements Interpolator
{
    @NonNull
    private static final Interpolator PATH_INTERPOLATOR;
    
    /**
     * The curve is built once and shared, so instances hold no state of their own.
     */
    static
    {
        // X1,Y1,X2,Y2 control points of the curve.
        PATH_INTERPOLATOR = PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1.0F);
    }
    
    @Override
    public float getInterpolation(float input)
    {
        // The curve runs from (0,0) to (1,1), so inputs 0 and 1 map to 0 and 1.
        return PATH_INTERPOLATOR.getInterpolation(input);
    }
}
