/*
 * Robolectric tests that start the Calculator service with window id 3 and check that its window
 * has been added to the window manager. They then drive the calculator by clicking its keys and
 * reading the display. The @Before method runs before every test and builds a new service each
 * time, so no state carries over between tests. type() turns each character into a button id and
 * idles the main looper after every click, so work the click posts has run before the display is
 * read.
 */
package com.zalnovel.apps.calculator;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.apps.R;
import com.zalnovel.framework.ui.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * Passed as the "id" extra and used again with getWindow, so both uses must agree.
     */
    private static final int ID = 3;

    private Window window;

    @Before
    public void startFromDesktop() {
        ShadowSettings.setCanDrawOverlays(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, Calculator.class).putExtra("id", ID);
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as a first start
        // would.
        Calculator service = Robolectric.buildService(Calculator.class, intent).create().startCommand(0, 1).get();
        // Runs the main-thread posts from startup before the window is fetched and checked.
        shadowOf(getMainLooper()).idle();
        window = service.getWindow(ID);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(window));
    }

    @Test
    public void windowTitleIsTheServicesOwnLabel() {
        assertEquals("Calculator", ((TextView) window.findViewById(SIO.id.title)).getText().toString());
    }

    @Test
    public void eachOperatorAppliesToTheRunningResult() {
        // Operators apply left to right with no precedence: 12+3 gives 15, then 15x4 gives 60.
        assertEquals("60", type("12+3x4="));
    }

    @Test
    public void divisionByZeroShowsAnErrorAndLocksUntilClear() {
        assertEquals("Error", type("8/0="));
        // Once in the error state, new input still leaves "Error" showing.
        assertEquals("Error", type("5+1="));
    }

    @Test
    public void clearResetsDisplayResultAndOperator() {
        type("9x8/0=");
        assertEquals("0", type("C"));
        assertEquals("4", type("2+2="));
        type("5x");
        // C also drops the pending x from "5x", so "7=" gives 7 rather than 5x7.
        assertEquals("7", type("C7="));
    }

    @Test
    public void entryAndChainingRules() {
        // A second point is ignored, so "..5" reads as 0.5.
        assertEquals("0.5", type("..5"));
        // An operator typed straight after a result uses it: 0.5x6 gives 3.
        assertEquals("3", type("x6="));
        // The later of two operators replaces the first, so 7-+2 gives 9.
        assertEquals("9", type("C7-+2="));
        assertEquals("-5", type("C-5="));
        assertEquals("0.333333333", type("C1/3="));
        assertEquals("9.9999997E23", type("C99999999x99999999x99999999="));
        // A digit typed after "=" starts a new number, and the next "+8=" adds to that 8.
        assertEquals("8", type("8"));
        assertEquals("16", type("+8="));
    }

    /** Presses the keys, the way a user clicks them, and returns the display */
    private String type(String keys) {
        for (char key : keys.toCharArray()) {
            // The symbol's index in ".+-x/=C" picks the word at the same place, for example 'x' at
            // index 3 gives "calculator_times". Any other character gives index -1 and throws.
            String name = Character.isDigit(key) ? "calculator_digit_" + key
                    : "calculator_" + "point plus minus times divide equals clear".split(" ")[".+-x/=C".indexOf(key)];
            // The id is looked up by name in the window's own package at run time.
            int id = window.getResources().getIdentifier(name, "id", window.getContext().getPackageName());
            window.findViewById(id).performClick();
            shadowOf(getMainLooper()).idle();
        }
        return ((TextView) window.findViewById(R.id.calculator_display)).getText().toString();
    }
}
