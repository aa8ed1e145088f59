/*
 * KnifeText editor that styles newly typed text with the current bold, italic and underline
 * toggles, and tracks unsaved edits. The TextWatcher callbacks record where text was inserted and
 * how many characters, and afterTextChanged puts spans over that range. Edit tracking reads the
 * private historyCursor field of the superclass by reflection: markAsSaved stores its value and
 * hasMadeEdits compares against it.
 */
package com.zalnovel.apps.textviewer;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import io.github.mthli.knife.KnifeText;

import java.lang.reflect.Field;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ZalnovelKnifeText extends KnifeText {

    // Set in beforeTextChanged, while countChange is set in onTextChanged. afterTextChanged relies
    // on the TextWatcher order (before, on, after) to read both for the same change.
    private int startBefore;
    private int countChange;
    private boolean boldEnabled;
    private boolean italicEnabled;
    private boolean underlineEnabled;
    // Stays null if KnifeText has no historyCursor field, and then hasMadeEdits always returns
    // false.
    private Field privateHistoryCursor;
    // Cursor value at the last save; it stays 0 until markAsSaved is first called.
    private int lastHistoryState = 0;


    public ZalnovelKnifeText(Context context) {
        super(context);
        init();
    }

    public ZalnovelKnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZalnovelKnifeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ZalnovelKnifeText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        try {
            privateHistoryCursor = KnifeText.class.getDeclaredField("historyCursor");
            // setAccessible is needed because the field is private in KnifeText.
            privateHistoryCursor.setAccessible(true);
        } catch (NoSuchFieldException ignored) {
        }
    }


    /* (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        startBefore = start;
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        countChange = count;
    }

    /* (non-Javadoc)
     * @see io.github.mthli.knife.KnifeText#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable text) {
        super.afterTextChanged(text);

        // Deletions report a count of 0, so only insertions and replacements get new spans.
        if (countChange > 0) {
            int style = Typeface.NORMAL;
            if (boldEnabled && italicEnabled) {
                style = Typeface.BOLD_ITALIC;
            } else if (boldEnabled) {
                style = Typeface.BOLD;
            } else if (italicEnabled) {
                style = Typeface.ITALIC;
            }
            // Typing "ab" at offset 5 gives startBefore 5 and countChange 2, so the span covers
            // [5,7). With no toggles on, a NORMAL StyleSpan is still applied.
            getEditableText().setSpan(new StyleSpan(style), startBefore, startBefore + countChange, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (underlineEnabled) {
                // Underline is a separate span because it is not a Typeface style, so it can
                // combine with any of the styles chosen above.
                getEditableText().setSpan(new UnderlineSpan(), startBefore, startBefore + countChange, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    @Override
    protected boolean containStyle(int style, int start, int end) {
        // Bold or italic also counts as present when a bold-italic span covers the range

        boolean styleExist = true;
        if (style == Typeface.BOLD || style == Typeface.ITALIC) {
            if (!super.containStyle(Typeface.BOLD_ITALIC, start, end)) {
                styleExist = super.containStyle(style, start, end);
            }
        } else {
            // Every other style, BOLD_ITALIC included, uses the superclass check unchanged.
            styleExist = super.containStyle(style, start, end);
        }

        return styleExist;
    }

    // The toggles affect only text typed after they change; existing text keeps its spans.
    public void toggleBold(boolean isChecked) {
        boldEnabled = isChecked;
    }

    public void toggleItalic(boolean isChecked) {
        italicEnabled = isChecked;
    }

    public void toggleUnderline(boolean isChecked) {
        underlineEnabled = isChecked;
    }

    public boolean hasMadeEdits() {
        boolean hasEdits = false;
        if (privateHistoryCursor != null) {
            try {
                // Equal cursor values count as no edits. For example, saved at 3 and still at 3
                // returns false, while 4 returns true.
                int currentState = privateHistoryCursor.getInt(this);
                hasEdits = (currentState != lastHistoryState);
            } catch (IllegalAccessException unexpected) {
                hasEdits = false;
            }
        }
        return (hasEdits);
    }

    public void markAsSaved() {
        // Without the reflected field the saved state falls back to 0, and hasMadeEdits then
        // reports no edits whatever happens.
        if (privateHistoryCursor == null) {
            lastHistoryState = 0;
        } else {
            try {
                lastHistoryState = privateHistoryCursor.getInt(this);
            } catch (IllegalAccessException unexpected) {
                lastHistoryState = 0;
            }
        }
    }
}
