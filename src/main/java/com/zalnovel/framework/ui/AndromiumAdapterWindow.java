package com.zalnovel.framework.ui;

/**
 * Adds no content at construction; transitionToScreen fills the body later.
 */
public class AndromiumAdapterWindow extends Window {
  public AndromiumAdapterWindow(final AndromiumAdapterFramework context, final int id) {
    super(context, id);
  }

  /**
   * The window can't be moved by dragging its body.
   *
   * @return false
   */
  @Override
  boolean canMoveWindowUsingBody() {
    return false;
  }
}
