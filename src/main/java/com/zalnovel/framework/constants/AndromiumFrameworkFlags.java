package com.zalnovel.framework.constants;

/**
 * Window flags, one bit each, combined with FlagUtils. None is 0, because isFlagSet(flags, 0) is
 * always true.
 */
public interface AndromiumFrameworkFlags {
  /** The window gets the system decorations: title bar, buttons and resize borders. */
  int FLAG_DECORATION_SYSTEM = 1;
  /** The title bar is hidden. */
  int FLAG_DECORATION_NO_BAR = 1 << 1;
  /** The close button is hidden. */
  int FLAG_DECORATION_CLOSE_DISABLE = 1 << 2;
  /** The maximize button is hidden and the resize borders are not wired. */
  int FLAG_DECORATION_RESIZE_DISABLE = 1 << 3;
  /** The title bar does not move the window. */
  int FLAG_DECORATION_MOVE_DISABLE = 1 << 4;
  /** The maximize button is hidden; the borders still resize. */
  int FLAG_ADD_FUNCTIONALITY_RESIZE_DISABLE = 1 << 5;
  /** Drags move the window; without it neither the title bar nor the body moves it. */
  int FLAG_BODY_MOVE_ENABLE = 1 << 6;
  /** The window is kept on screen; needs TOP|LEFT gravity. */
  int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 7;
  /** Resizes keep the width to height ratio of the first params. */
  int FLAG_WINDOW_ASPECT_RATIO_ENABLE = 1 << 8;
  /** The window never takes focus. */
  int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 9;
  /** Focus changes leave the window's border alone. */
  int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 10;
  /** A tap on the window asks the desktop to bring it to the front. */
  int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 11;
}
