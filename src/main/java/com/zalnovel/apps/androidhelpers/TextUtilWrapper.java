/*
 * Exposes TextUtils empty checks through an injectable instance. Both null and a zero-length
 * string count as empty, while whitespace does not.
 */
package com.zalnovel.apps.androidhelpers;

import android.text.TextUtils;

import javax.inject.Inject;

public class TextUtilWrapper
{
    @Inject
    public TextUtilWrapper()
    {
    }

    public boolean isEmpty(String string)
    {
        return TextUtils.isEmpty(string);
    }

    public boolean isNotEmpty(String string)
    {
        return !TextUtils.isEmpty(string);
    }
}
