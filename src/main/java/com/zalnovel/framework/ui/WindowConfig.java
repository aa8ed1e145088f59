/*
 * Holds a window's width, height, resizability and scaling choice, all fixed at construction and
 * read through getters.
 */
package com.zalnovel.framework.ui;

public class WindowConfig {

  private int width;

  private int height;

  private boolean scaleWindow;

  private boolean resizable;

  public WindowConfig(int width, int height, boolean resizable) {
    // Scaling is on by default; only the longer constructors can turn it off.
    this(width, height, resizable, true);
  }

  public WindowConfig(int width, int height, boolean resizable, boolean scaleWindow) {
    this.width = width;
    this.height = height;
    this.resizable = resizable;
    this.scaleWindow = scaleWindow;
  }

  public WindowConfig(int width, int height, boolean resizable, boolean scaleWindow, int additionalFlag) {
    this(width, height, resizable, scaleWindow);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public boolean isResizable() {
    return resizable;
  }

  public boolean isScaleWindow() {
    return scaleWindow;
  }
}
