package com.zalnovel.apkwrap;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovel.framework.util.ZalnovelLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A class that load resources from assets.
 * Standard Android folders (values and drawable) are used.
 */
public final class ZalnovelAssetLoader {
    /**
     * Joins the folder and density qualifier, e.g. "drawable" + "-" + "hdpi" gives
     * "drawable-hdpi".
     */
    public static final String HYPHEN = "-";

    /**
     * Holds every string of the last loaded strings.xml, keyed by string name. The whole map is
     * replaced when the ISO3 language or the country changes.
     */
    private static final Map<String, String> ZALNOVEL_STRINGS_CACHE = new HashMap<>();
    /**
     * ISO3 language and country the cache was filled for, e.g. "eng-GB". It is null before the
     * first load or when the locale has no ISO3 code.
     */
    private static String LAST_KNOWN_LOCALE;
    /**
     * Asset-relative drawable paths, filled on first use and never rebuilt afterwards.
     */
    private static List<String> DRAWABLES_IN_ASSETS;

    /**
     * Sentinel for SparseIntArray lookups. A stored dimen equal to Integer.MIN_VALUE would be
     * reported as missing.
     */
    private static final int MISSING_DIMEN_VALUE = Integer.MIN_VALUE;

    /**
     * Ordered from lowest to highest density. getDrawablePath depends on this order to search
     * outward from the device density.
     */
    private static final List<String> DRAWABLE_POSTFIX_LIST;

    private static final String DRAWABLE_FOLDER = "drawable";
    private static final String NINEPATCH_POSTFIX = ".9.png";
    public static final String VALUES_FOLDER = "values";
    public static final String STRINGS_XML = "strings.xml";

    private static final String LDPI_POSTFIX = "ldpi";
    private static final String MDPI_POSTFIX = "mdpi";
    private static final String HDPI_POSTFIX = "hdpi";
    private static final String XHDPI_POSTFIX = "xhdpi";
    private static final String XXHDPI_POSTFIX = "xxhdpi";
    private static final String XXXHDPI_POSTFIX = "xxxhdpi";

    static {
        List<String> postfixList = new ArrayList<String>();
        postfixList.add(LDPI_POSTFIX);
        postfixList.add(MDPI_POSTFIX);
        postfixList.add(HDPI_POSTFIX);
        postfixList.add(XHDPI_POSTFIX);
        postfixList.add(XXHDPI_POSTFIX);
        postfixList.add(XXXHDPI_POSTFIX);

        DRAWABLE_POSTFIX_LIST = postfixList;
    }

    /**
     * Get a drawable from assets with its id.
     *
     * @param context The context where resource is needed.
     * @param zalnovelDrawableId Zalnovel internal id of the drawable to load.
     *
     * @return Drawable loaded from assets.
     *
     * @throws android.content.res.Resources.NotFoundException if fails to find the resource.
     */
    public static Drawable getDrawable(Context context, int zalnovelDrawableId)
            throws Resources.NotFoundException {

        String drawableName = ZalnovelIdToConstantMaps.ZALNOVEL_DRAWABLE_MAP.get(zalnovelDrawableId);

        // A null or empty name means the id has no entry in ZALNOVEL_DRAWABLE_MAP.
        if (TextUtils.isEmpty(drawableName)) {
            throw new Resources.NotFoundException("Drawable with id " + zalnovelDrawableId
                + " not found in assets.");
        }

        return getDrawable(context, drawableName);
    }

