/*
 * Launches the remembered default app for a query intent, using stored metadata instead of a live
 * package query. The repository supplies the metadata, and AppChooseMetadata.EMPTY means no
 * default exists. The metadata is turned into a minimal ResolveInfo-backed spec and passed to
 * AppLaunchDelegate.
 */
package com.zalnovel.framework.support.appchooser

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import com.zalnovel.framework.model.AppChooseMetadata
import com.zalnovel.framework.model.AppChooserType
import com.zalnovel.framework.model.ApplicationMetadataRepository

class ChooserTargetController(private val appLaunchDelegate: AppLaunchDelegate, private val metadataStorage: ApplicationMetadataRepository)
{
    fun hasDefaultAppHandler(queryIntent: Intent): Boolean
    {
        // Equality with the EMPTY sentinel is the only test, so any other stored value counts as a
        // default.
        return metadataStorage.getMetadataDefaultAppFor(queryIntent) != AppChooseMetadata.EMPTY
    }

    fun launchDefaultAppFor(queryIntent: Intent)
    {
        val metadata = metadataStorage.getMetadataDefaultAppFor(queryIntent)
        // When no default is stored, nothing is launched and the caller gets no signal.
        if (metadata != AppChooseMetadata.EMPTY)
        {
            val appChooserSpec: AppChooserSpec
            // Every non-ACTIVITY type is rebuilt as a SERVICE spec, so it takes the delegate's
            // plain service path.
            if (metadata.type == AppChooserType.ACTIVITY)
            {
                appChooserSpec = makeActivityAppChooserSpec(metadata)
            }
            else
            {
                appChooserSpec = makeServiceAppChooserSpec(metadata)
            }
            appLaunchDelegate.launch(appChooserSpec)
        }
    }

    fun makeServiceAppChooserSpec(metadata: AppChooseMetadata): AppChooserSpec
    {
        // A bare ResolveInfo filled with only a package and class name is enough for the
        // delegate's service path, which reads just those two fields and the key generator's
        // result.
        val resolveInfo: ResolveInfo = ResolveInfo()
        resolveInfo.serviceInfo = ServiceInfo()
        resolveInfo.serviceInfo.packageName = metadata.packageName
        resolveInfo.serviceInfo.name = metadata.launchName
        return AppChooserSpec(resolveInfo, AppChooserType.SERVICE)
    }

    fun makeActivityAppChooserSpec(metadata: AppChooseMetadata): AppChooserSpec
    {
        val resolveInfo: ResolveInfo = ResolveInfo()
        resolveInfo.activityInfo = ActivityInfo()
        resolveInfo.activityInfo.packageName = metadata.packageName
        resolveInfo.activityInfo.name = metadata.launchName
        // activityName keeps its default here as well, though the activity path never reads it.
        return AppChooserSpec(resolveInfo, AppChooserType.ACTIVITY)
    }

}
