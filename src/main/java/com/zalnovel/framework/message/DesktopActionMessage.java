/*
 * Builds a message whose broadcast intent has the given action and, if given, the bundle's extras.
 */
package com.zalnovel.framework.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DesktopActionMessage extends com.zalnovel.framework.message.Message {

    public DesktopActionMessage(Context context, String action, Bundle intentExtra) {
        this.context = context;
        this.intent = new Intent();
        intent.setAction(action);
        // A null bundle adds no extras.
        if (intentExtra != null) {
            intent.putExtras(intentExtra);
        }
    }
}
