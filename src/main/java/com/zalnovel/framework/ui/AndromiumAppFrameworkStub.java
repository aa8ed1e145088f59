/*
 * Gives the app framework fixed answers: every window and intent callback reports the event as
 * unhandled, a fired shortcut is ignored, and no shortcut list is offered.
 */
package com.zalnovel.framework.ui;

import android.content.Intent;

import com.zalnovel.framework.shortcuts.ShortcutEvent;

import java.util.List;

/**
 * A stub app framework whose callbacks do nothing and report events as unhandled.
 */
public abstract class AndromiumAppFrameworkStub extends AndromiumAppFramework {
  @Override
  public boolean onCloseAll() {
    return false;
  }

  @Override
  public boolean onHideAll() {
    return false;
  }

  @Override
  public boolean onUpdate(final int appId, final Window window, final StandOutLayoutParams params) {
    return false;
  }

  @Override
  public boolean onBringToFront(final int appId, final Window window) {
    return false;
  }

  @Override
  public boolean onFocusChange(final int appId, final Window window, final boolean focus) {
    return false;
  }

  @Override
  public boolean onNewCommandIntent(final Intent commandIntent) {
    return false;
  }

  @Override
  protected void onKeyboardShortcutFired(final ShortcutEvent event) {
  }

  @Override
  public List<ShortcutEvent> getKeyboardShortcuts() {
    // This is null, not an empty list, so callers reading the shortcuts need a null check.
    return null;
  }
}
