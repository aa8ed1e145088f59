/*
 * Declares a toolbar built from a context and a window, with a dismiss method, where both bodies
 * throw UnsupportedOperationException.
 */
package com.android.internal.widget;

import android.content.Context;
import android.view.Window;

public class FloatingToolbar {
    public FloatingToolbar(Context ctx, Window window) {
        throw new UnsupportedOperationException(); //Not yet implemented
    }

    public void dismiss() {
        throw new UnsupportedOperationException(); //Not yet implemented
    }
}
