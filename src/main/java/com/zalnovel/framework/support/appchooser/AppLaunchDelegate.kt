/*
 * Turns a chosen AppChooserSpec into a message and hands it to the DesktopMediator instead of
 * starting anything itself. launch picks one of three builders by the spec's type. The two service
 * builders send an id from the key generator along with the query intent's URI. The activity
 * builder sends a ready Intent aimed at the chosen component. The query intent is fixed at
 * construction, so every launch from one delegate carries the same data URI and type, and each
 * call builds a fresh Bundle and message.
 */
package com.zalnovel.framework.support.appchooser

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import com.zalnovel.framework.constants.ZalnovelActionTypes
import com.zalnovel.framework.message.MessageBuilder
import com.zalnovel.framework.model.AppChooserType
import com.zalnovel.framework.support.DesktopMediator
import com.zalnovel.framework.util.AppInfoKeyGenerator

class AppLaunchDelegate(private val context: Context, private val queryIntent: Intent, private val keyGenerator: AppInfoKeyGenerator, private val desktopMediator: DesktopMediator)
{
    fun launch(appChooserSpec: AppChooserSpec)
    {
        // Any type other than SERVICE or INTERNAL_SERVICE falls through to the activity path.
        if(appChooserSpec.type == AppChooserType.SERVICE)
        {
            launchServiceApp(appChooserSpec.resolveInfo, appChooserSpec.activityName)
        }
        else if(appChooserSpec.type == AppChooserType.INTERNAL_SERVICE)
        {
            launchInternalServiceApp(appChooserSpec.resolveInfo)
        }
        else //case AppChooserType.ACTIVITY
        {
            launchActivityApp(appChooserSpec.resolveInfo)
        }
    }


    private fun launchInternalServiceApp(resolveInfo: ResolveInfo)
    {
        val id = keyGenerator.appInfoIdFromResolveInfo(resolveInfo, true)
        // Only serviceInfo is read here, so the ResolveInfo must carry a ServiceInfo, or this
        // dereference fails.
        val componentName = ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name)

        val targetIntent = Intent()
        targetIntent.component = componentName

        val data = Bundle()
        // The unique id comes from the same generator call as in launchServiceApp (second argument
        // true), so both service paths key the app the same way.
        data.putString("com.zalnovel.intent.filter.activity.unique.id", id)
        // The target Intent has only a component and no data; the URI travels separately under
        // "target.uri".
        data.putParcelable("targetIntentKey", targetIntent)
        data.putString("target.uri", queryIntent.data.toString())
        val serviceAppMessage = MessageBuilder(context)
                .withAction(ZalnovelActionTypes.LAUNCH_INTERNAL_SERVICE_APP.toString())
                .withBundle(data)
                .build()

        desktopMediator.send(serviceAppMessage)
    }

    private fun launchServiceApp(resolveInfo: ResolveInfo, activityName : String)
    {
        val id = keyGenerator.appInfoIdFromResolveInfo(resolveInfo, true)
        val data = Bundle()
        data.putString("com.zalnovel.intent.filter.activity.unique.id", id)
        // When the spec was built by ChooserTargetController, activityName is still its
        // constructor default.
        data.putString("activityNameKey", activityName)
        // The MIME type is passed on as is and may be null if the query intent has none.
        data.putString("dataTypeKey", queryIntent.type)
        data.putString("target.uri", queryIntent.data.toString())

        val serviceAppMessage = MessageBuilder(context)
                .withAction(ZalnovelActionTypes.LAUNCH_SERVICE_APP.toString())
                .withBundle(data)
                .build()

        desktopMediator.send(serviceAppMessage)
    }


    private fun launchActivityApp(resolveInfo: ResolveInfo)
    {
        // Only activityInfo is read, so a spec whose ResolveInfo lacks an ActivityInfo cannot take
        // this path.
        val componentName = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
        val targetIntent = Intent()
        targetIntent.component = componentName
        targetIntent.data = queryIntent.data
        // The or keeps any flags already set on the intent while adding FLAG_ACTIVITY_NEW_TASK.
        targetIntent.flags = targetIntent.flags.or(Intent.FLAG_ACTIVITY_NEW_TASK)

        val data = Bundle()
        data.putParcelable("targetIntentKey", targetIntent)

        val activityAppMessage = MessageBuilder(context)
                .withAction(ZalnovelActionTypes.LAUNCH_ACTIVITY_APP.toString())
                .withBundle(data)
                .build()

        desktopMediator.send(activityAppMessage)
    }
}
