/*
 * Describes one website stored in Realm: its address, title, icon bytes, visit time, and favorite
 * and history flags. The address is the primary key, so the store keeps one record per site. The
 * setters are package-private, so only this package changes them.
 */
package com.zalnovel.apps.browser.data.store;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WebsiteInfoEntity extends RealmObject {

    /**
     * These are the field names used in Realm queries, and they must exactly match the field
     * declarations below.
     */
    static final String WEBSITE_ADDRESS_FIELD = "websiteAddress";
    static final String TIMESTAMP_FIELD = "timestamp";
    static final String IN_HISTORY_FIELD = "inHistory";
    static final String FAVORITE_FIELD = "favorite";

    @PrimaryKey private String websiteAddress;
    private String websiteTitle;
    private byte[] favIcon;
    private long timestamp;
    private boolean favorite;
    private boolean inHistory;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public WebsiteInfoEntity() {

    }

    public WebsiteInfoEntity(String websiteAddress, String websiteTitle, byte[] favIcon, long timestamp, boolean favorite, boolean inHistory) {
        this.websiteAddress = websiteAddress;
        this.websiteTitle = websiteTitle;
        this.favIcon = favIcon;
        this.timestamp = timestamp;
        this.favorite = favorite;
        this.inHistory = inHistory;
    }

    public byte[] getFavIcon() {
        return favIcon;
    }

    public String getWebsiteAddress() {
        return websiteAddress;
    }

    public String getWebsiteTitle() {
        return websiteTitle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void setFavorite(boolean value) {
        favorite = value;
    }

    public boolean isFavorite() {
        return favorite;
    }

    void setInHistory(boolean value) {
        inHistory = value;
    }

    public boolean isInHistory() {
        return inHistory;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
