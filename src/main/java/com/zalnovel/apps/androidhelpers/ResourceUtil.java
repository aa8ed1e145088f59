/*
 * Reads localized strings and display metrics for the app. It gives DirectoryManager titles for
 * the known folders and gives other callers a general string lookup and a dp-to-pixel conversion.
 * The injected Context and Resources are kept for the object's lifetime.
 */
package com.zalnovel.apps.androidhelpers;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;

import com.zalnovel.apps.R;
import com.zalnovel.apps.di.scope.ApplicationScope;

import javax.inject.Inject;

@ApplicationScope
public class ResourceUtil
{
    private final Context context;
    private final Resources resources;

    @Inject
    public ResourceUtil(Context context, Resources resources)
    {
        this.context = context;
        this.resources = resources;
    }

    public String fileNotAvailable()
    {
        return resources.getString(R.string.file_not_available);
    }

    public String getHomeFolderTitle()
    {
        return resources.getString(R.string.home);
    }

    public String getRootFolderTitle()
    {
        return resources.getString(R.string.root);
    }

    public String getPictureFolderTitle()
    {
        return resources.getString(R.string.picture);
    }

    public String getDownloadFolderTitle()
    {
        return resources.getString(R.string.download);
    }

    public String getMoviesFolderTitle()
    {
        return resources.getString(R.string.movies);
    }

    public String getMusicFolderTitle()
    {
        return resources.getString(R.string.music);
    }

    /**
     * Passes through any string resource id. An id that does not exist makes Resources throw
     * Resources.NotFoundException.
     */
    public String getString(@StringRes int resId)
    {
        return resources.getString(resId);
    }

    /**
     * Scales by the horizontal physical dpi over the 160 dpi baseline and rounds to the nearest
     * integer: with an xdpi of 320, 10 dp gives 10 * 2.0 = 20 px. The metrics come from the
     * context's Resources, not the injected field.
     */
    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
