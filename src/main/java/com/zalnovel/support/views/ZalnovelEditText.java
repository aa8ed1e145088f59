package com.zalnovel.support.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;

/**
 *
 * A subclass of {@link ClearableEditText} that forces a fixed
 * raw input type and makes its text selectable.
 *
 */

public class ZalnovelEditText extends ClearableEditText{

    {
        // android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The instance initializer runs after the superclass constructor on every constructor
        // path, so each instance gets the fixed raw type and the setup below.
        initialize();
    }

    public ZalnovelEditText(Context context) {
        this(context, null);
    }

    public ZalnovelEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZalnovelEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ZalnovelEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the requested type and always applies
     * the fixed raw input type.
     */
    @Override
    public void setRawInputType(int type) {
        // The argument is discarded: every caller, including the initializer, gets 128.
        super.setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }


    public void initialize(){

        // setTextIsSelectable exists only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTextIsSelectable(true);
        }

        // android.text.InputType.TYPE_TEXT_VARIATION_URI
        setInputType(InputType.TYPE_TEXT_VARIATION_URI);
    }

}
