/*
 * Immutable record of one visited or bookmarked site: address, title, display date, timestamp,
 * favicon and favorite and history flags. Two records are equal when their addresses match and
 * their favicons compare equal under the helper, which compares bitmap pixels when both icons are
 * bitmaps. The hash uses the address alone, so equal records always hash alike. A static helper
 * orders a list by timestamp in place.
 */
package com.zalnovel.apps.browser.data.models;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class WebsiteInfo {

    private final String websiteAddress;
    private final String websiteTitle;
    private final String dateString;
    private final long timestamp;
    private final Drawable favIcon;
    private final boolean favorite;
    private final boolean inHistory;

    public WebsiteInfo(String websiteAddress, String websiteTitle, String dateString, long timestamp, Drawable favIcon, boolean favorite, boolean inHistory) {
        this.websiteAddress = websiteAddress;
        this.websiteTitle = websiteTitle;
        this.dateString = dateString;
        this.timestamp = timestamp;
        this.favIcon = favIcon;
        this.favorite = favorite;
        this.inHistory = inHistory;
    }

    public Drawable getFavIcon() {
        return favIcon;
    }

    public String getWebsiteAddress() {
        return websiteAddress;
    }

    public String getWebsiteTitle() {
        return websiteTitle;
    }

    public String getDateString() {
        return dateString;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isInHistory() {
        return inHistory;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return websiteAddress + " - " + websiteTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WebsiteInfo) {
            WebsiteInfo that = (WebsiteInfo) o;
            boolean urlMatch = websiteAddress.equals(that.websiteAddress);
            boolean iconMatch = drawablesEqual(favIcon, that.favIcon);
            return urlMatch && iconMatch;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return websiteAddress.hashCode();
    }

    /**
     * Sorts the given list itself and returns that same list, so callers see the new order through
     * either reference. Equal timestamps keep their relative order because Collections.sort is
     * stable. With timestamps 5 and 9, newestFirst yields 9 then 5, otherwise 5 then 9.
     */
    public static List<WebsiteInfo> sort(List<WebsiteInfo> websiteInfos, final boolean newestFirst) {
        Collections.sort(websiteInfos, (o1, o2) -> {
            long timestamp1 = o1.getTimestamp();
            long timestamp2 = o2.getTimestamp();

            if (newestFirst) {
                return Long.compare(timestamp2, timestamp1);
            } else {
                return Long.compare(timestamp1, timestamp2);
            }
        });
        return websiteInfos;
    }

    /**
     * Two nulls count as equal and exactly one null as unequal. Two bitmap drawables are compared
     * by Bitmap.sameAs, and any other pair matches only when both share the same constant state
     * object.
     */
    private boolean drawablesEqual(Drawable first, Drawable second) {
        boolean result;
        if (first == null && second == null) {
            result = true;
        } else if (first == null || second == null) {
            result = false;
        } else if (first instanceof BitmapDrawable && second instanceof BitmapDrawable) {
            Bitmap one = ((BitmapDrawable) first).getBitmap();
            Bitmap two = ((BitmapDrawable) second).getBitmap();
            result = one.sameAs(two);
        } else {
            result = first.getConstantState() == second.getConstantState();
        }
        return result;
    }
}
