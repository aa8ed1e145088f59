/*
 * Throws IllegalArgumentException with the given message when the expression is false.
 */
package com.zalnovel.apkwrap;

public class Preconditions {

    static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

}