    /**
     * Get a drawable from assets with its name.
     *
     * @param context      The context where resource is needed.
     * @param drawableName Name of the drawable to search for.
     *
     * @return Drawable loaded from assets.
     *
     * @throws android.content.res.Resources.NotFoundException if fails to find the resource.
     */
    public static Drawable getDrawable(Context context, String drawableName)
            throws Resources.NotFoundException {

        Drawable drawable = null;

        // Throws NotFoundException before any stream is opened if no folder holds the file.
        String fullPath = getDrawablePath(context, drawableName);

        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(fullPath);

            // The suffix check ignores case, so ".9.PNG" also goes through Bitmap decoding and
            // NinePatchBitmapFactory.
            if (fullPath.toLowerCase().endsWith(NINEPATCH_POSTFIX)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                drawable = NinePatchBitmapFactory.createNinePatchDrawable(context.getResources(), bitmap);
            } else {
                drawable = Drawable.createFromStream(inputStream, drawableName);
            }

        } catch (IOException ioexc) {
            // Turns the checked IOException into the unchecked NotFoundException that callers
            // declare.
            throw new Resources.NotFoundException("Unable to open resource for path " + fullPath);
        } finally {
            // inputStream stays null when open() fails, so the close is guarded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return drawable;
    }

    /**
     * Lists the drawable files in the assets drawable folders. The list is cached after the first call.
     *
     * @param context      Main context.
     */
    private static List<String> getDrawableFileList(Context context) {
        // APK assets are read-only at runtime, so the first listing stays valid for the life of
        // the process.
        if (DRAWABLES_IN_ASSETS != null) {
            return DRAWABLES_IN_ASSETS;
        }

        List<String> files = new ArrayList<String>();
        AssetManager assets = context.getAssets();

        try {
            // A failure on the base "drawable" folder aborts the listing and leaves the cache
            // unset, so the next call tries again.
            String [] drawableFiles = assets.list(DRAWABLE_FOLDER);
            List<String> fileList = Arrays.asList(drawableFiles);
            for (String fileName : fileList) {
                // Entries take the form "folder/name", e.g. "drawable-hdpi/close.png". This is the
                // same form getDrawablePath builds for lookups.
                files.add(DRAWABLE_FOLDER + File.separator + fileName);
            }

            //Get drawable assets based on its densityDpi
            for (String postfix : DRAWABLE_POSTFIX_LIST) {
                String densityDrawableFolder = DRAWABLE_FOLDER + HYPHEN + postfix;
                try {
                    String[] densityDrawableFileArray = assets.list(densityDrawableFolder);
                    List<String> densityDrawableFileList = Arrays.asList(densityDrawableFileArray);
                    for (String fileName : densityDrawableFileList) {
                        files.add(densityDrawableFolder + File.separator + fileName);
                    }
                } catch (IOException ioe) {
                    // A missing density folder is only logged; the remaining folders are still
                    // listed.
                    ZalnovelLogger.w("Drawable folder with density of %s doesn't exist in assets.", postfix);
                }
            }

        } catch (IOException ioException) {
            throw new Resources.NotFoundException("drawable not found.");
        }

        DRAWABLES_IN_ASSETS = files;
        return DRAWABLES_IN_ASSETS;
    }

