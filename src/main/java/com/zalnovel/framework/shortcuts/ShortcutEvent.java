/*
 * Holds one keyboard shortcut as a key code, a modifier mask and a delay, and is Parcelable so a
 * list of them can travel in a broadcast bundle.
 */
package com.zalnovel.framework.shortcuts;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortcutEvent implements Parcelable {

    private final int primaryKeyCode;
    private final int modifierMask;
    private final long delay;

    public ShortcutEvent(int primaryKeyCode, int modifierMask, long delay) {
        this.primaryKeyCode = primaryKeyCode;
        this.modifierMask = modifierMask;
        this.delay = delay;
    }

    public int getPrimaryKeyCode() {
        return primaryKeyCode;
    }

    public int getModifierMask() {
        return modifierMask;
    }

    public long getDelay() {
        return delay;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.primaryKeyCode);
        dest.writeInt(this.modifierMask);
        dest.writeLong(this.delay);
    }

    protected ShortcutEvent(Parcel in) {
        this.primaryKeyCode = in.readInt();
        this.modifierMask = in.readInt();
        this.delay = in.readLong();
    }

    /**
     * Parcel readers use this to rebuild instances, for example when a bundle's parcelable list is
     * unpacked.
     */
    public static final Parcelable.Creator<ShortcutEvent> CREATOR = new Parcelable.Creator<ShortcutEvent>() {
        @Override
        public ShortcutEvent createFromParcel(Parcel source) {
            return new ShortcutEvent(source);
        }

        @Override
        public ShortcutEvent[] newArray(int size) {
            return new ShortcutEvent[size];
        }
    };
}
