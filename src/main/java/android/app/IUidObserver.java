/*
 * Callback interface for per-uid active, idle, gone and process-state changes, plus its binder.
 */
package android.app;

import android.os.IBinder;

public interface IUidObserver {
    void onUidActive(int uid);

    void onUidGone(int uid);

    void onUidIdle(int uid);

    void onUidStateChanged(int uid, int procState);

    IBinder asBinder();
}
