/*
 * Declares getter and setter pairs for two string fields: a directory path and a title.
 */
package io.realm;

public interface FavoriteDirectoryEntityRealmProxyInterface {

    public String realmGet$directoryPath();

    public String realmGet$title();

    public void realmSet$directoryPath(String value);

    public void realmSet$title(String value);

}
