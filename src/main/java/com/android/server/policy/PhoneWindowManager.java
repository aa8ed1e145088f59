/*
 * Offers static and instance forms of a close-system-windows request that takes a reason string;
 * each throws UnsupportedOperationException when invoked.
 */
package com.android.server.policy;

import android.content.Context;

public class PhoneWindowManager {
    public static void sendCloseSystemWindows(Context context, String reason) {
        throw new UnsupportedOperationException(); //Not yet implemented
    }
    public void sendCloseSystemWindows(String reason) {
        throw new UnsupportedOperationException(); //Not yet implemented
    }
}
