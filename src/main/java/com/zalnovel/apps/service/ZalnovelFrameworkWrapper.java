/*
 * Thin facade over an AndromiumFramework and a DesktopMediator. notifyZalnovelAppFile forwards its
 * arguments to the mediator with the framework added in front as the context, and close passes an
 * app id on to the framework.
 */
package com.zalnovel.apps.service;

import android.net.Uri;

import com.zalnovel.framework.support.DesktopMediator;
import com.zalnovel.framework.ui.AndromiumFramework;

public class ZalnovelFrameworkWrapper {

    private final AndromiumFramework context;
    private final DesktopMediator desktopMediator;

    public ZalnovelFrameworkWrapper(AndromiumFramework context, DesktopMediator desktopMediator) {
        this.context = context;
        this.desktopMediator = desktopMediator;
    }

    public void notifyZalnovelAppFile(Uri appFileUri, String appName, int requestCode, String resultWho) {
        desktopMediator.notifyZalnovelAppFile(context, appFileUri, appName, requestCode, resultWho);
    }

    public void close(int appId) {
        context.close(appId);
    }
}
