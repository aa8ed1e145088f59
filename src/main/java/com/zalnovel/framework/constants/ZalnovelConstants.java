/*
 * Gathers the preference keys, intent actions, extras keys, class names, scale factors and density
 * values shared by the framework and its apps as constants on one interface. Interface fields are
 * implicitly public static final. Every String and number here is a compile-time constant, so
 * classes that read them get the value inlined when they are compiled. Changing a value therefore
 * takes effect only in classes that are recompiled against it.
 */
package com.zalnovel.framework.constants;

public interface ZalnovelConstants {

	/**
	 * Plain keys with no dotted package prefix, unlike most of the intent strings below.
	 */
	public static final String NEED_CHARGING_TO_AUTO_LAUNCH_ZALNOVEL = "need_external_power_to_auto_launch_andromium";
	public static final String EXIT_ZALNOVEL_LAUNCHER = "exit_zalnovel_launcher";
	public static final String CHECK_AND_LAUNCH_ZALNOVEL = "check_and_launch_zalnovel";
	public static final String USER_DEFAULT_PHONE_LAUNCHER_PACKAGE_NAME = "user_default_phone_launcher";

	public static final String ANDROMIUM_SCALING_KEY = "andromium_os_scaling";
	public static final String ANDROMIUM_SETTING = "option";
	public static final String ANDROMIUM_STATUS_FLAG = "ANDROMIUM_STATUS_FLAG";
	/**
	 * The com.zalnovel and com.andromium prefixes are mixed in these values, so no value can be
	 * built from another's prefix.
	 */
	public static final String ANDROMIUM_APP_INTENT_STRING = "com.zalnovel.APP";
	public static final String ANDROMIUM_APP_NAME = "com.zalnovel.app.name";
	public static final String ANDROMIUM_APP_INTENT_URI_KEY = "target.uri";
	public static final String ANDROMIUM_HOME_INTENT_STRING = "com.zalnovel.HOME";
	public static final String ANDROMIUM_CATEGORY_STRING = "com.zalnovel.category.ZALNOVEL";
	public static final String ANDROMIUM_DATABASE_NAME = "andromium";
	public static final String ANDROMIUM_APP_STATUS = "com.zalnovel.app.status";
	public static final String ANDROMIUM_APP_STATUS_UPDATE_INTENT = "com.zalnovel.app.status.update";
	/**
	 * A plain int constant, so any code that compares versions sees the new value only after
	 * recompiling.
	 */
	public static final int ANDROMIUM_DATABASE_VERSION = 2;
	public static final String ANDROMIUM_OS_INTENT_STRING = "com.andromium.os";
	public static final String ANDROMIUM_OS_STARTED = "com.zalnovel.os.started";
	public static final String ANDROMIUM_OS_SHUTDOWN = "com.zalnovel.os.shutdown";
	public static final String ANDROMIUM_OS_SUSPEND = "com.zalnovel.os.suspend";
	public static final String ANDROMIUM_OS_FRAMEWORK_MEDIATOR_RECEIVER = "com.andromium.support.FrameworkMediatorReceiver";
	/**
	 * These are factors of NORMAL_SCALING 1.0F. For a 1000-unit size, LARGE gives 1300, XLARGE
	 * 1600, SMALL 700 and TINY 500.
	 */
	public static final float NORMAL_SCALING = 1.0F;
	public static final float XLARGE_SCALING = 1.6F;
	public static final float LARGE_SCALING = 1.3F;
	public static final float SMALL_SCALING = 0.7F;
	public static final float TINY_SCALING = 0.5F;
	public static final String ZALNOVEL_OS_BROWSER_URL = "zalnovel_url";
	/**
	 * Fully qualified class names stored as strings, so renaming or moving those classes does not
	 * update them and nothing fails at compile time.
	 */
	public static final String ANDROMIUM_APP_BROWSER = "com.zalnovel.apps.browser.Browser";
	public static final String ANDROMIUM_APP_SECONDARY_BROWSER = "com.zalnovel.apps.browser.SecondaryBrowser";
	public static final String ANDROMIUM_APP_FILE_EXPLORER = "com.zalnovel.apps.explorer.FileExplorer";
	/**
	 * These use the underscore zalnovel_ style, while the dotted com.zalnovel.* names sit above,
	 * so a key's style does not tell which group it belongs to.
	 */
	public static final String ZALNOVEL_OS_REQUEST_CODE = "zalnovel_request_code";
	public static final String ZALNOVEL_OS_RESULT_CODE = "zalnovel_result_code";
	public static final String ZALNOVEL_OS_RESULT_WHO = "zalnovel_result_who";
	public static final String ZALNOVEL_OS_FILE_URI = "zalnovel_uri";
	public static final String ZALNOVEL_OS_CAMERA_INTENT = "zalnovel_camera_intent";
	public static final String ZALNOVEL_OS_FULL_SCREEN_APP_PACKAGE = "zalnovel_full_screen_app_package";

