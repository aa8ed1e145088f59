/*
 * Entry point that lazily builds one file explorer implementation and reports the keyboard
 * shortcuts the app wants. It forwards each fired shortcut to that implementation. The
 * implementation is created only inside getAndromiumAppInstance, and the shortcut callback uses
 * that field without a check, so the app instance has to be requested before any shortcut fires.
 */
package com.zalnovel.apps.explorer;

import android.view.KeyEvent;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;

import java.util.ArrayList;
import java.util.List;

/**
 * File explorer app entry point.
 */
public class FileExplorer extends AndromiumAppFrameworkStub {

    /**
     * Null until the first getAndromiumAppInstance call, then reused for the life of this object.
     */
    private FileExplorerImpl fileExplorerImpl;


    @Override
    public AndromiumApi getAndromiumAppInstance(int appId) {
        // Only the first call builds the implementation, so later calls with a different appId
        // still get the instance built with the first appId and the launchIntent seen at that
        // time.
        if (fileExplorerImpl == null) {
            fileExplorerImpl = new FileExplorerImpl(this, launchIntent, appId);
        }

        return fileExplorerImpl;
    }


    @Override
    public List<ShortcutEvent> getKeyboardShortcuts() {
        // Builds a new list on every call with ten entries in a fixed order; each entry is a key
        // code, a meta mask and a trailing 0.
        List<ShortcutEvent> shortcutEvents = new ArrayList<>();
        // Add keyboard handler for ctrl-delete
        int keyCode = KeyEvent.KEYCODE_DEL;
        int keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlDelete = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlDelete);

        // Add keyboard handler for ctrl-c
        keyCode = KeyEvent.KEYCODE_C;
        keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlC = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlC);

        // Add keyboard handler for ctrl-x
        keyCode = KeyEvent.KEYCODE_X;
        keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlX = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlX);

        // Add keyboard handler for ctrl-v
        keyCode = KeyEvent.KEYCODE_V;
        keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlV = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlV);

        // Add keyboard handler for ctrl-w
        keyCode = KeyEvent.KEYCODE_W;
        keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlW = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlW);

        // Add keyboard handler for ctrl-t
        keyCode = KeyEvent.KEYCODE_T;
        keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlT = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlT);

        // Add keyboard handler for ctrl-n
        keyCode = KeyEvent.KEYCODE_N;
        keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlN = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlN);

        // Add keyboard handler for ctrl-shift-n
        keyCode = KeyEvent.KEYCODE_N;
        // The two masks are OR'd, so this entry needs both Ctrl and Shift; it shares KEYCODE_N
        // with the previous entry and differs from it only in this mask.
        keyMetaState = KeyEvent.META_CTRL_MASK | KeyEvent.META_SHIFT_MASK;
        ShortcutEvent ctrlShiftN = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlShiftN);

        // Add keyboard handler for ctrl-RightArrow
        keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlRight = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlRight);

        // Add keyboard handler for ctrl-LeftArrow
        keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        keyMetaState = KeyEvent.META_CTRL_MASK;
        ShortcutEvent ctrlLeft = new ShortcutEvent(keyCode, keyMetaState, 0);
        shortcutEvents.add(ctrlLeft);

        return shortcutEvents;
    }

    @Override
    protected void onKeyboardShortcutFired(ShortcutEvent shortcutEvent) {
        // Throws NullPointerException if getAndromiumAppInstance has not run yet, because only
        // that method sets the field.
        fileExplorerImpl.onKeyboardShortcutFired(shortcutEvent);
    }
}
