/*
 * Hosts a single BrowserImpl in the framework's app stub, created lazily on the first instance
 * request, and forwards destroy and bring-to-front events to it.
 */
package com.zalnovel.apps.browser;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;
import com.zalnovel.framework.ui.Window;

public class SecondaryBrowser extends AndromiumAppFrameworkStub {

    private BrowserImpl browserImpl;

    @Override
    public void onDestroy() {
        browserImpl.onDestroy();
        super.onDestroy();
    }

    @Override
    public AndromiumApi getAndromiumAppInstance(int id) {
        // Only the first call creates it, with that call's id and the inherited launchIntent;
        // later calls return the same instance whatever id they pass.
        if (browserImpl == null) {
            browserImpl = new BrowserImpl(this, launchIntent, id);
        }
        return browserImpl;
    }

    @Override
    public boolean onBringToFront(int id, Window window) {
        // Like onDestroy, this relies on browserImpl having been created by
        // getAndromiumAppInstance.
        browserImpl.onBringToFront();
        return super.onBringToFront(id, window);
    }
}
