/*
 * Lists the apps that can handle an intent as chooser entries of three kinds: activities, services
 * answering the "com.zalnovel.APP" action, and such services narrowed to the intent's MIME type.
 * Each of the three package manager queries fills a cache field, and getHandlingApps runs a query
 * only while its cache is null, so once filled a cache is reused whatever intent is passed later.
 * containsPackage re-runs the activity and all-service queries, overwriting those two caches.
 * filterApps then merges the three lists.
 */
package com.zalnovel.framework.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.ArrayMap;

import com.zalnovel.framework.support.appchooser.AppChooserSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityChooseRepository {

  private final Context context;
  /**
   * Each cache is null until its query first runs; the service queries store an empty list rather
   * than null.
   */
  private List<ResolveInfo> cachedAllServiceResult;
  private List<ResolveInfo> cachedInternalServiceResult;
  private List<ResolveInfo> cachedActivityResult;

  public ActivityChooseRepository(Context context) {
    this.context = context;
  }

  public List<AppChooserSpec> getHandlingApps(Intent intent) {
    List<ResolveInfo> allServices =
        (cachedAllServiceResult == null) ? getAllServiceApps(intent) : cachedAllServiceResult;
    List<ResolveInfo> internalServices =
        (cachedInternalServiceResult == null)
            ? getInternalServiceApps(intent)
            : cachedInternalServiceResult;
    List<ResolveInfo> activities =
        (cachedActivityResult == null) ? getActivityApps(intent) : cachedActivityResult;
    return filterApps(activities, allServices, internalServices);
  }

  /**
   * An activity is dropped when its package also exposes a "com.zalnovel.APP" service. A service is
   * kept only when its package also has a resolved activity, and that activity's class name is
   * carried in the spec.
   */
  private List<AppChooserSpec> filterApps(
      List<ResolveInfo> activities,
      List<ResolveInfo> allServices,
      List<ResolveInfo> internalServices) {

    Set<String> appPkgsWithAService = new HashSet<>(allServices.size());
    for (ResolveInfo info : allServices) {
      appPkgsWithAService.add(info.serviceInfo.packageName);
    }

    // The appPkgsWithAService set gives constant-time lookup while each activity is checked
    // against the service packages.
    List<AppChooserSpec> supportedActivities = new ArrayList<>(activities.size());
    for (ResolveInfo activity : activities) {
      if (!appPkgsWithAService.contains(activity.activityInfo.packageName)) {
        supportedActivities.add(new AppChooserSpec(activity, AppChooserType.ACTIVITY, ""));
      }
    }
    // If two activities share a package, the later one wins, so a service takes that activity's
    // class name.
    Map<String, ResolveInfo> activityPackageNameMap = new ArrayMap<>(activities.size());
    for (ResolveInfo activity : activities) {
      activityPackageNameMap.put(activity.activityInfo.packageName, activity);
    }
    List<AppChooserSpec> supportedServices = new ArrayList<>(allServices.size());
    for (ResolveInfo service : allServices) {
      ResolveInfo matchingActivity =
          activityPackageNameMap.get(service.serviceInfo.packageName);
      if (matchingActivity != null) {
        AppChooserSpec supportedService =
            new AppChooserSpec(service, AppChooserType.SERVICE, matchingActivity.activityInfo.name);
        supportedServices.add(supportedService);
      }
    }

    // Internal services are added without any package check.
    List<AppChooserSpec> supportedInternalServices = new ArrayList<>(internalServices.size());
    for (ResolveInfo internalService : internalServices) {
      supportedInternalServices.add(
          new AppChooserSpec(internalService, AppChooserType.INTERNAL_SERVICE, ""));
    }
    // Order is services, then internal services, then plain activities. Example: activities A
    // (package p1) and B (p2) with service S (p1) give [S carrying A's class name, B], since S
    // shadows A and B has no service.
    List<AppChooserSpec> all =
        new ArrayList<>(
            supportedActivities.size() + supportedServices.size() + internalServices.size());
    all.addAll(supportedServices);
    all.addAll(supportedInternalServices);
    all.addAll(supportedActivities);
    return all;
  }

  private List<ResolveInfo> getActivityApps(Intent intent) {
    List<ResolveInfo> activities = new ArrayList<>();
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> intentActivities = packageManager.queryIntentActivities(intent, 0);
    for (int i = 0, intentActivitiesSize = intentActivities.size(); i < intentActivitiesSize; i++) {
      ResolveInfo ri = intentActivities.get(i);
      ActivityInfo activityInfo = ri.activityInfo;
      // From API 23 on, an activity is kept only if the caller's uid passes the permission check
      // against its required permission, owning uid and exported flag; older versions keep every
      // result.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (ActivityManager.checkComponentPermission(
                activityInfo.permission,
                android.os.Process.myUid(),
                activityInfo.applicationInfo.uid,
                activityInfo.exported)
            == PackageManager.PERMISSION_GRANTED) {
          activities.add(ri);
        }
      } else {
        activities.add(ri);
      }
    }

    // Filling the cache here means both getHandlingApps and containsPackage refresh it.
    cachedActivityResult = activities;
    return activities;
  }

  /**
   * Maps each permitted activity's package to its class name; for duplicate packages the last
   * entry wins.
   */
  private Map<String, String> getMapOfActivityApps(Intent intent) {
    Map<String, String> result = new ArrayMap<>();
    for (ResolveInfo activityPackage : getActivityApps(intent)) {
      result.put(
          activityPackage.activityInfo.packageName, activityPackage.activityInfo.name);
    }
    return result;
  }

  /**
   * Maps each "com.zalnovel.APP" service's package to its class name; the last entry per package
   * wins.
   */
  private Map<String, String> getMapOfAllServiceApps(Intent intent) {
    Map<String, String> result = new ArrayMap<>();
    for (ResolveInfo servicePackage : getAllServiceApps(intent)) {
      result.put(
          servicePackage.serviceInfo.packageName,
          servicePackage.serviceInfo.name);
    }
    return result;
  }

  private List<ResolveInfo> getAllServiceApps(Intent intent) {
    Intent appServiceIntent = new Intent();
    // This query does not use the intent. It lists every service that handles "com.zalnovel.APP".
    appServiceIntent.setAction("com.zalnovel.APP");
    cachedAllServiceResult =
        context.getPackageManager().queryIntentServices(appServiceIntent, 0);
    // The guard keeps the cache non-null, so getHandlingApps does not query again and filterApps
    // can iterate it.
    if (cachedAllServiceResult == null) {
      cachedAllServiceResult = Collections.emptyList();
    }
    return cachedAllServiceResult;
  }

  private List<ResolveInfo> getInternalServiceApps(Intent intent) {
    Intent appServiceIntent = new Intent();
    appServiceIntent.setAction("com.zalnovel.APP");
    // The type comes from the caller's intent, so only services whose filter matches that MIME
    // type are returned.
    appServiceIntent.setType(intent.getType());
    cachedInternalServiceResult =
        context.getPackageManager().queryIntentServices(appServiceIntent, 0);
    if (cachedInternalServiceResult == null) {
      cachedInternalServiceResult = Collections.emptyList();
    }
    return cachedInternalServiceResult;
  }

  /**
   * True when the package has a "com.zalnovel.APP" service or a permitted activity for the intent;
   * each call runs both queries again.
   */
  public boolean containsPackage(Intent intent, String pkg) {
    return getMapOfAllServiceApps(intent).containsKey(pkg)
        || getMapOfActivityApps(intent).containsKey(pkg);
  }
}
