/*
 * Subclasses AutoCompleteTextView only to reset the drop-down anchor each time filtering finishes;
 * the four constructors pass their arguments straight to the platform widget.
 */
package com.zalnovel.apkwrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class ZalnovelAutoCompleteTextView extends AutoCompleteTextView{
    public ZalnovelAutoCompleteTextView(Context context) {
        super(context);
    }

    public ZalnovelAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZalnovelAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZalnovelAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFilterComplete(int count) {
        // Setting View.NO_ID before the superclass shows the results makes the popup anchor to
        // this view itself rather than to any anchor set earlier.
        this.setDropDownAnchor(View.NO_ID);
        super.onFilterComplete(count);
    }
}
