package com.zalnovel.framework.constants;

/**
 * No payload; callers compare the constants by identity.
 */
public enum ZalnovelAppStatusTypes {
  EXIT_STATUS, //no target
  NO_PERMISSION_STATUS,
  CANCEL_PERMISSION_STATUS,
  FOCUSED_STATUS,
  WILL_FOCUS_STATUS, //Will focus on a new App
  MINIMIZED_STATUS
}
