/*
 * Checks three dialog helpers against an activity's decor view. SimpleDialogBuilder returns an
 * AlertDialog, while SimpleDialog and TextEntryDialog appear as popup windows, found through
 * Robolectric's latest-popup record. Each listener writes into heard, and one final comparison
 * checks the order and that the builder's cancel listener never fired.
 */
package com.zalnovel.framework.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.app.framework.R;
import com.zalnovel.support.widgets.SimpleDialog;
import com.zalnovel.support.widgets.TextEntryDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialog helpers the apps call: each shows, and its buttons reach the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogsTest {
    /**
     * Filled by the listeners in the order they fire; the last assertion compares the list as a
     * whole.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void dialogsShowAndTheirButtonsReachTheListeners() {
        // setup runs the activity through to resumed, giving a decor view to hand to the popup
        // builders.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View root = host.getWindow().getDecorView();

        AlertDialog dialog = new SimpleDialogBuilder(host).title("Delete?").body("It goes for good.")
                .okListener(() -> heard.add("builder ok")).cancelListener(() -> heard.add("builder cancel"))
                .buildDialog();
        dialog.show();
        // OK dismisses the dialog and fires only the OK listener, not the cancel one.
        dialog.findViewById(SIO.id.dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());

        new SimpleDialog.Builder(root).setTitle("Quit?").setDismissListener(() -> heard.add("simple cancel"))
                .build().show();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // Cancel closes the popup and calls its dismiss listener.
        popup.getContentView().findViewById(R.id.btCancel).performClick();
        assertFalse(popup.isShowing());

        new TextEntryDialog.Builder(root).setTitle("Rename").setContent("")
                .setSubmitListener(input -> heard.add("entry " + input)).build().show();
        popup = latestPopup();
        View ok = popup.getContentView().findViewById(R.id.btOk);
        // OK starts disabled while the content is empty and becomes enabled once text is entered.
        // Submitting passes the entered text to the listener and closes the popup.
        assertFalse(ok.isEnabled());
        ((EditText) popup.getContentView().findViewById(R.id.etContent)).setText("notes.txt");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertFalse(popup.isShowing());

        assertEquals(Arrays.asList("builder ok", "simple cancel", "entry notes.txt"), heard);
    }

    private static PopupWindow latestPopup() {
        // Popups are tracked by the application shadow, so this returns the dialog shown just
        // before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
