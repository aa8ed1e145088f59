package com.zalnovel.apps.util;

/**
 * Interface fields are implicitly public static final constants.
 */
public interface Constant {

    String ZALNOVEL_CRASH = "com.zalnovel.apps.crash";

    /**
     * Package name of the launcher.
     */
    String ZALNOVEL_LAUNCHER_PACKAGE_NAME = "com.andromium.os";
}
