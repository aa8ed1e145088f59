/*
 * Entry class for the music app: it creates a MusicPlayerImpl for each app id, declares four
 * Ctrl-key shortcuts and forwards fired shortcuts to the latest instance it created.
 */
package com.zalnovel.apps.musicplayer;

import android.view.KeyEvent;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer extends AndromiumAppFrameworkStub {

    private MusicPlayerImpl musicPlayerImpl;

    @Override
    public AndromiumApi getAndromiumAppInstance(int appId) {
        // Each call overwrites the field, so shortcuts reach only the most recently created
        // instance.
        musicPlayerImpl = new MusicPlayerImpl(this, launchIntent, appId);
        return musicPlayerImpl;
    }

    @Override
    public List<ShortcutEvent> getKeyboardShortcuts() {
        final List<ShortcutEvent> shortcutEvents = new ArrayList<>();
        // Ctrl with R, P, Right and Left; the presenter decides what each one does.
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_R, KeyEvent.META_CTRL_MASK, 0L));
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_P, KeyEvent.META_CTRL_MASK, 0L));
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_CTRL_MASK, 0L));
        shortcutEvents.add(new ShortcutEvent(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_CTRL_MASK, 0L));
        return shortcutEvents;
    }

    @Override
    protected void onKeyboardShortcutFired(ShortcutEvent shortcutEvent) {
        // Needs getAndromiumAppInstance to have run first; until then the field is null.
        musicPlayerImpl.handleKeyBoard(shortcutEvent);
    }
}
