package com.zalnovel.apkwrap;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the activities the controller hosts, keyed by each activity's IBinder token.
 */
public class ADMToken {

    private static final Map<IBinder, ActivityRecord> sActivities = new HashMap<>();

    static void register(IBinder token, ActivityRecord record) {
        synchronized (sActivities) {
            sActivities.put(token, record);
        }
    }

    static void unregister(IBinder token) {
        synchronized (sActivities) {
            sActivities.remove(token);
        }
    }

    /**
     * @return the record hosted under this token, or null when there is none
     */
    static Object tokenToActivityRecordLocked(IBinder token) {
        synchronized (sActivities) {
            return sActivities.get(token);
        }
    }
}
