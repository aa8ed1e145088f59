/*
 * Pairs a component name with a drawable icon; both are set in the constructor and only read
 * afterwards through getters.
 */
package com.zalnovel.framework.support;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public class ComponentNameWithIcon {

  private ComponentName componentName;

  private Drawable icon;

  public ComponentNameWithIcon(ComponentName componentName, Drawable icon) {
    this.componentName = componentName;
    this.icon = icon;
  }

  public ComponentName getComponentName() {
    return componentName;
  }

  public Drawable getIcon() {
    return icon;
  }
}
