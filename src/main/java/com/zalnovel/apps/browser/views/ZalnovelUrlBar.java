/*
 * URL field that reports a short tap to a pre-focus listener. ACTION_DOWN records the press time
 * and marks a click in progress. ACTION_UP fires the listener only if that press was not a long
 * press, and ACTION_CANCEL clears the mark. Every event, including these, still goes on to the
 * superclass.
 */
package com.zalnovel.apps.browser.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zalnovel.apkwrap.ZalnovelAutoCompleteTextView;

public class ZalnovelUrlBar extends ZalnovelAutoCompleteTextView {
    @Nullable
    private PreFocusListener preFocusListener;
    private long timePressed;
    private boolean beingClicked;

    public ZalnovelUrlBar(Context context) {
        super(context);
    }

    public ZalnovelUrlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZalnovelUrlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZalnovelUrlBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnPreFocusListener(@Nullable PreFocusListener preFocusListener) {
        this.preFocusListener = preFocusListener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                timePressed = System.currentTimeMillis();

                beingClicked = true;

                break;

            case MotionEvent.ACTION_UP:
                // The callback runs before super.onTouchEvent handles this up event, and it is
                // skipped when no listener is set.
                if (beingClicked && !isLongPress() && preFocusListener != null) {
                    preFocusListener.onPreFocus();
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                // Only a cancel clears the flag. An up leaves it set, but the next down sets it
                // again anyway.
                beingClicked = false;

                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Measured from the last down to now. With a 500 ms long-press timeout, a release 600 ms after
     * the press counts as long and is ignored, while one at 300 ms fires the listener.
     */
    private boolean isLongPress() {
        long difference = System.currentTimeMillis() - timePressed;

        return difference >= ViewConfiguration.getLongPressTimeout();
    }

    public interface PreFocusListener {
        void onPreFocus();
    }
}
