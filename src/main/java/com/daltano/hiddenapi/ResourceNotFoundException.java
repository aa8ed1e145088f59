/*
 * A Resources.NotFoundException subtype whose message is the file name passed in.
 */
package com.daltano.hiddenapi;

import android.content.res.Resources;

public class ResourceNotFoundException extends Resources.NotFoundException {
    public ResourceNotFoundException(String fileName) {
        super(fileName);
    }
}
