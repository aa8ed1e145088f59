/*
 * Declares getter and setter pairs for six fields of a website record: the address and title as
 * strings, two boolean flags for history and favorite, a long timestamp, and an icon held as a
 * byte array.
 */
package io.realm;

public interface WebsiteInfoEntityRealmProxyInterface {

    public String realmGet$websiteAddress();

    public String realmGet$websiteTitle();

    public boolean realmGet$inHistory();

    public long realmGet$timestamp();

    public boolean realmGet$favorite();

    public byte[] realmGet$favIcon();

    public void realmSet$websiteAddress(String value);

    public void realmSet$websiteTitle(String value);

    public void realmSet$inHistory(boolean value);

    public void realmSet$timestamp(long value);

    public void realmSet$favorite(boolean value);

    public void realmSet$favIcon(byte[] value);

}
