/*
 * Immutable suggestion entry holding a URL, a display title, an image resource id and a type code.
 * The constructor rejects a null URL or title, so comparison, equality and hashing can use them
 * without null checks. Ordering sorts by title ignoring case and breaks ties by exact URL, while
 * equality also requires a matching image id and type.
 */
package com.zalnovel.apps.browser.data.models;

import android.support.annotation.NonNull;

import dagger.internal.Preconditions;

public class SuggestionInfo implements Comparable<SuggestionInfo> {

    @NonNull
    private final String url;

    @NonNull
    private final String title;

    private final int imageId;
    private final int type;

    /**
     * Type codes stored in the type field; the mapper assigns FAVORITE or HISTORY from the
     * website's favorite flag.
     */
    public static final int FAVORITE = 0;
    public static final int HISTORY = 1;
    public static final int SEARCH = 2;

    public SuggestionInfo(@NonNull String url, @NonNull String title, int imageId, int type) {
        this.url = Preconditions.checkNotNull(url);
        this.title = Preconditions.checkNotNull(title);
        this.imageId = imageId;
        this.type = type;
    }

    public int getImageId() {
        return imageId;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return title;
    }

    @Override
    public int compareTo(@NonNull SuggestionInfo another) {
        // Example: "News" and "news" tie on title, so "a.com" sorts before "b.com" by
        // case-sensitive URL order.
        int c;
        if ((c = title.compareToIgnoreCase(another.title)) == 0) {
            c = url.compareTo(another.url);
        }
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SuggestionInfo that = (SuggestionInfo) o;

        return imageId == that.imageId && type == that.type && url.equals(that.url) && title.equals(that.title);
    }

    @Override
    public int hashCode() {
        int result = url.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + imageId;
        result = 31 * result + type;
        return result;
    }
}
