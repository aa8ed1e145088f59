/*
 * Shows Android toasts of short or long duration, creating each one against the injected Context
 * held for the object's lifetime.
 */
package com.zalnovel.apps.androidhelpers;

import android.content.Context;
import android.widget.Toast;

import com.zalnovel.apps.di.scope.ApplicationScope;

import javax.inject.Inject;

@ApplicationScope
public class ToastUtil
{
    private final Context context;

    @Inject
    public ToastUtil(Context context)
    {
        this.context = context;
    }

    /**
     * Toast.show needs a thread with a Looper, normally the main thread.
     */
    public void showShortToast(String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
