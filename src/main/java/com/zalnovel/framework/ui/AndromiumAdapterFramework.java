package com.zalnovel.framework.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.util.ScalingContextWrapper;
import com.zalnovel.framework.util.ZalnovelLogger;

import java.util.Map;

/**
 * Hosts windows whose content views are supplied from outside and swapped with a cross-fade.
 * animatorMap holds only the incoming views whose fade-in is still running.
 */
public abstract class AndromiumAdapterFramework extends AndromiumFramework {
  @SuppressLint("NewApi")
  private final ArrayMap<View, ViewPropertyAnimator> animatorMap = new ArrayMap<>();

  @Override
  public Window createWindow(int id) {
    return new AndromiumAdapterWindow(this, id);
  }

  @Override
  public synchronized void show(final int appId) {
    Window window = getWindow(appId);

    // show never creates a window; it only displays an existing one. A window that exists with no
    // app instance bound to it is rejected.
    if (window != null && mAndromiumAppInstance == null) {
      throw new IllegalStateException("Window already exists for app instance.");
    }

    // The first call creates the app instance; later calls forward launchIntent to it.
    if (mAndromiumAppInstance == null) {
      mAndromiumAppInstance = getAndromiumAppInstance(appId);
    } else {
      mAndromiumAppInstance.onNewIntent(launchIntent);
    }

    // With no window nothing is displayed; initWindowAfterInjection is what creates it.
    if (window != null) {
      displayWindow(window, appId);
    }
  }

  /**
   * Creates and displays the window for an AndromiumApi that is provided
   * instead of instantiated.
   *
   * @param injectedApi AndromiumApi to interact with in the adapter
   * @param appId appId associated with this adapter instance
   */
  public void initWindowAfterInjection(AndromiumApi injectedApi, final int appId) {
    mAndromiumAppInstance = injectedApi;

    Window window = createWindow(appId);

    // Scaling from launchIntent is applied before the window is handed to the app instance.
    if (getBaseContext() instanceof ScalingContextWrapper) {
      ScalingContextWrapper scalingWrapper = (ScalingContextWrapper) getBaseContext();

      scalingWrapper.injectScaling(launchIntent);
    }

    mAndromiumAppInstance.setWindow(window);

    displayWindow(window, appId);
  }

  @SuppressLint("NewApi")
  public void transitionToScreen(final int appId, final ViewGroup decorView) {
    final Window window = getWindow(appId);

    if (window == null) {
      throw new IllegalStateException("Window has not been initialized. Use initWindowAfterInjection first.");
    }

    // Listener callbacks also change animatorMap, so every check and change is made under this
    // lock.
    synchronized (animatorMap) {
      // If we're transitioning to the same screen, then nothing needs to happen.
      if (animatorMap.containsKey(decorView)) {
        return;
      }

      // Otherwise, end the current animations.
      for (Map.Entry<View, ViewPropertyAnimator> animatorEntry : animatorMap.entrySet()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          animatorEntry.getValue().cancel();
        } else {
          animatorEntry.getKey().clearAnimation();
        }
      }

      final FrameLayout body = window.body;

      // A screen still fading out from the last swap is ended and taken off now, so only the
      // current one is left.
      if (body.getChildCount() > 1) {
        View fadingOut = body.getChildAt(0);
        fadingOut.animate().cancel();
        body.removeView(fadingOut);
      }

      // The body holds at most one child, the current screen. Its children are logged before
      // throwing so the extra view can be identified.
      if (body.getChildCount() > 1) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < body.getChildCount(); i++) {
          View child = body.getChildAt(i);

          sb.append("Child at (").append(i).append("): ").append(child.toString());
        }

        ZalnovelLogger.e(sb.toString());

        throw new IllegalStateException("Zalnovel's content view should never have more than one direct child.");
      }

      View oldDecorView = null;

      if (body.getChildCount() == 1) {
        oldDecorView = body.getChildAt(0);
      }

      // Added visible. On SDK 12 and above its alpha is set to 0 right after, so it fades in.
      decorView.setVisibility(View.VISIBLE);
      body.addView(decorView);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
        int shortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        decorView.setAlpha(0f);

        // The entry is removed when the fade ends or is cancelled, so isTransitioning turns false
        // once the new view is fully shown.
        ViewPropertyAnimator animator = decorView.animate().alpha(1f).setDuration(shortAnimationDuration)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                synchronized (animatorMap) {
                  animatorMap.remove(decorView);
                }
              }

              @Override
              public void onAnimationCancel(Animator animator) {
                animatorMap.remove(decorView);
              }
            });

        // This entry is what makes a repeat call with the same view return early.
        animatorMap.put(decorView, animator);

        // The old view is removed only when its fade ends or is cancelled, or by the next swap, so
        // the body holds two children until then. This fade is not put in animatorMap, so
        // isTransitioning does not wait for it.
        if (oldDecorView != null) {
          final View finalOldDecorView = oldDecorView;
          oldDecorView.animate().alpha(0f).setDuration(shortAnimationDuration)
              .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  body.removeView(finalOldDecorView);

                  animatorMap.remove(finalOldDecorView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                  body.removeView(finalOldDecorView);

                  animatorMap.remove(finalOldDecorView);
                }
              });
        }
      } else {
        // Below SDK 12 the swap happens at once, with no fade.
        if (oldDecorView != null) {
          body.removeView(oldDecorView);
        }
      }
    }
  }

  @SuppressLint("NewApi")
  public boolean isTransitioning() {
    synchronized (animatorMap) {
      return !animatorMap.isEmpty();
    }
  }
}
