/*
 * Fills four static lookup tables once, at class load, which ZalnovelAssetLoader reads by SIO id:
 * two tables of dp sizes, one for ordinary screens and one for screens it judges extra large, a
 * table of drawable file names and a table of string names. Every dimension id appears in both
 * size tables, and each extra-large value is larger than the ordinary one, most of them exactly
 * double. The tables are package-private, so the loader reads them directly without accessors.
 */
package com.zalnovel.apkwrap;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Maps SIO ids to dp dimens, drawable file names and string names, which ZalnovelAssetLoader
 * resolves.
 */
public final class ZalnovelIdToConstantMaps {
    /**
     * Initial capacity 25 covers the 21 regular and 21 xlarge entries.
     */
    static final SparseIntArray ZALNOVEL_DIMEN_MAP = new SparseIntArray(25);
    /**
     * Read instead of ZALNOVEL_DIMEN_MAP when the screen is at least 960 by 720 dp; an id missing
     * here makes getDimension throw rather than fall back to the regular map.
     */
    static final SparseIntArray ZALNOVEL_XLARGE_DIMEN_MAP = new SparseIntArray(25);

    /**
     * Values are bare file names; getDrawablePath looks for each in the drawable folder of the
     * screen density first, then in the nearest other density folders, then in plain drawable.
     */
    static final SparseArray<String> ZALNOVEL_DRAWABLE_MAP = new SparseArray<String>();
    /**
     * Values are the names looked up in the strings.xml chosen for the locale, so a name absent
     * from that file makes getString return null.
     */
    static final SparseArray<String> ZALNOVEL_ID_TO_STRING_NAME_MAP = new SparseArray<String>();

    static {
        // Values are dp; getDimension multiplies them by the display density, so 200 on a density
        // 2.0 screen gives 400 px, and getDimensionPixelSize rounds that while keeping any nonzero
        // result at least 1 px in size.
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_default_size_width, 200);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_default_size_height, 200);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_boarder, 2);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_app_icon_height, 16);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_app_icon_margin_left, 2);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_app_title_margin_left, 4);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_app_title_padding_bottom, 1);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_app_header_margin_right, 10);

        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_top_button_width, 16);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_min_button_padding_top, 8);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_min_button_padding_bottom, 2);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_top_button_padding_vertical, 2);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_top_button_padding_horizontal, 4);

        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_resize_icon_width, 14);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_resize_icon_height, 14);

        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.task_bar_full_height, 23);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.task_bar_visible_height, 20);

        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.frame_window_padding, 12);

        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.window_corner, 4);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.elevation, 4);
        ZALNOVEL_DIMEN_MAP.put(SIO.dimen.elevation_focused, 6);

        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_default_size_width, 400);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_default_size_height, 400);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_boarder, 4);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_app_icon_height, 32);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_app_icon_margin_left, 4);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_app_title_margin_left, 8);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_app_title_padding_bottom, 2);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_app_header_margin_right, 20);

        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_top_button_width, 32);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_min_button_padding_top, 16);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_min_button_padding_bottom, 4);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_top_button_padding_vertical, 4);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_top_button_padding_horizontal, 8);

        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_resize_icon_width, 28);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_resize_icon_height, 28);

        // The visible part is 3 dp below the full height, as in the regular map.
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.task_bar_full_height, 36);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.task_bar_visible_height, 33);

        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.frame_window_padding, 16);

        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.window_corner, 8);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.elevation, 6);
        ZALNOVEL_XLARGE_DIMEN_MAP.put(SIO.dimen.elevation_focused, 8);

        ZALNOVEL_DRAWABLE_MAP.put(SIO.drawable.exit_icon, "close.png");
        ZALNOVEL_DRAWABLE_MAP.put(SIO.drawable.maximize_app_icon, "maximize.png");
        ZALNOVEL_DRAWABLE_MAP.put(SIO.drawable.minimize_app_icon, "minimize.png");
        // Names ending in .9.png are decoded to a bitmap and wrapped by NinePatchBitmapFactory
        // instead of going through Drawable.createFromStream, so nine-patch entries must keep this
        // suffix.
        ZALNOVEL_DRAWABLE_MAP.put(SIO.drawable.border_ninepatch, "border.9.png");
        ZALNOVEL_DRAWABLE_MAP.put(SIO.drawable.windows_border_ninepatch, "windows_border.9.png");
        ZALNOVEL_DRAWABLE_MAP.put(SIO.drawable.border_focused_ninepatch, "border_focused.9.png");

        // The loader uses only the value, so renaming an entry in strings.xml means changing the
        // value here, not the id.
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.window_icon, "window_icon");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.hide, "hide");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.close, "close");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.quit, "quit");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.maximize, "maximize");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.minimize, "minimize");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.title, "title");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.crash_message, "crash_message");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.overlay_permission_ask, "overlay_permission_ask");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.manifest_permission_ask, "manifest_permission_ask");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.cancel, "cancel");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.okay, "okay");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.just_once, "just_once");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.always, "always");
        ZALNOVEL_ID_TO_STRING_NAME_MAP.put(SIO.string.no_handling_apps, "no_handling_apps");
    }

    private ZalnovelIdToConstantMaps() {
        throw new AssertionError("No instances.");
    }
}
