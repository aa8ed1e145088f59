package com.zalnovel.support.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear button at its end. A tap on the button empties the text and tells the
 * listener. The button shows while there is text, or always once setClearButtonAlwaysEnabled(true)
 * is called.
 */
public class ClearableEditText extends EditText {

    private final Drawable clearButton;
    private boolean clearButtonAlwaysEnabled;
    private Listener listener;

    public interface Listener {
        void didClearText();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearButton = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    public void setClearButtonAlwaysEnabled(boolean clearButtonAlwaysEnabled) {
        this.clearButtonAlwaysEnabled = clearButtonAlwaysEnabled;
        updateClearButton();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private boolean isClearButtonShown() {
        return clearButtonAlwaysEnabled || length() > 0;
    }

    private void updateClearButton() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, isClearButtonShown() ? clearButton : null, null);
    }

    /**
     * Down and up on the button are consumed, so a tap there neither moves the cursor nor starts a
     * selection. Everything else is the EditText's.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearButtonShown() && isOnClearButton(event.getX())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText(null);
                if (listener != null) {
                    listener.didClearText();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnClearButton(float x) {
        int buttonWidth = clearButton.getIntrinsicWidth() + getCompoundDrawablePadding();
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? x <= getPaddingLeft() + buttonWidth
                : x >= getWidth() - getPaddingRight() - buttonWidth;
    }
}
