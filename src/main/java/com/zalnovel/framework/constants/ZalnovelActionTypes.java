/*
 * Pairs each action type with the intent action string it stands for. toString returns that
 * string, and actionTypeOf scans every constant in declaration order for an exact match, falling
 * back to UNKNOWN. equalsAction builds on actionTypeOf, so matching behaves the same everywhere.
 */
package com.zalnovel.framework.constants;

public enum ZalnovelActionTypes {
  //Intent android
  LAUNCH_ACTIVITY_APP("zalnovel.launch_activity_name"),
  LAUNCH_SERVICE_APP("zalnovel.launch_service_app"),
  LAUNCH_INTERNAL_SERVICE_APP("zalnovel.launch_internal_app"),
  HOME_BUTTON_PRESSED("zalnovel.home_button_action"),

  //Intent user
  USER_SHORTCUT_APP_REQUEST("zalnovel.user_app_request"),
  MINIMIZE_ALL_APPS("zalnovel.minimize_all_apps"),
  START_BROWSER("zalnovel.start_browser"),
  START_SECONDARY_BROWSER_WINDOW("zalnovel.start_secondary_browser_window"),
  START_FILE_PICKER("zalnovel.start_file_picker"),
  RESULT_FILE_PICKED("zalnovel.result_file_picked"),
  START_CAMERA("zalnovel.start_camera"),
  RESULT_CAMERA("zalnovel.result_camera"),
  FORWARD_PENDING_INTENT("zalnovel.forward_pending_intent"),

  //From Activity box
  REMOVE_HIDDEN_ZALNOVEL_APP("zalnovel.remove_hidden_zalnovel_app"),
  ZALNOVEL_APP_LAUNCH("zalnovel.zalnovel_app_launch"),
  FULL_SCREEN_APP_LAUNCH("zalnovel.full_screen_app_launch"),

  UPDATE_SHORTCUTS_TO_CURRENT_APP("zalnovel.update_shortcuts_to_current_app"),

  //Desktop to Desktop
  ZALNOVEL_APP_PACK_CRASH("zalnovel.app_pack_crash"),

  //Unknown
  UNKNOWN("zalnovel.unknown");

  String intentAction;
  ZalnovelActionTypes(String action){
    this.intentAction = action;
  }

  /**
   * Returns the action string, not the constant name; for example, START_CAMERA gives
   * "zalnovel.start_camera". actionTypeOf compares against this value.
   */
  public String toString(){
    return this.intentAction;
  }

  public static ZalnovelActionTypes actionTypeOf(String action){
    for(ZalnovelActionTypes actionType : values()){
      // The match is exact and case-sensitive. A null action is not checked first, and
      // String.contentEquals throws NullPointerException on it.
      if(actionType.toString().contentEquals(action)){
        return actionType;
      }
    }
    return UNKNOWN;
  }

  /**
   * UNKNOWN.equalsAction is true for every unrecognised string as well as for "zalnovel.unknown".
   */
  public boolean equalsAction(String action){
    return this == actionTypeOf(action);
  }
}
