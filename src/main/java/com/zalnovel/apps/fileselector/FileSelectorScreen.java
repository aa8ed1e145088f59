/*
 * Callbacks through which FileSelectorPresenter drives its display: highlight changes, the chosen
 * file, error messages, the list refresh and the shown path.
 */
package com.zalnovel.apps.fileselector;

import java.io.File;

public interface FileSelectorScreen
{
    void notifyPosition(int position);

    void chooseFile(File file);

    void setSelectedPosition(int position);

    void showFolderPermissionDeny();

    void showCanNotOpenFolder(Exception e);

    void showErrorAlreadyAtRoot();

    void updateData();

    void updateLocation(String canonicalPath);
}