    /**
     * Resolution order: the exact density folder, then neighbours alternating one step higher and
     * one step lower, then plain "drawable". Example: an hdpi device with the file only in mdpi
     * and xxhdpi tries hdpi, xhdpi, then mdpi, and returns "drawable-mdpi/<name>".
     */
    private static String getDrawablePath(Context context, String drawableName) throws Resources.NotFoundException {
        final Resources res = context.getResources();
        final String densityPostfix = getDensityPostfix(res);

        String resolvedDrawablePath = DRAWABLE_FOLDER + "-" + densityPostfix + File.separator + drawableName;

        //Check the updated drawable root folder to guess which sub folder has the drawableName.
        List<String> allLoadedDrawablePaths = getDrawableFileList(context);

        if (!allLoadedDrawablePaths.contains(resolvedDrawablePath)) {
            // From here on, null means nothing has matched yet.
            resolvedDrawablePath = null;

            //check all directories and get most appropriate one
            int currentDrawablePostfixIndex = DRAWABLE_POSTFIX_LIST.indexOf(densityPostfix);
            // At equal distance the higher density wins. On xhdpi with copies in hdpi and xxhdpi,
            // xxhdpi is chosen.
            int positiveCounter = currentDrawablePostfixIndex + 1;
            int negativeCounter = currentDrawablePostfixIndex - 1;
            // Runs until both counters leave the list. From ldpi only higher folders are checked;
            // from xxxhdpi only lower ones.
            while (negativeCounter >= 0 || positiveCounter < DRAWABLE_POSTFIX_LIST.size()) {
                if (positiveCounter < DRAWABLE_POSTFIX_LIST.size()) {
                    final String postfix = DRAWABLE_POSTFIX_LIST.get(positiveCounter);
                    final String tempDrawablePath = DRAWABLE_FOLDER + "-" + postfix + File.separator + drawableName;

                    if (allLoadedDrawablePaths.contains(tempDrawablePath)) {
                        resolvedDrawablePath = tempDrawablePath;
                        break;
                    }
                }

                if (negativeCounter >= 0) {
                    final String postfix = DRAWABLE_POSTFIX_LIST.get(negativeCounter);
                    final String tempDrawablePath = DRAWABLE_FOLDER + "-" + postfix + File.separator + drawableName;

                    if (allLoadedDrawablePaths.contains(tempDrawablePath)) {
                        resolvedDrawablePath = tempDrawablePath;
                        break;
                    }
                }

                positiveCounter++;
                negativeCounter--;
            }

            // The unqualified folder is tried only after every density folder, however distant.
            if (resolvedDrawablePath == null) {
                String folderDrawablePath = DRAWABLE_FOLDER + File.separator + drawableName;
                if (allLoadedDrawablePaths.contains(folderDrawablePath)) {
                    resolvedDrawablePath = folderDrawablePath;
                }
            }
        }

        if (resolvedDrawablePath == null) {
            throw new Resources.NotFoundException("Drawable with name " + drawableName
                    + " not found in assets.");
        }

        return resolvedDrawablePath;
    }

