/*
 * A window whose constructor, right after the base Window is set up, fills the header (if there is
 * one) and the body through the app framework.
 */
package com.zalnovel.framework.ui;

public class AndromiumAppWindow extends Window {
  public AndromiumAppWindow(final AndromiumAppFramework context, final int id) {
    super(context, id);

    if (header != null) {
      context.createAndAttachHeader(appId, header);
    }

    context.createAndAttachBody(appId, body);

    // If the body has no child, the app inflated nothing, and construction fails here.
    if (body.getChildCount() == 0) {
      throw new RuntimeException("You must attach your view to the given frame in createAndAttachBody()");
    }
  }

  /**
   * The window can be dragged around by its body.
   *
   * @return true
   */
  @Override
  boolean canMoveWindowUsingBody() {
    return true;
  }
}
