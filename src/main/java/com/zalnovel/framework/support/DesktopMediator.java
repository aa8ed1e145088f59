/*
 * Sends desktop commands as system broadcasts. A lazily created singleton either broadcasts a
 * prebuilt message or builds an intent from an action type and a bundle of extras, then broadcasts
 * it from the caller's context. String extras go through put, which logs each key and value and
 * drops empty ones, so a receiver must treat a missing key as empty. The camera and status
 * commands set extras on the intent directly, so they keep empty or null strings.
 */
package com.zalnovel.framework.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnovel.framework.annotation.DesktopCall;
import com.zalnovel.framework.constants.ZalnovelActionTypes;
import com.zalnovel.framework.constants.ZalnovelAppStatusTypes;
import com.zalnovel.framework.message.Message;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.util.ZalnovelLogger;

import java.util.ArrayList;

public class DesktopMediator {

    private static DesktopMediator instance;

    private DesktopMediator() {
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized DesktopMediator getInstance() {
        if (instance == null) {
            instance = new DesktopMediator();
        }
        return instance;
    }

    public void send(Message message) {
        // The message must already hold both a context and an intent.
        message.context.sendBroadcast(message.intent);
    }

    private void notifyDesktopOsAction(Context context, String action, Bundle actionIntentExtra) {
        Intent zalnovelCommand = new Intent();
        zalnovelCommand.setAction(action);
        if (actionIntentExtra != null) {
            zalnovelCommand.putExtras(actionIntentExtra);
        }
        // The intent names only an action, no target component, so any receiver registered for
        // that action can get it.
        context.sendBroadcast(zalnovelCommand);
    }

    public void notifyDesktopOfKeyboardShortcuts(Context context, String appName, ArrayList<ShortcutEvent> shortcuts) {
        Bundle intentExtra = new Bundle();
        put(intentExtra, "com.zalnovel.app.name", appName);
        // Shortcuts travel as a parcelable list, relying on ShortcutEvent's parcel format.
        intentExtra.putParcelableArrayList("com.zalnovel.app.keyboard_shortcuts", shortcuts);

        notifyDesktopOsAction(context,
                ZalnovelActionTypes.UPDATE_SHORTCUTS_TO_CURRENT_APP.toString(),
                intentExtra);
    }

    public void notifyDesktopBrowser(Context context, Uri uri) {
        Bundle intentExtra = new Bundle();
        // A null uri throws a NullPointerException here.
        put(intentExtra, "zalnovel_url", uri.toString());

        notifyDesktopOsAction(context,
                ZalnovelActionTypes.START_BROWSER.toString(),
                intentExtra);
    }

    public void notifyDesktopFileExplorer(Context context, String appName, int requestCode, String resultWho) {
        Bundle intentExtra = new Bundle();
        put(intentExtra, "com.zalnovel.app.name", appName);
        // The request code is always added, even when it is 0.
        intentExtra.putInt("zalnovel_request_code", requestCode);
        put(intentExtra, "zalnovel_result_who", resultWho);

        notifyDesktopOsAction(context,
                ZalnovelActionTypes.START_FILE_PICKER.toString(),
                intentExtra);
    }


    public void notifyDesktopOpenCamera(Context context, Intent permittedActivityIntent, String appClass, int requestCode, String resultWho) {
        Intent zalnovelCommand = new Intent();
        zalnovelCommand.setAction(ZalnovelActionTypes.START_CAMERA.toString());
        zalnovelCommand.putExtra("com.zalnovel.app.name", appClass);
        zalnovelCommand.putExtra("zalnovel_request_code", requestCode);
        zalnovelCommand.putExtra("zalnovel_result_who", resultWho);
        // The camera intent itself is nested as a parcelable extra.
        zalnovelCommand.putExtra("zalnovel_camera_intent", permittedActivityIntent);
        context.sendBroadcast(zalnovelCommand);
    }

    public void notifyDesktopAppStatus(Context context, ZalnovelAppStatusTypes statusType, String appClass) {
        Intent intent = new Intent();
        intent.setAction("com.zalnovel.app.status.update");
        intent.putExtra("com.zalnovel.app.name", appClass);
        intent.putExtra("com.zalnovel.app.status", statusType);
        context.sendBroadcast(intent);
    }

    @DesktopCall
    public void notifyZalnovelAppFile(Context context, Uri uri, String appName, int requestCode, String resultWho) {
        Bundle intentExtra = new Bundle();
        // As with the browser command, a null uri fails on toString.
        put(intentExtra, "zalnovel_uri", uri.toString());
        put(intentExtra, "com.zalnovel.app.name", appName);
        intentExtra.putInt("zalnovel_request_code", requestCode);
        put(intentExtra, "zalnovel_result_who", resultWho);

        notifyDesktopOsAction(context,
                ZalnovelActionTypes.RESULT_FILE_PICKED.toString(),
                intentExtra);
    }

    private void put(Bundle bundle, String key, String value) {
        ZalnovelLogger.d("Key: %s has value: %s", key, value);
        // TextUtils.isEmpty treats null and "" alike, so either leaves the key absent.
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }
}
