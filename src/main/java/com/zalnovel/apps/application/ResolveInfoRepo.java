/*
 * Asks the PackageManager for activities that match a given intent and for services that declare a
 * fixed action and category. It also picks whichever component info a ResolveInfo carries. The
 * injected PackageManager is the only state.
 */
package com.zalnovel.apps.application;

import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalnovel.apps.di.scope.ApplicationScope;

import java.util.List;

import javax.inject.Inject;

@ApplicationScope
public class ResolveInfoRepo
{

    private final PackageManager packageManager;

    @Inject
    public ResolveInfoRepo(PackageManager packageManager)
    {

        this.packageManager = packageManager;
    }

    public List<ResolveInfo> getFilteredResolvedInfo(Intent filterIntent)
    {
        // GET_RESOLVED_FILTER asks the PackageManager to fill each result's matched IntentFilter
        // into ResolveInfo.filter.
        return packageManager.queryIntentActivities(filterIntent, PackageManager.GET_RESOLVED_FILTER);
    }

    public List<ResolveInfo> getAllZalnovelAppServices()
    {
        // A service matches only if it declares both this action and this category. A flags value
        // of 0 requests no extra metadata.
        Intent i = new Intent();
        i.setAction("com.zalnovel.APP");
        i.addCategory("com.zalnovel.category.ZALNOVEL");
        return packageManager.queryIntentServices(i, 0);
    }

    public ComponentInfo getComponentInfo(ResolveInfo resolveInfo)
    {
        // Checks activity, then service, then provider info, and returns the first one that is not
        // null, or null when none is set.
        return resolveInfo.activityInfo != null ? resolveInfo.activityInfo
                : resolveInfo.serviceInfo != null ? resolveInfo.serviceInfo
                : resolveInfo.providerInfo != null ? resolveInfo.providerInfo
                : null;
    }

}
