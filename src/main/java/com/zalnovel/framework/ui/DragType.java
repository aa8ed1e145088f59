/*
 * Four sides and four corners, each a separate drag case.
 */
package com.zalnovel.framework.ui;

public enum DragType {
  TOPLEFT,
  TOP,
  LEFT,
  TOPRIGHT,
  RIGHT,
  BOTTOMLEFT,
  BOTTOM,
  BOTTOMRIGHT
}
