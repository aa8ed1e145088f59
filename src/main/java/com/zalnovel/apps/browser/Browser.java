/*
 * Browser app entry point for the framework. It lazily creates one BrowserImpl on the first
 * getAndromiumAppInstance call, then forwards destroy, bring-to-front and keyboard-shortcut
 * callbacks to it. It also registers the six Ctrl-based shortcuts that
 * BrowserImpl.onKeyboardShortcutFired interprets. The forwarding methods dereference browserImpl,
 * so getAndromiumAppInstance has to run before any of them.
 */
package com.zalnovel.apps.browser;

import android.view.KeyEvent;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;
import com.zalnovel.framework.ui.Window;

import java.util.ArrayList;
import java.util.List;

public class Browser extends AndromiumAppFrameworkStub
{
    private BrowserImpl browserImpl;

    @Override
    public void onDestroy()
    {
        // The BrowserImpl is cleaned up before the superclass teardown runs.
        browserImpl.onDestroy();
        super.onDestroy();
    }

    @Override
    public AndromiumApi getAndromiumAppInstance(int appId)
    {
        // Later calls return the same instance whatever appId they pass; only the first appId and
        // launchIntent reach the constructor.
        if (browserImpl == null)
        {
            browserImpl = new BrowserImpl(this, launchIntent, appId);
        }

        return browserImpl;
    }

    @Override
    public boolean onBringToFront(int id, Window window)
    {
        browserImpl.onBringToFront();
        return super.onBringToFront(id, window);
    }

    @Override
    public List<ShortcutEvent> getKeyboardShortcuts()
    {
        // The list is rebuilt on every call. Ctrl+Tab and Ctrl+Shift+Tab share a key code and
        // differ only in the modifier mask, which BrowserImpl tests to pick the direction.
        List<ShortcutEvent> shortcutEvents = new ArrayList<>();
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_W, KeyEvent.META_CTRL_MASK, 0L)); //Ctrl+W
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_T, KeyEvent.META_CTRL_MASK, 0L)); //Ctrl+T
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_CTRL_MASK, 0L)); //Ctrl+Right
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_CTRL_MASK, 0L)); //Ctrl+Left
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_TAB, KeyEvent.META_CTRL_MASK, 0L)); //Ctrl+Tab
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_TAB, KeyEvent.META_CTRL_MASK | KeyEvent.META_SHIFT_MASK, 0L)); //Ctrl+Shift+Tab
        return shortcutEvents;
    }

    @Override
    protected void onKeyboardShortcutFired(ShortcutEvent shortcutEvent)
    {
        browserImpl.onKeyboardShortcutFired(shortcutEvent);
    }
}
