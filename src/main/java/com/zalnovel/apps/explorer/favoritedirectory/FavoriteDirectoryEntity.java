/*
 * Realm-stored record of a favorite directory. The path is the primary key, so at most one
 * favorite exists per path.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FavoriteDirectoryEntity extends RealmObject {

    @PrimaryKey
    private String directoryPath;

    private String title;

    /**
     * Realm needs a public no-argument constructor to create objects when it reads them from
     * storage.
     */
    public FavoriteDirectoryEntity() {
    }

    public FavoriteDirectoryEntity(String title, String directoryPath) {
        this.title = title;
        this.directoryPath = directoryPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDirectoryPath() {
        return directoryPath;
    }
}