    /**
     * Get a dimen resource from assets as float val with its id.
     *
     * @param context      The context where resource is needed.
     * @param zalnovelDimensionId Zalnovel internal id of the dimen to load.
     *
     * @return Dimen resource (in pixel).
     *
     * @throws android.content.res.Resources.NotFoundException if fails to find the resource.
     */
    public static float getDimension(Context context, int zalnovelDimensionId)
            throws Resources.NotFoundException {

        // Stored values are dp. For example, 200 dp at density 2.0 returns 400.0 px.
        int dimenValue;

        // The xlarge map applies only when both the dp width and the dp height pass isXLarge's
        // thresholds.
        if (isXLarge(context)) {
            dimenValue = ZalnovelIdToConstantMaps.ZALNOVEL_XLARGE_DIMEN_MAP
                    .get(zalnovelDimensionId, MISSING_DIMEN_VALUE);
        } else {
            dimenValue = ZalnovelIdToConstantMaps.ZALNOVEL_DIMEN_MAP
                    .get(zalnovelDimensionId, MISSING_DIMEN_VALUE);
        }

        if (dimenValue == MISSING_DIMEN_VALUE) {
            throw new Resources.NotFoundException("Dimension not found for resource id "
                    + zalnovelDimensionId);
        }

        //Stored values are in dp, convert them to pixels.
        return dimenValue * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Get a dimen resource (in pixels) from assets with its id.
     *
     * @param context      The context where resource is needed.
     * @param zalnovelDimensionId Zalnovel internal id of the dimen to load.
     *
     * @return Dimen resource (in pixel).
     *
     * @throws android.content.res.Resources.NotFoundException if fails to find the resource.
     */
    public static int getDimensionPixelSize(Context context, int zalnovelDimensionId)
            throws Resources.NotFoundException {
        float dimen = getDimension(context, zalnovelDimensionId);

        // Zero stays zero, but a nonzero value never rounds to zero: 0.3 gives 1, -0.3 gives -1,
        // and 2.5 gives 3.
        return (dimen == 0) ? (int) dimen
                : (dimen > 0) ? Math.max(1, Math.round(dimen))
                : Math.min(-1, Math.round(dimen));
    }

    /**
     * Get a string from assets with its id. Loads in default locale only.
     *
     * @param context         The context where resource is needed.
     * @param zalnovelStringId  Zalnovel internal id of the string to load.
     *
     * @return String loaded from assets.
     *
     * @throws android.content.res.Resources.NotFoundException if fails to find the resource.
     */
    public static String getString(Context context, int zalnovelStringId)
            throws Resources.NotFoundException {
        return getString(context, zalnovelStringId, Locale.getDefault());
    }

    /**
     * Get a string from assets with its id and a locale.
     * E.g. Pass Locale.getDefault() to get resource for default locale.
     *
     * @param context         The context where resource is needed.
     * @param zalnovelStringId  Zalnovel internal id of the string to load.
     * @param locale          The locale to load resource for.
     *
     * @return String loaded from assets.
     *
     * @throws android.content.res.Resources.NotFoundException if fails to find the resource.
     */
    public static String getString(Context context, int zalnovelStringId, Locale locale)
            throws Resources.NotFoundException {

        String stringName = ZalnovelIdToConstantMaps.ZALNOVEL_ID_TO_STRING_NAME_MAP.get(zalnovelStringId);

        // A null or empty name means the id has no entry in ZALNOVEL_ID_TO_STRING_NAME_MAP.
        if (TextUtils.isEmpty(stringName)) {
            throw new Resources.NotFoundException("String with id " + zalnovelStringId
                + " not found in assets.");
        }

        return getString(context, stringName, locale);
    }

    /**
     * Get a string from assets with its name. Loads in default locale only.
     *
     * @param context         The context where resource is needed.
     * @param zalnovelStringName Name of the string to load.
     *
     * @return String loaded from assets.
     *
     * @throws android.content.res.Resources.NotFoundException if fails to find the resource.
     */
    public static String getString(Context context, String zalnovelStringName)
            throws Resources.NotFoundException {
        return getString(context, zalnovelStringName, Locale.getDefault());
    }

    /**
     * Get a string from assets with its name and a locale.
     * E.g. Pass Locale.getDefault() to get resource for default locale.
     *
     * @param context         The context where resource is needed.
     * @param zalnovelStringName Name of the string to load.
     * @param locale          The locale to load resource for.
     *
     * @return String loaded from assets.
     *
     * @throws android.content.res.Resources.NotFoundException if fails to find the resource.
     */
    public static String getString(Context context, String zalnovelStringName, Locale locale) {
        // The ISO3 language and the country are compared, since en_US and en_GB may load different
        // files. A name absent from strings.xml returns null rather than throwing.
        String iso3Language = null;

        try {
            iso3Language = locale.getISO3Language() + HYPHEN + locale.getCountry();
            if (LAST_KNOWN_LOCALE != null && LAST_KNOWN_LOCALE.equals(iso3Language)) {
                return ZALNOVEL_STRINGS_CACHE.get(zalnovelStringName);
            }
        } catch (MissingResourceException e) {
            //ignore, unable to load locale, try default
        }

        // Parsing runs before the cache is cleared, so a load that throws leaves the previous map
        // and locale in place.
        Map<String, String> stringNameToValueMap = refreshStringsCacheWithNewLocale(context, locale);

        synchronized (ZALNOVEL_STRINGS_CACHE) {
            ZALNOVEL_STRINGS_CACHE.clear();
            ZALNOVEL_STRINGS_CACHE.putAll(stringNameToValueMap);
        }

        // Recorded only after the cache has been refilled.
        LAST_KNOWN_LOCALE = iso3Language;

        return ZALNOVEL_STRINGS_CACHE.get(zalnovelStringName);
    }

    private static Map<String, String> refreshStringsCacheWithNewLocale(Context context,
                                                                        Locale locale) {

        // Lookup order for Locale("fr","CA"): values-fr-rCA, then values-fr, then values.
        String subDir = VALUES_FOLDER + "-" + locale.getLanguage() + "-r" + locale.getCountry();
        boolean foundFile = false;

        try {
            // The open only tests that the file exists; the parser opens it again by path.
            InputStream exists = context.getAssets().open(subDir + File.separator + STRINGS_XML);
            exists.close();
            foundFile = true;
        } catch (IOException ioe) {
            //ignore, check for next one
        }

        if (!foundFile) {
            subDir = VALUES_FOLDER + "-" + locale.getLanguage();
            try {
                InputStream exists = context.getAssets().open(subDir + File.separator + STRINGS_XML);
                exists.close();
                foundFile = true;
            } catch (IOException ioe) {
                //ignore, check for next one
            }
        }

        if (!foundFile) {
            subDir = VALUES_FOLDER;
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets()
                        .open(subDir + File.separator + STRINGS_XML);
                inputStream.close();
            } catch (IOException ioException) {
                // Only a missing base values/strings.xml is fatal.
                throw new Resources.NotFoundException("No strings.xml file exists in " + VALUES_FOLDER);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        Map<String, String> stringNameToValueMap = null;
        try {
            stringNameToValueMap
                    = ZalnovelStringsXMLParser.parseStringFile(context,
                    subDir + File.separator + STRINGS_XML);
        } catch (IOException ioe) {
            ZalnovelLogger.e(ioe);
        } catch (XmlPullParserException xmlE) {
            ZalnovelLogger.e(xmlE);
        }

        // IO and XML parse errors are logged, then reported as NotFoundException.
        if (stringNameToValueMap == null) {
            throw new Resources.NotFoundException();
        }

        return stringNameToValueMap;
    }

    /**
     * Orientation matters. 1920x1200 px at density 1.5 is 1280x800 dp and counts as xlarge;
     * rotated to 800x1280 dp, it does not.
     */
    private static boolean isXLarge(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Compute screen size in dp
        float width = metrics.widthPixels / metrics.density;
        float height = metrics.heightPixels / metrics.density;

        return width >= 960 && height >= 720;
    }

    /**
     * Get density postfix.
     *
     * @param res      Resource set for current context
     *
     * @return Pre-defined density postfix.
     */
    private static String getDensityPostfix(Resources res) {
        // The six bucket constants map to their postfix; any other densityDpi to the nearest bucket.
        String densityPostfix = null;

        int densityDpi = res.getDisplayMetrics().densityDpi;

        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityPostfix = LDPI_POSTFIX;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityPostfix = MDPI_POSTFIX;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityPostfix = HDPI_POSTFIX;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityPostfix = XHDPI_POSTFIX;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityPostfix = XXHDPI_POSTFIX;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityPostfix = XXXHDPI_POSTFIX;
                break;
            default:
                // The bounds are halfway between two buckets; at equal distance the higher bucket
                // wins, as in getDrawablePath. For example 420 dpi gives xxhdpi.
                densityPostfix = densityDpi < 140 ? LDPI_POSTFIX : densityDpi < 200 ? MDPI_POSTFIX
                        : densityDpi < 280 ? HDPI_POSTFIX : densityDpi < 400 ? XHDPI_POSTFIX
                        : densityDpi < 560 ? XXHDPI_POSTFIX : XXXHDPI_POSTFIX;
        }

        return densityPostfix;
    }

    /**
     * Changes EditText cursor's color using java reflection.
     *
     * @param textView Target TextView.
     * @param color     Target color.
     */
    public static void setCursorDrawableColor(EditText textView, int color) {
        // Reads TextView's mCursorDrawableRes and mEditor, and the editor's mCursorDrawable, by
        // field name. If any of these is absent or inaccessible, the Throwable catch makes the
        // call a no-op.
        try {

            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(textView);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(textView);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // Two separate instances come from the same resource, and each is tinted. SRC_IN keeps
            // the drawable's alpha shape and replaces its colour.
            Drawable[] drawables = new Drawable[2];
            drawables[0] = textView.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[1] = textView.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    private ZalnovelAssetLoader() {
        // Also stops instantiation through reflection.
        throw new AssertionError("No instances.");
    }
}
