/*
 * Names the six kinds of file action, from copying to adding folders.
 */
package com.zalnovel.apps.explorer.model;

public enum Operation {
    COPY,
    CUT,
    DELETE,
    RENAME,
    PASTE,
    ADD_FOLDER
}
