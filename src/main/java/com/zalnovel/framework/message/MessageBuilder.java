/*
 * Collects a context, action and extras through chained setters, then builds a desktop action
 * message from them.
 */
package com.zalnovel.framework.message;

import android.content.Context;
import android.os.Bundle;

public class MessageBuilder {

    private Context context;

    private String action;

    private Bundle extras;

    public MessageBuilder(Context context) {
        this.context = context;
    }

    public MessageBuilder withAction(String action) {
        this.action = action;
        return this;
    }

    public MessageBuilder withBundle(Bundle bundle) {
        this.extras = bundle;
        return this;
    }

    /**
     * An action or bundle never set is passed as null, and a null bundle adds no extras.
     */
    public Message build() {

        return new DesktopActionMessage(context, action, extras);
    }
}
