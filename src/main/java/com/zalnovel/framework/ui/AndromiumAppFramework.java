/*
 * Builds app windows whose header and body are inflated from layouts named by the app instance,
 * and keeps one app instance per window id. The first show for an id creates and stores a new
 * instance, creates the window, and applies scaling from the launch intent when the base context
 * is a ScalingContextWrapper. Later shows restore the stored instance and pass it the launch
 * intent. Both paths end in displayWindow.
 */
package com.zalnovel.framework.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.util.ScalingContextWrapper;

abstract class AndromiumAppFramework extends AndromiumFramework {
  /** The app instance of each window, so a later show reaches that window's own instance. */
  private final SparseArray<AndromiumApi> appInstances = new SparseArray<>();

  @Override
  public Window createWindow(int id) {
    return new AndromiumAppWindow(this, id);
  }

  /**
   * Inflate the app's content into the body.
   */
  public final void createAndAttachBody(final int appId, final FrameLayout body) {
    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, inflate returns body itself, so initializeAndPopulateBody gets the
    // frame that now holds the layout.
    final View mainView = inflater.inflate(mAndromiumAppInstance.getAppBodyLayoutXml(), body, true);

    mAndromiumAppInstance.initializeAndPopulateBody(mainView);
  }

  /**
   * Inflate the app's content into the header.
   */
  public final void createAndAttachHeader(final int appId, final FrameLayout header) {
    if (header != null) {
      final int appHeaderXmlFile = mAndromiumAppInstance.getAppHeaderLayoutXml();

      // A header layout id of zero or less leaves the header frame empty.
      if (appHeaderXmlFile > 0) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View headerView = inflater.inflate(mAndromiumAppInstance.getAppHeaderLayoutXml(), header, false);

        header.addView(headerView);
        header.invalidate();
        header.requestLayout();

        mAndromiumAppInstance.initializeAndPopulateHeader(headerView);
      }
    }
  }

  @Override
  public synchronized void show(final int appId) {
    Window window = getWindow(appId);

    if (window == null) {
      mAndromiumAppInstance = getAndromiumAppInstance(appId);
      appInstances.put(appId, mAndromiumAppInstance);

      // The window is created only after mAndromiumAppInstance is set, because its constructor
      // inflates through createAndAttachHeader and createAndAttachBody, which read that field.
      window = createWindow(appId);

      if (getBaseContext() instanceof ScalingContextWrapper) {
        ScalingContextWrapper scalingWrapper = (ScalingContextWrapper) getBaseContext();

        scalingWrapper.injectScaling(launchIntent);
      }

      mAndromiumAppInstance.setWindow(window);
    } else {
      mAndromiumAppInstance = appInstances.get(appId);
      mAndromiumAppInstance.onNewIntent(launchIntent);
    }

    displayWindow(window, appId);
  }
}
