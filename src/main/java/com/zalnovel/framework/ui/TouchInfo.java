package com.zalnovel.framework.ui;

/**
 * The state of a touch on a window: where it started, where it was last, whether it has become a
 * drag, and the window's width to height ratio.
 */
public class TouchInfo {
  public int firstX, firstY, lastX, lastY;
  public float ratio;
  public boolean moving;
}
