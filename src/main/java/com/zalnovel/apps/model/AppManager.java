/*
 * Checks whether an app package is installed by asking the PackageManager for its package info and
 * treating a failed name lookup as not installed.
 */
package com.zalnovel.apps.model;

import android.content.pm.PackageManager;

public class AppManager {

    private PackageManager packageManager;

    public AppManager(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public boolean isPackageInstalled(final String packagename) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