	public static final String ZALNOVEL_OS_CAMERA_TO_DESKTOP_ACTION = "zalnovel_camera_to_desktop_action";

	public static final String ZALNOVEL_OS_CAMERA_TO_DESKTOP_INTENT_WRAPPER = "zalnovel_camera_to_desktop_intent_wrapper";
	public static final String ZALNOVEL_UNIQUE_APP_ID = "com.zalnovel.app.unique.id";
	/**
	 * Shares its prefix with the com.zalnovel.apps class names above and with the
	 * com.zalnovel.apps.videoplayer and widgets packages.
	 */
	public static final String ZALNOVEL_APPS_PACKAGE = "com.zalnovel.apps";
	/**
	 * These match Android's standard DisplayMetrics density buckets. MDPI 160 is the 1x baseline,
	 * so HDPI 240 is 1.5x, XHDPI 320 is 2x and XXXHDPI 640 is 4x.
	 */
	public static final int LDPI_DENSITY = 120;
	public static final int MDPI_DENSITY = 160;
	public static final int TVDPI_DENSITY = 213;
	public static final int HDPI_DENSITY = 240;
	public static final int XHDPI_DENSITY = 320;
	public static final int XXHDPI_DENSITY = 480;
	public static final int XXXHDPI_DENSITY = 640;
	/**
	 * Negative, like the request code Android's startActivityForResult treats as asking for no
	 * result.
	 */
	public static final int ZALNOVEL_OS_NO_RESULT_REQUESTED_CODE = -1;

	public static final String ANDROMIUM_APP_SHORTCUT = "andromium_shortcut";
	public static final String ANDROMIUM_APP_KEYBOARD_SHORTCUTS = "com.zalnovel.app.keyboard_shortcuts";
	public static final String ANDROMIUM_APP_KEYBOARD_SHORTCUT_FIRED = "com.zalnovel.app.keyboard_shortcut_fired";

	public static final String ZALNOVEL_SETTING = "zalnovel_setting";
	public static final String HIDDEN_APP_CLASS = "com.zalnovel.app.hidden.class";

	public static final String ZALNOVEL_WRAP_APP_PACKAGE = "zalnovel.wrapped_app_package_name";

	/**
	 * The concatenation is folded at compile time to "zalnovel.pending_intent.package_name", so
	 * splitting the string has no effect on the value.
	 */
	public static final String ZALNOVEL_PENDING_INTENT_PACKAGE_NAME = "zalnovel.pending_intent" +
			".package_name";
	/**
	 * These seven pending-intent keys share the zalnovel.pending_intent. prefix, whether they are
	 * written as one literal or as two joined ones.
	 */
	public static final String ZALNOVEL_PENDING_INTENT_INTENT_URI = "zalnovel.pending_intent.intents";
	public static final String ZALNOVEL_PENDING_INTENT_OPTIONS = "zalnovel.pending_intent.options";
	public static final String ZALNOVEL_PENDING_INTENT_RESOLVE_TYPES = "zalnovel.pending_intent" +
			".resolve_types";
	public static final String ZALNOVEL_PENDING_INTENT_REQUEST_CODE = "zalnovel.pending_intent" +
			".request_code";
	public static final String ZALNOVEL_PENDING_INTENT_FLAGS = "zalnovel.pending_intent.flags";
	public static final String ZALNOVEL_PENDING_INTENT_RESULT_WHO = "zalnovel.pending_intent" +
			".result_who";
	public static final String ZALNOVEL_CRASH_LOG = "zalnovel.crash_log";
	/**
	 * Folds to a single constant, "com.zalnovel.intent.filter.activity.unique.id".
	 */
	public static final String ZALNOVEL_INTENT_FILTER_ACTIVITY_ID = "com.zalnovel.intent.filter" +
			".activity.unique.id";
}
