/*
 * Builds drawables from a Context and its resources. It wraps a bitmap, falling back to an icon
 * when the bitmap is null. It returns a colour-tinted private copy of a drawable resource. It
 * combines two drawables into a state list that shows the second one while the view is activated,
 * selected or pressed.
 */
package com.zalnovel.apps.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;

import com.zalnovel.apps.R;

import javax.inject.Inject;

public class DrawableUtil {

    private final Context context;

    @Inject
    public DrawableUtil(Context context) {
        this.context = context;
    }

    public Drawable fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap yields the apk_icon drawable, resolved with the context's theme,
            // instead of an empty result.
            return context.getResources().getDrawable(R.drawable.apk_icon, context.getTheme());
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public Drawable getTintedDrawable(Resources res, @DrawableRes int drawableResId, @ColorRes int colorResId) {
        // If getDrawable returns null, the tint steps are skipped and null is returned to the
        // caller.
        Drawable d = ResourcesCompat.getDrawable(res, drawableResId, null);
        if (d != null) {
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // drawables loaded from the same resource.
            d = d.mutate();
            int color = ResourcesCompat.getColor(res, colorResId, null);
            // SRC_IN keeps the drawable's alpha shape and paints every visible pixel in the given
            // colour.
            d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return d;
    }

    public StateListDrawable makeSelectedDrawable(Drawable normal, Drawable activated) {
        // A state list uses the first entry whose states all match, so the empty default entry
        // must be added last; placed first, it would match every state.
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{android.R.attr.state_activated}, activated);
        res.addState(new int[]{android.R.attr.state_selected}, activated);
        res.addState(new int[]{android.R.attr.state_pressed}, activated);
        res.addState(new int[]{}, normal); // default
        return res;
    }
}
