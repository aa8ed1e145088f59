/*
 * Pairs a context with the intent that is broadcast from it.
 */
package com.zalnovel.framework.message;

import android.content.Context;
import android.content.Intent;

public abstract class Message {
    public Context context;
    public Intent intent;

}
