/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.zalnovel.apps.explorer.error;

public class FavoriteDirectoryAlreadyExistException extends Exception {

    public FavoriteDirectoryAlreadyExistException(String message) {
        super(message);
    }
}
