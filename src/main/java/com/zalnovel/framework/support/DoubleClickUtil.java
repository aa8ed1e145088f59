/*
 * Detects a second click on the same view within 1250 ms, keeping the last click in static state
 * shared by all callers.
 */
package com.zalnovel.framework.support;

import android.view.View;

public class DoubleClickUtil {
    private static final long MAX_DELAY_BETWEEN_CLICK_MS = 1250;
    private static View lastClickedView;
    private static long lastClickTime = 0;

    public static boolean isDoubleClick(View viewThatIsClicked) {
        long curTime = System.nanoTime() / 1000000;
        boolean isDouble = lastClickedView == viewThatIsClicked
                && curTime - lastClickTime < MAX_DELAY_BETWEEN_CLICK_MS;

        if (isDouble) {
            // Clearing the state makes a third click start a new pair: clicks at 0, 1000 and 1500
            // ms give false, true, false.
            lastClickTime = 0;
            lastClickedView = null;
        } else {
            lastClickedView = viewThatIsClicked;
            lastClickTime = curTime;
        }
        return isDouble;
    }
}
