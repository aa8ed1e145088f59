/*
 * Builds intents that open an app's store listing through a market details URI, or launch one
 * fixed package through the PackageManager of the held Context.
 */
package com.zalnovel.apps.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentFactory {

    private static final String PLAY_STORE_LINK = "market://details?id=";

    private Context context;

    public IntentFactory(Context context) {
        this.context = context;
    }

    public Intent createIntentForPlayStore(final String appPackageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(PLAY_STORE_LINK + appPackageName));
        return intent;
    }

    public Intent createIntentForZalnovelLauncher() {
        // Returns null when that package is missing or has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage("com.andromium.os");
    }

}
